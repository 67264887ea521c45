package hms.model.project.optimizer.objective;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The percent error in peak flow of a falling limb takes both peaks from the first step
 * (before: the first step was left out, so the next values were taken as the peaks).
 */
public class PercentErrorPeakFlowTest {

	@Test
	public void peaksOnTheFirstStepAreCompared() {
		double[] observed = {120.0, 60.0, 30.0};
		double[] computed = {100.0, 60.0, 30.0};
		assertEquals(20.0, new PercentErrorPeakFlow().computePercentPeakFlowError(observed, computed), 1e-9);
	}
}
