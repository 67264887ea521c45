package hms.gui.table;

import java.util.Vector;

/**
 * Data class that wraps a name and a Vector of String objects.
 */
public class LabeledList {

    /**
     * The name is empty after the no-argument constructor and clear(). The constructors copy it
     * without checking, so it can be null.
     */
    private String name;
    private Vector values;

    /**
     * Construct an empty list
     */
    public LabeledList() {
        this.name = "";
        this.values = new Vector();
    }

    /**
     * Construct a labeled list object from a Vector of strings
     *
     * @param name name of the labeled list
     * @param values list of values contained in the label
     */
    public LabeledList(String name, Vector values) {
        this.name = name;
        // The caller's elements go into a new Vector, so later changes to the argument do not
        // reach this list. A null argument throws.
        this.values = new Vector();
        this.values.addAll(values);
    }

    /**
     * Construct a labeled list object from another list, as a copy constructor
     * 
     * @param copy a labeled list containing the data to put into the new list
     */
    public LabeledList(LabeledList copy) {
        this.name = copy.getName();
        // Shallow copy: the source and the new list share element objects but not the Vector.
        this.values = new Vector(copy.getValues());
    }

    /**
     * Accessor for the list name
     * @return list name
     */
    public String getName() {
        return name;
    }

    /**
     * Vector of values getter
     * @return all values associated with this list
     */
    public Vector getValues() {
        // Returns the live Vector, so a caller's changes alter this list directly.
        return values;
    }

    /**
     * Check to see that the name and values had been provided
     * @return true if they do exist
     */
    public boolean isValid() {
        // A list is valid only with a non-empty name and at least one value. After clear() it is
        // always invalid.
        if ((name == null) || (name.length() <= 0)) {
            return false;
        } else {
            if ((values == null) || (values.size() <= 0)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Clear the name and values
     */
    public void clear() {
        name = "";
        values.clear();
    }

    /**
     * Value comparison of name and values
     * @return true if these LabeledLists are equal, false otherwise
     * @param o the LabeledList object to compare this one to
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        boolean result = false;
        try {
            LabeledList source = (LabeledList) o;
            // Equal only when both lists are valid, so two empty lists never compare equal.
            if (this.isValid()
                    && source.isValid()
                    && (this.getName().compareTo(source.getName()) == 0)
                    && (this.getValues().size() == source.getValues().size())) {
                boolean allTheSame = true;
                for (int i = 0; i < this.getValues().size(); i++) {
                    // Elements are cast to String. A non-String element throws ClassCastException,
                    // which the catch below handles.
                    if (((String) this.getValues().get(i)).compareTo((String) source.getValues().get(i)) != 0) {
                        allTheSame = false;
                        break;
                    }
                }
                if (allTheSame) {
                    result = true;
                }
            }
        } catch (ClassCastException e) {
            // A non-LabeledList argument, or a non-String element, falls back to Object identity.
            result = super.equals(o);
        }
        return result;
    }

    /**
     * Name getter used as the display text of this object
     * @return the list name
     */
    @Override
    public String toString() {
        return name;
    }
}
