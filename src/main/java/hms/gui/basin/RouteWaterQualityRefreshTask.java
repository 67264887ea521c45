package hms.gui.basin;

/**
 * Runnable that asks the panel to rebuild its water quality controls, so the work can be queued
 * rather than run inline.
 */
class RouteWaterQualityRefreshTask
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
    RouteWaterQualityRefreshTask(RoutePanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        panel.setOptionalRowsVisible(true);
    }

}
