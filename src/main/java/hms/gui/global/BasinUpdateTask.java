/*
 * Copies one element's current exponential loss values from the basin model back into the owner's
 * table, as a Runnable queued by selectComponent. It finds the element by name in the basin model
 * and scans the first column for its row: the name, a space and the plane 1 label for a
 * kinematic-wave element, the plain name for any other. Only the first matching row is updated,
 * after which the table repaints and the scan stops. Each cell gets both a stored original and a
 * shown value, and plane 2 cells are also opened or locked.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

/**
 * Holds only the owner panel and the element name; everything it changes lives in the owner's
 * table model.
 */
class BasinUpdateTask
  implements Runnable
{
  /**
   * Used both to look up the element in the basin model and, for elements that are not kinematic
   * waves, to match the row name.
   */
  private final String basinName;
  final BasinLossRateTable owner;

  BasinUpdateTask(BasinLossRateTable owner, String basinName)
  {
    this.owner = owner;
    this.basinName = basinName;
  }

  @Override
  public void run()
  {
    // The flag is read again at run time because it may have been raised after the task was
    // queued, during a build or a save.
    if (this.owner.suspended) {
      return;
    }

    // A name the model does not resolve leaves the table unchanged.
    BasinElement2 basinEl = (BasinElement2)this.owner.basin.getModel().findElement(this.basinName);
    if (basinEl != null) {
      EditableTableModel em = 
        (EditableTableModel)this.owner.table.getModel();
      int index = em.getRowCount();
      for (int i = 0; i < index; i++) {
        String name = (String)em.getValueAt(i, 0);

        // For a kinematic-wave element only the plane 1 row name can match; the plain-name test
        // below is never reached for it, because each row either continues here or ends the run.
        if (basinEl.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
          String check = new StringBuilder().append(basinEl.getName()).append(" ").append(
            Messages.getString("Global_Plane1")).toString();
          if (DataUtil.getNameComparator().compare(name, check) != 0)
            continue;
          ExponentialLoss rate = (ExponentialLoss)basinEl.getLossRate(LossRateMethod.EXPONENTIAL);
          // Each value is written as both the model's original and its shown value; an undefined
          // spec makes both empty.
          if (rate.getInitialLossSpec().isDefined()) {
            em.setOriginalValue(rate.getInitialLossSpec().toString(), i, 1);
            em.setValueAt(rate.getInitialLossSpec().toString(), i, 1);
          }
          else {
            em.setOriginalValue(new String(), i, 1);
            em.setValueAt(new String(), i, 1);
          }
          // This check runs after the write, so it finds an empty cell only when the spec was
          // undefined or its string was empty. It then replaces the shown value alone with the
          // spec's string, leaving the original empty.
          if (((String)em.getValueAt(i, 1)).length() < 1) {
            em.setValueAt(rate.getInitialLossSpec().toString(), i, 1);
          }
          if (rate.getStartLossCoeffSpec().isDefined()) {
            em.setOriginalValue(rate.getStartLossCoeffSpec().toString(), i, 2);
            em.setValueAt(rate.getStartLossCoeffSpec().toString(), i, 2);
          }
          else {
            em.setOriginalValue(new String(), i, 2);
            em.setValueAt(new String(), i, 2);
          }
          if (((String)em.getValueAt(i, 2)).length() < 1) {
            em.setValueAt(rate.getStartLossCoeffSpec().toString(), i, 2);
          }
          if (rate.getLossCoeffRatioSpec().isDefined()) {
            em.setOriginalValue(rate.getLossCoeffRatioSpec().toString(), i, 3);
            em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i, 3);
          }
          else {
            em.setOriginalValue(new String(), i, 3);
            em.setValueAt(new String(), i, 3);
          }
          if (((String)em.getValueAt(i, 3)).length() < 1) {
            em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i, 3);
          }
          if (rate.getPrecipExponentSpec().isDefined()) {
            em.setOriginalValue(rate.getPrecipExponentSpec().toString(), i, 4);
            em.setValueAt(rate.getPrecipExponentSpec().toString(), i, 4);
          }
          else {
            em.setOriginalValue(new String(), i, 4);
            em.setValueAt(new String(), i, 4);
          }
          if (((String)em.getValueAt(i, 4)).length() < 1) {
            em.setValueAt(rate.getPrecipExponentSpec().toString(), i, 4);
          }
          if (rate.getPercentImpervious().isDefined()) {
            em.setOriginalValue(rate.getPercentImpervious().toString(), i, 5);
            em.setValueAt(rate.getPercentImpervious().toString(), i, 5);
          }
          else {
            em.setOriginalValue(new String(), i, 5);
            em.setValueAt(new String(), i, 5);
          }
          if (((String)em.getValueAt(i, 5)).length() < 1) {
            em.setValueAt(rate.getPercentImpervious().toString(), i, 5);
          }
          // The plane 2 row is taken to sit directly below the plane 1 row, at i + 1, as getRows
          // lays them out.
          KinematicWaveTransform mod = (KinematicWaveTransform)basinEl.getTransform();
          if (mod.getPlane(2).getSlope().getValue2() > 0.0) {
            // With plane 2's slope above zero, row i + 1 is filled from the second loss rate in
            // the same way and each cell is opened as it is filled.
            rate = (ExponentialLoss)basinEl.getSecondLossRate();
            if (rate.getInitialLossSpec().isDefined()) {
              em.setOriginalValue(rate.getInitialLossSpec().toString(), i + 1, 1);
              em.setValueAt(rate.getInitialLossSpec().toString(), i + 1, 1);
            }
            else {
              em.setOriginalValue(new String(), i + 1, 1);
              em.setValueAt(new String(), i + 1, 1);
            }
            if (((String)em.getValueAt(i + 1, 1)).length() < 1) {
              em.setValueAt(rate.getInitialLossSpec().toString(), i + 1, 1);
            }
            em.setEditable(true, i + 1, 1);

            if (rate.getStartLossCoeffSpec().isDefined()) {
              em.setOriginalValue(rate.getStartLossCoeffSpec().toString(), i + 1, 2);
              em.setValueAt(rate.getStartLossCoeffSpec().toString(), i + 1, 2);
            }
            else {
              em.setOriginalValue(new String(), i + 1, 2);
              em.setValueAt(new String(), i + 1, 2);
            }
            if (((String)em.getValueAt(i + 1, 2)).length() < 1) {
              em.setValueAt(rate.getStartLossCoeffSpec().toString(), i + 1, 2);
            }
            em.setEditable(true, i + 1, 2);

            if (rate.getLossCoeffRatioSpec().isDefined()) {
              em.setOriginalValue(rate.getLossCoeffRatioSpec().toString(), i + 1, 3);
              em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i + 1, 3);
            }
            else {
              em.setOriginalValue(new String(), i + 1, 3);
              em.setValueAt(new String(), i + 1, 3);
            }
            if (((String)em.getValueAt(i + 1, 3)).length() < 1) {
              em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i + 1, 3);
            }
            em.setEditable(true, i + 1, 3);

            if (rate.getPrecipExponentSpec().isDefined()) {
              em.setOriginalValue(rate.getPrecipExponentSpec().toString(), i + 1, 4);
              em.setValueAt(rate.getPrecipExponentSpec().toString(), i + 1, 4);
            }
            else {
              em.setOriginalValue(new String(), i + 1, 4);
              em.setValueAt(new String(), i + 1, 4);
            }
            if (((String)em.getValueAt(i + 1, 4)).length() < 1) {
              em.setValueAt(rate.getPrecipExponentSpec().toString(), i + 1, 4);
            }
            em.setEditable(true, i + 1, 4);

            if (rate.getPercentImpervious().isDefined()) {
              em.setOriginalValue(rate.getPercentImpervious().toString(), i + 1, 5);
              em.setValueAt(rate.getPercentImpervious().toString(), i + 1, 5);
            }
            else {
              em.setOriginalValue(new String(), i + 1, 5);
              em.setValueAt(new String(), i + 1, 5);
            }
            if (((String)em.getValueAt(i + 1, 5)).length() < 1) {
              em.setValueAt(rate.getPercentImpervious().toString(), i + 1, 5);
            }
            em.setEditable(true, i + 1, 5);
          }
          else {
            // With a slope of zero or less, plane 2's original and shown values are both cleared
            // and its cells locked, matching the blank row getRows builds.
            em.setOriginalValue("", i + 1, 1);
            em.setValueAt("", i + 1, 1);
            em.setEditable(false, i + 1, 1);

            em.setOriginalValue("", i + 1, 2);
            em.setValueAt("", i + 1, 2);
            em.setEditable(false, i + 1, 2);

            em.setOriginalValue("", i + 1, 3);
            em.setValueAt("", i + 1, 3);
            em.setEditable(false, i + 1, 3);

            em.setOriginalValue("", i + 1, 4);
            em.setValueAt("", i + 1, 4);
            em.setEditable(false, i + 1, 4);

            em.setOriginalValue("", i + 1, 5);
            em.setValueAt("", i + 1, 5);
            em.setEditable(false, i + 1, 5);
          }
          // Only the first matching row is updated; the run ends here.
          this.owner.table.repaint();
          return;
        }

        // Reached only for elements that are not kinematic waves; the matching row's cells are
        // refreshed from the exponential loss rate in the same way as the plane 1 row above.
        if (DataUtil.getNameComparator().compare(name, this.basinName) == 0) {
          ExponentialLoss rate = (ExponentialLoss)basinEl.getLossRate(LossRateMethod.EXPONENTIAL);
          if (rate.getInitialLossSpec().isDefined()) {
            em.setOriginalValue(rate.getInitialLossSpec().toString(), i, 1);
            em.setValueAt(rate.getInitialLossSpec().toString(), i, 1);
          }
          else {
            em.setOriginalValue(new String(), i, 1);
            em.setValueAt(new String(), i, 1);
          }
          if (((String)em.getValueAt(i, 1)).length() < 1) {
            em.setValueAt(rate.getInitialLossSpec().toString(), i, 1);
          }
          if (rate.getStartLossCoeffSpec().isDefined()) {
            em.setOriginalValue(rate.getStartLossCoeffSpec().toString(), i, 2);
            em.setValueAt(rate.getStartLossCoeffSpec().toString(), i, 2);
          }
          else {
            em.setOriginalValue(new String(), i, 2);
            em.setValueAt(new String(), i, 2);
          }
          if (((String)em.getValueAt(i, 2)).length() < 1) {
            em.setValueAt(rate.getStartLossCoeffSpec().toString(), i, 2);
          }
          if (rate.getLossCoeffRatioSpec().isDefined()) {
            em.setOriginalValue(rate.getLossCoeffRatioSpec().toString(), i, 3);
            em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i, 3);
          }
          else {
            em.setOriginalValue(new String(), i, 3);
            em.setValueAt(new String(), i, 3);
          }
          if (((String)em.getValueAt(i, 3)).length() < 1) {
            em.setValueAt(rate.getLossCoeffRatioSpec().toString(), i, 3);
          }
          if (rate.getPrecipExponentSpec().isDefined()) {
            em.setOriginalValue(rate.getPrecipExponentSpec().toString(), i, 4);
            em.setValueAt(rate.getPrecipExponentSpec().toString(), i, 4);
          }
          else {
            em.setOriginalValue(new String(), i, 4);
            em.setValueAt(new String(), i, 4);
          }
          if (((String)em.getValueAt(i, 4)).length() < 1) {
            em.setValueAt(rate.getPrecipExponentSpec().toString(), i, 4);
          }
          if (rate.getPercentImpervious().isDefined()) {
            em.setOriginalValue(rate.getPercentImpervious().toString(), i, 5);
            em.setValueAt(rate.getPercentImpervious().toString(), i, 5);
          }
          else {
            em.setOriginalValue(new String(), i, 5);
            em.setValueAt(new String(), i, 5);
          }
          if (((String)em.getValueAt(i, 5)).length() < 1) {
            em.setValueAt(rate.getPercentImpervious().toString(), i, 5);
          }
          this.owner.table.repaint();
          return;
        }
      }
    }
  }
}
