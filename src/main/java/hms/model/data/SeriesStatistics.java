package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * The undefined-value marker is skipped in every statistic.
 */
public class SeriesStatistics {

	protected TimeSeriesView series = null;
	private int lastIndex = -1;
	private int peakIndex = -1;
	
	public SeriesStatistics() {
	}
	
	public SeriesStatistics(TimeSeriesView series) {
		setSeries(series);
	}
	
	public void setSeries(TimeSeriesView timeSeries) {
		series = timeSeries;
		peakIndex = -1;
	}
	
	public TimeSeriesView getSeries() {
		return series;
	}

    // Get the maximum value in the time-series
    // Set the index to the value
	public double getPeakValue() {		
		// The index of the first peak found is cached, and later calls read that index directly.
		if (peakIndex > -1)													// Past requests after the first
			return series.getValue(peakIndex);
		requireSeries();
		double[] values = series.getValues();
		double max = -Double.MAX_VALUE;
		double test = -Double.MAX_VALUE;
		for (int i = 0; i < values.length; i++) {
			test = values[i];
			if (test == -3.4028234663852886e+38)
				continue;
			if (test > max) {
				max = test;
				peakIndex = i;
			}
		}
		// If every value is undefined, no index is set and the marker is returned.
		if (peakIndex < 0)
			return -3.4028234663852886e+38;
		return values[peakIndex];
	}
	
	/**
	 * The peak time is the start time plus interval * peakIndex minutes. For example, interval 15
	 * and index 4 give 60 minutes after the start.
	 */
	public HecTime getPeakTime() {                                          // Calling getPeakValue() first makes it efficient
	    if (peakIndex > 0) {
	        HecTime time = new HecTime(series.getStartTime());
	        time.addMinutes(series.getInterval() * peakIndex);
	        return time;
	    }
	    else {
	        getPeakValue();                                                 // To alert of null TS
	        if (peakIndex < 0)
	            return new HecTime();
	        HecTime time = new HecTime(series.getStartTime());
	        time.addMinutes(series.getInterval() * peakIndex);
	        return time;
	    }
	}

	public double getMeanMagnitude() {
		requireSeries();
		double sum = 0.;
		// Count the number of defined values
		int count = 0;
		double test = -Double.MAX_VALUE;
		double[] values = series.getValues();
		for (int i = 0; i < values.length; i++) {
			test = values[i];
			if (test != -3.4028234663852886e+38) {
				// Absolute values are summed, so negative values raise the mean instead of
				// cancelling positive ones.
				sum += Math.abs(test);
				count++;
			}
		}
		if (count > 0)
			return sum / (double)count;
		return -3.4028234663852886e+38;
	}
	
	/**
	 * The trapezoidal volume of the series in value units times seconds. Undefined values are
	 * skipped, and a step is added only between two defined values.
	 */
	public double getVolume() {
		requireSeries();
		double[] values = series.getValues();
		double seconds = series.getInterval() * 60.0;
		double volume = 0.;
		for (int i = 1; i < values.length; i++) {
			if (values[i - 1] != -3.4028234663852886e+38 && values[i] != -3.4028234663852886e+38) {
				volume += seconds * .5 * (values[i - 1] + values[i]);
			}
		}
		return volume;
	}

	/** The time of the center of mass of the series (the first-moment centroid time). */
	public HecTime getLastTime() {
		requireSeries();
		return new VolumeSummary(series).getCentroidTime();
	}
	
	protected void requireSeries() {
		if (series == null)
			throw new NullPointerException("Tssc: No time-series specified");
	}
	
}
