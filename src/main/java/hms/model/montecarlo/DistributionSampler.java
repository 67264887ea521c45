/*
 * Draws values by inverse-transform sampling: a uniform number from a Well19937c generator is
 * mapped through the distribution's quantile function, then the distribution's shift is added when
 * one is defined.
 */
package hms.model.montecarlo;

import hms.ParameterValue;

import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well19937c;

/**
 * Generate samples from a probability distribution. Convenience wrapper for the
 * Apache Commons Mathematics random number generators.
 *
 */
public class DistributionSampler {

    RandomGenerator random;

    public DistributionSampler() {
        random = new Well19937c();
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    public double sample(ProbabilityDistributionModel distributionModel) {
        // nextDouble is uniform in [0, 1), so 0.5 gives the median of the distribution before any
        // shift.
        double linearMarginProbability = random.nextDouble();
        double value = distributionModel.getQuantile(linearMarginProbability);

        ParameterValue shift = distributionModel.getShift();
        if (shift.isDefined()) {
            value += shift.getValue().value();
        }

        return value;
    }

}
