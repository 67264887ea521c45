/*
 * Skips blending: the adjusted flow is the simulated outflow value for value, missing markers
 * included, and no observed flow is read or checked.
 */
package hms.model.basin.blend;

import hms.model.basin.BasinComponent;
import hms.model.data.TimeSeriesData;

public class NoBlendComputation extends BlendComputation {

    public NoBlendComputation(BasinComponent basin,
            TimeSeriesData flowSeries) {
        super(basin, flowSeries);
    }

    /**
     * copy ctor
     */
    public NoBlendComputation(NoBlendComputation computation,
            BasinComponent basin,
            TimeSeriesData flowSeries) {
        super(computation, basin, flowSeries);
    }

    @Override
    public BlendMethod getMethod() {
        return BlendMethod.NO_BLEND;
    }

    /**
     * Overrides the base computeBlend, so the time span and percent missing checks never run,
     * commit is always reached, and the result is 0.
     */
    @Override
    public int computeBlend() {

        // get the simulated values from the basin
        originalValues = basin.getOutflowSeries().getValues();
        int nUnadjustedValues = originalValues.length;
        adjustedValues = new double[nUnadjustedValues];

        for (int i = 0; i < nUnadjustedValues; i++) {
            if (originalValues[i] == -3.4028234663852886E38) {
                adjustedValues[i] = -3.4028234663852886E38;
            } else {
                adjustedValues[i] = originalValues[i];
            }
        }
        commit();
        return 0;
    }

    /**
     * Left empty because this class's computeBlend never calls it.
     */
    @Override
    protected void blendTail(double deltaFlow, int i, double[] adjustedValues) {
    }

}
