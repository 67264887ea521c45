/*
 * Copies one span of a time-series container and computes peak, volume and a moving-window maximum
 * over it. When a positive threshold is given, the copy is padded with the neighboring value on
 * each side. The two flags set in load tell every method where the span lies in the array.
 * getVolume also uses the padding to interpolate each end to the threshold.
 */
package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

public class TimeSeriesRecord {

	private HecTime startTime, endTime;
	private boolean hasLeadingValue = false;
	private boolean hasTrailingValue = false;
	private double threshold = 0.;
	private int interval;
	private double [] values;
	private DssDataType dataType;
	private String units;
	
	public TimeSeriesRecord(TimeSeriesContainer tsc, int start, int stop,
							double threshold) {
		load(tsc, start, stop, threshold);
	}
	
	// Start and stop indexes are relative to tsc.values (inclusive)
	private void load(TimeSeriesContainer tsc, int start, int stop,
					  double threshold) {
		// Padding happens only for a positive threshold and only where a neighbor exists; for
		// example, start 3 and stop 5 in a 10-value series give count 5 and copy indices 2 to 6.
		int count = stop - start + 1;
		if (threshold > 0.) {
			this.threshold = threshold;
			if (start > 0) {
				hasLeadingValue = true;
				count++;
			}
			if (stop < tsc.numberValues - 1) {
				hasTrailingValue = true;
				count++;
			}
		}
		values = new double[count];
		if (hasLeadingValue) 
			System.arraycopy(tsc.values, start - 1, values, 0, count);
		else
			System.arraycopy(tsc.values, start, values, 0, count);
		dataType = DssDataType.fromString(tsc.type);
		units = tsc.units;
		interval = tsc.interval;
		startTime = new HecTime(tsc.times[start], 1);
		endTime = new HecTime(tsc.times[stop], 1);
	}
	
	public int getInterval() {
		return interval;
	}

	/**
	 * Index i counts from the first value of the span, not of the padded array, and anything
	 * outside the span returns the undefined marker. With both pads and a 3-value span, the array
	 * has 5 slots: i from 0 to 2 reads slots 1 to 3, and i = 3 is undefined.
	 */
	public double valueAt(int i) {
		double value = -3.4028234663852886e+38;	// Undefined value
		if (hasTrailingValue && hasLeadingValue) {
			if (i < 0 || i > values.length - 3)
				value = -3.4028234663852886e+38;
			else
				value = values[i + 1];
		}
		else if (hasLeadingValue) {
			if (i < 0 || i > values.length - 2)
				value = -3.4028234663852886e+38;
			else
				value = values[i + 1];
		}
		else if (hasTrailingValue) {
			if (i < 0 || i > values.length - 2)
				value = -3.4028234663852886e+38;
			else
				value = values[i];
		}
		else {
			if (i < 0 || i > values.length - 1)
				value = -3.4028234663852886e+38;
			else
				value = values[i];
		}
		return value;
	}

	public double getPeak() {
		int first = 0;
		if (hasLeadingValue)
			first++;
		int last = values.length;
		if (hasTrailingValue)
			last--;
		double peak = values[first];
		for (int i = first + 1; i < last; i++) {
			if (values[i] > peak)
				peak = values[i];
		}
		return peak;
	}
	
	// Get volume as the integral of the values, interpolating the ends
	// to the threshold if there were values outside the original span
	public double getVolume() {
		double volume = 0.;
		if (dataType.equals(DssDataType.INST_VAL)) {
			int first = 0;
			if (hasLeadingValue)
				first++;
			int last = values.length;
			if (hasTrailingValue)
				last--;
			double total = 0.;
			for (int i = first + 1; i < last; i++)
				total += 0.5 * (values[i - 1] + values[i]);
			// Sums the trapezoids between adjacent span values, scaled by interval times 60 as the
			// seconds per step.
			volume = total * (double)interval * 60.;
			if (threshold > 0.) {
				// The threshold is crossed partway through the step before the span, which adds
				// the fraction (v1 - T)/(v1 - v0) of a step at mean height (v1 + T)/2. With v0 =
				// 2, v1 = 10, T = 4 and interval 60, this adds 0.5 * 14 * 0.75 * 3600 = 18900.
				if (hasLeadingValue) {
					volume += 0.5 * (values[1] + threshold) *
						((values[1] - threshold) / (values[1] - values[0])) *
							(double)interval * 60.;
				}
				if (hasTrailingValue) {
					volume += 0.5 * (values[values.length - 2] + threshold) *
						((values[values.length - 2] - threshold) / (
							values[values.length - 2] - values[values.length - 1])) *
								(double)interval * 60.;
				}
			}
			else {
				// Without a threshold there is no padding, so half a step at the first value and
				// half a step at the last value close the ends.
				volume = volume + 0.5 * values[0] * (double)interval * 60. +
							0.5 * values[values.length - 1] * (double)interval * 60.;
			}
		}
		else if (dataType.equals(DssDataType.PER_AVER)) {
			int first = 0;
			if (hasLeadingValue)
				first++;
			int last = values.length;
			if (hasTrailingValue)
				last--;
			double total = 0.;
			for (int i = first; i < last; i++)
				total += values[i];
			volume = total * (double)interval * 60.;
		}
		else if (dataType.equals(DssDataType.PER_CUM)) {
			int first = 0;
			if (hasLeadingValue)
				first++;
			int last = values.length;
			if (hasTrailingValue)
				last--;
			double total = 0.;
			for (int i = first; i < last; i++)
				total += values[i];
			volume = total;
		}
		else if (dataType.equals(DssDataType.INST_CUM)) {
			int first = 0;
			if (hasLeadingValue)
				first++;
			int last = values.length;
			if (hasTrailingValue)
				last--;
			double total = 0.;
			for (int i = first + 1; i < last; i++)
				total += values[i] - values[i - 1];
			volume = total;
		}
		return volume;
	}
	
	// Largest volume over a moving window of the specified length
	public double maxWindowAverage(int windowLength) {
		double maxWindowAverage = 0.;
		// Converts the window length, in interval units, to whole steps; for example, 360 over 60
		// gives 6, and 90 over 60 gives 1. The first window sums trapezoids first+1 to mark, and
		// each pass then drops the oldest trapezoid and adds the next. The result is the largest
		// window sum times the step in seconds; data types other than instantaneous values give 0.
		int mark = windowLength / interval;
		if (dataType.equals(DssDataType.INST_VAL)) {
			int first = 0;
			if (hasLeadingValue) {
				first++;
				mark++;
			}
			int last = values.length;
			if (hasTrailingValue)
				last--;
			mark = Math.min(mark, last - 1);
			int i;
			double total = 0.;
			for (i = first + 1; i <= mark; i++)
				total += 0.5 * (values[i - 1] + values[i]);
			double maxTotal = total;
			i = first;
			for (int j = mark + 1; j < last; j++) {
				total = total - 0.5 * (values[i] + values[i + 1]) + 0.5 * (values[j] + values[j - 1]);
				if (total > maxTotal)
					maxTotal = total;
				i++;
			}
			maxWindowAverage = maxTotal * (double)interval * 60.;
		}
		return maxWindowAverage;
	}

	public int getValueCount() {
		int count = values.length;
		if (hasLeadingValue)
			count--;
		if (hasTrailingValue)
			count--;
		return count;
	}

	public HecTime getStartTime() {
		return startTime;
	}

	public HecTime getEndTime() {
		return endTime;
	}

	public String getUnits() {
		return units;
	}

}
