/*
 * Holds one storm-area row for PrecipModel: depth curve, twelve monthly depths and their percent
 * weights, duration ratios, and basin area covered by a cell of that size. The model sets weights
 * and monthly depths, then offset, then ratios, before integrating across successive entries.
 */
package hms.model.met.precip;

/**
 * One stored storm, relevant to a single basin.
 */
class StormEntry implements Comparable {
    final PrecipModel owner;
    private double value;
    private double[] curve;
    private double[] monthly;
    private double[] weights;   // percent per month
    private double[] ratios;    // one per duration
    private double offset;      // region area inside the storm cell

    StormEntry(PrecipModel owner, double value) {
        super();
        this.owner = owner;
        this.value = value;
        weights = new double[12];  // one per month
        monthly = new double[12];  // one per month
    }

    final double[] getCurve() {
        return curve;
    }

    void setCurve(double[] vector) {
        curve = new double[vector.length];
        System.arraycopy(vector, 0, curve, 0, vector.length);
    }

    final double[] getMonthly() {
        return monthly;
    }

    /**
     * Replaces monthly with a copy, so its length follows monthly2 instead of the twelve set in
     * the constructor.
     */
    void setMonthly(double[] monthly2) {
        monthly = new double[monthly2.length];
        System.arraycopy(monthly2, 0, monthly, 0, monthly2.length);
    }

    double getMonthlyAt(int month) {
        return monthly[month];
    }

    final void setMonthlyAt(int month, double depth) {
        monthly[month] = depth;
    }

    /**
     * Fails with NullPointerException until setRatios has run, as ratios starts null.
     */
    double getRatioAt(int i) {
        return ratios[i];
    }

    /**
     * Stores the caller's array itself rather than a copy, unlike setCurve and setMonthly.
     */
    void setRatios(double[] distribution) {
        ratios = distribution;
    }

    final double getValue() {
        return value;
    }

    final double getOffset() {
        return offset;
    }

    void setOffset(double offset) {
        this.offset = offset;
    }

    double getWeightAt(int i) {
        return weights[i];
    }

    final void setWeightAt(int i, double rate) {
        weights[i] = rate;
    }

    /**
     * Orders by value alone; equal values, and any NaN, give 0.
     */
    public int compareValue(StormEntry obj) {

        int c = 0;
        if (getValue() < obj.getValue()) {
            c = -1;
        } else if (getValue() > obj.getValue()) {
            c = 1;
        }
        return c;
    }

    @Override
    public int compareTo(Object o) {
        return (compareValue((StormEntry) o));
    }
}
