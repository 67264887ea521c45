/*
 * Defines a listener for combination sampling changes whose six callbacks all do nothing, so a
 * subclass need override only those it uses; CombinationSamplingMethod calls these after each
 * accepted change.
 */
package hms.model.montecarlo;

import hms.ParameterValue;
import hms.model.ModelParameter;

public class CombinationSamplingListener
extends SamplingMethodListener {
    public void onAlphaChanged(ParameterValue oldValue) {
    }

    public void onBetaChanged(ParameterValue oldValue) {
    }

    public void onDistributionChanged(ProbabilityDistributionModel oldValue) {
    }

    public void onLogarithmicChanged(boolean oldValue) {
    }

    public void onTargetNameChanged(String oldValue) {
    }

    public void onMethodChanged(ModelParameter oldValue) {
    }
}
