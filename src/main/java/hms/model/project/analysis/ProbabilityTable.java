/*
 * Keeps one name for each of eight fixed exceedance percents, from 50 down to 0.2, and each name
 * starts as an empty string.
 */
package hms.model.project.analysis;

import hms.model.data.DataUtil;

///////////////////////////////////////////////////////////////////////////////////
public class ProbabilityTable {
    private static final double exceedancePercents[] = {
        50.0, 25.0, 10.0, 4.0, 2.0, 1.0, 0.4, 0.2
    };
    private String names[] = new String[exceedancePercents.length];

    public ProbabilityTable () {
        for (int i = 0; i < names.length; i++) {
            names[i] = "";
        }
    }

    /**
     * Null source entries stay null in the copy; the others are copied as new strings.
     */
    public ProbabilityTable (ProbabilityTable src) {
        for (int i = 0; i < names.length; i++) {
            if (src.names[i] != null) {
                names[i] = new String(src.names[i]);
            }
        }
    }

    public int getPercentCount () {
        return exceedancePercents.length;
    }

    public double[] getPercents () {
        // Returns the shared static array itself, so writes to it affect every table.
        return exceedancePercents;
    }

    public String[] getNames () {
        return names;
    }

    /**
     * Returns -1 when the lengths differ and 0 otherwise. Names are replaced only when some pair
     * differs; null against non-null counts as a difference, and two nulls count as equal.
     */
    public int setNames (String newNames[]) {
        int modified = 0;
        int i;
        if (newNames.length != names.length) {
            return -1;
        }
        for (i = 0; i < newNames.length; i++) {
            if ((names[i] != null) || (newNames[i] != null)){
                if ((names[i] == null) || (newNames[i] == null)) {
                    modified = 1;
                    break;
                }
                if (!DataUtil.getNameComparator().equals(names[i], newNames[i])) {
                    modified = 1;
                    break;
                }
            }
        }
        if (modified == 0) {
            return 0;
        }
        for (i = 0; i < newNames.length; i++) {
            // Stores the references from newNames without copying the array.
            names[i] = newNames[i];
        }
        return 0;
    }

} // end class ProbabilityTable
