package hms.gui.basin;

import hms.model.basin.sediment.SedimentRouteMethod;

/**
 * Runnable that shows the reach's sediment route method in the RoutePanel's combo box.
 */
class RouteSedimentTask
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
    RouteSedimentTask(RoutePanel panel, SedimentRouteMethod method) {
        super();
        this.panel = panel;
    }

    /**
     * Modifies the RoutePanel: shows the reach's method as it is when the task runs, since turning
     * sediment routing on notifies (with the method NONE) before the method chosen is set, and
     * showing NONE then would choose it again.
     */
    @Override
    public void run() {
        panel.updateSedimentMethod(true);
    }

}
