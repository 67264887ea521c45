package hms.gui.basin;

/**
 * Runnable that asks the panel to rebuild its sediment controls, so the work can be queued rather
 * than run inline.
 */
class SedimentMethodReset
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
    SedimentMethodReset(RoutePanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        panel.resetSedimentMethod(true);
    }

}
