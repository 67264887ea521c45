// Stands in for the culvert hydraulics library (flow for a headwater and a tailwater).
package libCulvert;

import hms.model.basin.hydraulics.CulvertHydraulicProperties;

/**
 * Flow through a culvert by the inlet- and outlet-control equations of the Federal Highway
 * Administration's culvert design method, in feet and cubic feet per second:
 * <ul>
 * <li>Inlet control, unsubmerged (Q / (A D^0.5) up to 3.5): HW / D = Hc / D + K (Q / (A D^0.5))^M
 * - 0.5 S, Hc being the specific head at critical depth; submerged (from 4.0): HW / D =
 * c (Q / (A D^0.5))^2 + Y - 0.5 S; linear between.</li>
 * <li>Outlet control, full flow: HW = ho + (ke + kx + 29 n^2 L / R^(4/3)) V^2 / 2g above the outlet
 * invert, ho the larger of the tailwater depth and (dc + D) / 2; a barrel whose headwater stays
 * below its crown leaves at the larger of the tailwater depth and dc.</li>
 * </ul>
 * The flow of one barrel is the largest for which the controlling (higher) headwater does not pass
 * the given headwater; the solution control 1 uses inlet control alone and 2 outlet control alone.
 * Sections: circular (shape 1), box (2), semicircular (6), elliptical for the other shapes, or the
 * tabulated properties when they are given.
 */
public class HmsCulvert
{
	private static final double G = 32.174;
	private static final int POINTS = 50;

	/** K, M, c, Y of the inlet-control equations by chart and scale (1 to 3). */
	private static final double[][][] INLET = {
		// chart 1, concrete pipe: square edge with headwall, groove end with headwall, groove end
		// projecting
		{ { 0.0098, 2.0, 0.0398, 0.67 }, { 0.0018, 2.0, 0.0292, 0.74 }, { 0.0045, 2.0, 0.0317, 0.69 } },
		// chart 2, corrugated metal pipe: headwall, mitered to slope, projecting
		{ { 0.0078, 2.0, 0.0379, 0.69 }, { 0.0210, 1.33, 0.0463, 0.75 }, { 0.0340, 1.50, 0.0553, 0.54 } },
		// chart 8, box with wingwalls flared 30 to 75, 90 and 15, and 0 degrees
		{ { 0.026, 1.0, 0.0347, 0.81 }, { 0.061, 0.75, 0.0400, 0.80 }, { 0.061, 0.75, 0.0423, 0.82 } } };

	/**
	 * @param headwater headwater elevation; headwaterStage the same as a stage (not used apart)
	 * @param tailwater tailwater elevation; tailwaterStage the same as a stage (not used apart)
	 * @param flow gets the flow of all barrels, cfs
	 */
	public static void a(CulvertInputData data, CulvertHydraulicProperties table, double headwater,
		double headwaterStage, double tailwater, double tailwaterStage, double[] flow)
	{
		flow[0] = 0.0;
		Section section = new Section(data, table);
		if (headwater <= data.inletInvert || headwater <= tailwater || section.fullArea <= 0.0)
		{
			return;
		}
		double high = 1.0;
		while (headwater(data, section, high, tailwater) < headwater && high < 1.0e7)
		{
			high *= 2.0;
		}
		double low = 0.0;
		int iterations = Math.max(data.iterations, 60);
		for (int i = 0; i < iterations; ++i)
		{
			double mid = 0.5 * (low + high);
			double difference = headwater(data, section, mid, tailwater) - headwater;
			if (Math.abs(difference) < data.tolerance)
			{
				low = high = mid;
				break;
			}
			if (difference < 0.0)
			{
				low = mid;
			}
			else
			{
				high = mid;
			}
		}
		flow[0] = 0.5 * (low + high) * Math.max(1, data.barrels);
	}

	/** Controlling headwater elevation of one barrel for a flow. */
	private static double headwater(CulvertInputData data, Section section, double q,
		double tailwater)
	{
		double inlet = data.inletInvert + inletHead(data, section, q);
		double outlet = data.outletInvert + outletHead(data, section, q, tailwater);
		if (data.solution == 1)
		{
			return inlet;
		}
		if (data.solution == 2)
		{
			return outlet;
		}
		return Math.max(inlet, outlet);
	}

	private static double inletHead(CulvertInputData data, Section section, double q)
	{
		double d = section.rise;
		double slope = data.length > 0.0 ? (data.inletInvert - data.outletInvert) / data.length : 0.0;
		double[] k = coefficients(data);
		double x = q / (section.fullArea * Math.sqrt(d));
		double dc = section.criticalDepth(q);
		double area = section.area(dc);
		double hc = dc + (area > 0.0 ? q * q / (2.0 * G * area * area) : 0.0);
		double unsubmerged = hc + d * (k[0] * Math.pow(x, k[1]) - 0.5 * slope);
		double submerged = d * (k[2] * x * x + k[3] - 0.5 * slope);
		if (x <= 3.5)
		{
			return unsubmerged;
		}
		if (x >= 4.0)
		{
			return submerged;
		}
		return unsubmerged + (x - 3.5) / 0.5 * (submerged - unsubmerged);
	}

