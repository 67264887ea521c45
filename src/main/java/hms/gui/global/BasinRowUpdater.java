/*
 * Refreshes the table cells of one basin's deficit-and-constant loss-rate values from the model,
 * packaged as a Runnable that holds only the owning panel and the basin name. When run, it looks
 * up the element, scans column 0 for the row that belongs to it, and writes initial deficit,
 * maximum deficit, percolation rate and percent impervious into columns 1 to 4. For a kinematic
 * wave transform the matched row is the plane-1 row, and the row just below is filled and
 * unlocked, or blanked and locked, depending on the plane-2 length. It does nothing while the
 * owner is suspended, when the name resolves to no element, or when no row matches.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;

/**
 *
 * This class is what updates the row of a basin.
 * 
 * NOTE: This method is written for the Deficit and Constant loss rate values.
 * 
 */

class BasinRowUpdater implements Runnable {

    /**
     * Held by reference, so run() sees the panel's suspended flag, basin component and table as
     * they are when it runs, not as they were at construction.
     */
    final DeficitConstantTablePanel owner;
    /**
     * Used to look up the element and, for non-kinematic transforms, also as the exact label
     * matched in column 0.
     */
    private final String basinName;

    /**
     * Only stores its arguments; the element and the table model are not looked up until run().
     */
    BasinRowUpdater(DeficitConstantTablePanel owner, String basinName) {
        this.owner = owner;
        this.basinName = basinName;
    }

