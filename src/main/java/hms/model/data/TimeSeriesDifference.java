/*
 * Subtracts one series from another value by value. computeDifference first calls validate, which
 * requires both series to exist and to share start time, interval and value count. It then fills
 * the reusable difference array with left minus right, writing -Float.MAX_VALUE wherever either
 * input holds that missing marker.
 */
package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

public class TimeSeriesDifference {
	protected SeriesStatistics left = null;
	protected SeriesStatistics right = null;

	private int leftIndex = -1;
	private int rightIndex = -1;

	protected HecDoubleArray difference = null;
	private double minCache = -Float.MAX_VALUE;
	private double maxCache = -Float.MAX_VALUE;

	private HecDoubleArray leftValues = null;
	private HecDoubleArray rightValues = null;
	private HecDoubleArray sumValues = null;
	private HecDoubleArray differenceValues = null;
	private HecDoubleArray leftTimes = null;
	private HecDoubleArray rightTimes = null;
	private HecDoubleArray resultTimes = null;

	public TimeSeriesDifference() {
	}

	/**
	 * Stores both references; computeDifference needs both set, since the no-argument constructor
	 * leaves them null.
	 */
	public TimeSeriesDifference(SeriesStatistics left, SeriesStatistics right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * Compute the difference of left - right, value by value. A missing value
	 * on either side gives a missing value in the result.
	 * 
	 * @throws DataException
	 */
	protected void computeDifference() throws DataException {

		validate();

		/*
		 * Read the data values
		 */
		double[] leftData = left.getSeries().getValues();
		double[] rightData = right.getSeries().getValues();
		int size = left.getSeries().getNumberValues();

		if (difference == null) {
			difference = new HecDoubleArray();
		}

		// Reuses the array across calls and resizes it to the current count, so an earlier result
		// is overwritten in place.
		difference.resize(size);

		for (int i = 0; i < size; i++) {
			// The marker is a float constant widened to double, so a value counts as missing only
			// if it equals it exactly. Example: 5.0 and 3.0 give 2.0; 5.0 and missing give
			// missing.
			if (leftData[i] != -Float.MAX_VALUE
					&& rightData[i] != -Float.MAX_VALUE) {
				difference.set(i, leftData[i] - rightData[i]);
			} else {
				difference.set(i, -Float.MAX_VALUE);
			}
		}
	}

	// Both series must share start time, interval and length.
	protected void validate() throws DataException {
		left.requireSeries();
		right.requireSeries();

		HecTime leftTime = new HecTime(left.getSeries().getStartTime());
		HecTime rightTime = new HecTime(right.getSeries().getStartTime());

		if (!leftTime.equalTo(rightTime)) {
			throw new DataException("Tssc: Start time does not match");
		}

		if (left.getSeries().getInterval() != right.getSeries().getInterval()) {
			throw new DataException("Tssc: Interval does not match");
		}

		if (left.getSeries().getNumberValues() != right.getSeries().getNumberValues()) {
			throw new DataException("Tssc: Array size does not match");
		}
	}
}
