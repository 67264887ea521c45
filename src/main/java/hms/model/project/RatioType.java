/*
 * Defines three ratio kinds as shared constants, each carrying an integer ordinal taken from a
 * static counter in declaration order, so NO_RATIO is 0, PRECIP_RATIO 1 and FLOW_RATIO 2. Equality
 * and hashing use only the ordinal, toString gives a display label, and parse maps such a label
 * back to its constant.
 */
package hms.model.project;

public class RatioType {
    private static int nextOrdinal = 0;

    public static final RatioType NO_RATIO       = new RatioType(nextOrdinal++);
    public static final RatioType PRECIP_RATIO   = new RatioType(nextOrdinal++);
    public static final RatioType FLOW_RATIO     = new RatioType(nextOrdinal++);

    private int ordinal;

    /**
     * The constructor is public, so other instances can exist; new RatioType(2) equals FLOW_RATIO
     * because equals compares ordinals only.
     */
    public RatioType (int ord) {
        ordinal = ord;
    }

    @Override
    public boolean equals (Object rhs) {
        if (rhs == null) {
            return false;
        }

        try {
            RatioType item = (RatioType) rhs;
            if (ordinal != item.ordinal) {
                return false;
            }

        } catch (ClassCastException cce) {
            // An argument that is not a RatioType fails the cast and falls back to Object
            // identity, which is false for any such object.
            return super.equals(rhs);
        }
        return true;
    }

    @Override
    public int hashCode () {
        return ordinal;
    }


    @Override
    public String toString () {
        // Any ordinal other than 1 or 2 prints as No Ratio.
        String str;
        if (FLOW_RATIO.equals(this)) {
           str = new String("Flow Ratio");

        } else if (PRECIP_RATIO.equals(this)) {
           str = new String("Precip Ratio");

        } else {
           str = new String("No Ratio");
        }

        return str;
    }


    /**
     * Matching ignores case, so flow ratio returns FLOW_RATIO; any other text returns NO_RATIO,
     * and a null argument throws NullPointerException from compareToIgnoreCase.
     */
    public static RatioType parse (String typeString) {
        if (typeString.compareToIgnoreCase(PRECIP_RATIO.toString()) == 0) {
            return PRECIP_RATIO;

        } else if (typeString.compareToIgnoreCase(FLOW_RATIO.toString()) == 0) {
            return FLOW_RATIO;
        }

        // Default type
        return NO_RATIO;
    }
}
