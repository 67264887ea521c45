package cyroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The transport potential is computed by the native library from the grain size, the channel and
 * the slope, in the argument order of the program's Engelund-Hansen caller.
 */
public class TransportTest {

	private static double engelundHansen(double slope) {
		return Transport.engelundHansenTransport(0.5, 20.0, 2.0, slope, slope,
				Util.viscosityFromTemperature(20.0), 1000.0, 0.0, false);
	}

	@Test
	public void steeperChannelCarriesMore() {
		double gentle = engelundHansen(0.0005);
		assertTrue(gentle > 0.0);
		assertTrue(engelundHansen(0.002) > gentle);
	}

	@Test
	public void flatChannelCarriesNothing() {
		assertEquals(0.0, engelundHansen(0.0), 0.0);
	}
}
