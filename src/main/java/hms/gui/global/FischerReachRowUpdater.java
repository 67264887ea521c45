/*
 * Copies one reach's Fischer sediment settings from the project into its row of the panel's
 * editable table, meant to run as a Runnable that the panel hands off for later execution. It
 * reads the panel's disposed flag, project, and table directly, finds the reach by name, then
 * scans column 0 for the first row whose name matches under the data name comparator. That row's
 * cells 1 through 21 are rewritten from the reach's SedimentModel and its FischerSedimentRouter,
 * and the table is repainted. Each rewritten cell gets the same text as both its original and
 * current value, so afterwards the model holds matching pairs for that row.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.Reach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.FischerSedimentRouter;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentModel;
import hms.model.data.DataUtil;

/**
 * <p>Title: Fischer Reach Row Updater</p>
 *
 * <p>Description: This class implements the runnable interface
 * and is responsible for updating the row on the form that
 * holds the reach specified in the constructor
 *
 * @see DeficitConstantPanel
 */
class FischerReachRowUpdater implements Runnable {
    /**
     * The panel whose table is updated
     */
    final DeficitConstantPanel panel;

    /**
     * The name of the reach whose row should be updated
     */
    private final String reachName;

    /**
     * Creates a new FischerReachRowUpdater
     * @param deficitConstantPanel The panel whose table is updated
     * @param reachName The name of the reach whose row should be updated
     */
    FischerReachRowUpdater(DeficitConstantPanel deficitConstantPanel, String reachName) {
        // The panel is kept rather than copies of its fields, so run() reads the table and project
        // as they are when it executes, not when this task was created.
        this.panel = deficitConstantPanel;
        // The name, not a row index, is stored, so the task still finds the right row if rows
        // moved between construction and execution.
        this.reachName = reachName;
    }

