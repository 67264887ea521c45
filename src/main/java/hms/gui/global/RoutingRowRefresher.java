/*
 * Copies one reach's Muskingum-Cunge routing values into that reach's row of the owner's editable
 * table model, as strings. run looks the reach up by name in the owner's basin component and finds
 * the first row whose column 0 matches that name. It then reads the reach's MuskingumCungeRouting
 * and that router's channel parameters, and picks one of five shape branches from the parameters'
 * route method. For each model-backed cell the model value, or an empty string when undefined,
 * becomes the cell's original value. The displayed value is replaced only when the cell is not
 * modified, and an empty display is then refilled from the model's text. Columns a shape does not
 * use are blanked and locked, and nothing happens while the owner is suspended.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.RectangleRouting;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.routing.TrapezoidalChannelRoute2;
import hms.model.data.DataUtil;

/**
 * Rewrites one reach's row in the Muskingum-Cunge table from that reach's routing parameters. The
 * columns are: 0 reach name, 1 adaption, 2 length, 3 slope, 4 Manning's n, 5 invert elevation,
 * 6 channel type, 7 diameter, 8 bottom width, 9 side slope, 10 left n, 11 right n,
 * 12 distance-elevation table name. Each shape branch fills the columns its channel class has and disables
 * the columns it does not use.
 */
class RoutingRowRefresher implements Runnable {
  /**
   * run reads this table's suspended flag, basin component and table each time it executes, so it
   * sees the owner's state at run time, not at construction.
   */
  final MuskingumCungeTable owner;

  /**
   * Creates a refresher for the table row of one reach.
   * @param pnl the muskingum cunge table
   * @param rchrow the name of the reach whose row is refreshed
   */
  RoutingRowRefresher(MuskingumCungeTable pnl, String rchrow) {
	// The constructor only stores references. The reach lookup and the row search wait for run, so
	// nothing about the reach or the table is captured here.
	owner = pnl;
    // This one name is used both to fetch the reach from the basin and to match column 0 of the
    // table, so both must know the reach by the same name.
    rowKey = rchrow;
  }

