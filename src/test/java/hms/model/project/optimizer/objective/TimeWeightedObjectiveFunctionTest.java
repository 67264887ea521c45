package hms.model.project.optimizer.objective;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The time-weighted error of an observed series with a missing value weights the kept points
 * from 0 to 1 in their order (before: the gap pushed the last weight above 1).
 */
public class TimeWeightedObjectiveFunctionTest {

	@Test
	public void aMissingObservedValueDoesNotRaiseTheLaterWeights() {
		double missing = -3.4028234663852886E38;
		double[] sim = {0.0, 0.0, 0.0, 2.0};
		double[] meas = {0.0, missing, 0.0, 0.0};
		// weights 0, 0.5 and 1 for the three kept points; only the last has a residual, of 2
		assertEquals(Math.sqrt(4.0 / 3.0), new TimeWeightedObjectiveFunction().timeWeightedError(sim, meas), 1e-9);
	}
}
