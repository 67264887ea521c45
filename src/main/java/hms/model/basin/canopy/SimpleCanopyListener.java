/*
 * Gives no-op hooks that SimpleCanopy.updateChildren calls when initial storage, capacity or crop
 * coefficient change; subclasses override what they need.
 */
package hms.model.basin.canopy;

import hms.ParameterValue;

public class SimpleCanopyListener extends CanopyObserver {
    public SimpleCanopyListener(SimpleCanopy canopy) {
        super(canopy);
    }

    public void setInitialStorage(ParameterValue value) {}


    public void setCapacity(ParameterValue value) {}


    public void setCropCoefficient(ParameterValue value) {}
}
