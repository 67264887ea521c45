package hms.model.basin.routing;

import hms.ParameterValue;
import hms.model.basin.KWShape;

/**
 * Receives the channel changes of a kinematic wave route. Every callback is empty, so a subclass
 * overrides only the ones it follows.
 */
public class TableWatcher extends RouteComponent {
    public TableWatcher(RouteBase route) {
        super(route);
    }

    public void setInvertElevation(ParameterValue value) {
    }

    public void setEnergySlope(ParameterValue value) {
    }

    public void setLength(ParameterValue value) {
    }

    public void setManningsN(ParameterValue value) {
    }

    public void setNumberSteps(ParameterValue value) {
    }

    public void setSideSlope(ParameterValue value) {
    }

    public void setWidth(ParameterValue value) {
    }

    public void setShape(KWShape shape) {
    }
}
