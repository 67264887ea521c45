package hms.model.project.optimizer.objective;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The peak-weighted RMS error over a window whose computed flows are all zero leaves the
 * differences unweighted (before: the zero mean flow made it NaN).
 */
public class PeakWeightedRmsErrorTest {

	@Test
	public void aDryComputedWindowGivesThePlainRmsError() {
		double[] observed = {3.0, 4.0, 0.0, 0.0};
		double[] computed = {0.0, 0.0, 0.0, 0.0};
		assertEquals(2.5, new PeakWeightedRmsError().computeWeightedRmsError(observed, computed), 1e-9);
	}
}
