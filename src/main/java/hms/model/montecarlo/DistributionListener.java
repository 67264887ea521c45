package hms.model.montecarlo;

/**
 * Monitor changes to the distribution model associated with the Monte Carlo analysis.
 *
 */
public class DistributionListener extends SamplingMethodListener {

    /**
     * Called when a distribution model is added or replaced.
     *
     * @param distribution a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public void onDistributionChanged(ProbabilityDistributionModel distribution) {

        // Subclasses implement as needed
    }

}
