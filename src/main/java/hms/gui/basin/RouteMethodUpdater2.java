/*
 * Brings the panel's routeMethodBox into line with a given reservoir route method. run first turns
 * the box's current label into a ReservoirRouteMethod. When that matches the given method it
 * writes only the saved item; otherwise it sets both the selection and the saved item to the label
 * for the given method. It does nothing once the owning panel is closed.
 */
package hms.gui.basin;

import hms.model.basin.reservoir.ReservoirRouteMethod;

class RouteMethodUpdater2 implements Runnable {

    final ReservoirEditPanel owner;

    private final ReservoirRouteMethod method;

    RouteMethodUpdater2(final ReservoirEditPanel owner, final ReservoirRouteMethod method) {
        this.owner = owner;
        this.method = method;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Any label other than the three matched below, including the None label, maps to NONE.
        // Example: the box shows the Structures label, so the local value becomes
        // CONTROLLED_OUTFLOW.
        ReservoirRouteMethod reservoirRouteMethod = ReservoirRouteMethod.NONE;
        String selected = (String) owner.routeMethodBox.getSelectedItem();
        if (selected.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
            reservoirRouteMethod = ReservoirRouteMethod.MODIFIED_PULS;
        } else if (selected.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Structures")) == 0) {
            reservoirRouteMethod = ReservoirRouteMethod.CONTROLLED_OUTFLOW;
        } else if (selected.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Specified")) == 0) {
            reservoirRouteMethod = ReservoirRouteMethod.SPECIFIED_OUTFLOW;
        }
        // Agreement means the visible choice is already right, so only the saved item is written
        // and setSelectedItem is not called again. Example: the box shows the Curve label and
        // method is MODIFIED_PULS, so only the saved item becomes the Curve label.
        if (reservoirRouteMethod.equals(method)) {
            if (method.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Structures"));
            } else if (method.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Curve"));
            } else if (method.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Specified"));
            } else if (method.equals(ReservoirRouteMethod.NONE)) {
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_None"));
            }
        } else {
            // Here the box shows a different method. Example: the box shows the Curve label while
            // method is SPECIFIED_OUTFLOW, so the Specified label is both selected and saved.
            if (method.equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
                owner.routeMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Structures"));
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Structures"));
            } else if (method.equals(ReservoirRouteMethod.MODIFIED_PULS)) {
                owner.routeMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Curve"));
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Curve"));
            } else if (method.equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW)) {
                owner.routeMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Specified"));
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Specified"));
            } else if (method.equals(ReservoirRouteMethod.NONE)) {
                owner.routeMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_RouteMethod_None"));
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_None"));
            }
            // Fall back to the storage curve method when nothing could be selected
            if (owner.routeMethodBox.getSelectedIndex() < 0) {
                owner.routeMethodBox.setSelectedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Curve"));
                owner.routeMethodBox.setSavedItem(hms.Messages.getString("ElementReservoir_RouteMethod_Curve"));
            }
        }
    }

}