  /**
   * Refreshes the table row of the reach.
   */
  @Override
  public void run() {
    // A suspended owner makes this run return at once. The update is dropped rather than queued
    // here, so the row stays stale until run is called again after the flag clears.
    if (owner.suspended) {
      return;
    }

    // The result is cast to Reach, so an element of another type stored under this name throws
    // ClassCastException. A name with no element gives null, and the check below then skips the
    // whole refresh and the repaint.
    Reach rch = (Reach) owner.basinComponent.getElement(rowKey);

    if (rch != null) {
      // The cast is needed because isCellModified, setOriginalValue and setEditable, used on every
      // cell below, belong to EditableTableModel and not to the plain TableModel the table
      // returns.
      EditableTableModel ctm =
          (EditableTableModel) owner.table.getModel();

      //get the correct row
      int correctRow = -1;
      // Holds the column-0 text of the row being examined. It is only read inside the search loop.
      String editName = "";
      // Linear scan from the top. The row count is read once when the loop starts, so the scan
      // covers exactly the rows present at that moment.
      for (int k = 0, n = ctm.getRowCount();
           k < n; k++) {
        // Column 0 is cast to String, so a non-String value in any row's name cell throws
        // ClassCastException before the match is found.
        editName = (String) ctm.getValueAt(k, 0); //get reach name
        // The match uses DataUtil's name comparator, not String.equals, so the chosen row is
        // whichever one that comparator reports as equal to rowKey, with a result of 0 meaning
        // equal.
        if (DataUtil.getNameComparator()
            .compare(
                editName, rowKey) == 0) {
          //found the correct row
          correctRow = k;
          // The first match wins. If two rows compare equal to rowKey, only the upper one is ever
          // refreshed.
          break;
        }
      }

      // A reach that exists in the basin but has no row in the table leaves the model untouched
      // and also skips the repaint at the end.
      if (correctRow < 0) {
        return; //no row found
      }

      // Precondition: the reach's router must be a MuskingumCungeRouting. Any other router makes
      // this cast throw ClassCastException before a single cell has been written.
      MuskingumCungeRouting mcr = (MuskingumCungeRouting)
                                  rch.getRouter();
      // The route method of these parameters selects the shape branch below, and each branch casts
      // crp to its own class. The method and the actual class must agree, or that branch's cast
      // throws.
      ChannelRouteParams crp = mcr.getChannelParams();

      //Adaption Cell:
      if (ctm.isCellModified(correctRow, 1)) {
        // Column 1 when the cell is modified: only the original value is reset to the label for
        // the router's variable-time-step flag. The pending text stays on screen; for example a
        // pending Fixed edit on a variable-step router keeps showing while its original becomes
        // the adaption label.
        if (mcr.isUseVariableTimeStep()) {
          ctm.setOriginalValue(Messages.getString(
              "Global_MCunge_Adaption"),
                                correctRow, 1);
        }
        else {
          // Flag off: the original value becomes the fixed-step label, and the modified text is
          // still left in place.
          ctm.setOriginalValue(Messages.getString(
              "Global_MCunge_Fixed"), correctRow, 1);
        }
      }
      else {
        // Column 1 when the cell is not modified: the label goes into both the original value and
        // the display, so what the user sees follows the router's current flag.
        if (mcr.isUseVariableTimeStep()) {
          ctm.setOriginalValue(Messages.getString(
              "Global_MCunge_Adaption"),
                                correctRow, 1);
          // Same localized text as the original just set, so the original value and the display
          // agree for an unedited adaption cell.
          ctm.setValueAt(
              Messages.getString(
              "Global_MCunge_Adaption"),
              correctRow, 1);
        }
        else {
          // Flag off: the fixed-step label goes into both the original value and the display.
          ctm.setOriginalValue(Messages.getString(
              "Global_MCunge_Fixed"), correctRow, 1);
          ctm.setValueAt(
              Messages.getString(
              "Global_MCunge_Fixed"),
              correctRow, 1);
        }
      }

      //CIRCULAR
      if (crp.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
        // Taken when the route method is CIRCULAR, so crp must be a CircularChannelRouting.
        // Columns 2 to 5 and 7 are filled from the model, column 6 gets the circle label, and
        // columns 8 to 12 are blanked and locked.
        CircularChannelRouting ccr = (
            CircularChannelRouting)
            crp; //cast to circular channel

        //Min Elevation in Cell:
        if (ccr.getLeftSpec().isDefined()) {
          // Column 2 takes the left spec's text. When the cell holds a pending edit, only its
          // original value moves to the model text. For example, model 3.0 with a pending edit of
          // 5.0 leaves 5.0 on screen and 3.0 as the original.
          if (ctm.isCellModified(correctRow, 2)) {
            ctm.setOriginalValue(
                ccr.getLeftSpec().
                toString(), correctRow, 2);
          }
          else {
            ctm.setOriginalValue(
                ccr.getLeftSpec().
                toString(), correctRow, 2);
            ctm.setValueAt(
                ccr.getLeftSpec().
                toString(), correctRow,
                2);
          }
        }
        else {
          // An undefined left spec makes the original value empty. An unedited cell is also
          // blanked, and a modified one keeps its text.
          if (ctm.isCellModified(correctRow, 2)) {
            ctm.setOriginalValue("", correctRow, 2);
          }
          else {
            ctm.setOriginalValue("", correctRow, 2);
            ctm.setValueAt("",
                                  correctRow, 2);
          }
        }
        // Runs after both paths above. An empty display is refilled with the spec's toString even
        // when the spec is undefined. Traced case: undefined and unedited gives original "", then
        // display "", then display becomes toString while the original stays "". A modified cell
        // the user emptied is refilled the same way.
        if (((String) ctm.getValueAt(
            correctRow, 2)).length() < 1) {
          ctm.setValueAt(
              ccr.getLeftSpec().toString(),
              correctRow, 2);
        }

        //Max Elevation in Cell:
        if (ccr.getCenterSpec().isDefined()) {
          // Column 3 follows the same rule with the center spec: a defined spec becomes the
          // original value, and it replaces the display only when there is no pending edit.
          if (ctm.isCellModified(correctRow, 3)) {
            ctm.setOriginalValue(
                ccr.getCenterSpec().
                toString(), correctRow, 3);
          }
          else {
            ctm.setOriginalValue(
                ccr.getCenterSpec().
                toString(), correctRow, 3);
            ctm.setValueAt(
                ccr.getCenterSpec().
                toString(), correctRow,
                3);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 3)) {
            ctm.setOriginalValue("", correctRow, 3);
          }
          else {
            ctm.setOriginalValue("", correctRow, 3);
            ctm.setValueAt("",
                                  correctRow, 3);
          }
        }
        // Same empty-display refill for column 3. The cast assumes the cell holds a String.
        if (((String) ctm.getValueAt(
            correctRow, 3)).length() < 1) {
          ctm.setValueAt(
              ccr.getCenterSpec().toString(),
              correctRow, 3);
        }

        //Manning's N-Value in Cell:
        if (ccr.getRightSpec().isDefined()) {
          // Column 4 follows the same pattern with the right spec.
          if (ctm.isCellModified(correctRow, 4)) {
            ctm.setOriginalValue(
                ccr.getRightSpec().
                toString(), correctRow, 4);
          }
          else {
            ctm.setOriginalValue(
                ccr.getRightSpec().
                toString(), correctRow, 4);
            ctm.setValueAt(
                ccr.getRightSpec().
                toString(), correctRow,
                4);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 4)) {
            ctm.setOriginalValue("", correctRow, 4);
          }
          else {
            ctm.setOriginalValue("", correctRow, 4);
            ctm.setValueAt("",
                                  correctRow, 4);
          }
        }
        // Same empty-display refill for column 4, drawn from the right spec's text.
        if (((String) ctm.getValueAt(
            correctRow, 4)).length() < 1) {
          ctm.setValueAt(
              ccr.getRightSpec().toString(),
              correctRow, 4);
        }

        //LAG Calc Method in Cell:
        if (mcr.getInvertElevRange().isDefined()) {
          // Column 5 comes from the router's invert elevation range, not from the channel object.
          // Every shape branch therefore fills it from the same source.
          if (ctm.isCellModified(correctRow, 5)) {
            ctm.setOriginalValue(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
          }
          else {
            ctm.setOriginalValue(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
            ctm.setValueAt(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 5)) {
            ctm.setOriginalValue("", correctRow, 5);
          }
          else {
            ctm.setOriginalValue("", correctRow, 5);
            ctm.setValueAt("",
                                  correctRow, 5);
          }
        }
        // Same empty-display refill for column 5, using the range's toString.
        if (((String) ctm.getValueAt(
            correctRow, 5)).length() < 1) {
          ctm.setValueAt(
              mcr.getInvertElevRange().toString(),
              correctRow, 5);
        }

        //Channel type in Cell:
        if (ccr.getRouteMethod().equals(RoutingShape.CIRCULAR)) {
          // Column 6 is not guarded by isCellModified. The circle label replaces both the display
          // and the original value, which discards any pending edit in that cell. Here the display
          // is written before the original, the reverse of the other columns.
          ctm.setValueAt(Messages.getString(
              "Global_MCunge_Circle"),
                                correctRow, 6);
          ctm.setOriginalValue(
              Messages.getString("Global_MCunge_Circle"),
              correctRow, 6);
        }

        //Z Slope in Cell:
        if (ccr.getDiameterValue().isDefined()) {
          // Column 7 takes the diameter value under the same modified and unmodified rule as
          // columns 2 to 5. Circular is the only branch that puts a value in this column; the
          // others blank it.
          if (ctm.isCellModified(correctRow, 7)) {
            ctm.setOriginalValue(
                ccr.getDiameterValue().toString(),
                               correctRow, 7);
          }
          else {
            ctm.setOriginalValue(
                ccr.getDiameterValue().toString(),
                               correctRow, 7);
            ctm.setValueAt(
                ccr.getDiameterValue().toString(),
                               correctRow, 7);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 7)) {
            ctm.setOriginalValue("", correctRow, 7);
          }
          else {
            ctm.setOriginalValue("", correctRow, 7);
            ctm.setValueAt("",
                                  correctRow, 7);
          }
        }
        // Same refill for column 7 from the diameter's toString. After this, column 7 is made
        // editable.
        if (((String) ctm.getValueAt(
            correctRow, 7)).length() < 1) {
          ctm.setValueAt(
              ccr.getDiameterValue().toString(),
              correctRow, 7);
        }

        //Hence, diameter box is checked
        ctm.setEditable(true,
                              correctRow, 7);

        //size values not needed
        ctm.setEditable(true, correctRow, 8);
        // Columns 8 to 12 lose both their original value and their display without any
        // isCellModified check, so pending edits there are thrown away. Column 8 is briefly made
        // editable before this step and locked again after it.
        ctm.setOriginalValue("", correctRow, 8);
        ctm.setValueAt("", correctRow, 8);
        ctm.setEditable(false,
                              correctRow, 8);
        // Column 9, which takes the side slope in the trapezoid and catch-all branches, is blanked
        // and locked here.
        ctm.setOriginalValue("", correctRow, 9);
        ctm.setValueAt("", correctRow, 9);
        ctm.setEditable(false,
                              correctRow, 9);
        // Columns 10 and 11 take the left and right Manning's n values only in the eight-point
        // branch; a circular row shows neither.
        ctm.setOriginalValue("", correctRow,
                           10);
        ctm.setValueAt("", correctRow, 10);
        ctm.setEditable(false,
                              correctRow, 10);
        ctm.setOriginalValue("", correctRow,
                           11);
        ctm.setValueAt("", correctRow, 11);
        ctm.setEditable(false,
                              correctRow, 11);
        // Column 12 takes the cross-section name only in the eight-point branch. It is left empty
        // and read-only for a circular channel.
        ctm.setOriginalValue("", correctRow,
                           12);
        ctm.setValueAt("", correctRow, 12);
        ctm.setEditable(false,
                              correctRow, 12);
      }

      //CROSS SECTION - 8 Point
      else if (crp.getRouteMethod().equals(
          RoutingShape.EIGHT_POINT)) {
          // Taken for EIGHT_POINT, so crp must be a CrossSectionChannel. Columns 2 to 5 and 10 to
          // 12 come from the model, and columns 7 to 9 are blanked and locked.
          CrossSectionChannel cscr = (
              CrossSectionChannel)
              crp; //cast to cross section channel

          //Min Elevation in Cell:
          if (cscr.getLeftSpec().isDefined()) {
            // Column 2 takes the left spec under the usual rule: the original value always follows
            // the model, and the display follows it only when there is no pending edit.
            if (ctm.isCellModified(correctRow, 2)) {
              ctm.setOriginalValue(
                  cscr.getLeftSpec().
                  toString(), correctRow, 2);
            }
            else {
              ctm.setOriginalValue(
                  cscr.getLeftSpec().
                  toString(), correctRow, 2);
              ctm.setValueAt(
                  cscr.getLeftSpec().
                  toString(), correctRow,
                  2);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 2)) {
              ctm.setOriginalValue("", correctRow, 2);
            }
            else {
              ctm.setOriginalValue("", correctRow, 2);
              ctm.setValueAt("",
                  correctRow, 2);
            }
          }
          // Refills an empty column-2 display from the left spec's text, whether or not the spec
          // is defined.
          if (((String) ctm.getValueAt(
              correctRow, 2)).length() < 1) {
            ctm.setValueAt(
                cscr.getLeftSpec().toString(),
                correctRow, 2);
          }

          //Max Elevation in Cell:
          if (cscr.getCenterSpec().isDefined()) {
            // Column 3 takes the center spec under the same rule.
            if (ctm.isCellModified(correctRow, 3)) {
              ctm.setOriginalValue(
                  cscr.getCenterSpec().
                  toString(), correctRow, 3);
            }
            else {
              ctm.setOriginalValue(
                  cscr.getCenterSpec().
                  toString(), correctRow, 3);
              ctm.setValueAt(
                  cscr.getCenterSpec().
                  toString(), correctRow,
                  3);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 3)) {
              ctm.setOriginalValue("", correctRow, 3);
            }
            else {
              ctm.setOriginalValue("", correctRow, 3);
              ctm.setValueAt("",
                  correctRow, 3);
            }
          }
          // Refills an empty column-3 display from the center spec's text.
          if (((String) ctm.getValueAt(
              correctRow, 3)).length() < 1) {
            ctm.setValueAt(
                cscr.getCenterSpec().toString(),
                correctRow, 3);
          }

