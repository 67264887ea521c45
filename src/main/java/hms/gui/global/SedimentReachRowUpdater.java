/*
 * Refreshes one row of the sediment reach table from the named reach's sediment model. run() looks
 * the reach up through the panel's basin component and scans column 0 for a row whose name matches
 * under the data name comparator. It then rewrites columns 1 through 9 of that row, setting each
 * cell's original value together with its current value, so both come from the model. Only the
 * first matching row is rewritten, and the table is then repainted. The panel's disposed flag,
 * basin component and table are read directly, so the panel must keep them set while instances can
 * run.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentModel;
import hms.model.data.DataUtil;

/**
 * A Runnable to update the sediment values in the table row belonging to the named reach. Nothing
 * is done if the panel is disposed, the reach is not found or no row carries its name.
 */

class SedimentReachRowUpdater implements Runnable {

  /**
   * Matched against column 0 with the data name comparator rather than equals, so the row lookup
   * follows whatever rule that comparator applies.
   */
  private final String reachName;

  /**
   * Supplies the disposed flag, the basin component used to find the reach and the table whose
   * model is rewritten.
   */
  final SedimentSwatReachPanel controller;

  /**
   * 
   * @param controller The panel whose table is updated.
   * @param reachName The name of the reach whose row is updated.
   */
  SedimentReachRowUpdater(SedimentSwatReachPanel controller, String reachName) {
    this.controller = controller;
    this.reachName = reachName;
  }

  /**
   * Does nothing once the panel is disposed or when the basin has no element of this name; a found
   * element that is not a Reach fails the cast with a ClassCastException.
   */
  @Override
  public void run() {
    if (controller.disposed)
      return;
    Reach reach = (Reach) controller.basinComponent.getElement(reachName);

    if (reach != null) {
      EditableTableModel model = (EditableTableModel) controller.table.getModel();

      int rRow = model.getRowCount();

      for (int row = 0; row < rRow; row++) {
        String rowName = (String) model.getValueAt(row, 0);

        // The first match wins: the method returns after the repaint, so a later row carrying the
        // same name is never updated.
        if (DataUtil.getNameComparator().compare(rowName, reachName) == 0) {
          SedimentModel sed = reach.getSediment();

          // Column 1 shows the paired data curve name; a null or empty name is replaced by the
          // localized no-name text.
          if (sed.getPairedData().getCurveName() != null && sed.getPairedData().getCurveName().length() > 0) {
            model.setOriginalValue(sed.getPairedData().getCurveName(), row, 1);
            model.setValueAt(sed.getPairedData().getCurveName(), row, 1);
          } else {
            model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_TableNoName"), row,
                1);
            model.setValueAt(Messages.getString("Global_SedimentSWATReach_TableNoName"), row, 1);
          }

          // This fallback, repeated for later columns, writes only the current value from the
          // model object's toString and leaves the original value as set above.
          if (((String) model.getValueAt(row, 1)).length() < 1) {
            model.setValueAt(sed.getPairedData().getCurveName().toString(), row, 1);
          }

          // Column 2 labels the erosion limit: the characteristic-length method maps to one label,
          // every other method to the "none" label.
          if (sed.getErosionLimit().getErosionType().equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
            model
                .setOriginalValue(Messages.getString("Global_SedimentSWATReach_LengthDepth"), row, 2);
            model.setValueAt(Messages.getString("Global_SedimentSWATReach_LengthDepth"), row, 2);
          } else {
            model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_None"), row, 2);
            model.setValueAt(Messages.getString("Global_SedimentSWATReach_None"), row, 2);
          }

          if (((String) model.getValueAt(row, 2)).length() < 1) {
            model.setValueAt(sed.getErosionLimit().toString(), row, 2);
          }

          // Column 3 labels the deposition limit. Only the fall-velocity method also fills the
          // water-temperature columns 4 to 6, so for any other method those cells keep whatever
          // they held before.
          if (sed.getDepositionLimit().getType().equals(DepositionLimitMethod.FALL_VELOCITY)) {
            model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_EffectiveDepth"),
                row, 3);
            model.setValueAt(Messages.getString("Global_SedimentSWATReach_EffectiveDepth"), row, 3);

            // Column 4 records the temperature source. With a gage, column 5 (average temperature)
            // is cleared and column 6 gets the gage name or the no-name text. Without one, column
            // 6 is cleared and column 5 gets the average temperature, or an empty string when that
            // is undefined.
            if (sed.isUseWaterTempGage()) {
              model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_TimeSeries"), row,
                  4);
              model
                  .setValueAt(Messages.getString("Global_SedimentSWATReach_TimeSeries"), row, 4);
              model.setOriginalValue("", row, 5);
              model.setValueAt("", row, 5);
              model.setOriginalValue(false, row, 5);

              if (sed.getWaterTempGageName() != null && sed.getWaterTempGageName().length() > 0) {
                model.setOriginalValue(sed.getWaterTempGageName(), row, 6);
                model.setValueAt(sed.getWaterTempGageName(), row, 6);
              } else {
                model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_TableNoName"),
                    row, 6);
                model.setValueAt(Messages.getString("Global_SedimentSWATReach_TableNoName"), row, 6);
              }

              if (((String) model.getValueAt(row, 6)).length() < 1) {
                model.setValueAt(sed.getWaterTempGageName().toString(), row, 6);
              }
            } else {
              model
                  .setOriginalValue(Messages.getString("Global_SedimentSWATReach_Average"), row, 4);
              model.setValueAt(Messages.getString("Global_SedimentSWATReach_Average"), row, 4);
              model.setOriginalValue("", row, 6);
              model.setValueAt("", row, 6);
              model.setOriginalValue(false, row, 6);

              if (sed.getAverageWaterTemp().isDefined()) {
                model.setOriginalValue(sed.getAverageWaterTemp().toString(), row, 5);
                model.setValueAt(sed.getAverageWaterTemp().toString(), row, 5);
              } else {
                model.setOriginalValue(new String(), row, 5);
                model.setValueAt(new String(), row, 5);
              }

              if (((String) model.getValueAt(row, 5)).length() < 1) {
                model.setValueAt(sed.getAverageWaterTemp().toString(), row, 5);
              }
            }
          } else {
            model.setOriginalValue(Messages.getString("Global_SedimentSWATReach_None"), row, 3);
            model.setValueAt(Messages.getString("Global_SedimentSWATReach_None"), row, 3);
          }

