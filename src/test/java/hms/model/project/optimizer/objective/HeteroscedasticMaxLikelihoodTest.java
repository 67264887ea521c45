package hms.model.project.optimizer.objective;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The heteroscedastic maximum likelihood of a long series: squared residuals, weights by the
 * computed flow, a zero computed flow left out (before: residuals of opposite sign cancelled, the
 * product of four hundred weights overflowed and a zero flow made the result infinite).
 */
public class HeteroscedasticMaxLikelihoodTest {

	@Test
	public void residualsOfBothSignsOverALongSeriesGiveTheirWeightedMean() {
		double[] observed = new double[401];
		double[] computed = new double[401];
		for (int i = 1; i < observed.length; i++) {
			computed[i] = 10.0;
			observed[i] = i % 2 == 0 ? 9.0 : 11.0;
		}
		// the zero first step is left out; each other term is 1 times a weight of 100, over a
		// geometric mean weight of 100
		assertEquals(1.0, new HeteroscedasticMaxLikelihood().computeMaxLikelihood(observed, computed), 1e-9);
	}
}
