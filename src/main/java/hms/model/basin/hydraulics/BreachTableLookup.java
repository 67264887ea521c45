/*
 * Maps a value z to a result using one of two fixed piecewise-linear tables of (x, y) points,
 * chosen by an integer type code. The static interpolate picks a table from the single shared
 * instance and passes it to interpolateTable. That method clamps z below the first abscissa and
 * above the last, and otherwise interpolates linearly between the two neighbouring points. Both
 * tables are built once, when the class loads, and are only read after that.
 */
package hms.model.basin.hydraulics;

/**
 * Lookup tables with linear interpolation used for dam breaches.
 */
public class BreachTableLookup {

    // Table used for types 34 and 35
    private final TablePoint3[] altTable =
            new TablePoint3[]{
        new TablePoint3(this, 0, 0),
        new TablePoint3(this, 4.5833, 6.0833),
        new TablePoint3(this, 4.75, 6.3333),
        new TablePoint3(this, 4.9167, 6.75),
        new TablePoint3(this, 5.0833, 7.0),
        new TablePoint3(this, 5.25, 7.25),
        new TablePoint3(this, 5.4167, 7.6667),
        new TablePoint3(this, 5.5833, 7.9167),
        new TablePoint3(this, 5.75, 8.1667),
        new TablePoint3(this, 5.9167, 8.5833),
        new TablePoint3(this, 6.0833, 8.8333),
        new TablePoint3(this, 6.25, 9.3333),
        new TablePoint3(this, 6.4167, 9.5),
        new TablePoint3(this, 6.5833, 9.75),
        new TablePoint3(this, 6.75, 10.25),
        new TablePoint3(this, 6.9167, 10.6667),
        new TablePoint3(this, 7.0833, 10.9167),
        new TablePoint3(this, 7.25, 11.4167),
        new TablePoint3(this, 7.4167, 11.5833),
        new TablePoint3(this, 7.5833, 11.8333),
        new TablePoint3(this, 7.75, 12.3333),
        new TablePoint3(this, 7.9167, 12.5),
        new TablePoint3(this, 8.0833, 12.6667),
        new TablePoint3(this, 8.3333, 12.8333),
        new TablePoint3(this, 8.4167, 13.4167),
        new TablePoint3(this, 8.5833, 13.9167),
        new TablePoint3(this, 8.75, 14.0833),
        new TablePoint3(this, 8.9167, 14.25),
        new TablePoint3(this, 9.0833, 14.8333),
        new TablePoint3(this, 9.25, 15.3333),
        new TablePoint3(this, 9.4167, 15.5),
        new TablePoint3(this, 9.5833, 15.6667),
        new TablePoint3(this, 9.8333, 15.8333),
        new TablePoint3(this, 9.9167, 16.4167),
        new TablePoint3(this, 10.0833, 16.5833)
    };
    //================================================================================
    // Table used for all other types
    private final TablePoint3[] table =
            new TablePoint3[]{
        new TablePoint3(this, 0, 0),
        new TablePoint3(this, 9.3333, 13.25),
        new TablePoint3(this, 9.5, 13.5),
        new TablePoint3(this, 9.6667, 14.0),
        new TablePoint3(this, 9.8333, 14.1667),
        new TablePoint3(this, 10.0, 14.4167),
        new TablePoint3(this, 10.1667, 14.9167),
        new TablePoint3(this, 10.3333, 15.3333),
        new TablePoint3(this, 10.5, 15.5833),
        new TablePoint3(this, 10.6667, 15.8333),
        new TablePoint3(this, 10.8333, 16.25),
        new TablePoint3(this, 11.0, 16.5),
        new TablePoint3(this, 11.1667, 17.0),
        new TablePoint3(this, 11.3333, 17.1667),
        new TablePoint3(this, 11.5, 17.4167),
        new TablePoint3(this, 11.6667, 17.9167),
        new TablePoint3(this, 11.8333, 18.0833),
        new TablePoint3(this, 12.0, 18.5833),
        new TablePoint3(this, 12.1667, 18.75),
        new TablePoint3(this, 12.3333, 19.25),
        new TablePoint3(this, 12.5, 19.5),
        new TablePoint3(this, 12.6667, 19.6667),
        new TablePoint3(this, 12.8333, 19.9167),
        new TablePoint3(this, 13.0, 20.4167),
        new TablePoint3(this, 13.1667, 20.5833)
    };

    /**
     * Created eagerly when the class loads. The tables are instance fields, so this one object
     * supplies the points for interpolate, and each TablePoint3 records it as its owner.
     */
    private static BreachTableLookup INSTANCE = new BreachTableLookup();

    /**
     * Private, so all access goes through the static interpolate.
     */
    private BreachTableLookup() {
    }

    /**
     * Interpolates <code>z</code> in the table selected by <code>type</code>.
     */
    public static double interpolate(double z, int type) {
        TablePoint3[] pa;
        // Type codes 34 and 35 select altTable; every other code, unknown ones included, falls
        // through to the default table.
        switch (type) {
            case 34:
            case 35:
                pa = INSTANCE.altTable;
                break;
            default:
                pa = INSTANCE.table;
        }
        return interpolateTable(pa, z);
    }

    /**
     * interpolate <code>z</code> according to the ordered pairs
     * in <code>pa</code>.
     */
    private static double interpolateTable(TablePoint3[] pa, double z) {
        // Stays unchanged only if the loop finishes without returning; the same constant is also
        // the answer for an empty table.
        double result = -3.4028234663852886E38;
        int dim = pa.length;
        if (pa.length == 0) {
            return -3.4028234663852886E38;
        } else if (z <= pa[0].x) {
            return pa[0].y;
        } else if (z >= pa[dim - 1].x) {
            return pa[pa.length - 1].y;
        } else {
            // At this point pa[0].x < z < the last x, so the first index whose x exceeds z is at
            // least 1, and pa[i - 1] always exists.
            for (int i = 0; i < dim; i++) {
                if (pa[i].x == z) {
                    double tempY = pa[i].y;
                    // follow the run of increasing ordinates after the exact match
                    int t = i + 1;
                    // The scan stops at the end of the table or at the first ordinate that is not
                    // greater than the one before it.
                    while (t < dim && pa[t].y > tempY) {
                        tempY = pa[t].y;
                        t++;
                    }
                    result = tempY;
                } else if (pa[i].x > z) {
                    // Worked example on altTable with z = 5.0: the first larger x is 5.0833 at
                    // index 4, so slope = (7.0 - 6.75) / (5.0833 - 4.9167) ≈ 1.5, giving 6.75 +
                    // 1.5 × 0.0833 ≈ 6.875. Both tables have strictly increasing x, so an exact
                    // match on pa[i].x also ends here at the next index, where z - pa[i - 1].x is
                    // 0 and that point's own ordinate is returned.
                    double slope = (pa[i].y - pa[i - 1].y) / (pa[i].x - pa[i - 1].x);
                    return slope * (z - pa[i - 1].x) + pa[i - 1].y;
                }
            }
            return result;
        }
    }
} // end class BreachTableLookup
