package hms.gui.basin;

import hms.Messages;
import hms.model.basin.routing.DispersionCoefficientOption;

/**
 * Runnable that shows the dispersion option; any option besides COMPUTED and FIXED shows the Zero
 * label. Returns early once the panel is disposed.
 */
class ReachDispersionTask
        implements Runnable {

    /**
     * The dispersion option to be shown in the ReachPanel.
     */
    private final DispersionCoefficientOption dispersion;

    /**
     * The panel to be modified.
     */
    final ReachPanel panel;

    /**
     * Creates a new ReachPanel-modifying task.
     *
     * @param panel The ReachPanel to be modified.
     */
    ReachDispersionTask(ReachPanel panel, DispersionCoefficientOption dispersion) {
        super();
        this.panel = panel;
        this.dispersion = dispersion;
    }

    /**
     * Modifies the ReachPanel.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        // Both the selection and the value text are set, matching the labels ReachLayoutTask
        // compares against.
        if (dispersion.equals(DispersionCoefficientOption.COMPUTED_DISPERSION)) {
            panel.dispersionBox.setSelectedItem(Messages.getString("ReachDispersion_Computed"));
            panel.dispersionBox.setSavedItem(Messages.getString("ReachDispersion_Computed"));
        } else if (dispersion.equals(DispersionCoefficientOption.FIXED_DISPERSION)) {
            panel.dispersionBox.setSelectedItem(Messages.getString("ReachDispersion_Fixed"));
            panel.dispersionBox.setSavedItem(Messages.getString("ReachDispersion_Fixed"));
        } else {
            panel.dispersionBox.setSelectedItem(Messages.getString("ReachDispersion_Zero"));
            panel.dispersionBox.setSavedItem(Messages.getString("ReachDispersion_Zero"));
        }
    }

}
