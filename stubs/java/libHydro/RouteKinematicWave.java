// Stands in for the kinematic-wave channel routing of the hydrology library.
package libHydro;

import hec.heclib.util.doubleContainer;

/**
 * Routes an inflow hydrograph through a reach by the kinematic wave: dA/dt + dQ/dx = q, with the
 * flow given by Manning's equation, Q = A R^(2/3) S^(1/2) / n, in metres and seconds. The reach is
 * cut into nodeCount - 1 subreaches and each interval into numberSteps steps (at least one). Each
 * node's area is solved from the implicit upstream difference
 * (A - Aold) / dt + (Q(A) - Qup) / dx = q, which is stable for any step, by bisection on the
 * monotone Q(A); node i holds the water of the subreach above it, so the volumes balance.
 * Shapes: "TRAP" (bottom width and side slope; a side slope of 0 is a rectangle and a width of 0 a
 * triangle), "DEEP" (a wide rectangle, R = depth) and "CIRC" (a pipe whose diameter is the width).
 */
public class RouteKinematicWave
{
	private static final int CONSTANT_LOSS = 2;

	private static int lossMethod;
	private static double lossFlow;
	private static double lossFraction;

	/**
	 * Sets the channel loss: with the constant method (number 2) the outflow loses lossFlow and
	 * then fraction of what is left; other methods lose nothing.
	 */
	public static void setLossMethod(int method, double flow, double fraction)
	{
		lossMethod = method;
		lossFlow = flow;
		lossFraction = fraction;
	}

	/**
	 * @param interval minutes per inflow value
	 * @param nodeFlows node flows at the start; nodeResults gets them at the end
	 * @param lateral lateral inflow per interval, spread evenly along the reach
	 * @param outflows routed outflow per interval; losses the loss per interval
	 * @param storage volume in the reach at the end; the other containers get the volumes of the
	 *        mass balance: start storage, end storage, inflow and outflow
	 */
	public static void route(int interval, double length, double slope, double manningsN,
		String shape, double width, double sideSlope, int numberSteps, int nodeCount,
		boolean useInputs, double[] nodeFlows, double[] nodeResults, int count, double[] inflows,
		double[] lateral, double[] outflows, double[] losses, doubleContainer storage,
		doubleContainer previousStorage, doubleContainer constantStorage,
		doubleContainer startStorage, doubleContainer inflowVolume, doubleContainer startVolume,
		doubleContainer endVolume, doubleContainer totalInflow, doubleContainer totalOutflow,
		StringBuffer message, int[] status)
	{
		status[0] = 0;
		if (nodeCount < 2 || length <= 0.0 || slope <= 0.0 || manningsN <= 0.0 || interval <= 0
			|| count < 1)
		{
			status[0] = Util.code(Util.ERROR, Util.ROUTE_KINEMATIC_WAVE, 4);
			message.append(Util.message(status[0]));
			return;
		}
		Channel channel = new Channel(shape, width, sideSlope, manningsN, slope);
		int subreaches = nodeCount - 1;
		int steps = Math.max(1, numberSteps);
		double dx = length / subreaches;
		double dt = interval * 60.0 / steps;

		double[] areas = new double[nodeCount];
		for (int i = 0; i < nodeCount; ++i)
		{
			areas[i] = channel.area(Math.max(0.0, nodeFlows[i]));
		}
		double start = volume(areas, dx);
		previousStorage.value = start;
		startStorage.value = start;
		startVolume.value = start;
		inflowVolume.value = 0.0;
		double lateralVolume = 0.0;
		double outflowVolume = 0.0;

		outflows[0] = loss(Math.max(0.0, nodeFlows[nodeCount - 1]), losses, 0);
		for (int t = 1; t < count; ++t)
		{
			double q = (lateral == null ? 0.0 : lateral[t]) / length;
			for (int k = 1; k <= steps; ++k)
			{
				double fraction = (double) k / steps;
				double upstream = inflows[t - 1] + fraction * (inflows[t] - inflows[t - 1]);
				double[] flows = new double[nodeCount];
				flows[0] = Math.max(0.0, upstream);
				areas[0] = channel.area(flows[0]);
				for (int i = 1; i < nodeCount; ++i)
				{
					areas[i] = channel.solve(areas[i], flows[i - 1], q, dt, dx);
					flows[i] = channel.flow(areas[i]);
				}
				inflowVolume.value += flows[0] * dt;
				lateralVolume += q * length * dt;
				outflowVolume += flows[nodeCount - 1] * dt;
				if (k == steps)
				{
					outflows[t] = loss(flows[nodeCount - 1], losses, t);
					System.arraycopy(flows, 0, nodeResults, 0, nodeCount);
				}
			}
		}
		if (count == 1)
		{
			System.arraycopy(nodeFlows, 0, nodeResults, 0, nodeCount);
		}
		double end = volume(areas, dx);
		storage.value = end;
		constantStorage.value = end;
		endVolume.value = end;
		totalInflow.value = inflowVolume.value + lateralVolume;
		totalOutflow.value = outflowVolume;
	}

