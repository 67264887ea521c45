/*
 * Keeps one value series per grade in values[grade][step], all sharing a single times array
 * measured in seconds and tagged with a DSS data type. The SedimentState constructor loads the
 * state, sets the type, copies the times and each grade's values, then rebuilds the times from the
 * state's interval. Resampling redistributes period-cumulative values in proportion to time
 * overlap and linearly interpolates instantaneous values. Snapshots read or write one time step
 * across all grades as an ElementVector, and computeTotals sums every step for period data.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;

public class ElementTimeSeries {
    private ElementSet elements;
    private double[][] values;
    private double[] times;
    private double interval;
    private DssDataType dataType;

    /**
     * One row per grade is created here, but each row stays null until setTimes or setValues fills
     * it.
     */
    public ElementTimeSeries(ElementSet set) {
        elements = set;
        values = new double[elements.getGradeCount()][];
    }

    public ElementTimeSeries(SedimentState state) {
        this(state.getGradeSet());
        state.loadValues();
        // The data type has to be set before setTimes, because setTimes reads it.
        setDataType(state.getTypeString());
        setTimes(state.getTimes());

        int nElements = elements.getGradeCount();
        for(int e = 0; e < nElements; e++) setValues(e, state.getGradeValues(e));

        // The state's interval is multiplied by 60 to give the seconds that setInterval expects.
        // setInterval then replaces the times set above with evenly spaced ones, one per value in
        // row 0.
        setInterval(state.getInterval() * 60);
        state.discardValues();
    }

    /**
     * For PER_CUM the first incoming time is dropped, so 5 incoming times become 4 stored times;
     * every other type keeps them all. If row 0 is missing or its length does not match, every row
     * is replaced by a new zeroed array of the new length, and any values already held are
     * discarded.
     */
    void setTimes(double[] newTimes) {
        if (getDataType().equals(DssDataType.PER_CUM)) {
            times = new double[newTimes.length - 1];
            System.arraycopy(newTimes, 1, times, 0, times.length);
        } else {
            times = new double[newTimes.length];
            System.arraycopy(newTimes, 0, times, 0, times.length);
        }

        if (values[0] == null || values[0].length != times.length) {
            int nElements = elements.getGradeCount();
            for (int e = 0; e < nElements; e++) values[e] = new double[times.length];
        }
    }

    /**
     * Needs row 0 to be filled already, since the step count comes from it. Example with 3 values
     * and 3600 s: the period types give 3600, 7200, 10800, which mark interval ends, and the other
     * types give 0, 3600, 7200, which mark interval starts.
     */
    void setInterval(double nSeconds) {
        times = new double[values[0].length];

        double t = 0;
        if (getDataType().equals(DssDataType.PER_AVER) || getDataType().equals(DssDataType.PER_CUM)) {
            for (int i = 0; i < times.length; i++) {
                t += nSeconds;
                times[i] = t;
            }
        } else {
            for (int i = 0; i < times.length; i++) {
                times[i] = t;
                t += nSeconds;
            }
        }

        interval = nSeconds;
    }

    void resampleByInterval(double nSeconds) {
        assert(dataType.equals(DssDataType.PER_CUM) || dataType.equals(DssDataType.INST_VAL));

        double tEnd = times[times.length - 1];
        // The step count is rounded to the nearest whole number. Example: tEnd 10800 and nSeconds
        // 3600 give 3, which yields 3600..10800 for period data and the four times 0..10800 for
        // instantaneous data.
        int nIntervals = (int)(tEnd / nSeconds + 0.5);
        double[] newTimes;
        if (getDataType().equals(DssDataType.PER_AVER) || getDataType().equals(DssDataType.PER_CUM)) {
            // times should be filled in at end of interval
            newTimes = new double[nIntervals];
            for (int i = 0; i < newTimes.length; i++) {
                newTimes[i] = (i + 1) * nSeconds;

            }
        } else {
            // times should be filled in at beginning of interval
            newTimes = new double[nIntervals + 1];
            for (int i = 0; i < newTimes.length; i++) {
                newTimes[i] = i * nSeconds;
            }
        }

        resample(newTimes);
    }

    public void resample(double[] newTimes) {
        assert(dataType.equals(DssDataType.PER_CUM) || dataType.equals(DssDataType.INST_VAL));

        int nElements = elements.getGradeCount();
        for (int i = 0; i < nElements; ++i) {
            if (dataType.equals(DssDataType.PER_CUM)) {
                int n = newTimes.length;
                double[] resampleTimes = newTimes;
                // When the first new time is not zero, the new times are used as given.
                if (newTimes[0] == 0) {
                    // skip the leading zero time
                    n -= 1;
                    resampleTimes = new double[n];
                    System.arraycopy(newTimes, 1, resampleTimes, 0, n);
                }
                double[] newValues = new double[n];
                rebinCumulative(values[i], times, newValues, resampleTimes);
                values[i] = newValues;
            } else if (dataType.equals(DssDataType.INST_VAL) || dataType.equals(DssDataType.INST_CUM)) {
                double[] newValues = new double[newTimes.length];
                interpolateInstant(values[i], times, newValues, newTimes);
                values[i] = newValues;
            }
        }

        times = newTimes;
    }

    /**
     * Source value k covers the period (t0, tk], with t0 starting at 0. For each destination
     * period (tprev, tcurr] the loop adds the fraction of each overlapping source value, and k is
     * carried over from one destination period to the next. Example: source times 3600 and 7200
     * with values 6 and 6 give 3 for a destination time of 1800. A following destination time of
     * 5400 gets 6*1800/3600 + 6*1800/3600 = 6.
     */
    private void rebinCumulative(double[] src2, double[] srcTimes,
                                 double[] dst2, double[] dstTimes) {
        int k = 0;
        double t0 = 0;
        double tk = srcTimes[k];
        int n = dst2.length;
        double tprev = 0;
        for (int i = 0; i < n; ++i) {
            double tcurr = dstTimes[i];

            double sum = 0;
            boolean more_src = true;
            do {
                // The four cases are: the destination lies inside the source period, the source
                // period ends inside the destination, the source lies wholly inside the
                // destination, and the source starts inside the destination.
                if (t0 <= tprev && tcurr <= tk) {
                    sum += src2[k] * (tcurr - tprev) / (tk - t0);
                } else if (t0 <= tprev && tk <= tcurr) {
                    sum += src2[k] * (tk - tprev) / (tk - t0);
                } else if (tprev <= t0 && tk <= tcurr) {
                    sum += src2[k];
                } else if (tprev <= t0 && tcurr <= tk) {
                    sum += src2[k] * (tcurr - t0) / (tk - t0);
                }
                // The loop moves to the next source period only while the destination end lies
                // past it and later source periods remain. Past the last source time, no further
                // values are added.
                if (tcurr > tk && k < src2.length - 1) {
                    t0 = tk;
                    tk = srcTimes[++k];
                } else {
                    more_src = false;
                }
            } while (more_src);

            dst2[i] = sum;
            tprev = tcurr;
        }
    }

    /**
     * Needs at least two source times. The first output copies the first source value. Each later
     * output time finds the bracketing pair [t0, tk] and interpolates linearly between its values.
     * Past the last source time, the last pair is extrapolated. Example: source times 0 and 3600
     * with values 2 and 4 give 3 at 1800.
     */
    private void interpolateInstant(double[] src2, double[] srcTimes,
                                    double[] dst2, double[] dstTimes) {
        int k = 1;
        double t0 = srcTimes[k - 1];
        double tk = srcTimes[k];
        int n = dst2.length;
        dst2[0] = src2[0];
        for (int i = 1; i < n; ++i) {
            double tcurr = dstTimes[i];
            // The bracket only moves forward, so dstTimes are expected to increase.
            while (tk < tcurr && k < srcTimes.length - 1) {
                ++k;
                t0 = srcTimes[k - 1];
                tk = srcTimes[k];
            }
            double interp;
            // A time within 1e-5 s of a bracket end takes that end's value exactly instead of
            // being interpolated.
            if (Math.abs(tcurr - t0) < 1.0E-5) {
                interp = src2[k - 1];
            } else if (Math.abs(tcurr - tk) < 1.0E-5) {
                interp = src2[k];
            } else {
                interp = src2[k - 1] +
                        (src2[k] - src2[k - 1]) * (tcurr - t0) / (tk - t0);
            }
            dst2[i] = interp;
        }
    }

    DssDataType getDataType() { return dataType; }
    void setDataType(String type) { dataType = DssDataType.fromString(type); }

    int getValueCount() {
        return values[0].length;
    }

    double[] getValues(int index) {
        return values[index];
    }

    /**
     * The row is replaced by a copy, so later changes to newValues do not reach this series.
     */
    void setValues(int index, double[] newValues) {
        values[index] = new double[newValues.length];
        System.arraycopy(newValues, 0, values[index], 0, newValues.length);
    }

    /**
     * Builds a new vector from column index, taking one value from each grade.
     */
    public ElementVector getSnapshot(int index) {
        ElementVector vector = new ElementVector(elements);
        int nElements = elements.getGradeCount();
        for (int e = 0; e < nElements; e++) vector.setAmount(e, values[e][index]);
        return vector;
    }

    void setSnapshot(int index, ElementVector vector) {
        int nElements = elements.getGradeCount();
        for (int e = 0; e < nElements; e++) values[e][index] = vector.getValue(e);
    }

    /**
     * Only PER_AVER and PER_CUM are summed over every step; for any other type the cleared zero
     * vector is returned.
     */
    ElementVector computeTotals() {
        ElementVector total = new ElementVector(elements);
        total.clear();
        DssDataType type = getDataType();
        if (type.equals(DssDataType.PER_AVER) || type.equals(DssDataType.PER_CUM)) {
            // return totals
            for (int i = 0; i < values[0].length; i++) {
                total.add(getSnapshot(i));
            }
        }
        return total;
    }
}