          //Manning's N-Value in Cell:
          if (cscr.getRightSpecCopy().isDefined()) {
            // Column 4 reads getRightSpecCopy here, where the other branches read getRightSpec.
            // Every use below calls it again: once for the defined check and once more for each
            // write.
            if (ctm.isCellModified(correctRow, 4)) {
              ctm.setOriginalValue(
                  cscr.getRightSpecCopy().
                  toString(), correctRow, 4);
            }
            else {
              ctm.setOriginalValue(
                  cscr.getRightSpecCopy().
                  toString(), correctRow, 4);
              ctm.setValueAt(
                  cscr.getRightSpecCopy().
                  toString(), correctRow,
                  4);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 4)) {
              ctm.setOriginalValue("", correctRow, 4);
            }
            else {
              ctm.setOriginalValue("", correctRow, 4);
              ctm.setValueAt("",
                  correctRow, 4);
            }
          }
          // Refills an empty column-4 display from another getRightSpecCopy call.
          if (((String) ctm.getValueAt(
              correctRow, 4)).length() < 1) {
            ctm.setValueAt(
                cscr.getRightSpecCopy().toString(),
                correctRow, 4);
          }

          //LAG Calc Method in Cell:
          if (mcr.getInvertElevRange().isDefined()) {
            // Column 5 takes the router's invert elevation range, exactly as in the circular
            // branch.
            if (ctm.isCellModified(correctRow, 5)) {
              ctm.setOriginalValue(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
            }
            else {
              ctm.setOriginalValue(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
              ctm.setValueAt(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 5)) {
              ctm.setOriginalValue("", correctRow, 5);
            }
            else {
              ctm.setOriginalValue("", correctRow, 5);
              ctm.setValueAt("",
                  correctRow, 5);
            }
          }
          // Refills an empty column-5 display from the range's text.
          if (((String) ctm.getValueAt(
              correctRow, 5)).length() < 1) {
            ctm.setValueAt(
                mcr.getInvertElevRange().toString(),
                correctRow, 5);
          }

          //Channel type in Cell:
          if (cscr.getRouteMethod().equals(
              RoutingShape.EIGHT_POINT)) {
            // The eight-point label overwrites both the display and the original value of column
            // 6, with no regard for pending edits.
            ctm.setValueAt(Messages.getString(
                "Global_MCunge_8Point"),
                                  correctRow, 6);
            ctm.setOriginalValue(
                Messages.getString("Global_MCunge_8Point"),
                correctRow, 6);
          }

          //Z Slope in Cell:
          ctm.setOriginalValue("", correctRow, 7);
          // Column 7 is used only by the circular shape, so here it is cleared, pending edit
          // included, and made read-only.
          ctm.setValueAt("", correctRow, 7);
          ctm.setEditable(false,
                                correctRow, 7);

          //Bottom Width in Cell:
          ctm.setOriginalValue("", correctRow, 8);
          // Column 8 gets a value only in the rectangular and trapezoid branches. It is cleared
          // and locked for this shape.
          ctm.setValueAt("", correctRow, 8);
          ctm.setEditable(false,
                                correctRow, 8);

          //1 Slope in Cell:
          ctm.setOriginalValue("", correctRow, 9);
          // Column 9 gets a value only in the trapezoid and catch-all branches. It is cleared and
          // locked for this shape.
          ctm.setValueAt("", correctRow, 9);
          ctm.setEditable(false,
                                correctRow, 9);

          //Shape Filename
          if (cscr.getLeftManningsNValue().isDefined()) {
          // Column 10 takes the left Manning's n value under the usual rule. It is unlocked only
          // after its value is settled.
          if (ctm.isCellModified(correctRow, 10)) {
              ctm.setOriginalValue(cscr.getLeftManningsNValue().
                    toString(),
                    correctRow, 10);
            }
            else {
              ctm.setOriginalValue(cscr.getLeftManningsNValue().
                    toString(),
                    correctRow, 10);
              ctm.setValueAt(
                  cscr.getLeftManningsNValue().
                  toString(), correctRow,
                  10);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 10)) {
              ctm.setOriginalValue("", correctRow, 10);
            }
            else {
              ctm.setOriginalValue("", correctRow, 10);
              ctm.setValueAt("",
                  correctRow, 10);
            }
          }
          // Refills an empty column-10 display from the left Manning's n text. The cell is then
          // made editable.
          if (((String) ctm.getValueAt(
              correctRow, 10)).length() < 1) {
                ctm.setValueAt(
              cscr.getLeftManningsNValue().toString(),
              correctRow, 10);
          }

          //Hence, shape box is checked
          ctm.setEditable(true,
                                correctRow, 10);

          //Blocks Filename
          if (cscr.getRightManningsNValue().isDefined()) {
          // Column 11 mirrors column 10 with the right Manning's n value.
          if (ctm.isCellModified(correctRow, 11)) {
              ctm.setOriginalValue(cscr.getRightManningsNValue().
                    toString(),
                    correctRow, 11);
            }
            else {
              ctm.setOriginalValue(cscr.getRightManningsNValue().
                    toString(),
                    correctRow, 11);
              ctm.setValueAt(
                  cscr.getRightManningsNValue().
                  toString(), correctRow,
                  11);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 11)) {
              ctm.setOriginalValue("", correctRow, 11);
            }
            else {
              ctm.setOriginalValue("", correctRow, 11);
              ctm.setValueAt("",
                  correctRow, 11);
            }
          }
          // Refills an empty column-11 display from the right Manning's n text, then unlocks the
          // cell.
          if (((String) ctm.getValueAt(
                   correctRow, 11)).length() < 1) {
            ctm.setValueAt(
                cscr.getRightManningsNValue().toString(),
                correctRow, 11);
          }

          //Hence, blocks box is checked
          ctm.setEditable(true,
                                correctRow, 11);

          //Cross-reference Cross-Section name
          if (cscr.getCrossSectionName() != null && cscr.getCrossSectionName().length() > 0) {
            // A non-null, non-empty cross-section name goes into column 12. Calling toString on a
            // String yields the same text.
            if (ctm.isCellModified(correctRow, 12)) {
              ctm.setOriginalValue(cscr.getCrossSectionName().toString(),
                                     correctRow, 12);
            }
            else {
              ctm.setOriginalValue(cscr.getCrossSectionName().toString(),
                                     correctRow, 12);
              ctm.setValueAt(cscr.getCrossSectionName().
                toString(), correctRow, 12);
            }
          }
          else {
            // With no name, a null or empty string, the localized no-name label becomes the
            // original value. An unedited cell also shows that label; a modified cell keeps its
            // pending text.
            if (ctm.isCellModified(correctRow, 12)) {
              ctm.setOriginalValue(Messages.getString(
                  "Global_MCunge_TableNoName"),
                  correctRow, 12);
            }
            else {
              ctm.setOriginalValue(Messages.getString(
                  "Global_MCunge_TableNoName"),
                  correctRow, 12);
              ctm.setValueAt(
                  Messages.getString(
                  "Global_MCunge_TableNoName"),
                  correctRow, 12);
            }
          }
          // Only an emptied display reaches this step, for example a modified cell whose edit is
          // blank. The refill uses the raw cross-section name, not the no-name label.
          if (((String) ctm.getValueAt(correctRow, 12)).length() < 1) {
            ctm.setValueAt(cscr.getCrossSectionName().toString(),
                correctRow, 12);
          }

          //Hence, cross-reference box is checked
          ctm.setEditable(true,
                                correctRow, 12);
        }

        //RECTANGULAR
        else if (crp.getRouteMethod().equals(
            RoutingShape.RECTANGULAR)) {
            // Taken for RECTANGULAR, so crp must be a RectangleRouting. Columns 2 to 5 and 8 come
            // from the model, and columns 7 and 9 to 12 are blanked and locked.
            RectangleRouting rr = (
                RectangleRouting)
                crp; //cast to rectangular channel

            //Min Elevation in Cell:
            if (rr.getLeftSpec().isDefined()) {
              // Column 2 takes the left spec. A pending edit keeps its text while the original
              // value tracks the model.
              if (ctm.isCellModified(correctRow, 2)) {
                ctm.setOriginalValue(
                    rr.getLeftSpec().
                    toString(), correctRow,
                                 2);
              }
              else {
                ctm.setOriginalValue(
                    rr.getLeftSpec().
                    toString(), correctRow,
                                 2);
                ctm.setValueAt(
                    rr.getLeftSpec().
                    toString(), correctRow,
                    2);
              }
            }
            else {
              if (ctm.isCellModified(correctRow, 2)) {
                ctm.setOriginalValue("", correctRow, 2);
              }
              else {
                ctm.setOriginalValue("", correctRow, 2);
                ctm.setValueAt("",
                    correctRow, 2);
              }
            }
            // Refills an empty column-2 display from the left spec's toString.
            if (((String) ctm.getValueAt(
                correctRow, 2)).length() < 1) {
              ctm.setValueAt(
                  rr.getLeftSpec().toString(),
                  correctRow, 2);
            }

            //Max Elevation in Cell:
            if (rr.getCenterSpec().isDefined()) {
              // Column 3 takes the center spec under the same rule.
              if (ctm.isCellModified(correctRow, 3)) {
                ctm.setOriginalValue(
                    rr.getCenterSpec().
                    toString(), correctRow,
                                 3);
              }
              else {
                ctm.setOriginalValue(
                    rr.getCenterSpec().
                    toString(), correctRow,
                                 3);
                ctm.setValueAt(
                    rr.getCenterSpec().
                    toString(), correctRow,
                    3);
              }
            }
            else {
              if (ctm.isCellModified(correctRow, 3)) {
                ctm.setOriginalValue("", correctRow, 3);
              }
              else {
                ctm.setOriginalValue("", correctRow, 3);
                ctm.setValueAt("",
                    correctRow, 3);
              }
            }
            // Refills an empty column-3 display from the center spec.
            if (((String) ctm.getValueAt(
                correctRow, 3)).length() < 1) {
              ctm.setValueAt(
                  rr.getCenterSpec().toString(),
                  correctRow, 3);
            }

            //Manning's N-Value in Cell:
            if (rr.getRightSpec().isDefined()) {
              // Column 4 takes the right spec under the same rule.
              if (ctm.isCellModified(correctRow, 4)) {
                ctm.setOriginalValue(
                    rr.getRightSpec().
                    toString(), correctRow,
                                 4);
              }
              else {
                ctm.setOriginalValue(
                    rr.getRightSpec().
                    toString(), correctRow,
                                 4);
                ctm.setValueAt(
                    rr.getRightSpec().
                    toString(), correctRow,
                    4);
              }
            }
            else {
              if (ctm.isCellModified(correctRow, 4)) {
                ctm.setOriginalValue("", correctRow, 4);
              }
              else {
                ctm.setOriginalValue("", correctRow, 4);
                ctm.setValueAt("",
                    correctRow, 4);
              }
            }
            // Refills an empty column-4 display from the right spec.
            if (((String) ctm.getValueAt(
                correctRow, 4)).length() < 1) {
              ctm.setValueAt(
                  rr.getRightSpec().toString(),
                  correctRow, 4);
            }

            //LAG Calc Method in Cell:
            if (mcr.getInvertElevRange().isDefined()) {
              // Column 5 takes the router's invert elevation range, shared with every shape.
              if (ctm.isCellModified(correctRow, 5)) {
                ctm.setOriginalValue(
                    mcr.getInvertElevRange().toString(),
                                   correctRow, 5);
              }
              else {
                ctm.setOriginalValue(
                    mcr.getInvertElevRange().toString(),
                                   correctRow, 5);
                ctm.setValueAt(
                    mcr.getInvertElevRange().toString(),
                                   correctRow, 5);
              }
            }
            else {
              if (ctm.isCellModified(correctRow, 5)) {
                ctm.setOriginalValue("", correctRow, 5);
              }
              else {
                ctm.setOriginalValue("", correctRow, 5);
                ctm.setValueAt("",
                    correctRow, 5);
              }
            }
            // Refills an empty column-5 display from the range's text.
            if (((String) ctm.getValueAt(
                correctRow, 5)).length() < 1) {
              ctm.setValueAt(
                  mcr.getInvertElevRange().toString(),
                  correctRow, 5);
            }

            //Channel type in Cell:
            if (rr.getRouteMethod().equals(RoutingShape.
                RECTANGULAR)) {
              // The rectangle label is forced into column 6, both display and original value,
              // replacing any pending edit.
              ctm.setValueAt(Messages.
                getString(
                  "Global_MCunge_Rectangle"),
                                    correctRow, 6);
              ctm.setOriginalValue(
                  Messages.getString(
                  "Global_MCunge_Rectangle"),
                    correctRow, 6);
            }

            //Z Slope in Cell:
            ctm.setOriginalValue("", correctRow, 7);
            // Column 7 is cleared and locked, because only circular rows carry a value there.
            ctm.setValueAt("", correctRow, 7);
            ctm.setEditable(false,
                                  correctRow, 7);

            //Bottom Width in Cell:
            if (rr.getBottomWidthValue().isDefined()) {
              // Column 8 takes the bottom width under the modified and unmodified rule. Rectangle
              // and trapezoid are the only shapes that fill it.
              if (ctm.isCellModified(correctRow, 8)) {
                ctm.setOriginalValue(
                    rr.getBottomWidthValue().
                    toString(), correctRow,
                                 8);
              }
              else {
                ctm.setOriginalValue(
                    rr.getBottomWidthValue().
                    toString(), correctRow,
                                 8);
                ctm.setValueAt(
                    rr.getBottomWidthValue().
                    toString(), correctRow,
                    8);
              }
            }
            else {
              if (ctm.isCellModified(correctRow, 8)) {
                ctm.setOriginalValue("", correctRow, 8);
              }
              else {
                ctm.setOriginalValue("", correctRow, 8);
                ctm.setValueAt("",
                    correctRow, 8);
              }
            }
            // Refills an empty column-8 display from the bottom width's text. The cell is then
            // unlocked.
            if (((String) ctm.getValueAt(
                correctRow, 8)).length() < 1) {
              ctm.setValueAt(
                  rr.getBottomWidthValue().toString(),
                  correctRow, 8);
            }

            //Hence, bottom width box is checked
            ctm.setEditable(true,
                                  correctRow, 8);

            //1 Slope in Cell:
            ctm.setOriginalValue("", correctRow, 9);
            // Column 9 is cleared and locked, because the rectangle branch has no side slope to
            // show.
            ctm.setValueAt("", correctRow, 9);
            ctm.setEditable(false,
                                  correctRow, 9);

            //Shape Filename
            ctm.setOriginalValue("", correctRow, 10);
            // Columns 10 to 12 hold eight-point data only. They are cleared here, pending edits
            // included, and made read-only.
            ctm.setValueAt("", correctRow, 10);
            ctm.setEditable(false,
                                  correctRow, 10);

            //Blocks Filename
            ctm.setOriginalValue("", correctRow, 11);
            ctm.setValueAt("", correctRow, 11);
            ctm.setEditable(false,
                                  correctRow, 11);

            //Cross-reference Cross-Section name
            ctm.setOriginalValue("", correctRow, 12);
            ctm.setValueAt("", correctRow, 12);
            ctm.setEditable(false,
                                  correctRow, 12);
        }

      //TRAPEZOIDAL
      else if (crp.getRouteMethod().equals(
          RoutingShape.TRAPEZOID)) {
          // Taken for TRAPEZOID, so crp must be a TrapezoidalChannelRoute. Columns 2 to 5, 8 and 9
          // come from the model, and columns 7 and 10 to 12 are blanked and locked.
          TrapezoidalChannelRoute tcr = (
              TrapezoidalChannelRoute)
              crp; //cast to trapezoidal channel

          //Min Elevation in Cell:
          if (tcr.getLeftSpec().isDefined()) {
            // Column 2 takes the left spec under the usual rule.
            if (ctm.isCellModified(correctRow, 2)) {
              ctm.setOriginalValue(
                  tcr.getLeftSpec().
                  toString(), correctRow, 2);
            }
            else {
              ctm.setOriginalValue(
                  tcr.getLeftSpec().
                  toString(), correctRow, 2);
              ctm.setValueAt(
                  tcr.getLeftSpec().
                  toString(), correctRow,
                  2);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 2)) {
              ctm.setOriginalValue("", correctRow, 2);
            }
            else {
              ctm.setOriginalValue("", correctRow, 2);
              ctm.setValueAt("",
                  correctRow, 2);
            }
          }
          // Refills an empty column-2 display from the left spec.
          if (((String) ctm.getValueAt(
              correctRow, 2)).length() < 1) {
            ctm.setValueAt(
                tcr.getLeftSpec().toString(),
                correctRow, 2);
          }

          //Max Elevation in Cell:
          if (tcr.getCenterSpec().isDefined()) {
            // Column 3 takes the center spec.
            if (ctm.isCellModified(correctRow, 3)) {
              ctm.setOriginalValue(
                  tcr.getCenterSpec().
                  toString(), correctRow, 3);
            }
            else {
              ctm.setOriginalValue(
                  tcr.getCenterSpec().
                  toString(), correctRow, 3);
              ctm.setValueAt(
                  tcr.getCenterSpec().
                  toString(), correctRow,
                  3);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 3)) {
              ctm.setOriginalValue("", correctRow, 3);
            }
            else {
              ctm.setOriginalValue("", correctRow, 3);
              ctm.setValueAt("",
                  correctRow, 3);
            }
          }
          // Refills an empty column-3 display from the center spec.
          if (((String) ctm.getValueAt(
              correctRow, 3)).length() < 1) {
            ctm.setValueAt(
                tcr.getCenterSpec().toString(),
                correctRow, 3);
          }

          //Manning's N-Value in Cell:
          if (tcr.getRightSpec().isDefined()) {
            // Column 4 takes the right spec.
            if (ctm.isCellModified(correctRow, 4)) {
              ctm.setOriginalValue(
                  tcr.getRightSpec().
                  toString(), correctRow, 4);
            }
            else {
              ctm.setOriginalValue(
                  tcr.getRightSpec().
                  toString(), correctRow, 4);
              ctm.setValueAt(
                  tcr.getRightSpec().
                  toString(), correctRow,
                  4);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 4)) {
              ctm.setOriginalValue("", correctRow, 4);
            }
            else {
              ctm.setOriginalValue("", correctRow, 4);
              ctm.setValueAt("",
                  correctRow, 4);
            }
          }
          // Refills an empty column-4 display from the right spec.
          if (((String) ctm.getValueAt(
              correctRow, 4)).length() < 1) {
            ctm.setValueAt(
                tcr.getRightSpec().toString(),
                correctRow, 4);
          }

          //LAG Calc Method in Cell:
          if (mcr.getInvertElevRange().isDefined()) {
            // Column 5 takes the router's invert elevation range.
            if (ctm.isCellModified(correctRow, 5)) {
              ctm.setOriginalValue(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
            }
            else {
              ctm.setOriginalValue(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
              ctm.setValueAt(
                  mcr.getInvertElevRange().toString(),
                                 correctRow, 5);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 5)) {
              ctm.setOriginalValue("", correctRow, 5);
            }
            else {
              ctm.setOriginalValue("", correctRow, 5);
              ctm.setValueAt("",
                  correctRow, 5);
            }
          }
          // Refills an empty column-5 display from the range.
          if (((String) ctm.getValueAt(
              correctRow, 5)).length() < 1) {
            ctm.setValueAt(
                mcr.getInvertElevRange().toString(),
                correctRow, 5);
          }

          //Channel type in Cell:
          if (tcr.getRouteMethod().equals(RoutingShape.
                             TRAPEZOID)) {
            // The trapezoid label replaces both the display and the original value of column 6.
            ctm.setValueAt(Messages.getString(
                "Global_MCunge_Trapezoid"),
                                  correctRow, 6);
            ctm.setOriginalValue(
                Messages.getString(
                "Global_MCunge_Trapezoid"),
                  correctRow, 6);
          }

          //Z Slope in Cell:
          ctm.setOriginalValue("", correctRow, 7);
          // Column 7 is cleared and locked for this shape.
          ctm.setValueAt("", correctRow, 7);
          ctm.setEditable(false,
                                correctRow, 7);

          //Bottom Width in Cell:
          if (tcr.getBottomWidthValue().isDefined()) {
            // Column 8 takes the bottom width, filled under the same rule as the rectangle branch.
            if (ctm.isCellModified(correctRow, 8)) {
              ctm.setOriginalValue(
                  tcr.getBottomWidthValue().
                  toString(), correctRow, 8);
            }
            else {
              ctm.setOriginalValue(
                  tcr.getBottomWidthValue().
                  toString(), correctRow, 8);
              ctm.setValueAt(
                  tcr.getBottomWidthValue().
                  toString(), correctRow,
                  8);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 8)) {
              ctm.setOriginalValue("", correctRow, 8);
            }
            else {
              ctm.setOriginalValue("", correctRow, 8);
              ctm.setValueAt("",
                  correctRow, 8);
            }
          }
          // Refills an empty column-8 display from the bottom width. The cell is then made
          // editable.
          if (((String) ctm.getValueAt(
              correctRow, 8)).length() < 1) {
            ctm.setValueAt(
                tcr.getBottomWidthValue().toString(),
                correctRow, 8);
          }

          //Hence, bottom width box is checked
          ctm.setEditable(true,
                                correctRow, 8);

          //1 Slope in Cell:
          if (tcr.getSideSlopeValue().isDefined()) {
            // Column 9 takes the side slope value. The trapezoid and catch-all branches are the
            // only ones that fill it.
            if (ctm.isCellModified(correctRow, 9)) {
              ctm.setOriginalValue(
                  tcr.getSideSlopeValue().
                  toString(), correctRow,
                               9);
            }
            else {
              ctm.setOriginalValue(
                  tcr.getSideSlopeValue().
                  toString(), correctRow,
                               9);
              ctm.setValueAt(
                  tcr.getSideSlopeValue().
                  toString(), correctRow,
                  9);
            }
          }
          else {
            if (ctm.isCellModified(correctRow, 9)) {
              ctm.setOriginalValue("", correctRow, 9);
            }
            else {
              ctm.setOriginalValue("", correctRow, 9);
              ctm.setValueAt("",
                  correctRow, 9);
            }
          }
          // Refills an empty column-9 display from the side slope's text, then unlocks the cell.
          if (((String) ctm.getValueAt(
              correctRow, 9)).length() < 1) {
            ctm.setValueAt(
                tcr.getSideSlopeValue().toString(),
                correctRow, 9);
          }

          //Hence, 1 Slope box is checked
          ctm.setEditable(true,
                                correctRow, 9);

          //Shape Filename
          ctm.setOriginalValue("", correctRow,
                             10);
          // Column 10 is cleared and locked, because it is used only by eight-point rows.
          ctm.setValueAt("", correctRow, 10);
          ctm.setEditable(false,
                                correctRow, 10);

          //Blocks Filename
          ctm.setOriginalValue("", correctRow,
                             11);
          // Column 11 is cleared and locked for the same reason.
          ctm.setValueAt("", correctRow, 11);
          ctm.setEditable(false,
                                correctRow, 11);

          //Cross-reference Cross-Section name
          ctm.setOriginalValue("", correctRow,
                             12);
          // Column 12 is cleared and locked, because the cross-section name belongs to eight-point
          // rows.
          ctm.setValueAt("", correctRow, 12);
          ctm.setEditable(false,
                                correctRow, 12);
        }

      //TRIANGULAR
      else {
        // This branch catches every route method other than the four tested before it, not only
        // TRIANGULAR, and casts crp to TrapezoidalChannelRoute2. A parameters object of any other
        // class throws ClassCastException here.
        TrapezoidalChannelRoute2 tcr2 = (
            TrapezoidalChannelRoute2)
            crp; //cast to trapezoidal channel 2

        //Min Elevation in Cell:
        if (tcr2.getLeftSpec().isDefined()) {
          // Column 2 takes the left spec under the usual rule.
          if (ctm.isCellModified(correctRow, 2)) {
            ctm.setOriginalValue(
                tcr2.getLeftSpec().
                toString(), correctRow, 2);
          }
          else {
            ctm.setOriginalValue(
                tcr2.getLeftSpec().
                toString(), correctRow, 2);
            ctm.setValueAt(
                tcr2.getLeftSpec().
                toString(), correctRow,
                2);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 2)) {
            ctm.setOriginalValue("", correctRow, 2);
          }
          else {
            ctm.setOriginalValue("", correctRow, 2);
            ctm.setValueAt("",
                               correctRow, 2);
          }
        }
        // Refills an empty column-2 display from the left spec.
        if (((String) ctm.getValueAt(
            correctRow, 2)).length() < 1) {
          ctm.setValueAt(
              tcr2.getLeftSpec().toString(),
              correctRow, 2);
        }

        //Max Elevation in Cell:
        if (tcr2.getCenterSpec().isDefined()) {
          // Column 3 takes the center spec.
          if (ctm.isCellModified(correctRow, 3)) {
            ctm.setOriginalValue(
                tcr2.getCenterSpec().
                toString(), correctRow, 3);
          }
          else {
            ctm.setOriginalValue(
                tcr2.getCenterSpec().
                toString(), correctRow, 3);
            ctm.setValueAt(
                tcr2.getCenterSpec().
                toString(), correctRow,
                3);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 3)) {
            ctm.setOriginalValue("", correctRow, 3);
          }
          else {
            ctm.setOriginalValue("", correctRow, 3);
            ctm.setValueAt("",
                               correctRow, 3);
          }
        }
        // Refills an empty column-3 display from the center spec.
        if (((String) ctm.getValueAt(
            correctRow, 3)).length() < 1) {
          ctm.setValueAt(
              tcr2.getCenterSpec().toString(),
              correctRow, 3);
        }

        //Manning's N-Value in Cell:
        if (tcr2.getRightSpec().isDefined()) {
          // Column 4 takes the right spec.
          if (ctm.isCellModified(correctRow, 4)) {
            ctm.setOriginalValue(
                tcr2.getRightSpec().
                toString(), correctRow, 4);
          }
          else {
            ctm.setOriginalValue(
                tcr2.getRightSpec().
                toString(), correctRow, 4);
            ctm.setValueAt(
                tcr2.getRightSpec().
                toString(), correctRow,
                4);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 4)) {
            ctm.setOriginalValue("", correctRow, 4);
          }
          else {
            ctm.setOriginalValue("", correctRow, 4);
            ctm.setValueAt("",
                               correctRow, 4);
          }
        }
        // Refills an empty column-4 display from the right spec.
        if (((String) ctm.getValueAt(
            correctRow, 4)).length() < 1) {
          ctm.setValueAt(
              tcr2.getRightSpec().toString(),
              correctRow, 4);
        }

        //LAG Calc Method in Cell:
        if (mcr.getInvertElevRange().isDefined()) {
          // Column 5 takes the router's invert elevation range.
          if (ctm.isCellModified(correctRow, 5)) {
            ctm.setOriginalValue(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
          }
          else {
            ctm.setOriginalValue(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
            ctm.setValueAt(
                mcr.getInvertElevRange().toString(),
                               correctRow, 5);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 5)) {
            ctm.setOriginalValue("", correctRow, 5);
          }
          else {
            ctm.setOriginalValue("", correctRow, 5);
            ctm.setValueAt("",
                               correctRow, 5);
          }
        }
        // Refills an empty column-5 display from the range.
        if (((String) ctm.getValueAt(
            correctRow, 5)).length() < 1) {
          ctm.setValueAt(
              mcr.getInvertElevRange().toString(),
              correctRow, 5);
        }

        //Channel type in Cell:
        if (tcr2.getRouteMethod().equals(RoutingShape.
                            TRIANGULAR)) {
          // Column 6 gets the triangle label only when the route method is TRIANGULAR. Any other
          // method reaching this branch leaves column 6 exactly as it was.
          ctm.setValueAt(Messages.getString(
              "Global_MCunge_Triangle"),
                                correctRow, 6);
          ctm.setOriginalValue(
              Messages.getString(
              "Global_MCunge_Triangle"),
                correctRow, 6);
        }

        //Z Slope in Cell:
        ctm.setOriginalValue("", correctRow, 7);
        // Column 7 is cleared and locked.
        ctm.setValueAt("", correctRow, 7);
        ctm.setEditable(false,
                              correctRow, 7);

        //Bottom Width in Cell:
        ctm.setOriginalValue("", correctRow, 8);
        // Column 8 is cleared and locked, because this shape has no bottom width to show.
        ctm.setValueAt("", correctRow, 8);
        ctm.setEditable(false,
                              correctRow, 8);

        //1 Slope in Cell:
        if (tcr2.getSideSlopeValue().isDefined()) {
          // Column 9 takes the side slope, which is the only shape-specific value this branch
          // shows.
          if (ctm.isCellModified(correctRow, 9)) {
            ctm.setOriginalValue(
                tcr2.getSideSlopeValue().
                toString(), correctRow,
                             9);
          }
          else {
            ctm.setOriginalValue(
                tcr2.getSideSlopeValue().
                toString(), correctRow,
                             9);
            ctm.setValueAt(
                tcr2.getSideSlopeValue().
                toString(), correctRow,
                9);
          }
        }
        else {
          if (ctm.isCellModified(correctRow, 9)) {
            ctm.setOriginalValue("", correctRow, 9);
          }
          else {
            ctm.setOriginalValue("", correctRow, 9);
            ctm.setValueAt("",
                               correctRow, 9);
          }
        }
        // Refills an empty column-9 display from the side slope. The cell is then unlocked.
        if (((String) ctm.getValueAt(
            correctRow, 9)).length() < 1) {
          ctm.setValueAt(
              tcr2.getSideSlopeValue().toString(),
              correctRow, 9);
        }

        //Hence, 1 Slope box is checked
        ctm.setEditable(true,
                              correctRow, 9);

        //Shape Filename
        ctm.setOriginalValue("", correctRow,
                           10);
        // Columns 10 to 12 are cleared and locked, as in every branch other than eight-point.
        ctm.setValueAt("", correctRow, 10);
        ctm.setEditable(false,
                              correctRow, 10);

        //Blocks Filename
        ctm.setOriginalValue("", correctRow,
                           11);
        ctm.setValueAt("", correctRow, 11);
        ctm.setEditable(false,
                              correctRow, 11);

        //Cross-reference Cross-Section name
        ctm.setOriginalValue("", correctRow,
                           12);
        ctm.setValueAt("", correctRow, 12);
        ctm.setEditable(false,
                              correctRow, 12);
      }

      //repaint table
      owner.table.repaint();
    }
  }

  /**
   * Set once by the constructor and never changed, so one instance always refreshes the same reach
   * name.
   */
  private final String rowKey;
}
