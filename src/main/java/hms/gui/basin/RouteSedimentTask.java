package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.SedimentRouteMethod;

/**
 * Runnable that shows a sediment route method in its combo box. A method not listed falls through
 * to HSN_Name, the same as UNSPECIFIED. It has no disposed check, and a null method throws at the
 * first equals call.
 */
class RouteSedimentTask
        implements Runnable {

    /**
     * The sediment route method to be shown in the RoutePanel.
     */
    private final SedimentRouteMethod sedimentRoute;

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
        this.sedimentRoute = method;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        // Each branch sets both the selection and the value text with the same label, so adding a
        // method needs a new branch doing both.
        if (sedimentRoute.equals(SedimentRouteMethod.UNSPECIFIED)) {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HSN_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HSN_Name"));
        } else if (sedimentRoute.equals(SedimentRouteMethod.FISCHER)) {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HFD_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HFD_Name"));
        } else if (sedimentRoute.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HLR_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HLR_Name"));
        } else if (sedimentRoute.equals(SedimentRouteMethod.SWAT)) {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HVR_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HVR_Name"));
        } else if (sedimentRoute.equals(SedimentRouteMethod.NONE)) {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HUE_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HUE_Name"));
        } else {
            panel.sedimentCombo.setSelectedItem(Messages.getString("HSN_Name"));
            panel.sedimentCombo.setSavedItem(Messages.getString("HSN_Name"));
        }
    }

}