          if (((String) model.getValueAt(row, 3)).length() < 1) {
            model.setValueAt(sed.getDepositionLimit().toString(), row, 3);
          }

          // Columns 7 to 9 follow one pattern. A defined bed width, bed depth or active depth
          // factor is shown as its toString. An undefined one is first set to an empty string,
          // which then triggers the fallback that puts its toString into the current value only.
          if (sed.getBedWidth().isDefined()) {
            model.setOriginalValue(sed.getBedWidth().toString(), row, 7);
            model.setValueAt(sed.getBedWidth().toString(), row, 7);
          } else {
            model.setOriginalValue(new String(), row, 7);
            model.setValueAt(new String(), row, 7);
          }

          if (((String) model.getValueAt(row, 7)).length() < 1) {
            model.setValueAt(sed.getBedWidth().toString(), row, 7);
          }

          if (sed.getBedDepth().isDefined()) {
            model.setOriginalValue(sed.getBedDepth().toString(), row, 8);
            model.setValueAt(sed.getBedDepth().toString(), row, 8);
          } else {
            model.setOriginalValue(new String(), row, 8);
            model.setValueAt(new String(), row, 8);
          }

          if (((String) model.getValueAt(row, 8)).length() < 1) {
            model.setValueAt(sed.getBedDepth().toString(), row, 8);
          }

          if (sed.getActiveDepthFactor().isDefined()) {
            model.setOriginalValue(sed.getActiveDepthFactor().toString(), row, 9);
            model.setValueAt(sed.getActiveDepthFactor().toString(), row, 9);
          } else {
            model.setOriginalValue(new String(), row, 9);
            model.setValueAt(new String(), row, 9);
          }

          if (((String) model.getValueAt(row, 9)).length() < 1) {
            model.setValueAt(sed.getActiveDepthFactor().toString(), row, 9);
          }

          // The repaint comes after every cell is set, so the row is redrawn once with its new
          // values.
          controller.table.repaint();
          return;
        }
      }
    }
  }
}
