/*
 * Listener attached to a PipingBreachControl, whose bindTo passes it new piping coefficient and
 * initial piping elevation values.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class PipingBreachChild extends DamTopListener {
    /**
     * Creates a new instance of PipingBreachChild
     */
    public PipingBreachChild(PipingBreachControl owner) {
        super(owner);
    }

    public void setPipingCoeff(ParameterValue value) {
    }

    public void setInitialPipingElev(ParameterValue value) {
    }
}
