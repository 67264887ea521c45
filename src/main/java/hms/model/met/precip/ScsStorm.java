package hms.model.met.precip;

import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;

import java.io.PrintWriter;

public class ScsStorm extends MetComponent {
	public ScsStorm(int index, Subbasin subbasin) {
		super(index, subbasin);
	}

	public ScsStorm(ScsStorm source, Subbasin subbasin) {
		super(source, subbasin);
	}

	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.scsStormPrecipitation;
	}

	@Override
	public PrecipMethod getMethodType() {
		return PrecipMethod.SCS_STORM;
	}

	/**
	 * Shifts values down by one position, dropping values[0]; for size 5 and method 3, old becomes
	 * values[1], values[2], then three zeros.
	 */
	public int shiftValues(final double[] values, final int method) {
		int size = getIncrementalSeries().getSize();
		double[] old = new double[size];

		// Copy no more than the current size
		int last = method - 1;
		// Caps the copy at the array size so old is never overrun.
		if (size < last) {
			last = size;
		}

		for (int i = 0; i < last; i++) {
			old[i] = values[i + 1];
		}

		if (size > last) {
			for (int i = last; i < size; i++) {
				old[i] = 0.0;
			}
		}

		getIncrementalSeries().setValues(old);
		super.runComputation();

		return 0;
	}

	/**
	 * Hours of the 24-hour SCS storm and the fraction of the storm depth fallen by each, for the
	 * four distribution types of NRCS TR-55 (1986); between the hours the fraction is linear.
	 */
	private static final double[] HOURS = {
		0.0, 2.0, 4.0, 6.0, 7.0, 8.0, 8.5, 9.0, 9.5, 9.75, 10.0, 10.5, 11.0, 11.5, 11.75, 12.0,
		12.5, 13.0, 13.5, 14.0, 16.0, 20.0, 24.0 };
	private static final double[] TYPE_I = {
		0.000, 0.035, 0.076, 0.125, 0.156, 0.194, 0.219, 0.254, 0.303, 0.362, 0.515, 0.583,
		0.624, 0.654, 0.669, 0.682, 0.706, 0.727, 0.748, 0.767, 0.830, 0.926, 1.000 };
	private static final double[] TYPE_IA = {
		0.000, 0.050, 0.116, 0.206, 0.268, 0.425, 0.480, 0.520, 0.550, 0.564, 0.577, 0.601,
		0.624, 0.645, 0.655, 0.664, 0.683, 0.701, 0.719, 0.736, 0.800, 0.906, 1.000 };
	private static final double[] TYPE_II = {
		0.000, 0.022, 0.048, 0.080, 0.098, 0.120, 0.133, 0.147, 0.163, 0.172, 0.181, 0.204,
		0.235, 0.283, 0.357, 0.663, 0.735, 0.772, 0.799, 0.820, 0.880, 0.952, 1.000 };
	private static final double[] TYPE_III = {
		0.000, 0.020, 0.043, 0.072, 0.089, 0.115, 0.130, 0.148, 0.167, 0.178, 0.189, 0.216,
		0.250, 0.298, 0.339, 0.500, 0.702, 0.751, 0.785, 0.811, 0.886, 0.957, 1.000 };

	/**
	 * Spreads the storm depth of the meteorology's SCS storm method over the time steps of the run
	 * by the storm's 24-hour distribution, scaled by the multiplier. The storm starts at the start
	 * of the run; steps after its 24 hours get no rain.
	 */
	@Override
	public int computeValue(double multiplier) {
		AbstractPrecip method = getSubbasin().getModel().getPrecip();
		if (!(method instanceof ScsStormPrecipMethod)) {
			return -1;
		}
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) method;
		double[] curve = distribution(storm.getStormType());
		if (curve == null || !storm.getDepth().isDefined()) {
			return -1;
		}
		// the incremental series holds millimetres
		double depth = storm.getDepth().getSiValue().value() * multiplier;

		hms.model.data.TimeSeriesData incremental = getIncrementalSeries();
		int count = incremental.getNumValues();
		double stepHours = getProject().getTimeStep() / 60.0;
		double before = 0.0;
		for (int i = 1; i <= count; i++) {
			double after = fraction(curve, i * stepHours);
			incremental.setValue(i, depth * (after - before));
			before = after;
		}
		return super.runComputation();
	}

	private static double[] distribution(ScsStormType type) {
		if (ScsStormType.TYPE_I.equals(type)) {
			return TYPE_I;
		} else if (ScsStormType.TYPE_IA.equals(type)) {
			return TYPE_IA;
		} else if (ScsStormType.TYPE_II.equals(type)) {
			return TYPE_II;
		} else if (ScsStormType.TYPE_III.equals(type)) {
			return TYPE_III;
		}
		return null;
	}

	/** The fraction of the depth fallen by the given hour of the storm. */
	private static double fraction(double[] curve, double hour) {
		if (hour <= 0.0) {
			return 0.0;
		}
		if (hour >= HOURS[HOURS.length - 1]) {
			return 1.0;
		}
		int j = 1;
		while (HOURS[j] < hour) {
			j++;
		}
		double w = (hour - HOURS[j - 1]) / (HOURS[j] - HOURS[j - 1]);
		return curve[j - 1] + w * (curve[j] - curve[j - 1]);
	}

	@Override
	public synchronized int writeLastModified(PrintWriter writer) {
		int status = super.writeLastModified(writer);
		if (status != 0) {
			return status;
		}

		return 0;
	}
}