    /**
     * Updates the first row that holds the reach specified in the constructor
     */
    @Override
    public void run() {
        // A task can still run after its panel is disposed; once the disposed flag is set, nothing
        // is read or written.
        if (panel.disposed)
            return;
        // The component registered under this name must be a Reach; a component of another type
        // fails this cast.
        Reach reach = (Reach) panel.project.getComponent(reachName);
        // A reach deleted or renamed before the task runs is not found, and the table is left as
        // it is.
        if (reach == null)
            return;
        // The row count is read once, before the loop, so the scan covers only the rows present at
        // this moment.
        EditableTableModel model = (EditableTableModel) panel.table.getModel();
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            String name = (String) model.getValueAt(i, 0);
            // Names are matched with the shared data name comparator rather than String.equals, so
            // a row matches exactly when that comparator returns 0 for it.
            if (DataUtil.getNameComparator().compare(name, reachName) == 0) {
                // The reach must have a sediment model whose route is a FischerSedimentRouter; any
                // other route type fails the cast on the next line.
                SedimentModel sediment = reach.getSediment();

                FischerSedimentRouter fisch = (FischerSedimentRouter) (sediment.getSedimentRoute());
                // Columns 1 to 12 hold dispersion and travel time in pairs, one pair per grain
                // type in the order clay, silt, sand, gravel, cobble, boulder. For grain index g,
                // counting clay as 0, dispersion goes to column 2g+1 and travel time to 2g+2;
                // gravel, with g = 3, uses columns 7 and 8.
                if (fisch.getDispersion(GrainType.CLAY).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.CLAY).toString(), i, 1);
                    model.setValueAt(fisch.getDispersion(GrainType.CLAY).toString(), i, 1);
                } else {
                    // An undefined parameter is shown as empty text, with the original value set
                    // to match.
                    model.setOriginalValue(new String(), i, 1);
                    model.setValueAt(new String(), i, 1);
                }
                // If the cell is still empty, only its current value is set to the parameter's own
                // text; the original value stays empty, so the pair can differ after this step.
                if (((String) model.getValueAt(i, 1)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.CLAY).toString(), i, 1);
                }
                if (fisch.getTravelTime(GrainType.CLAY).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.CLAY).toString(), i, 2);
                    model.setValueAt(fisch.getTravelTime(GrainType.CLAY).toString(), i, 2);
                } else {
                    model.setOriginalValue(new String(), i, 2);
                    model.setValueAt(new String(), i, 2);
                }
                if (((String) model.getValueAt(i, 2)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.CLAY).toString(), i, 2);
                }
                // Silt is grain index 1, so its dispersion is in column 3 and its travel time in
                // column 4.
                if (fisch.getDispersion(GrainType.SILT).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.SILT).toString(), i, 3);
                    model.setValueAt(fisch.getDispersion(GrainType.SILT).toString(), i, 3);
                } else {
                    model.setOriginalValue(new String(), i, 3);
                    model.setValueAt(new String(), i, 3);
                }
                if (((String) model.getValueAt(i, 3)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.SILT).toString(), i, 3);
                }
                if (fisch.getTravelTime(GrainType.SILT).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.SILT).toString(), i, 4);
                    model.setValueAt(fisch.getTravelTime(GrainType.SILT).toString(), i, 4);
                } else {
                    model.setOriginalValue(new String(), i, 4);
                    model.setValueAt(new String(), i, 4);
                }
                if (((String) model.getValueAt(i, 4)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.SILT).toString(), i, 4);
                }
                // Sand is grain index 2, so its values fill columns 5 and 6.
                if (fisch.getDispersion(GrainType.SAND).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.SAND).toString(), i, 5);
                    model.setValueAt(fisch.getDispersion(GrainType.SAND).toString(), i, 5);
                } else {
                    model.setOriginalValue(new String(), i, 5);
                    model.setValueAt(new String(), i, 5);
                }
                if (((String) model.getValueAt(i, 5)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.SAND).toString(), i, 5);
                }
                if (fisch.getTravelTime(GrainType.SAND).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.SAND).toString(), i, 6);
                    model.setValueAt(fisch.getTravelTime(GrainType.SAND).toString(), i, 6);
                } else {
                    model.setOriginalValue(new String(), i, 6);
                    model.setValueAt(new String(), i, 6);
                }
                if (((String) model.getValueAt(i, 6)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.SAND).toString(), i, 6);
                }
                if (fisch.getDispersion(GrainType.GRAVEL).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.GRAVEL).toString(), i, 7);
                    model.setValueAt(fisch.getDispersion(GrainType.GRAVEL).toString(), i, 7);
                } else {
                    model.setOriginalValue(new String(), i, 7);
                    model.setValueAt(new String(), i, 7);
                }
                if (((String) model.getValueAt(i, 7)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.GRAVEL).toString(), i, 7);
                }
                if (fisch.getTravelTime(GrainType.GRAVEL).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.GRAVEL).toString(), i, 8);
                    model.setValueAt(fisch.getTravelTime(GrainType.GRAVEL).toString(), i, 8);
                } else {
                    model.setOriginalValue(new String(), i, 8);
                    model.setValueAt(new String(), i, 8);
                }
                if (((String) model.getValueAt(i, 8)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.GRAVEL).toString(), i, 8);
                }
                // Cobble is grain index 4, so its values fill columns 9 and 10.
                if (fisch.getDispersion(GrainType.COBBLE).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.COBBLE).toString(), i, 9);
                    model.setValueAt(fisch.getDispersion(GrainType.COBBLE).toString(), i, 9);
                } else {
                    model.setOriginalValue(new String(), i, 9);
                    model.setValueAt(new String(), i, 9);
                }
                if (((String) model.getValueAt(i, 9)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.COBBLE).toString(), i, 9);
                }
                if (fisch.getTravelTime(GrainType.COBBLE).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.COBBLE).toString(), i, 10);
                    model.setValueAt(fisch.getTravelTime(GrainType.COBBLE).toString(), i, 10);
                } else {
                    model.setOriginalValue(new String(), i, 10);
                    model.setValueAt(new String(), i, 10);
                }
                if (((String) model.getValueAt(i, 10)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.COBBLE).toString(), i, 10);
                }
                // Boulder is the last grain type, index 5, so its values fill columns 11 and 12.
                if (fisch.getDispersion(GrainType.BOULDER).isDefined()) {
                    model.setOriginalValue(fisch.getDispersion(GrainType.BOULDER).toString(), i, 11);
                    model.setValueAt(fisch.getDispersion(GrainType.BOULDER).toString(), i, 11);
                } else {
                    model.setOriginalValue(new String(), i, 11);
                    model.setValueAt(new String(), i, 11);
                }
                if (((String) model.getValueAt(i, 11)).length() < 1) {
                    model.setValueAt(fisch.getDispersion(GrainType.BOULDER).toString(), i, 11);
                }
                if (fisch.getTravelTime(GrainType.BOULDER).isDefined()) {
                    model.setOriginalValue(fisch.getTravelTime(GrainType.BOULDER).toString(), i, 12);
                    model.setValueAt(fisch.getTravelTime(GrainType.BOULDER).toString(), i, 12);
                } else {
                    model.setOriginalValue(new String(), i, 12);
                    model.setValueAt(new String(), i, 12);
                }
                if (((String) model.getValueAt(i, 12)).length() < 1) {
                    model.setValueAt(fisch.getTravelTime(GrainType.BOULDER).toString(), i, 12);
                }

                // Column 13 shows the gradation curve's name, or the localized no-name label when
                // that name is null or has length 0.
                if (sediment.getPairedData().getCurveName() != null &&
                    sediment.getPairedData().getCurveName().length() > 0) {
                    model.setOriginalValue(sediment.getPairedData().getCurveName(), i, 13);
                    model.setValueAt(sediment.getPairedData().getCurveName(), i, 13);
                } else {
                    model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_TableNoName"), i, 13);
                    model.setValueAt(Messages.getString("Global_SedimentFischersReach_TableNoName"), i, 13);
                }
                if (((String) model.getValueAt(i, 13)).length() < 1) {
                    model.setValueAt(sediment.getPairedData().getCurveName().toString(), i, 13);
                }

                // Column 14 shows one of two labels: one for the characteristic-length erosion
                // limit, and the none label for every other erosion method.
                if (sediment.getErosionLimit().getMethod().equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
                    model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_LengthDepth"), i, 14);
                    model.setValueAt(Messages.getString("Global_SedimentFischersReach_LengthDepth"), i, 14);
                } else {
                    model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_None"), i, 14);
                    model.setValueAt(Messages.getString("Global_SedimentFischersReach_None"), i, 14);
                }
                if (((String) model.getValueAt(i, 14)).length() < 1) {
                    model.setValueAt(sediment.getErosionLimit().toString(), i, 14);
                }

                // Column 15 shows the deposition limit. Only the fall-velocity method fills the
                // water temperature columns 16 to 18; for any other method those three cells keep
                // whatever they held before.
                if (sediment.getDepositionLimit().getMethod().equals(DepositionLimitMethod.FALL_VELOCITY)) {
                    model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_EffectiveDepth"), i, 15);
                    model.setValueAt(Messages.getString("Global_SedimentFischersReach_EffectiveDepth"), i, 15);

                    // With fall velocity, column 16 names the temperature source. A gage fills
                    // column 18 and clears column 17, while an average fills column 17 and clears
                    // column 18.
                    if (sediment.isUseWaterTempGage()) {
                        model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_TimeSeries"), i, 16);
                        model.setValueAt(Messages.getString("Global_SedimentFischersReach_TimeSeries"), i, 16);

                        // Column 17 is cleared, and false is then stored as its original value.
                        // That second call replaces the empty string just set, so the original and
                        // current values of this cell end up different.
                        model.setOriginalValue("", i, 17);
                        model.setValueAt("", i, 17);
                        model.setOriginalValue(false, i, 17);

                        // Column 18 gets the gage name, or the no-name label when that name is
                        // null or has length 0.
                        if (sediment.getWaterTempGageName() != null &&
                            sediment.getWaterTempGageName().length() > 0) {
                            model.setOriginalValue(sediment.getWaterTempGageName(), i, 18);
                            model.setValueAt(sediment.getWaterTempGageName(), i, 18);
                        } else {
                            model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_TableNoName"), i, 18);
                            model.setValueAt(Messages.getString("Global_SedimentFischersReach_TableNoName"), i, 18);
                        }
                        if (((String) model.getValueAt(i, 18)).length() < 1) {
                            model.setValueAt(sediment.getWaterTempGageName().toString(), i, 18);
                        }
                    } else {
                        model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_Average"), i, 16);
                        model.setValueAt(Messages.getString("Global_SedimentFischersReach_Average"), i, 16);

                        // This mirrors the gage branch: column 18 is cleared, and false is then
                        // stored as its original value.
                        model.setOriginalValue("", i, 18);
                        model.setValueAt("", i, 18);
                        model.setOriginalValue(false, i, 18);

                        // Column 17 gets the average water temperature, or empty text when that
                        // value is undefined.
                        if (sediment.getAverageWaterTemp().isDefined()) {
                            model.setOriginalValue(sediment.getAverageWaterTemp().toString(), i, 17);
                            model.setValueAt(sediment.getAverageWaterTemp().toString(), i, 17);
                        } else {
                            model.setOriginalValue(new String(), i, 17);
                            model.setValueAt(new String(), i, 17);
                        }
                        if (((String) model.getValueAt(i, 17)).length() < 1) {
                            model.setValueAt(sediment.getAverageWaterTemp().toString(), i, 17);
                        }
                    }
                } else {
                    model.setOriginalValue(Messages.getString("Global_SedimentFischersReach_None"), i, 15);
                    model.setValueAt(Messages.getString("Global_SedimentFischersReach_None"), i, 15);
                }
                // This check runs after both deposition branches, so it applies whether the
                // fall-velocity label or the none label was written to column 15.
                if (((String) model.getValueAt(i, 15)).length() < 1) {
                    model.setValueAt(sediment.getDepositionLimit().toString(), i, 15);
                }
                // Columns 19, 20, and 21 hold bed width, bed depth, and active depth factor. They
                // follow the same pattern as the grain columns: the text when defined, and
                // otherwise empty, followed by the empty-cell fallback.
                if (sediment.getBedWidth().isDefined()) {
                    model.setOriginalValue(sediment.getBedWidth().toString(), i, 19);
                    model.setValueAt(sediment.getBedWidth().toString(), i, 19);
                } else {
                    model.setOriginalValue(new String(), i, 19);
                    model.setValueAt(new String(), i, 19);
                }
                if (((String) model.getValueAt(i, 19)).length() < 1) {
                    model.setValueAt(sediment.getBedWidth().toString(), i, 19);
                }
                if (sediment.getBedDepth().isDefined()) {
                    model.setOriginalValue(sediment.getBedDepth().toString(), i, 20);
                    model.setValueAt(sediment.getBedDepth().toString(), i, 20);
                } else {
                    model.setOriginalValue(new String(), i, 20);
                    model.setValueAt(new String(), i, 20);
                }
                if (((String) model.getValueAt(i, 20)).length() < 1) {
                    model.setValueAt(sediment.getBedDepth().toString(), i, 20);
                }
                if (sediment.getActiveDepthFactor().isDefined()) {
                    model.setOriginalValue(sediment.getActiveDepthFactor().toString(), i, 21);
                    model.setValueAt(sediment.getActiveDepthFactor().toString(), i, 21);
                } else {
                    model.setOriginalValue(new String(), i, 21);
                    model.setValueAt(new String(), i, 21);
                }
                if (((String) model.getValueAt(i, 21)).length() < 1) {
                    model.setValueAt(sediment.getActiveDepthFactor().toString(), i, 21);
                }
                // The repaint makes the new cell values visible without waiting for the table to
                // repaint itself.
                panel.table.repaint();
                // The method returns after the first matching row, so any later row with an equal
                // name is left unchanged. For example, with rows A, B, R1, R1 and the name R1,
                // only the row at index 2 is updated.
                return;
            }
        }


    }
}
