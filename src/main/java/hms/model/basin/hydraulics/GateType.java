/*
 * Type-safe enumeration of gate kinds. Each private constructor call takes the next ordinal and
 * adds the instance to a shared set, which fromLabel searches. Equality and hashing use only the
 * ordinal.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GateType {
  /**
   * Declared before the constants so both statics exist before the constructors run; placed after
   * them, instances would still be null and add would throw.
   */
  private static int nextOrdinal = 0;
  private static Set instances = new HashSet();

  private int ordinal;
  private String label;

  private GateType(int ordinal, String label) {
    this.ordinal = ordinal;
    this.label = label;
    instances.add(this);
  }

  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }
    try {
      GateType gtObj = (GateType)o;
      if (ordinal != gtObj.ordinal) {
        return false;
      }
    } catch (ClassCastException cce) {
      // Not a GateType, so this falls back to identity equality, which is false for a different
      // object.
      return super.equals(o);
    }
    return true;
  }

  public int hashCode() {
    return ordinal;
  }

  public String toString() {
    return label;
  }

  /**
   * Matches case-insensitively, so "radial" gives RADIAL; an unknown label gives UNSPECIFIED, and
   * a null label throws NullPointerException.
   */
  public static GateType fromLabel(String label) {
    GateType retVal;
    Iterator i = instances.iterator();
    while (i.hasNext()) {
      retVal = (GateType)i.next();
      if (label.equalsIgnoreCase(retVal.label)) {
        return retVal;
      }
    }
    return UNSPECIFIED;
  }

  // instances
  public static final GateType UNSPECIFIED = new GateType(nextOrdinal++,
      "Unspecified");
  public static final GateType RADIAL = new GateType(nextOrdinal++, "Radial");
  public static final GateType SLUICE = new GateType(nextOrdinal++, "Sluice");
}
