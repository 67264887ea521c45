package hms.model.montecarlo;

import hms.model.data.Month;

/**
 * Monitor changes to a monthly distribution method.
 *
 */
public class MonthlyDistributionListener extends SamplingMethodListener {

    /**
     * Called when a distribution model is added or replaced.
     *
     * @param month a {@link hms.model.data.Month}
     * @param distribution a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public void onDistributionChanged(Month month, ProbabilityDistributionModel distribution) {
    }
}
