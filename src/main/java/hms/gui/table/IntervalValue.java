package hms.gui.table;

/**
 * A whole number of intervals (such as routing steps or reservoirs) held in a table cell.
 */
public class IntervalValue implements Comparable<IntervalValue> {

    protected int value;

    /**
     * Creates an interval value.
     *
     * @param value the number of intervals
     */
    public IntervalValue(int value) {
        this.value = value;
    }

    /**
     * @return the number of intervals
     */
    public int intValue() {
        return value;
    }

    @Override
    public int compareTo(IntervalValue other) {
        return Integer.compare(value, other.value);
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof IntervalValue) && ((IntervalValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
