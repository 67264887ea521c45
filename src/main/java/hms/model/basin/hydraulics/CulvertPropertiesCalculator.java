/*
 * Computes hydraulic section properties for an arch culvert from its span and rise. compute runs
 * two steps on a shared singleton: computeProfile builds an outline as ProfilePoints, and
 * computeSectionProperties turns that outline into per-stage depth, top width, area, wetted
 * perimeter and centroid. The outline comes from buildArchProfile, which draws half of the arch
 * with addArc from tabulated arc geometry for the spans in spanWidths and then mirrors it. Spans
 * outside the table are scaled from its end profiles and spans between entries are interpolated,
 * and each choice is reported as a note through ErrorProcessor.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataUtil;

import java.text.NumberFormat;

/**
 * spanWidths lists, in ascending order, the only spans buildArchProfile has geometry for, and
 * computeProfile relies on that order to find the bracketing pair of a span.
 */
public class CulvertPropertiesCalculator {
    // Data:
    double[] spanWidths = {12.0, 14.0, 16.0, 20.0, 24.0, 28.0, 32.0, 36.0, 42.0};

    //=================================================================================
    // compute
    //=================================================================================
    private static CulvertPropertiesCalculator instance = new CulvertPropertiesCalculator ();
    
    /**
     * Private so that the static instance is the only object; compute delegates to it.
     */
    private CulvertPropertiesCalculator () {
    }

    /**
     * The profile must be built first, because section properties are integrated stage by stage
     * over its mirrored point pairs.
     */
    static CulvertHydraulicProperties compute (double arch_span, double arch_rise) {
       ProfilePoints offsets = instance.computeProfile (arch_span, arch_rise);
       return instance.computeSectionProperties (offsets);
    }

