/*
 * Tracks the lowest and highest elevation in a series of equally spaced samples, and the time of
 * each. A sample's time is the start time plus its index times the interval in minutes. Each call
 * to addValue advances the index by one whether or not the sample is accepted, so samples must be
 * added in time order with none left out. Until an acceptable sample arrives, the getters return
 * -3.4028234663852886E38 and an undefined time.
 */
package hms.model.data.statistics;

import hec.heclib.util.HecTime;

public class ElevationStatistics {
    private HecTime startTime;
    private int    interval;
    private int    count;
    private int    windowSize;
    private double minimum;
    private int    minimumIndex;
    private double maximum;
    private int    maximumIndex;

    /**
     * @param p_time
     *        time of the first value
     * @param p_interval
     *        in minutes
     */
    public ElevationStatistics(HecTime p_time, int p_interval) {
        startTime = new HecTime(p_time);
        interval = p_interval;
        count = 0;
        windowSize = 0;
        minimum = Double.NaN;
        minimumIndex = -1;
        maximum = Double.NaN;
        maximumIndex = -1;
    }

    public boolean hasValue() {
        boolean flag = true;

        // minimum and maximum are both set from the first accepted sample, so they are NaN
        // together or not at all.
        if(Double.isNaN(minimum) || Double.isNaN(maximum)) {
            flag = false;
        }

        return flag;
    }

    public void addValue(double p_value) {
        // Negative values are accepted here, unlike in FlowStatistics; only NaN, infinities and
        // -3.4028234663852886E38 are rejected.
        if(Double.isNaN(p_value) || Double.isInfinite(p_value) || p_value == -3.4028234663852886E38) {
            // bad value - keep the index aligned with the time step
            count += 1;
        }
        else {
            // set the maximum
            if(p_value > maximum || Double.isNaN(maximum)) {
                // The strict comparison keeps the earliest of equal maxima, and the minimum below
                // works the same way.
                maximum = p_value;
                maximumIndex = count;
            }

            // set the minimum
            if(p_value < minimum || Double.isNaN(minimum)) {
                minimum = p_value;
                minimumIndex = count;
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
        // For example, with an interval of 15 minutes and the maximum at index 4, the time is 60
        // minutes after the start time.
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
}
