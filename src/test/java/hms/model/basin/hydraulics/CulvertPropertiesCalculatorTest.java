package hms.model.basin.hydraulics;

import static org.junit.Assert.assertEquals;

import hms.Hms;

import org.junit.Test;

/**
 * A 14 ft high-profile arch: each half runs from its corner arc over the 15 ft top arc to a point
 * half a foot from the centre, at the height of the last arc point, before the 3 ft crown.
 */
public class CulvertPropertiesCalculatorTest {

	@Test
	public void aFourteenFootArchEndsHalfAFootFromItsCrown() {
		new Hms(true, true);
		CulvertHydraulicProperties props = CulvertPropertiesCalculator.compute(14.0, 3.0);
		assertEquals(26, props.arraySize);
		assertEquals(14.0, props.topWidth[0], 1e-9);
		assertEquals(1.0, props.topWidth[24], 1e-9);
		assertEquals(props.depth[23], props.depth[24], 1e-9);
		assertEquals(3.0, props.depth[25], 1e-9);
	}
}