    @Override
    public void run() {
        // While the owner is suspended, nothing is read from the model and no cell is written.
        if (owner.suspended)
            return;

        int row = 0;
        int col = 0;

        BasinElement2 basin = (BasinElement2) owner.basinComponent.getElement(basinName);
        // If no element has this name, the method returns without touching the table.
        if (basin == null)
            return;

        // The cast expects the owner's table to use an EditableTableModel, whose original values
        // and per-cell editable flags are set below.
        EditableTableModel model = (EditableTableModel) owner.table.getModel();
        // The row count is read once, so rows added during the scan are not visited.
        int size = model.getRowCount();

        // Rows are scanned top-down and both branches return at the first match, so at most one
        // row, plus the plane-2 row under it, is changed. If nothing matches, the loop ends and
        // the table is left as it was.
        for (int i = 0; i < size; i++) {

            row = i;
            col = 0;
            // Column 0 holds the row label that is compared against the target name.
            String cellValue = (String) model.getValueAt(row, col++);

            // Get method fields and set them

            if (basin.getTransform() instanceof KinematicWaveTransform) {

                // Kinematic wave rows are labelled with the basin name, a space and the localized
                // plane-1 text, so for a basin named Sub1 the match is against "Sub1 " followed by
                // that text. The name comparator from DataUtil decides equality.
                String modelName = basin.getName() + " "
                        + Messages.getString("Global_Plane1");

                // Search for the right row
                if (DataUtil.getNameComparator().compare(cellValue, modelName) == 0) {

                    // Found the right row

                    DeficitConstantLossRate deficit = (DeficitConstantLossRate) basin
                            .getLossRate(LossRateMethod.DEFICIT_CONSTANT);

                    // Each of the four value columns gets the value's text when it is defined and
                    // an empty string when it is not. The text is written as both the original and
                    // the current value, so the two agree after the refresh.
                    if (deficit.copyInitialDeficit().isDefined())
                    {
                        model.setOriginalValue(deficit.copyInitialDeficit().toString(), row, 1);
                        model.setValueAt(deficit.copyInitialDeficit().toString(), row, 1);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 1);
                        model.setValueAt(new String(), row, 1);
                    }

                        if (((String) model.getValueAt(row, 1)).length() < 1)
                        model.setValueAt(deficit.copyInitialDeficit().toString(), row, 1);

                    if (deficit.copyMaximumDeficit().isDefined())
                    {
                        model.setOriginalValue(deficit.copyMaximumDeficit().toString(), row, 2);
                        model.setValueAt(deficit.copyMaximumDeficit().toString(), row, 2);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 2);
                        model.setValueAt(new String(), row, 2);
                    }

                    if (((String) model.getValueAt(row, 2)).length() < 1)
                        model.setValueAt(deficit.copyMaximumDeficit().toString(), row, 2);

                    if (deficit.copyPercolationRate().isDefined())
                    {
                        model.setOriginalValue(deficit.copyPercolationRate().toString(), row, 3);
                        model.setValueAt(deficit.copyPercolationRate().toString(), row, 3);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 3);
                        model.setValueAt(new String(), row, 3);
                    }

                    if (((String) model.getValueAt(row, 3)).length() < 1)
                        model.setValueAt(deficit.copyPercolationRate().toString(), row, 3);

                    // Percent impervious is read through a getter, while the three deficit values
                    // above are read through copy methods.
                    if (deficit.getPercentImpervious().isDefined())
                    {
                        model.setOriginalValue(deficit.getPercentImpervious().toString(), row, 4);
                        model.setValueAt(deficit.getPercentImpervious().toString(), row, 4);
                    }
                    else
                    {
                        model.setOriginalValue(new String(), row, 4);
                        model.setValueAt(new String(), row, 4);
                    }

                    if (((String) model.getValueAt(row, 4)).length() < 1)
                        model.setValueAt(deficit.getPercentImpervious().toString(), row, 4);

                    // Check for non-zero Plan2, turn on if necessary

                    if (((KinematicWaveTransform) basin.getTransform()).getPlane(2)
                            .getLength().getValue2() > 0) {

                        // Retreuve the Deficit Contant method data

                        DeficitConstantLossRate deficitPlane2 = (DeficitConstantLossRate) basin
                                .getLossRate(LossRateMethod.DEFICIT_CONSTANT);

                        // Here plane 2 has a positive length, so the row directly under the
                        // plane-1 row is filled. It gets the same values as plane 1, because both
                        // come from the basin's single DEFICIT_CONSTANT loss-rate method. That row
                        // must exist, so the plane-1 row is never expected to be the last one in
                        // the model.
                        if (deficitPlane2.copyInitialDeficit().isDefined())
                        {
                            model.setOriginalValue(deficitPlane2.copyInitialDeficit().toString(), row + 1, 1);
                            model.setValueAt(deficitPlane2.copyInitialDeficit().toString(), row + 1, 1);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 1);
                            model.setValueAt(new String(), row + 1, 1);
                        }

                        if (((String) model.getValueAt(row + 1, 1)).length() < 1)
                            model.setValueAt(deficitPlane2.copyInitialDeficit().toString(), row + 1, 1);
                        // Editability is set per cell, so a plane 2 that regains length, for
                        // example going from 0 to 150, becomes editable again after an earlier
                        // refresh had locked it.
                        model.setEditable(true, row + 1, 1);

                        if (deficitPlane2.copyMaximumDeficit().isDefined())
                        {
                            model.setOriginalValue(deficitPlane2.copyMaximumDeficit().toString(), row + 1, 2);
                            model.setValueAt(deficitPlane2.copyMaximumDeficit().toString(), row + 1, 2);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 2);
                            model.setValueAt(new String(), row + 1, 2);
                        }

                        if (((String) model.getValueAt(row + 1, 2)).length() < 1)
                            model.setValueAt(deficitPlane2.copyMaximumDeficit().toString(), row + 1, 2);
                        model.setEditable(true, row + 1, 2);

