/*
 * Tracks minimum and maximum flow with the time of each, as ElevationStatistics does, and also
 * integrates a volume from the accepted samples. Samples arrive in time order through addValue,
 * and each advances the index whether or not it is accepted. The volume is a sum of trapezoids
 * over steps of interval minutes times 60 seconds, so it is in flow units times seconds.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

public class FlowStatistics {
    private HecTime startTime;
	private int interval;
	private int count;
	private int windowSize;
    private double minimum;
    private int    minimumIndex;
    private double maximum;
    private int    maximumIndex;
    private double lastValue;
    private double volume;

    /**
     * @param p_time
     *        time of the first value
     * @param p_interval
     *        in minutes
     */
    public FlowStatistics(HecTime p_time, int p_interval) {
        startTime = new HecTime(p_time);
        interval = p_interval;
        count = 0;
        windowSize = 0;
        minimum = Double.NaN;
        minimumIndex = -1;
        maximum = Double.NaN;
        maximumIndex = -1;
        lastValue = Double.NaN;
        volume = 0;
    }

    public boolean hasValue() {
        boolean flag = true;

        if(Double.isNaN(minimum) || Double.isNaN(maximum)) {
            flag = false;
        }

        return flag;
    }

    public void addValue(double p_value) {
        // Negative flows are rejected along with NaN, infinities and -3.4028234663852886E38, so
        // they never reach the minimum, the maximum or the volume.
        if(Double.isNaN(p_value) || Double.isInfinite(p_value) || p_value == -3.4028234663852886E38 || p_value < 0) {
            // bad value - keep the index aligned with the time step
            count += 1;
        }
        else {
            // set the maximum
            if(p_value > maximum || Double.isNaN(maximum)) {
                maximum = p_value;
                maximumIndex = count;
            }

            // set the minimum
            if(p_value < minimum || Double.isNaN(minimum)) {
                minimum = p_value;
                minimumIndex = count;
            }

            // add the volume
            if(Double.isNaN(lastValue)) {
                // first value - nothing to add yet
                lastValue = p_value;
            }
            else {
                // Adds the trapezoid area over one step. For example, an interval of 15 minutes
                // with flows 10 then 20 adds 15 * 60 * 0.5 * 30 = 13,500. A rejected sample leaves
                // lastValue unchanged, so the next accepted sample is paired with the last
                // accepted one over a single interval.
                volume += interval * 60.0 * .5 * (lastValue + p_value);
                lastValue = p_value;
            }

            // increment the count
            count += 1;
        }
    }

    public void addValues(double[] p_values) {
        for(int i = 0; i < p_values.length; i++) {
            addValue(p_values[i]);
        }
    }

    public void setWindowSize(int p_windowSize) {
        windowSize = p_windowSize;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public double getMaximum() {
		if(Double.isNaN(maximum)) {
			return -3.4028234663852886E38;
		}
		
        return maximum;
    }

    public HecTime getMaximumTime() {
		if(Double.isNaN(maximum)) {
			HecTime ht = new HecTime();
			ht.setUndefined();
			return ht;
		}
		
		HecTime ht = new HecTime(startTime);
		ht.addMinutes(maximumIndex * interval);

        return ht;
    }

    public double getMinimum() {
		if(Double.isNaN(minimum)) {
			return -3.4028234663852886E38;
		}
		
        return minimum;
    }

    public HecTime getMinimumTime() {
		if(Double.isNaN(minimum)) {
			HecTime ht = new HecTime();
			ht.setUndefined();
			return ht;
		}
		
		HecTime ht = new HecTime(startTime);
		ht.addMinutes(minimumIndex * interval);

        return ht;
    }

    /**
     * Stays zero until at least two samples have been accepted, since the first accepted sample
     * only sets lastValue.
     */
    public double getVolume() {
        return volume;
    }

}
