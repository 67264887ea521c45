/*
 * Closed set of gate control types, each a constant with an ordinal and a display label,
 * registered in a static set so fromLabel can find it.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Type-safe enumeration of gate control types
 */
public class GateControlType {
    private static int nextOrdinal = 0;
    /**
     * Declared above the constants so the set already exists when their constructors add
     * themselves; moving it below them would throw a NullPointerException during class
     * initialisation.
     */
    private static Set allValues = new HashSet();

    public static final GateControlType UNSPECIFIED = new GateControlType(nextOrdinal++, "Unspecified");
    public static final GateControlType FIXED_OPENING = new GateControlType(nextOrdinal++, "Fixed Opening");

    private int ordinal;
    private String label;

    private GateControlType (int i, String s) {
        ordinal = i;
        label = s;
        allValues.add(this);
    }

    @Override
    public boolean equals(Object otherObject) {
      if (otherObject == null) {
        return false;
      }

      try {
        GateControlType other = (GateControlType) otherObject;
        if (ordinal != other.ordinal)
          return false;
      } catch (ClassCastException cce) {
        return super.equals(otherObject);
      }

      return true;
    }

    @Override
    public int hashCode() {
      return ordinal;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * The match ignores case, and an unknown label gives UNSPECIFIED; a null label throws from
     * equalsIgnoreCase.
     */
    public static GateControlType fromLabel(String label) {
        Iterator i = allValues.iterator();
        GateControlType type;

        while (i.hasNext()) {
            type = (GateControlType) i.next();
            if (label.equalsIgnoreCase(type.label)) {
                return type;
            }
        }

        return UNSPECIFIED;
    }
}
