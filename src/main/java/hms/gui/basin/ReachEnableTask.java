/*
 * Runnable that switches the ReachPanel's editing controls on or off together, from the
 * initial-condition box and nine row fields through the temperature, wind and dispersion inputs.
 * The enable branch turns every control on except the temperature and wind gage pairs, which
 * follow the size of their combo box models; the disable branch turns everything off whatever
 * those sizes are.
 */
package hms.gui.basin;

class ReachEnableTask
        implements Runnable {

    /**
     * The new enabled state.
     */
    private final boolean enabled;

    /**
     * The panel to be modified.
     */
    final ReachPanel panel;

    /**
     * Creates a new ReachPanel-modifying task.
     *
     * @param panel The ReachPanel to be modified.
     */
    ReachEnableTask(ReachPanel panel, boolean enabled) {
        super();
        this.panel = panel;
        // The state is fixed at construction, so each queued task applies its own state when it
        // runs, and the last one run decides what the user sees.
        this.enabled = enabled;
    }

    /**
     * Modifies the ReachPanel.
     */
    @Override
    public void run() {
        if (enabled) {
            // Each branch sits in a single try, so a null control stops the chain at that point:
            // with tempGageField null, for example, the wind, dispersion and computed fields keep
            // their earlier state.
            try {
                panel.initialConditionBox.setEnabled(true);
                panel.row3Field.setEnabled(true);
                panel.row4Field.setEnabled(true);
                panel.row2Field.setEnabled(true);
                panel.row1Field.setEnabled(true);
                panel.row5Field.setEnabled(true);
                panel.row6Field.setEnabled(true);
                panel.row7Field.setEnabled(true);
                panel.row8Field.setEnabled(true);
                panel.row9Field.setEnabled(true);
                panel.tempAverageField.setEnabled(true);
                panel.windAverageField.setEnabled(true);
                // Gage selection only makes sense with more than one entry.
                if (panel.tempGageField.getModel().getSize() > 1) {
                    panel.tempGageField.setEnabled(true);
                    panel.tempGageExtra.setEnabled(true);
                } else {
                    panel.tempGageField.setEnabled(false);
                    panel.tempGageExtra.setEnabled(false);
                }

                // With a single entry (size 1) the wind gage field and its extra button stay
                // disabled even while enabling; a size of 2 or more enables both.
                if (panel.windGageField.getModel().getSize() > 1) {
                    panel.windGageField.setEnabled(true);
                    panel.windGageExtra.setEnabled(true);
                } else {
                    panel.windGageField.setEnabled(false);
                    panel.windGageExtra.setEnabled(false);
                }
                panel.dispersionBox.setEnabled(true);
                panel.fixedField.setEnabled(true);
                panel.computedField1.setEnabled(true);
                panel.computedField2.setEnabled(true);
            } catch (NullPointerException e) {
            }
        } else {
            try {
                panel.initialConditionBox.setEnabled(false);
                panel.row3Field.setEnabled(false);
                panel.row4Field.setEnabled(false);
                panel.row2Field.setEnabled(false);
                panel.row1Field.setEnabled(false);
                panel.row5Field.setEnabled(false);
                panel.row6Field.setEnabled(false);
                panel.row7Field.setEnabled(false);
                panel.row8Field.setEnabled(false);
                panel.row9Field.setEnabled(false);
                panel.tempAverageField.setEnabled(false);
                panel.windAverageField.setEnabled(false);
                // Disabling ignores the gage list sizes, since off is the right state for any
                // size.
                panel.tempGageField.setEnabled(false);
                panel.tempGageExtra.setEnabled(false);
                panel.windGageField.setEnabled(false);
                panel.windGageExtra.setEnabled(false);
                panel.dispersionBox.setEnabled(false);
                panel.fixedField.setEnabled(false);
                panel.computedField1.setEnabled(false);
                panel.computedField2.setEnabled(false);
            } catch (NullPointerException e) {
            }
        }
    }

}
