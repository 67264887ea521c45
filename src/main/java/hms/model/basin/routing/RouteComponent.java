package hms.model.basin.routing;

import hms.ParameterValue;

/**
 * Simple class that can be derived to receive notifications that route
 * parameters have been modified, a different default route has been specified,
 * etc.
 *
 */
public class RouteComponent {

    protected RouteBase route;

    public RouteComponent(RouteBase routeParent) {
        // routeParent must be non-null. The component registers itself here, before a subclass
        // constructor has finished, so a notification can arrive before subclass fields are set.
        route = routeParent;
        route.addListener(this);
    }

    public void detach() {
        // A second detach finds route null, and the caught exception makes the call do nothing.
        try {
            route.removeListener(this);
            route = null;
        } catch (NullPointerException ex) {
            //  Empty - just want to provide safe cleanup.
        }
    }


    /**
     * Responds to the name changing event from the basin the route is applied to.
     *
     * @param name A <code>String</code> name that the basin is outfitted with.
     *
     * @see RouteBase#onNameChanged
     */
    public void onNameChanged(String name) {

    }

    /**
     * Responds to a change of the route.
     */
    public void onRouteChanged() {

    }

    /**
     * The parameter hides the route field. In an override, use this.route for the owning route.
     */
    public void onRouteTypeChanged(RoutingShape route) {

    }

    /**
     * Responds to receiving notification that rows of a parameter have been
     * moved.
     *
     * @param data A <code>ParameterValue</code> data record for the parameters
     * that were modified.
     */
    public void onRowsMoved(ParameterValue data) {

    }

    /**
     * Responds to receiving notification that a value has been added within
     * the data in a <code>ModelParameter</code>.
     *
     * @param data A <code>ParameterValue</code> data record for the parameter
     * that was modified.
     */
    public void onDataAdded(ParameterValue data) {

    }

    /**
     * Responds to receiving notification that a value has been removed from
     * within the data of a <code>ModelParameter</code>.
     *
     * @param data A <code>ParameterValue</code> data record for the parameter
     * that was modified.
     */
    public void onDataRemoved(ParameterValue data) {

    }

    public void onDataEdited(ParameterValue data) {

    }

    public void onDataSwapped(ParameterValue data) {

    }

    public void onDataCleared(ParameterValue data) {
    }

    public void onDataRefreshed(ParameterValue data) {

    }

    public void onDataReset(ParameterValue data) {

    }
}