    //=================================================================================
    // computeProfile
    //=================================================================================
    private ProfilePoints computeProfile (double arch_span, double arch_rise)
    {
      // Placeholder that each branch below replaces for a real-valued span; a span that matches
      // none of them, such as NaN, keeps this one-point profile.
      ProfilePoints offset = new ProfilePoints (this, 1);

      // Receives the crown height of the chosen table profile from buildArchProfile, and is then
      // rescaled along with the points.
      doubleContainer cur_rise       = new doubleContainer ();
      int             nSpanWidths    = spanWidths.length;
      // Formats note arguments with at most four decimals in the model's locale.
      NumberFormat    fmt = NumberFormat.getNumberInstance (DataUtil.getLocale ());
      fmt.setMaximumFractionDigits (4);

      // Below the smallest table span, the 12 ft profile is scaled in both directions. A 9 ft span
      // gives a factor of 0.75, so the 3.0 ft crown becomes 2.25 ft.
      if(arch_span < spanWidths[0])
      {
        offset = buildArchProfile (spanWidths[0], cur_rise);

        for(int i=0; i< offset.count; ++i)
        {
          offset.points[i].horizontal *= arch_span / spanWidths[0];
          offset.points[i].vertical   *= arch_span / spanWidths[0];
        }
        cur_rise.value *= arch_span / spanWidths[0];
        ErrorProcessor.notifyError (42680, new Object[] {fmt.format (spanWidths[0])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      else if(arch_span > spanWidths[spanWidths.length-1])
      {
       
        // Above the largest table span, the 42 ft profile is scaled the same way. A 63 ft span
        // gives a factor of 1.5 and a crown of 13.78125 ft.
        offset = buildArchProfile (spanWidths[nSpanWidths-1], cur_rise);

        for(int i=0; i< offset.count; ++i)
        {
          offset.points[i].horizontal *= arch_span / spanWidths[nSpanWidths-1];
          offset.points[i].vertical   *= arch_span / spanWidths[nSpanWidths-1];
        }
        cur_rise.value *= arch_span / spanWidths[nSpanWidths-1];
        ErrorProcessor.notifyError (42681, new Object[] {fmt.format (spanWidths[nSpanWidths-1])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
      }
      else
      {
        /*----------------------------------------------------------------
        ----------------------------------------------------------- Loop over the input spans
        ----------------------------------------------------------------*/
        for(int i=0; i< nSpanWidths; ++i)
        {
          // Exact table spans use their profile unchanged, and the break ends the search once a
          // match or a bracketing pair is found.
          if(arch_span == spanWidths[i])
          {
            offset = buildArchProfile (arch_span, cur_rise);
            ErrorProcessor.notifyError (42684, new Object[] {fmt.format (spanWidths[i])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            break;
          }
          /*----------------------------------------------------------------
          -------------------------------------------------------- Find the points adjacent to the desired one
          ----------------------------------------------------------------*/
          else if(i < nSpanWidths-1 && arch_span > spanWidths[i] && arch_span < spanWidths[i+1])
          {
            // Builds both neighbouring table profiles and blends them linearly. Both have 51
            // points, so their points can be paired by index.
            doubleContainer h1 = new doubleContainer ();
            doubleContainer h2 = new doubleContainer ();
            ProfilePoints   r1 = buildArchProfile (spanWidths[i  ], h1);
            ProfilePoints   r2 = buildArchProfile (spanWidths[i+1], h2);

            /*----------------------------------------------------------------
            --------------------------------------------------------- Interpolate the offsets
            ----------------------------------------------------------------*/
            double w = (arch_span - spanWidths[i])/(spanWidths[i+1] - spanWidths[i]);

            // For an 18 ft span between 16 and 20, w = 0.5, so the crown is 0.5*3.53 + 0.5*4.13 =
            // 3.83 ft.
            cur_rise.value = (1-w)*h1.value + w*h2.value;
            offset = new ProfilePoints (this, r2.count);

            for (int n=0; n < offset.count; ++n)
            {
              offset.points[n].horizontal = (1-w)*r1.points[n].horizontal + w*r2.points[n].horizontal;
              offset.points[n].vertical   = (1-w)*r1.points[n].vertical   + w*r2.points[n].vertical;
            }
            ErrorProcessor.notifyError (42682, new Object[] {fmt.format (spanWidths[i]), fmt.format (spanWidths[i+1])}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            break;
          }
        }
      }

      // If the profile is higher than the specified arch_rise, scale it down
      if(cur_rise.value > arch_rise)
      {
        // Only the vertical offsets shrink, so the span is kept. A 24 ft profile with a 4.93 ft
        // crown, asked for a 4.0 ft rise, is scaled by about 0.811.
        double xl = arch_rise/cur_rise.value;
        for (int i=0; i< offset.count; ++i)
        {
          offset.points[i].vertical *= xl;
        }
        ErrorProcessor.notifyError (42683, new Object[] {fmt.format (cur_rise.value)}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

        // Setting the rise equal to the request keeps the next block from also running.
        cur_rise.value = arch_rise;
      }

      // If the rise is still less than requested, then add points to allow flow
      if(cur_rise.value < arch_rise)
      {
        // Lifts the whole profile by the shortfall and adds base points at +span/2 first and
        // -span/2 last, both at height 0, which keeps the right-to-left order and the mirror
        // pairing. For example, a 12 ft span asked for a 4 ft rise lifts every point by 1 ft and
        // yields 53 points.
        ProfilePoints rise = new ProfilePoints (this, offset.count + 2);

        int k=0;
        rise.points[k].horizontal = arch_span/2.0;
        rise.points[k].vertical   = 0.0;
        k++;
        double  dh = arch_rise - cur_rise.value;
        for (int i=0; i< offset.count; ++i)
        {
          rise.points[k].horizontal = offset.points[i].horizontal;
          rise.points[k].vertical   = offset.points[i].vertical + dh;
          k++;
        }
        rise.points[k].horizontal = -arch_span/2.0;
        rise.points[k].vertical   = 0.0;
        offset = rise;
      }
      return offset;
    }

    //=================================================================================
    // buildArchProfile
    //=================================================================================
    private ProfilePoints buildArchProfile (double arch_span, doubleContainer rise)
    {
        /*==================================================================
          Build one half of the arch profile from up to three circular arcs,
          then mirror it to get the other half.
        ==================================================================*/
        int nArchPoints = 25;
        // Allocate enough space for the desired arch AND its mirror image
        ProfilePoints offset = new ProfilePoints (this, 2*nArchPoints+1);
        // The constructor sets count to the capacity of 51; resetting it to zero turns count into
        // the append cursor that addArc uses.
        offset.count          = 0;

        // Per-arc parameters for up to three arcs: point count, radius, centre x and y, start
        // angle and angle step. Two-arc spans leave slot 2 with a count of 0, so its addArc call
        // adds nothing.
        int[]    n           = new int   [3];
        double[] r           = new double[3];
        double[] x0          = new double[3];
        double[] y0          = new double[3];
        double[] theta_start = new double[3];
        double[] dtheta      = new double[3];

        // The span is truncated to int, so only the table values select geometry; any other value
        // matches no case and leaves every count at 0.
        switch ((int) arch_span)    {
          case  12: {
             /*--------------------------------------------------------------------
             GIVEN:
               top_radius = 15 ft
             ----------------------------------------------------------------*/
            double top_radius    = 15.0;
            double center_height = 2.50;

            rise.value = 3.0;
            // 12 + 13 points fill the 25-point half. First comes a corner arc of radius 2.5
            // centred 3.5 ft from the centreline, starting at the base point x = 6. Then comes the
            // 15 ft top arc, centred 12 ft below the base so that it peaks at the 3.0 ft rise.
            n[0] = nArchPoints    /2 ;
            n[1] = nArchPoints - n[0];

            // Angle 1
            r  [0]      = center_height;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(73.74) / n[0];

            // Angle 2
            r[1]           = top_radius;
            x0[1]          = 0;
            y0[1]          = rise.value - r[1];
            theta_start[1] = Math.toRadians(73.74);
            dtheta     [1] = Math.toRadians(16.26) / n[1];
            }
            break;
          case  14: {
             /*--------------------------------------------------------------------
             GIVEN:
               top_radius = 15 ft
             ----------------------------------------------------------------*/
            double top_radius    = 15.0;
            double corner_radius = 2.50;

            rise.value = 3.0;
            n[0] = nArchPoints    /2 ;
            // Only 12 + 12 = 24 arc points, because the 14 ft branch after the arcs appends one
            // more to bring the half to 25.
            n[1] = nArchPoints - n[0] - 1;                // Need an even number

            // Angle 1
            r[0]           = corner_radius;
            // Drawn with a half-span of 6.0 rather than 7.0, because the whole half is shifted out
            // by 1 ft after the arcs are drawn.
            x0[0]          = 6.0 - r[0];
            y0[0]          = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(73.74) / n[0];

            // Angle 2
            r  [1]      = top_radius;
            x0 [1]      = 0;
            y0 [1]      = rise.value - r[1];
            theta_start[1] = Math.toRadians(73.74);
            dtheta     [1] = Math.toRadians(16.26) / n[1];
            }
            break;
          case  16: {
          /*--------------------------------------------------------------------
            GIVEN:
              rise          = 3.53 ft
              top_radius    = 12.59 ft
            ----------------------------------------------------------------*/
            double top_radius    = 12.59;
            double corner_radius = 3.00;
            double center_height = 3.5300000000000002;

            rise.value = center_height;
            n[0] = nArchPoints    /2 ;
            n[1] = nArchPoints - n[0];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span / 2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(65.85) / n[0];

            // Angle 2
            r  [1]      = top_radius/Math.toRadians(28.85);
            x0 [1]      = 0;
            y0 [1]      = rise.value-r[1];
            theta_start[1] = Math.toRadians(75.575);
            dtheta     [1] = Math.toRadians(14.425) / n[1];
            }
            break;
          case  20: {
             /*--------------------------------------------------------------------
             GIVEN:
               rise          = 4.13 ft
               top_radius    = 16.77 ft
             ----------------------------------------------------------------*/
            double top_radius    = 16.77;
            double corner_radius = 3.00;
            double center_height = 4.13;

            rise.value = center_height;
            n[0] = nArchPoints    /2 ;
            n[1] = nArchPoints - n[0];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(65.85) / n[0];

            // Angle 2
            r  [1]      = top_radius/Math.toRadians(38.43);
            x0 [1]      = 0;
            y0 [1]      = rise.value - r[1];
            theta_start[1] = Math.toRadians(70.785);
            dtheta     [1] = Math.toRadians(19.215) / n[1];
            }
            break;
          case  24: {
             /*--------------------------------------------------------------------
             GIVEN:
                rise          = 4.93 ft
                top_radius    = 21.07 ft
             ----------------------------------------------------------------*/
            double top_radius    = 21.07;
            double corner_radius = 3.00;
            double center_height = 4.93;

            rise.value = center_height;
            n[0] = nArchPoints    /2 ;
            n[1] = nArchPoints - n[0];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(65.85) / n[0];

            // Angle 2
            r  [1]      = top_radius/Math.toRadians(48.29);
            x0 [1]      = 0;
            y0 [1]      = rise.value - r[1];
            theta_start[1] = Math.toRadians(65.855);
            dtheta     [1] = Math.toRadians(24.145) / n[1];
            }
            break;
          case  28: {
            /*--------------------------------------------------------------------
            GIVEN:
               rise          = 5.75 ft
               top_radius    = 17.96 ft
            ----------------------------------------------------------------*/
            double top_radius    = 17.96;
            double corner_radius = 4.00;
            double center_height = 5.75;
            int    n_division    = 3;
            double center_radius = 10.00;

            rise.value = center_height;
            // 25 / 3 truncates to 8, so the three arcs get 8, 8 and 9 points, again 25 in all.
            int divider = (nArchPoints / n_division);
            n[0] = divider;
            n[1] = divider;
            n[2] = nArchPoints - n[0] - n[1];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(56.39) / n[0];

            // Angle 2
            r  [1]      = center_radius;
            x0 [1]      = arch_span/2.0 - 1.79 - 5.535;
            y0 [1]      = rise.value-1.00-1.42-8.328;
            theta_start[1] = Math.toRadians(56.39);
            dtheta     [1] = Math.toRadians(20.75) / n[1];

            // Angle 3
            r  [2]      = top_radius/Math.toRadians(25.73);
            x0 [2]      = 0;
            y0 [2]      = rise.value - r[2];
            theta_start[2] = Math.toRadians(77.135);
            dtheta     [2] = Math.toRadians(12.865) / n[2];
            }
            break;
          case  32: {
              /*--------------------------------------------------------------------
              GIVEN:
                rise          = 6.51 ft
                top_radius    = 22.09 ft
              ----------------------------------------------------------------*/
             double top_radius    = 22.09;
             double corner_radius = 4.00;
             double center_height = 6.51;
             int    n_division    = 3;
             double center_radius = 10.00;

             rise.value = center_height;
             int divider = (nArchPoints / n_division);
             n[0] = divider;
             n[1] = divider;
             n[2] = nArchPoints - n[0] - n[1];

             // Angle 1
             r  [0]      = corner_radius;
             x0 [0]      = arch_span/2.0 - r[0];
             y0 [0]      = 0.0;
             theta_start[0] = 0.0;
             dtheta     [0] = Math.toRadians(50.37) / n[0];

             // Angle 2
             r  [1]      = center_radius;
             x0 [1]      = arch_span/2.0 - 1.44 - 6.378;
             y0 [1]      = rise.value-1.52-1.92-7.702;
             theta_start[1] = Math.toRadians(50.37);
             dtheta     [1] = Math.toRadians(23.81) / n[1];

             // Angle 3
             r  [2]      = top_radius/Math.toRadians(31.64);
             x0 [2]      = 0;
             y0 [2]      = rise.value - r[2];
             theta_start[2] = Math.toRadians(74.18);
             dtheta     [2] = Math.toRadians(15.82) / n[2];
             }
             break;
          case  36: {
             /*--------------------------------------------------------------------
             GIVEN:
                rise          = 7.39 ft
                top_radius    = 26.48 ft
             ----------------------------------------------------------------*/
            double top_radius    = 26.48;
            double corner_radius = 4.00;
            double center_height = 7.39;
            int    n_division    = 3;
            double center_radius = 10.00;

            rise.value = center_height;
            int divider = (nArchPoints / n_division);
            n[0] = divider;
            n[1] = divider;
            n[2] = nArchPoints - n[0] - n[1];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(44.88) / n[0];

            // Angle 2
            r  [1]      = center_radius;
            x0 [1]      = arch_span/2.0 - 1.16 - 7.086;
            y0 [1]      = rise.value-2.17-2.40-7.056;
            theta_start[1] = Math.toRadians(44.88);
            dtheta     [1] = Math.toRadians(26.16)/ n[1];

            // Angle 3
            r  [2]      = top_radius/Math.toRadians(37.93);
            x0 [2]      = 0;
            y0 [2]      = rise.value - r[2];
            theta_start[2] = Math.toRadians(71.035);
            dtheta     [2] = Math.toRadians(18.965)/ n[2];
            }
            break;
          case  42: {
            /*--------------------------------------------------------------------
            GIVEN:
               rise          = 9.1875 ft
               top_radius    = 40.00 ft
            ----------------------------------------------------------------*/
            double top_radius    = 40.00;
            double corner_radius =  4.00;
            double center_height =  9.1875;
            int    n_division    =  3;
            double center_radius = 10.00;

            rise.value = center_height;
            int divider= (nArchPoints / n_division);
            n[0] = divider;
            n[1] = divider;
            n[2] = nArchPoints - n[0] - n[1];

            // Angle 1
            r  [0]      = corner_radius;
            x0 [0]      = arch_span/2.0 - r[0];
            y0 [0]      = 0.0;
            theta_start[0] = 0.0;
            dtheta     [0] = Math.toRadians(33.55) / n[0];

            // Angle 2
            r  [1]      = center_radius;
            x0 [1]      = arch_span/2.0 - 9.00;
            y0 [1]      = -3.3125;
            theta_start[1] = Math.toRadians(33.55);
            dtheta     [1] = Math.toRadians(32.87) / n[1];

            // Angle 3
            r  [2]      = top_radius;
            x0 [2]      = 0;
            y0 [2]      = rise.value - r[2];
            theta_start[2] = Math.toRadians(66.42);
            dtheta     [2] = Math.toRadians(23.58) / n[2];
            }
            break;
          }

         offset.count=0;
         // Appends the arcs in order, from the base point at x = span/2 toward the crown; arcs
         // with a count of 0 contribute nothing.
         for (int i=0; i < 3; i++)
         {
           addArc (x0[i], y0[i], r[i], theta_start[i], dtheta[i], n[i], offset);
         }

         // For the 14 ft span, shift the points out by 1 ft and append a point 1/2 ft from the center
         if (arch_span == 14.0)
         {
            for (int i=0; i < offset.count; ++i)
            {
               offset.points[i].horizontal += 1.0;
            }
            // After the shift, the base point sits at x = 7. The appended point at x = 0.5 copies
            // the height of the point before it, which brings the count to 25.
            offset.count++;
            offset.points[offset.count-1].horizontal = .5;
            offset.points[offset.count-1].vertical   = offset.points[offset.count-2].vertical;
         }

         // Put the crown point in the middle of the profile
         offset.points[nArchPoints  ].horizontal = 0;
         // Index 25 is kept for the crown at x = 0 and full rise, since addArc stops one step
         // short of each sweep's end angle.
         offset.points[nArchPoints  ].vertical   = rise.value;
         // A count of 51 covers the half (indices 0 to 24), the crown (25) and the mirror (26 to
         // 50).
         offset.count            = nArchPoints*2+1;
         int    n1  = offset.count;

         // Mirror the points to build the other side of the arch
         for (int i=0; i < nArchPoints; ++i)
         {
            // Point i maps to index 50 - i with x negated, so points[i] and points[count-1-i] form
            // a pair at the same height; computeSectionProperties depends on this pairing.
            offset.points[n1-1-i].horizontal = -offset.points[i].horizontal;
            offset.points[n1-1-i].vertical   =  offset.points[i].vertical;
         }
         return offset;
    }

    //=================================================================================
    // addArc
    //=================================================================================
    private void addArc (double x0, double y0, double r, double theta_start, double dtheta, int a_n, ProfilePoints a_arc) {
        // Emits a_n points at theta_start + i*dtheta for i from 0 to a_n-1, so the end angle of
        // the sweep is not emitted; the next arc or the crown supplies it. Points are written at
        // count, so the caller's array must have room for them.
        double theta = theta_start;
        for (int i=0; i < a_n; ++i, theta += dtheta)
        {
          a_arc.count++;
          a_arc.points[a_arc.count-1].horizontal = (x0 + r*Math.cos (theta));
          a_arc.points[a_arc.count-1].vertical   = (y0 + r*Math.sin (theta));
        }
    }


    //=================================================================================
    // computeSectionProperties for an arched section
    //=================================================================================
    private CulvertHydraulicProperties computeSectionProperties (ProfilePoints profilePositions)
    {
        /*----------------------------------------------------------------
        Compute depth, top width, area, wetted perimeter and centroid for
        each stage of the cross section defined by the profile points.
        ----------------------------------------------------------------*/

        int npoints = profilePositions.count;

        // Each stage pairs points[i] with its mirror points[npoints-1-i], walking from the base up
        // to the crown; 51 points give 26 stages and 53 points give 27.
        int nStages = npoints / 2 + 1;
        
        CulvertHydraulicProperties props = new CulvertHydraulicProperties (nStages);

        props.depth [0] = 0.0;
        // Stage 0 is the base. Its width is the distance between the two end points (12 ft for the
        // 12 ft table profile), and the wetted perimeter starts as that floor width.
        props.topWidth[0] = (profilePositions.points[ 0         ].horizontal -
                             profilePositions.points[npoints -1 ].horizontal);
        props.wetPerimeter[0] = props.topWidth[0 ];
        props.area [0] = 0.0;
        props.centroid [0] = 0.0; 

        for (int i=1; i < nStages; i++)
        {
          double av_height, dw, dh, sl_length;

          dh = profilePositions.points[i].vertical - profilePositions.points[i-1].vertical;
          // Depth accumulates the rise of point i over point i-1, so it equals the height of point
          // i above point 0.
          props.depth[i] = props.depth[i-1]+dh;

          props.topWidth[i]    = (profilePositions.points[i        ].horizontal -
                              profilePositions.points[npoints-1-i].horizontal);

          // Trapezoid rule for the strip between two consecutive stages.
          props.area [i] = props.area[i-1] + 0.5*(props.topWidth[i]+props.topWidth[i-1])*dh;

          sl_length =  Math.sqrt (Math.pow (profilePositions.points[i  ].horizontal - profilePositions.points[i-1].horizontal, 2) + 
                                  Math.pow (profilePositions.points[i  ].vertical   - profilePositions.points[i-1].vertical  , 2));

          // The mirrored side has a segment of the same length, hence the factor 2.
          props.wetPerimeter [i] = props.wetPerimeter[i-1] + 2*sl_length;

          // Carries forward the first moment of area about the base. The strip adds a rectangle of
          // the narrower width, centred at mid-strip, plus the width difference times dh/2, taken
          // at the strip's lower edge.
          av_height        = props.centroid[i-1]*props.area[i-1];

          if (props.topWidth[i ] <= props.topWidth[i-1])
          {
            dw         = props.topWidth[i-1]-props.topWidth[i]; 
            av_height = av_height + props.topWidth[i]*dh*(props.depth[i-1]+0.5*dh) +
                                  0.5 * dw * dh        * (props.depth[i-1]+0.0*dh);
          }
          else /* (topWidth[i] > topWidth[i-1]) */
          {
            dw         = props.topWidth[i  ] - props.topWidth[i-1]; 
            av_height = av_height + props.topWidth[i-1]*dh*(props.depth[i-1]+0.5*dh) +
                                  0.5 * dw * dh        * (props.depth[i-1]+0.0*dh);
          }
          // Centroid height above the base is the accumulated moment divided by the accumulated
          // area.
          props.centroid[i] = av_height/props.area[i];
        }
        return props;
    }
}
