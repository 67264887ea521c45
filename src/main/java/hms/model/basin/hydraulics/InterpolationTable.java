/*
 * Maps an invert value to a suppression depth by piecewise linear interpolation over one fixed
 * table of 33 points. The table lives in a single private instance created when the class loads,
 * and interpolate hands its points to interpolateTable. Values at or below the first abscissa give
 * the first ordinate, values at or above the last abscissa give the last ordinate, and anything
 * between is interpolated from neighbouring points. For invert 10 the first abscissa above it is
 * 20.0833, so the result is 9.0833/20.0833 * 10, about 4.52.
 */
package hms.model.basin.hydraulics;

/**
 * Utility class for piecewise linear interpolation based on a series of points
 */
public class InterpolationTable 
{
    private final TablePoint[] points;
    
    private InterpolationTable()
    {
        // The table size is fixed at 33 and every slot is filled below, so interpolateTable never
        // meets a null point.
        points = new TablePoint[33];
        points[0] = new TablePoint(this,0.000000, 0.000000);
        points[1] = new TablePoint(this,20.083300, 9.083300);
        points[2] = new TablePoint(this,20.666600, 12.083300);
        points[3] = new TablePoint(this,21.500000, 11.666600);
        points[4] = new TablePoint(this,22.833300, 14.500000);
        points[5] = new TablePoint(this,22.250000, 11.833300);
        points[6] = new TablePoint(this,22.916600, 14.000000);
        points[7] = new TablePoint(this,23.000000, 11.916600);
        points[8] = new TablePoint(this,23.750000, 12.083300);
        points[9] = new TablePoint(this,24.333300, 14.833300);
        points[10] = new TablePoint(this,24.500000,13.750000);
        points[11] = new TablePoint(this,25.166600, 13.083300);
        points[12] = new TablePoint(this,25.750000, 15.083300);
        points[13] = new TablePoint(this,25.916600, 13.250000);
        points[14] = new TablePoint(this,26.500000, 15.250000);
        points[15] = new TablePoint(this,27.250000, 15.416600);
        points[16] = new TablePoint(this,27.416600,13.500000);
        points[17] = new TablePoint(this,28.166600, 14.416600);
        points[18] = new TablePoint(this,29.416600, 16.416600);
        points[19] = new TablePoint(this,30.083300, 18.000000);
        points[20] = new TablePoint(this,30.250000,15.416600);
        points[21] = new TablePoint(this,31.000000, 15.583300);
        points[22] = new TablePoint(this,31.583300, 18.333300);
        points[23] = new TablePoint(this,31.666600, 17.750000);
        points[24] = new TablePoint(this,32.333300, 19.916600);
        points[25] = new TablePoint(this,31.750000, 17.166600);
        points[26] = new TablePoint(this,32.500000, 17.333300);
        points[27] = new TablePoint(this,33.083300, 20.083300);
        points[28] = new TablePoint(this,33.833300, 20.250000);
        points[29] = new TablePoint(this,34.000000, 17.666600);
        points[30] = new TablePoint(this,34.583300, 19.833300);
        points[31] = new TablePoint(this,34.666600, 17.750000);
        points[32] = new TablePoint(this,35.333300, 20.000000);
        
    }
    
    /**
     * The constructor is private, so this one instance holds the only table and is built before
     * interpolate can run.
     */
    private static InterpolationTable instance = new InterpolationTable();
           
    /**
     * Do the interpolation for the specified invert using its internal known points as
     * supressing values
     * @param invert the entry level about which interpolation is desired.
     * @return Returns the supression depth.
     */
    public static double interpolate(double invert)
    {
        return interpolateTable(instance.points, invert);
    }

    private static double interpolateTable(TablePoint[] points, double invert)
    {
        // An empty table leaves this sentinel, -Float.MAX_VALUE, as the result.
        double suppressionDepth = -Float.MAX_VALUE;
        
        int length = points.length;
        if (points.length == 0)
        {
            suppressionDepth = -Float.MAX_VALUE;
        }
        else
        {
            // This clamp also guarantees invert is above points[0], so the loop below never uses
            // points[i-1] with i equal to 0.
            if (invert <= points[0].abscissa)
            {
                suppressionDepth = points[0].ordinate;       
            }
            else if (invert >= points[length-1].abscissa)
            {
                // With the shared table, any invert of 35.3333 or more gives 20.0.
                suppressionDepth = points[length-1].ordinate;       
            }
            else
            {
                // The loop uses array order, not sorted order: it stops at the first point whose
                // abscissa exceeds invert and interpolates against the point just before it in the
                // array.
                for (int i = 0; i < length; i++)
                {
                    // On an exact abscissa match the result starts at that point's ordinate and is
                    // raised along the following points for as long as each ordinate is higher
                    // than the one before.
                    if (points[i].abscissa == invert)
                    {
                        suppressionDepth = points[i].ordinate;
                        // follow the ordinates while they keep rising
                        for (int j = i+1; j < length && points[j].ordinate > suppressionDepth; j++)
                        {
                            suppressionDepth = points[j].ordinate;
                        }
                    }
                    if (points[i].abscissa > invert)
                    {
                        // Straight-line formula between points i-1 and i: slope times the distance
                        // from the lower abscissa, plus the lower ordinate.
                        suppressionDepth = (points[i].ordinate-points[i-1].ordinate)/(points[i].abscissa - points[i-1].abscissa)*
                        (invert - points[i-1].abscissa) + points[i-1].ordinate;
                        break;
                    }
                }
            }
        }
        return suppressionDepth;
    }
 
}
