package hms.model.basin.hydraulics;

import hms.model.basin.UnaryDoubleFunction;

/**
 * Function that delegates its evaluation to an OutflowControl.
 */
public class OutflowControlFunction implements UnaryDoubleFunction {

    protected OutflowControl model;

    public OutflowControlFunction(OutflowControl m) {
        // m must be non-null, because apply dereferences it on every call.
        model = m;
    }

    /**
     * Evaluates the function by handing the argument to the outflow control.
     *
     * @param s the argument value
     */
    @Override
    public double apply(double s) {
        return model.convertFlow(s);
    }
}
