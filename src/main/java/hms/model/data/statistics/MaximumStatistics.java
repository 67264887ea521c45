package hms.model.data.statistics;

import hec.heclib.util.HecTime;

/**
 * Tracks the running maximum, its time and the total of a regular series. It does not compute a
 * minimum or a volume.
 */
public class MaximumStatistics {

    private HecTime startTime;
    private int interval;
    private int count;
    private int windowSize;
    private double maximum;
    private int maximumIndex;
    private double total;

    /**
     * @param p_time
     *        start time; the first value is stamped one interval later
     * @param p_interval
     *        in minutes
     */
    public MaximumStatistics(HecTime p_time, int p_interval) {
        // The constructor copies the start time so that callers can still change their own
        // HecTime. It then moves the copy forward by one interval, so index 0 is stamped at start
        // plus interval.
        startTime = new HecTime(p_time);
        startTime.addMinutes(p_interval);
        interval = p_interval;
        count = 0;
        windowSize = 0;
        // NaN means no value has been accepted yet. hasValue and the getters use this as their
        // empty check.
        maximum = Double.NaN;
        maximumIndex = -1;

        this.total = 0;
    }

    public boolean hasValue() {
        boolean flag = true;

        if (Double.isNaN(maximum)) {
            flag = false;
        }

        return flag;
    }

    public void addValue(double p_value) {
        // Rejects NaN, infinities, the -3.4028234663852886E38 marker and negative values. A
        // rejected value still advances count, so the index stays aligned with the time step.
        if(Double.isNaN(p_value) || Double.isInfinite(p_value) || p_value == -3.4028234663852886E38 || p_value < 0) {
            count += 1;
        }
        else {
            // set the maximum
            if(p_value > maximum || Double.isNaN(maximum)) {
                maximum = p_value;
                // A later equal value does not replace the first one, so ties keep the earliest
                // index.
                maximumIndex = count;
            }

            // add to the total
            this.total += p_value;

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
            // When nothing has been accepted, the getter returns the same marker value that
            // addValue rejects, not NaN.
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
        // For example, with an interval of 15 and maximumIndex 4, the time is the shifted start
        // plus 60 minutes.
        ht.addMinutes(maximumIndex * interval);

        return ht;
    }

    /**
     * The total is 0 when nothing was accepted, so callers must check hasValue to tell an empty
     * series from a total of zero.
     */
    public double getTotal() {
        return total;
    }

}
