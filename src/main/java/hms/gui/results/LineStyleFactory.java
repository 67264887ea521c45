/*
 * Builds G2dLineProperties for graph curves from a style index (0 to 26) and a parameter name.
 * Each index owns a use counter in intContainers; a call picks the index's RGB colour, lets the
 * counter choose a line pattern and point symbol through applyLinePattern and applySymbol, then
 * increments the counter, so repeated requests for one index cycle through different looks. Index
 * 26 also draws a marker from its own six-step cycle. Names PER-AVER and PER-CUM get step style 1,
 * all others 0. The counters last as long as the factory; no method resets them.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.heclib.util.intContainer;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** Utility to generate a series of line styles
 *
 */
public class LineStyleFactory
{
   /// No. of unique line styles
   private static final int NUMBER_STYLES = 27;

   // Per-style counters of how many times each style has been used

   private List intContainers = new ArrayList(NUMBER_STYLES);

   /** Constructs a factory with all style counters at zero.
    */
   public LineStyleFactory()
   {
      // Fills exactly NUMBER_STYLES counters, one per index, which is what makes
      // intContainers.get(index) valid for 0 to 26.
      for (int i = 0; i < NUMBER_STYLES; i++)
      {
         // Every counter starts at 0, so the first curve for any index except 26 is a solid line
         // without symbols.
         intContainers.add(new intContainer(0));
      }
   }

   //-----------------------------------------------------------------------

   public synchronized G2dLineProperties getLineProperties(String parName,
                                                           int index)
   {
      // Synchronized because each call reads and increments a shared counter; without it two
      // threads could get the same pattern for one index. These base settings hold unless a style
      // method turns points on.
      G2dLineProperties lineProperties = new G2dLineProperties();
      lineProperties.setLineWidth(1.0f);
      lineProperties.setDrawLine(true);
      lineProperties.setDrawPoints(false);

      // Read before the switch, so index must lie in 0 to 26; any other value makes ArrayList.get
      // throw IndexOutOfBoundsException. Counters belong to indexes, not colours: 2, 12 and 19 all
      // use RGB 255,0,0 yet cycle separately.
      intContainer colorIndexInt = (intContainer) intContainers.get(index);

      // Each case sets the index's colour, applies the pattern for the current counter and bumps
      // it. Example: the third request for index 3 finds counter 2, gets RGB 0,255,0 with a dotted
      // line and no symbols, and leaves the counter at 3.
      switch (index)
      {
         case 0:
            applyIndigoStyle(lineProperties, colorIndexInt);
            break;
         case 1:
            applyOrange2Style(lineProperties, colorIndexInt);
            break;
         case 2:
            applyRed2Style(lineProperties, colorIndexInt);
            break;
         case 3:
            applyGreenStyle(lineProperties, colorIndexInt);
            break;
         case 4:
            applyMagentaStyle(lineProperties, colorIndexInt);
            break;
         case 5:
            applyOrangeStyle(lineProperties, colorIndexInt);
            break;
         case 6:
            applyPurpleStyle(lineProperties, colorIndexInt);
            break;
         case 7:
            applyTealStyle(lineProperties, colorIndexInt);
            break;
         case 8:
            applyCyanStyle(lineProperties, colorIndexInt);
            break;
         case 9:
            applyTanStyle(lineProperties, colorIndexInt);
            break;
         case 10:
            applyBlueStyle(lineProperties, colorIndexInt);
            break;
         case 11:
            applyMagenta2Style(lineProperties, colorIndexInt);
            break;
         case 12:
            applyRedStyle(lineProperties, colorIndexInt);
            break;
         case 13:
            applyCrimsonStyle(lineProperties, colorIndexInt);
            break;
         case 14:
            applyBlack2Style(lineProperties, colorIndexInt);
            break;
         case 15:
            applyLimeStyle(lineProperties, colorIndexInt);
            break;
         case 16:
            applyBrownStyle(lineProperties, colorIndexInt);
            break;
         case 17:
            applyCyan2Style(lineProperties, colorIndexInt);
            break;
         case 18:
            applyOliveStyle(lineProperties, colorIndexInt);
            break;
         case 19:
            applyRed3Style(lineProperties, colorIndexInt);
            break;
         case 20:
            applyCyan3Style(lineProperties, colorIndexInt);
            break;
         case 21:
            applyIndigo2Style(lineProperties, colorIndexInt);
            break;
         case 22:
            applyOrange3Style(lineProperties, colorIndexInt);
            break;
         case 23:
            applyMagenta3Style(lineProperties, colorIndexInt);
            break;
         case 24:
            applyBlue2Style(lineProperties, colorIndexInt);
            break;
         case 25:
            applyTan2Style(lineProperties, colorIndexInt);
            break;
         case 26:
            // Only index 26 adds the marker cycle, which draws points on every call.
            applyMarkerStyle(lineProperties, colorIndexInt);
            break;
         default:
            applyBlackStyle(lineProperties, colorIndexInt);
            break;
      }

      // Exact, case-sensitive match through compareTo; a null parName throws NullPointerException.
      // Set after the style so it applies to every index.
      if (parName.compareTo("PER-AVER")==0 ||
         parName.compareTo("PER-CUM")==0)
      {
         lineProperties.setLineStepStyle(1);
      }
      else
      {
         lineProperties.setLineStepStyle(0);
      }
      // A new object each call, so later calls never alter one already handed out.
      return lineProperties;
   }

