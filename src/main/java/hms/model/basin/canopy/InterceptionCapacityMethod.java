package hms.model.basin.canopy;

import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The different ways in which interception capacity can be determined.
 *
 */
public enum InterceptionCapacityMethod implements ComputationMethod {
    /**
     * The second value is a message key for the display string; toString gives the fixed name.
     */
    FIXED("Fixed", "InterceptCapFixed"),
    FIXED_GRID("Fixed Grid", "InterceptCapFixedGrid"),
    NONE("None", "InterceptCapNone"),
    /**
     * UNSPECIFIED has an empty key and is the fallback in both lookups.
     */
    UNSPECIFIED("Unspecified", "");

    private String displayName;
    private String displayKey;

    InterceptionCapacityMethod(String displayName, String displayKey) {
        this.displayName = displayName;
        this.displayKey = displayKey;
    }

    /**
     * Returns the string that represents the computation method.
     */
    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Returns the interception method given a string.
     */
    public static InterceptionCapacityMethod fromString(final String name) {
        // Compares to the fixed name, not the translated text; no match, including null, gives
        // UNSPECIFIED.
        InterceptionCapacityMethod[] methods = values();
        for (int i = 0; i < methods.length; ++i) {
            if (methods[i].toString().equalsIgnoreCase(name)) {
                return methods[i];
            }
        }
        return UNSPECIFIED;
    }

    /**
     * Returns the interception method given a display string.
     */
    public static InterceptionCapacityMethod fromDisplayString(final String name) {
        InterceptionCapacityMethod[] methods = values();
        for (int i = 0; i < methods.length; ++i) {
            // Compares to the translated display text, so the result depends on the active message
            // bundle.
            if (methods[i].getDisplayString().equalsIgnoreCase(name)) {
                return methods[i];
            }
        }
        return UNSPECIFIED;
    }

    /** {@inheritDoc} */
    @Override
    public String getDisplayString() {
        return Messages.getString(displayKey);
    }

    /**
     * Returns a vector of Strings that contains all of the interception
     * methods' display names. This is sorted appropriately. The
     * 'UNSPECIFIED' method is not included and the 'NONE' method is
     * placed first in the list.
     */
    public static Vector getDisplayStrings() {
        Vector methods = new Vector(values().length);
        // Every method except NONE and UNSPECIFIED is sorted, then NONE goes first whatever the
        // sort order.
        for (Iterator iter = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED)).iterator(); iter.hasNext();) {
            InterceptionCapacityMethod ccModel = (InterceptionCapacityMethod) iter.next();
            methods.add(ccModel.getDisplayString());
        }
        Collections.sort(methods, DataUtil.getNameComparator());
        methods.add(0, NONE.getDisplayString());
        return methods;
    }

    /**
     * Returns a vector of strings that contains a subset of all methods'
     * display names. This is sorted appropriately. The
     * 'UNSPECIFIED' method is not included and the 'NONE' method is
     * placed first in the list.
     */
    public static Vector getDisplayStrings(List methodSubset) {
        Vector methods = new Vector();
        for (Iterator iter = methodSubset.iterator(); iter.hasNext();) {
            InterceptionCapacityMethod result = (InterceptionCapacityMethod) iter.next();
            // NONE is always added at the front, even when it is not in the subset.
            if ( ! (result.equals(NONE) || result.equals(UNSPECIFIED))) {
                methods.add(result.getDisplayString());
            }
        }
        Collections.sort(methods, DataUtil.getNameComparator());
        methods.add(0, NONE.getDisplayString());
        return methods;
    }

    /** {@inheritDoc} */
    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.CANOPY;
    }
}
