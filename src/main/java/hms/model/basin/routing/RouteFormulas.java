package hms.model.basin.routing;

/**
 * Holds equations used in routing.
 */
public class RouteFormulas {

	/**
	 * Computes a routing coefficient from metric inputs; the work is
	 * done in English units and the result is converted back.
	 *
	 * @param depth depth of flow
	 * @param velocity velocity of flow
	 * @param width width of flow
	 * @param slope slope of the channel
	 * @return routing coefficient, zero unless depth and slope are positive
	 */
    public static double computeRouteFactor(double depth, double velocity, double width, double slope)
    {
		double c = 0.;

		// Without positive depth and slope the reference velocity would be zero, and the division
		// below would fail.
		if (depth > 0. && slope > 0.) {
			final double g = 32.174;	/* feet per second^2, acceleration of gravity */
			// 0.3048 meters per foot.
			double depthFt = depth / 0.3048;         	/* M to ft */
			double vref = Math.sqrt(g * depthFt * slope);
			double velocityFt = velocity / 0.3048;         	/* M/s to ft/s */
			double widthFt = width / 0.3048;				/* M to ft */
			c = 0.011 * (velocityFt * velocityFt) * (widthFt * widthFt)
				/ (depthFt * vref) * 0.09290304;	/* ft2 to M2 */
        }
		return c;
    }

}