	private static double outletHead(CulvertInputData data, Section section, double q,
		double tailwater)
	{
		double velocity = q / section.fullArea;
		double radius = section.fullArea / section.fullPerimeter;
		double n = data.manningsN;
		double losses = data.entranceLoss + data.exitLoss
			+ 29.0 * n * n * data.length / Math.pow(radius, 4.0 / 3.0);
		double dc = section.criticalDepth(q);
		double head = losses * velocity * velocity / (2.0 * G);
		double full = Math.max(tailwater - data.outletInvert, 0.5 * (dc + section.rise)) + head;
		if (data.outletInvert + full >= data.inletInvert + section.rise)
		{
			return full;
		}
		// Below the crown the barrel runs part full and leaves at critical depth or the tailwater.
		return Math.max(tailwater - data.outletInvert, dc) + head;
	}

	private static double[] coefficients(CulvertInputData data)
	{
		int chart = data.chart == 1 ? 0 : data.chart == 2 ? 1 : data.chart == 8 ? 2
			: data.shape == 2 ? 2 : data.shape == 1 ? 0 : 1;
		int scale = Math.max(1, Math.min(3, data.scale)) - 1;
		return INLET[chart][scale];
	}

	/** Area, top width and wetted perimeter against depth, as a table of POINTS + 1 rows. */
	private static class Section
	{
		final double rise;
		final double fullArea;
		final double fullPerimeter;
		private final double[] depth = new double[POINTS + 1];
		private final double[] area = new double[POINTS + 1];
		private final double[] top = new double[POINTS + 1];

		Section(CulvertInputData data, CulvertHydraulicProperties table)
		{
			double perimeter = 0.0;
			if (table != null && table.arraySize > 1)
			{
				int last = table.arraySize - 1;
				rise = table.depth[last];
				for (int i = 0; i <= POINTS; ++i)
				{
					depth[i] = rise * i / POINTS;
					area[i] = lookup(table.depth, table.area, depth[i]);
					top[i] = lookup(table.depth, table.topWidth, depth[i]);
				}
				perimeter = table.wetPerimeter[last];
			}
			else
			{
				rise = data.shape == 1 ? data.rise : data.rise > 0.0 ? data.rise : data.span / 2.0;
				double span = data.shape == 1 ? data.rise : data.span;
				for (int i = 0; i <= POINTS; ++i)
				{
					depth[i] = rise * i / POINTS;
					top[i] = 2.0 * halfWidth(data.shape, span, rise, depth[i]);
					if (i > 0)
					{
						double dy = depth[i] - depth[i - 1];
						area[i] = area[i - 1] + 0.5 * (top[i] + top[i - 1]) * dy;
						double dw = 0.5 * (top[i] - top[i - 1]);
						perimeter += 2.0 * Math.sqrt(dy * dy + dw * dw);
					}
				}
				// the bottom and a flat top
				perimeter += top[0] + top[POINTS];
			}
			fullArea = area[POINTS];
			fullPerimeter = perimeter;
		}

		private static double halfWidth(int shape, double span, double rise, double y)
		{
			switch (shape)
			{
			case 2:
				return span / 2.0;
			case 6:
				return Math.sqrt(Math.max(0.0, rise * rise - y * y)) * span / (2.0 * rise);
			default:
				// a circle, or an ellipse of the span and rise
				return span / rise * Math.sqrt(Math.max(0.0, y * (rise - y)));
			}
		}

		private static double lookup(double[] x, double[] y, double value)
		{
			int n = x.length;
			if (value <= x[0])
			{
				return y[0];
			}
			for (int i = 1; i < n; ++i)
			{
				if (value <= x[i])
				{
					double f = x[i] > x[i - 1] ? (value - x[i - 1]) / (x[i] - x[i - 1]) : 1.0;
					return y[i - 1] + f * (y[i] - y[i - 1]);
				}
			}
			return y[n - 1];
		}

		double area(double y)
		{
			return lookup(depth, area, y);
		}

		/** Depth where Q^2 T / (g A^3) = 1, at most the rise. */
		double criticalDepth(double q)
		{
			if (q <= 0.0)
			{
				return 0.0;
			}
			double low = 0.0;
			double high = rise;
			for (int i = 0; i < 50; ++i)
			{
				double y = 0.5 * (low + high);
				double a = area(y);
				double t = lookup(depth, top, y);
				if (a <= 0.0 || q * q * t > G * a * a * a)
				{
					low = y;
				}
				else
				{
					high = y;
				}
			}
			return 0.5 * (low + high);
		}
	}
}
