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
	public MetComponentType getMetComponentType() {
		return MetComponentType.scsStormPrecipitation;
	}

	@Override
	public PrecipMethod getPrecipMethod() {
		return PrecipMethod.SCS_STORM;
	}

	/**
	 * Shifts values down by one position, dropping values[0]; for size 5 and method 3, old becomes
	 * values[1], values[2], then three zeros.
	 */
	public int shiftValues(final double[] values, final int method) {
		prepareValues();
		int size = getValueArray().getSize();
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

		getValueArray().setValues(old);
		super.valuesChanged();

		return 0;
	}

	@Override
	public int computeValue(double tailSubTime) {
		return -1;
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer) {
		int status = super.writeParameters(writer);
		if (status != 0) {
			return status;
		}

		return 0;
	}
}
