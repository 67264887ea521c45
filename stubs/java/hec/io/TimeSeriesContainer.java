// Stand-in for an outside data library: the values, times and labels of one time series.
package hec.io;

import java.io.Serializable;

public class TimeSeriesContainer implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String fullName;
	public String fileName;
	public String location;
	public String parameter;
	public String version;
	public String units = "";
	public String type = "";
	/** Times in minutes from the base day, one per value. */
	public int[] times;
	public double[] values;
	public int numberValues;
	/** Minutes between values; 0 for an irregular series. */
	public int interval;
	public int startTime;
	public int endTime;
	public int precision = -1;

	public TimeSeriesContainer() {
	}

	/** Copies every field into the other container. */
	public void clone(TimeSeriesContainer to) {
		to.fullName = fullName;
		to.fileName = fileName;
		to.location = location;
		to.parameter = parameter;
		to.version = version;
		to.units = units;
		to.type = type;
		to.times = times == null ? null : times.clone();
		to.values = values == null ? null : values.clone();
		to.numberValues = numberValues;
		to.interval = interval;
		to.startTime = startTime;
		to.endTime = endTime;
		to.precision = precision;
	}

	/** The largest defined value, or the missing marker if there is none. */
	public double maxmimumValue() {
		double max = -3.4028234663852886E38;
		for (int i = 0; values != null && i < numberValues; i++)
			if (values[i] > max)
				max = values[i];
		return max;
	}
}
