package hms.gui.table;

/**
 * Data class that wraps a double value, and a boolean flag indicating if the value has
 * been set or not.
 */
public class NullableDouble {

    private double value;
    private boolean present;

    /**
     * Default constructor
     */
    public NullableDouble() {
        // NaN is what getValue returns until a real value is set.
        value = Double.NaN;
        present = false;
    }

    /**
     * Double valued constructor
     * @param val value to put into the double object
     */
    public NullableDouble(double val) {
        this.value = val;
        present = true;
    }

    /**
     * Copy constructor
     * @param copy object to be copied
     */
    public NullableDouble(NullableDouble copy) {
        // Copies the flag and the raw value, including any old number left behind a cleared flag.
        this.value = copy.getValue();
        this.present = copy.isPresent();
    }

    /**
     * Check to see if the data has been set yet
     * @return true if it has, false otherwise
     */
    public boolean isPresent() {
        return present;
    }

    /**
     * Reset the flag
     */
    public void clear() {
        // Only the flag is reset. getValue still returns the previous number.
        present = false;
    }

    /**
     * Double value setter. Infinite and NaN values mark the object as not set.
     * @param val Value to put into the object
     */
    public void setValue(double val) {
        // Infinite or NaN input clears the flag but keeps the old value. For example,
        // setValue(2.5) then setValue(NaN) leaves getValue() at 2.5 and isPresent() false.
        if (Double.isInfinite(val) || Double.isNaN(val)) {
            present = false;
        } else {
            present = true;
            this.value = val;
        }
    }

    /**
     * Double value getter
     * @return value of the object
     */
    public double getValue() {
        return value;
    }

    /**
     * Value comparison of two set objects
     * @return true when both objects are set and hold the same value
     * @param o object to compare this one to
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        boolean result = false;
        try {
            NullableDouble source = (NullableDouble) o;
            // Unset objects are never equal, not even to each other.
            if ((this.isPresent()) && (source.isPresent())) {
                if (this.getValue() == source.getValue()) {
                    result = true;
                }
            }
        } catch (ClassCastException e) {
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Display value: the object's data as a string
     * @return the object's data as a string, or an empty string when not set
     */
    @Override
    public String toString() {
        // An unset object displays as an empty string rather than "NaN".
        String result = "";
        if (this.isPresent()) {
            result = Double.toString(value);
        }
        return result;
    }
}