   //---------------------------------------------------------------------------

   private void applyBlackStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      // Black (0,0,0) for the default case. Like every style method, it sets the colour before
      // applyLinePattern, because applySymbol copies getLineColor into the symbol colours; the
      // counter is read first and incremented after, so the first use gets pattern 0.
      p.setLineColor(new Color(0, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 7, RGB 102,153,153, a colour no other index uses.
    */
   private void applyTealStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 153, 153));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 6, RGB 102,0,102, used by no other index.
    */
   private void applyPurpleStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 0, 102));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 3, pure green 0,255,0, used only here.
    */
   private void applyGreenStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(0, 255, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 5; RGB 255,153,51 is shared with indexes 1 and 22.
    */
   private void applyOrangeStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 153, 51));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 4; RGB 204,0,255 is shared with indexes 11 and 23, each with its own counter.
    */
   private void applyMagentaStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(204, 0, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 9; RGB 204,153,102 is shared with index 25.
    */
   private void applyTanStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(204, 153, 102));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 8; RGB 51,255,255 is shared with indexes 17 and 20.
    */
   private void applyCyanStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 255, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 10; RGB 102,153,255 is shared with index 24.
    */
   private void applyBlueStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 153, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 11; same RGB as indexes 4 and 23.
    */
   private void applyMagenta2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(204, 0, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 16, RGB 102,51,0, used only here.
    */
   private void applyBrownStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 51, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 15, RGB 102,204,51, used only here.
    */
   private void applyLimeStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 204, 51));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 14; black like index 26 and the default case, but without the marker cycle.
    */
   private void applyBlack2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(0, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 13, RGB 255,0,51, close to but distinct from the 255,0,0 of indexes 2, 12 and 19.
    */
   private void applyCrimsonStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 0, 51));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 12; same RGB as indexes 2 and 19.
    */
   private void applyRedStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 0, the first style; RGB 51,0,255 is shared with index 21.
    */
   private void applyIndigoStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 0, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 26: a black line patterned by the counter like the others, plus a point symbol picked
    * by the counter modulo 6 that overrides whatever applySymbol chose, with points always drawn.
    */
   private void applyMarkerStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(0, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      // Outline takes the line colour, which must be set first.
      p.setSymbolLineColor(p.getLineColor());
      p.setSymbolSize(4.f);

      // Works on a copy so the wrap below leaves the stored counter intact for applyLinePattern on
      // the next call.
      int loc = colorIndexInt.value;

      // wrap the counter onto the six marker symbols
      for (; loc > 5; loc -= 6)
         ;

      // The counter starts at 0 and only grows, so loc is 0 to 5 and one branch runs. Example:
      // counter 8 wraps to 2, giving symbol type 1 filled black on a dash-dot line from pattern 8.
      if (loc == 0)
      {
         // Steps 0 to 2 fill the symbol with the line colour.
         p.setSymbolType(4);
         p.setSymbolFillColor(p.getLineColor());
      }
      else if (loc == 1)
      {
         p.setSymbolType(0);
         p.setSymbolFillColor(p.getLineColor());
      }
      else if (loc == 2)
      {
         p.setSymbolType(1);
         p.setSymbolFillColor(p.getLineColor());
      }
      else if (loc == 3)
      {
         // Steps 3 to 5 use a white fill inside the black outline.
         p.setSymbolType(10);
         p.setSymbolFillColor(Color.white);
      }
      else if (loc == 4)
      {
         p.setSymbolType(6);
         p.setSymbolFillColor(Color.white);
      }
      else if (loc == 5)
      {
         p.setSymbolType(7);
         p.setSymbolFillColor(Color.white);
      }

      // Set after applyLinePattern, so points show even for counters 0 to 4 and above 44, where
      // applySymbol turned them off.
      p.setAutoSkipPoints(true);
      p.setDrawPoints(true);
      p.setSkipPoints(10);
      // Incremented last; the wrap above used its own copy.
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 2; RGB 255,0,0, shared with indexes 12 and 19.
    */
   private void applyRed2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 17; same RGB as indexes 8 and 20.
    */
   private void applyCyan2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 255, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 1; same RGB as indexes 5 and 22.
    */
   private void applyOrange2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 153, 51));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 18, RGB 51,102,102, used only here.
    */
   private void applyOliveStyle(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 102, 102));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 19; same RGB as indexes 2 and 12.
    */
   private void applyRed3Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 0, 0));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 20; same RGB as indexes 8 and 17.
    */
   private void applyCyan3Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 255, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 21; same RGB as index 0.
    */
   private void applyIndigo2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(51, 0, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 22; same RGB as indexes 1 and 5.
    */
   private void applyOrange3Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(255, 153, 51));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 23; same RGB as indexes 4 and 11.
    */
   private void applyMagenta3Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(204, 0, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 24; same RGB as index 10.
    */
   private void applyBlue2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(102, 153, 255));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Index 25; same RGB as index 9.
    */
   private void applyTan2Style(G2dLineProperties p, intContainer colorIndexInt)
   {
      p.setLineColor(new Color(204, 153, 102));
      applyLinePattern(p, colorIndexInt.value);
      colorIndexInt.value = colorIndexInt.value + 1;
   }

   /**
    * Maps a counter to a pattern and a symbol group: the pattern is loc mod 5 in the order solid,
    * dash, dot, dash-dot, dash-dot-dot, and the group is loc / 5, so counters 0 to 44 give 45
    * distinct pairs. Example: loc 17 gives a dotted line with symbol group 3.
    */
   private void applyLinePattern(G2dLineProperties p, int loc)
   {
      switch (loc)
      {
         // Any counter outside 0 to 44 lands here and repeats the plain solid style, so the
         // sequence does not wrap back round.
         case 0:
         default:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 0);
         break;
         case 1:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 0);
         break;
         case 2:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 0);
         break;
         case 3:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 0);
         break;
         case 4:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 0);
         break;
         case 5:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            // From loc 5 on, every pattern repeats with a point symbol added.
            applySymbol(p, 1);
         break;
         case 6:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 1);
         break;
         case 7:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 1);
         break;
         case 8:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 1);
         break;
         case 9:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 1);
         break;
         case 10:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 2);
         break;
         case 11:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 2);
         break;
         case 12:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 2);
         break;
         case 13:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 2);
         break;
         case 14:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 2);
         break;
         case 15:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 3);
         break;
         case 16:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 3);
         break;
         case 17:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 3);
         break;
         case 18:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 3);
         break;
         case 19:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 3);
         break;
         case 20:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 4);
         break;
         case 21:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 4);
         break;
         case 22:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 4);
         break;
         case 23:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 4);
         break;
         case 24:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 4);
         break;
         case 25:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 5);
         break;
         case 26:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 5);
         break;
         case 27:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 5);
         break;
         case 28:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 5);
         break;
         case 29:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 5);
         break;
         case 30:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 6);
         break;
         case 31:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 6);
         break;
         case 32:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 6);
         break;
         case 33:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 6);
         break;
         case 34:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 6);
         break;
         case 35:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            applySymbol(p, 7);
         break;
         case 36:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 7);
         break;
         case 37:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 7);
         break;
         case 38:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 7);
         break;
         case 39:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 7);
         break;
         case 40:
            p.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            // Loc 40 to 44 are the last mapped counters, using group 8.
            applySymbol(p, 8);
         break;
         case 41:
            p.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
            applySymbol(p, 8);
         break;
         case 42:
            p.setLinePattern(G2dLineProperties.DOT_STYLE_PATTERN);
            applySymbol(p, 8);
         break;
         case 43:
            p.setLinePattern(G2dLineProperties.DASHDOT_STYLE_PATTERN);
            applySymbol(p, 8);
         break;
         case 44:
            p.setLinePattern(G2dLineProperties.DASHDOTDOT_STYLE_PATTERN);
            applySymbol(p, 8);
         break;
      }
   }

   /**
    * Group 0, and any unlisted value, hides points; groups 1 to 8 draw size-4 symbols outlined and
    * filled in the current line colour with automatic point skipping, differing only in symbol
    * type. It reads getLineColor, so it must run after the colour is set.
    */
   private void applySymbol(G2dLineProperties p, int loc)
   {
      switch (loc)
      {
         // Leaves every symbol setting untouched.
         case 0:
         default:
            p.setDrawPoints(false);
            break;
         // Groups 1 to 4 use symbol types 0 to 3.
         case 1:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(0);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 2:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(1);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 3:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(2);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 4:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(3);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         // Groups 5 to 8 use types 6 to 9; this method skips types 4 and 5.
         case 5:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(6);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 6:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(7);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 7:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(8);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
         case 8:
            p.setSymbolLineColor(p.getLineColor());
            p.setSymbolFillColor(p.getLineColor());
            p.setSymbolSize(4.f);
            p.setSymbolType(9);
            p.setAutoSkipPoints(true);
            p.setDrawPoints(true);
            break;
      }

   }
}
