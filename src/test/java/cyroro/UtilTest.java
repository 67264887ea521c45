package cyroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sediment routines load their native library and return values computed from their inputs.
 */
public class UtilTest {

	@Test
	public void waterViscosityAtRoomTemperature() {
		// Water at 20 degrees C has a kinematic viscosity of about 1.0e-6 m2/s.
		assertEquals(1.0e-6, Util.viscosityFromTemperature(20.0), 0.03e-6);
	}

	@Test
	public void viscosityFallsAsWaterWarms() {
		assertTrue(Util.viscosityFromTemperature(5.0) > Util.viscosityFromTemperature(25.0));
	}
}
