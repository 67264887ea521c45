package hms.model.met.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;

import hms.model.data.PairedDataTable;

/**
 * Class to interpolate intensity curve values from an intensity curve paired
 * data reference
 */
class CurvePoint implements Comparable
{
    /**
     * Parallel arrays: yValues[i] belongs to xValues[i].
     */
    private double[] xValues, yValues;
    private double key;

    final IntensityCurveTable owner;

    CurvePoint(final IntensityCurveTable newOwner, final double newKey,
                       final PairedDataTable data)
    {
        this.owner = newOwner;
        this.key = newKey;
        this.load(data);
    }

    /**
     * This constructor leaves both arrays unset. They must be filled before interpolate is used.
     */
    CurvePoint(final IntensityCurveTable newOwner, final double newKey)
    {
        this.owner = newOwner;
        this.key = newKey;
   }

    final double getKey() { return this.key; }
    final double[] getXValues() { return this.xValues; }
    private void setXValues(final double[] newValues) { this.xValues = newValues; }
    final double[] getYValues() { return this.yValues; }
    final void setYValues(final double[] newValues) { this.yValues = newValues; }

    /**
     * Load values into the intensity curve
     */
    private void load(final PairedDataTable data)
    {
        final HecDoubleArray durationValues = new HecDoubleArray();
        final HecDoubleArray intensityValues = new HecDoubleArray();
        data.readData(durationValues, intensityValues);

        // Copy the duration values
        this.xValues = toDoubleArray(durationValues);
        // The y values are converted in place only when the y unit system is 2. The x values are
        // kept as read.
        this.yValues = toDoubleArray(intensityValues);
        // Convert the intensity values when the table uses unit system 2
        if(HecDataConversion.getUnitSystem(data.getYUnits()) == 2)
        {
            HecDataConversion.convertDoubleUnits(this.yValues,
                    this.yValues.length, 101, 201);
        }
    }

    /**
     * Convert HecArray values into a double array
     * @param array Array to read
     * @return Double array of the given values
     */
    private double[] toDoubleArray(final HecDoubleArray array)
    {
        final double[] values = new double[array.numberElements()];
        for(int i = 0; i < values.length; ++i)
        {
            values[i] = array.element(i).value();
        }
        return values;
    }

    /**
     * Interpolate value of y for a given x
     * @param x New x value
     * @return The interpolated y value for x
     */
    double interpolate(final double x)
    {
        double y = 0.0;

        // Expects xValues in ascending order. An exact match returns its y. Otherwise the first x
        // above the input is interpolated with the point before it. Example: points (1,10) and
        // (3,30) give 20 at x = 2. An x below the first or above the last point gives 0.0.
        for(int i = 0; i < this.xValues.length; ++i)
        {
            if(x == this.xValues[i])
            {
                y = this.yValues[i];
                break;
            }
            else if (!(x > this.xValues[i]))
            {
                if(i == 0) { break; }
                y = ((x - this.xValues[i-1])/(this.xValues[i] - this.xValues[i-1]))
                    *(this.yValues[i] - this.yValues[i-1]) + this.yValues[i-1];
                break;
            }
        }

        return y;
    }


    /** Compare this point to another by key
     * @param point Point to compare to
     * @return
     *  -1 if this key is lower,
     *  1 if this key is higher,
     *  0 if both are equal
     */
    public int compareKey(final CurvePoint point)
    {
        int result = 0;

        // Ordering uses the key only, so points with equal keys compare as 0 whatever their
        // values.
        if(this.getKey() < point.getKey()) { result = -1; }
        else if(this.getKey() > point.getKey()) { result = 1; }

        return result;
    }

    /**
     * Compare this point to another by key
     * 
     * @param o
     *            Point to compare with
     * @return -1 if lower, 0 if equal, 1 if higher
     */
    @Override
    public int compareTo(Object o)
    {
        // Comparing with an object that is not a CurvePoint throws ClassCastException.
        return this.compareKey((CurvePoint)o);
    }
}