	private static double loss(double flow, double[] losses, int t)
	{
		double lost = 0.0;
		if (lossMethod == CONSTANT_LOSS)
		{
			lost = Math.min(flow, lossFlow);
			lost += lossFraction * (flow - lost);
		}
		losses[t] = lost;
		return flow - lost;
	}

	private static double volume(double[] areas, double dx)
	{
		double sum = 0.0;
		for (int i = 1; i < areas.length; ++i)
		{
			sum += areas[i] * dx;
		}
		return sum;
	}

	/** The section of the channel: flow from area and its inverse. */
	private static class Channel
	{
		private final String shape;
		private final double width;
		private final double sideSlope;
		private final double conveyance;

		Channel(String shape, double width, double sideSlope, double manningsN, double slope)
		{
			this.shape = shape == null ? "TRAP" : shape.trim().toUpperCase();
			this.width = width;
			this.sideSlope = sideSlope;
			this.conveyance = Math.sqrt(slope) / manningsN;
		}

		double flow(double area)
		{
			if (area <= 0.0)
			{
				return 0.0;
			}
			double perimeter;
			if (shape.equals("DEEP"))
			{
				perimeter = width > 0.0 ? width : 1.0;
			}
			else if (shape.equals("CIRC"))
			{
				perimeter = pipePerimeter(area);
			}
			else
			{
				double depth = sideSlope > 0.0
					? (-width + Math.sqrt(width * width + 4.0 * sideSlope * area)) / (2.0 * sideSlope)
					: area / Math.max(width, 1.0e-6);
				perimeter = width + 2.0 * depth * Math.sqrt(1.0 + sideSlope * sideSlope);
			}
			return conveyance * area * Math.pow(area / perimeter, 2.0 / 3.0);
		}

		/** Wetted perimeter of a pipe of diameter width for a flow area; a full pipe past it. */
		private double pipePerimeter(double area)
		{
			double full = Math.PI * width * width / 4.0;
			if (area >= full)
			{
				return Math.PI * width;
			}
			// area = D^2 / 8 (theta - sin theta), theta the wetted central angle
			double low = 0.0;
			double high = 2.0 * Math.PI;
			for (int i = 0; i < 60; ++i)
			{
				double theta = 0.5 * (low + high);
				if (width * width / 8.0 * (theta - Math.sin(theta)) < area)
				{
					low = theta;
				}
				else
				{
					high = theta;
				}
			}
			return 0.5 * width * 0.5 * (low + high);
		}

		double area(double flow)
		{
			if (flow <= 0.0)
			{
				return 0.0;
			}
			double high = 1.0;
			while (flow(high) < flow && high < 1.0e12)
			{
				high *= 2.0;
			}
			double low = 0.0;
			for (int i = 0; i < 80; ++i)
			{
				double mid = 0.5 * (low + high);
				if (flow(mid) < flow)
				{
					low = mid;
				}
				else
				{
					high = mid;
				}
			}
			return 0.5 * (low + high);
		}

		/** Solves (A - old) / dt + (Q(A) - upstream) / dx = q for A. */
		double solve(double old, double upstream, double q, double dt, double dx)
		{
			double rhs = old / dt + upstream / dx + q;
			if (rhs <= 0.0)
			{
				return 0.0;
			}
			double low = 0.0;
			double high = rhs * dt;
			for (int i = 0; i < 80; ++i)
			{
				double mid = 0.5 * (low + high);
				if (mid / dt + flow(mid) / dx < rhs)
				{
					low = mid;
				}
				else
				{
					high = mid;
				}
			}
			return 0.5 * (low + high);
		}
	}
}