                        if (deficitPlane2.copyPercolationRate().isDefined())
                        {
                            model.setOriginalValue(deficitPlane2.copyPercolationRate().toString(), row + 1, 3);
                            model.setValueAt(deficitPlane2.copyPercolationRate().toString(), row + 1, 3);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 3);
                            model.setValueAt(new String(), row + 1, 3);
                        }

                        if (((String) model.getValueAt(row + 1, 3)).length() < 1)
                            model.setValueAt(deficitPlane2.copyPercolationRate().toString(), row + 1, 3);
                        model.setEditable(true, row + 1, 3);

                        if (deficitPlane2.getPercentImpervious().isDefined())
                        {
                            model.setOriginalValue(deficitPlane2.getPercentImpervious().toString(), row + 1, 4);
                            model.setValueAt(deficitPlane2.getPercentImpervious().toString(), row + 1, 4);
                        }
                        else
                        {
                            model.setOriginalValue(new String(), row + 1, 4);
                            model.setValueAt(new String(), row + 1, 4);
                        }

                        if (((String) model.getValueAt(row + 1, 4)).length() < 1)
                            model.setValueAt(deficitPlane2.getPercentImpervious().toString(), row + 1, 4);
                        model.setEditable(true, row + 1, 4);
                    }
                    // Zero out the cells and turn off editability
                    else {

                        // Reached when the plane-2 length is zero or negative, for example 0.
                        // Every value cell of the row below is blanked in both original and
                        // current value and made non-editable, so that row holds no values for a
                        // plane without length.
                        model.setOriginalValue("", row + 1, 1);
                        model.setValueAt("", row + 1, 1);
                        model.setEditable(false, row + 1, 1);

                        model.setOriginalValue("", row + 1, 2);
                        model.setValueAt("", row + 1, 2);
                        model.setEditable(false, row + 1, 2);

                        model.setOriginalValue("", row + 1, 3);
                        model.setValueAt("", row + 1, 3);
                        model.setEditable(false, row + 1, 3);

                        model.setOriginalValue("", row + 1, 4);
                        model.setValueAt("", row + 1, 4);
                        model.setEditable(false, row + 1, 4);
                    }
                    // Repaint once after all cell writes, then stop scanning; a later row with the
                    // same label is not touched.
                    owner.table.repaint();
                    return;
                }
            }
            // For non-kinematic transform methods
            else {

                // Search for the right row
                if (DataUtil.getNameComparator().compare(cellValue, basinName) == 0) {

                    // Found the right row

                    DeficitConstantLossRate deficit = (DeficitConstantLossRate) basin
                            .getLossRate(LossRateMethod.DEFICIT_CONSTANT);

                    // A non-kinematic basin has a single row labelled with the plain basin name.
                    // It gets the same four columns as the plane-1 row above, with no second row
                    // and no change to editability.
                    if (deficit.copyInitialDeficit().isDefined()) {
                        model.setOriginalValue(deficit.copyInitialDeficit().toString(), row, 1);
                        model.setValueAt(deficit.copyInitialDeficit().toString(), row, 1);
                    } else {
                        model.setOriginalValue(new String(), row, 1);
                        model.setValueAt(new String(), row, 1);
                    }

                        if (((String) model.getValueAt(row, 1)).length() < 1)
                        model.setValueAt(deficit.copyInitialDeficit().toString(), row, 1);

                    if (deficit.copyMaximumDeficit().isDefined()) {
                        model.setOriginalValue(deficit.copyMaximumDeficit().toString(), row, 2);
                        model.setValueAt(deficit.copyMaximumDeficit().toString(), row, 2);
                    } else {
                        model.setOriginalValue(new String(), row, 2);
                        model.setValueAt(new String(), row, 2);
                    }

                    if (((String) model.getValueAt(row, 2)).length() < 1)
                        model.setValueAt(deficit.copyMaximumDeficit().toString(), row, 2);

                    if (deficit.copyPercolationRate().isDefined()) {
                        model.setOriginalValue(deficit.copyPercolationRate().toString(), row, 3);
                        model.setValueAt(deficit.copyPercolationRate().toString(), row, 3);
                    } else {
                        model.setOriginalValue(new String(), row, 3);
                        model.setValueAt(new String(), row, 3);
                    }

                    if (((String) model.getValueAt(row, 3)).length() < 1)
                        model.setValueAt(deficit.copyPercolationRate().toString(), row, 3);

                    if (deficit.getPercentImpervious().isDefined()) {
                        model.setOriginalValue(deficit.getPercentImpervious().toString(), row, 4);
                        model.setValueAt(deficit.getPercentImpervious().toString(), row, 4);
                    } else {
                        model.setOriginalValue(new String(), row, 4);
                        model.setValueAt(new String(), row, 4);
                    }

                    if (((String) model.getValueAt(row, 4)).length() < 1)
                        model.setValueAt(deficit.getPercentImpervious().toString(), row, 4);
                    // As in the kinematic branch, repaint once and stop at the first matching row.
                    owner.table.repaint();
                    return;
                }
            }

        }
    }

}
