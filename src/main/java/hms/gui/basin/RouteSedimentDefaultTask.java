package hms.gui.basin;

import hms.Messages;

/**
 * Runnable that resets the sediment route box to the HSN_Name label, the same label
 * RouteSedimentTask shows for UNSPECIFIED. Unlike most tasks here, it does not check whether the
 * panel is disposed.
 */
class RouteSedimentDefaultTask
        implements Runnable {

    /**
     * The panel to be modified.
     */
    final RoutePanel panel;

    /**
     * Creates a new RoutePanel-modifying task.
     *
     * @param panel The RoutePanel to be modified.
     */
    RouteSedimentDefaultTask(RoutePanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        panel.sedimentCombo.setSelectedItem(Messages.getString("HSN_Name"));
        panel.sedimentCombo.setSavedItem(Messages.getString("HSN_Name"));
    }

}
