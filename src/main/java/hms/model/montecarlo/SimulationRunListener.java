/*
 * Adds empty onStart and onEnd handlers, each taking a ParameterValue, for subclasses to override.
 */
package hms.model.montecarlo;

import hms.ParameterValue;

public class SimulationRunListener extends DistributionListener2 {
    public void onStart(ParameterValue e){}
    public void onEnd(ParameterValue e){}
}
