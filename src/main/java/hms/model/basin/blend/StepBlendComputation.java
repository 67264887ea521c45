/*
 * Blends by shifting every value after the last observation by the same flow difference, so the
 * tail keeps the simulated shape but starts at the observed level.
 */
package hms.model.basin.blend;

import hms.model.basin.BasinComponent;
import hms.model.data.TimeSeriesData;

public class StepBlendComputation extends BlendComputation {

    public StepBlendComputation(BasinComponent basin,
            TimeSeriesData flowSeries) {
        super(basin,flowSeries);
    }

    /**
     * copy ctor
     */
    public StepBlendComputation(StepBlendComputation computation,
            BasinComponent basin,
            TimeSeriesData flowSeries) {
        super(computation, basin, flowSeries);
    }

    @Override
    protected void blendTail(double deltaFlow, int i, double[] adjustedValues) {
        // subtract difference in flow from remaining values
        int n = adjustedValues.length;

        // index of first value to offset
        int j = i + 1;
        while (j < n) {
            // Example: deltaFlow 20 turns later simulated values 90 and 15 into 70 and 0, the
            // second clamped at zero.
            adjustedValues[j] -= deltaFlow;
            if (adjustedValues[j] < 0.0) {
                adjustedValues[j] = 0.0;
            }
            j++;
        }
    }

    @Override
    public BlendMethod getMethod() {
        return BlendMethod.STEP_BLEND;
    }

} // ends class StepBlendComputation
