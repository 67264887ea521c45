package hms.model.met.precip;

import hms.model.data.PairedDataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The depth-duration curves of a storm at several storm areas. Each area holds one curve read
 * from a duration-precipitation table; the depths at any other area are interpolated between the
 * two curves around it on the logarithm of the area.
 */
class IntensityCurveTable
{
    private final List points = new ArrayList();
    private double[] durations = new double[0];

    IntensityCurveTable()
    {
    }

    /**
     * Adds the curve of one storm area. A missing table adds nothing.
     */
    void addTable(final double area, final PairedDataTable table)
    {
        if (table != null)
        {
            this.points.add(new CurvePoint(this, area, table));
        }
    }

    /**
     * Orders the curves by area and takes the durations of the smallest area's curve as the
     * durations every depth list is given for. Must follow the last addTable.
     */
    void prepare()
    {
        Collections.sort(this.points);
        if (!this.points.isEmpty())
        {
            this.durations = ((CurvePoint) this.points.get(0)).getXValues();
        }
    }

    double[] getDurations()
    {
        return this.durations;
    }

    /**
     * The depth at each duration for a storm of the given area.
     */
    double[] getDepths(final double area)
    {
        final double[] depths = new double[this.durations.length];
        final int n = this.points.size();
        if (n == 0)
        {
            return depths;
        }
        CurvePoint lower = (CurvePoint) this.points.get(0);
        CurvePoint upper = lower;
        if (area >= ((CurvePoint) this.points.get(n - 1)).getKey())
        {
            lower = (CurvePoint) this.points.get(n - 1);
            upper = lower;
        }
        else
        {
            for (int i = 1; i < n; i++)
            {
                upper = (CurvePoint) this.points.get(i);
                if (area < upper.getKey())
                {
                    lower = (CurvePoint) this.points.get(i - 1);
                    break;
                }
            }
            if (area <= lower.getKey())
            {
                upper = lower;
            }
        }
        double weight = 0.0;
        if (upper != lower)
        {
            weight = (Math.log(area) - Math.log(lower.getKey()))
                    / (Math.log(upper.getKey()) - Math.log(lower.getKey()));
        }
        for (int j = 0; j < depths.length; j++)
        {
            final double d1 = lower.interpolate(this.durations[j]);
            final double d2 = upper.interpolate(this.durations[j]);
            depths[j] = d1 + weight * (d2 - d1);
        }
        return depths;
    }
}
