/*
 * Type-safe enumeration of how a run ends. Each private constructor call takes the next ordinal
 * and registers the instance in a shared set, which fromLabel searches by label. Two instances are
 * equal only when they share the exact class and the same ordinal.
 */
package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TerminationType {
  /**
   * These statics must stay above the constants; otherwise instances is still null when the
   * constructors call add.
   */
  private static int nextOrdinal = 0;
  private static Set instances = new HashSet();

  private int ordinal;
  private String label;

  private TerminationType(int ordinal, String label) {
    this.ordinal = ordinal;
    this.label = label;
    instances.add(this);
  }

  public boolean equals(Object o) {
    if (this == o) {
       return true;
     }
     if (o == null) {
       return false;
     }
     // The exact-class test returns false for any object that is not a TerminationType, with no
     // cast exception.
     if (getClass() == o.getClass()) {
       TerminationType other = (TerminationType)o;
       if (ordinal == other.ordinal) {
         return true;
       }
     }
     return false;
    }

    public int hashCode() {
      return ordinal;
    }

    public String toString() {
      return label;
    }

    /**
     * Case-insensitive, so "time" returns TIME; a label with no match returns UNKNOWN, and null
     * throws NullPointerException.
     */
    public static TerminationType fromLabel(String label) {
      TerminationType retVal;
      Iterator i = instances.iterator();
      while (i.hasNext()) {
        retVal = (TerminationType)i.next();
        if (label.equalsIgnoreCase(retVal.label)) {
          return retVal;
        }
      }
      return UNKNOWN;
    }

    // instances
    public static final TerminationType UNKNOWN = new TerminationType(nextOrdinal++,
        "Unknown");
    public static final TerminationType W_S_ELEVATION = new TerminationType(
        nextOrdinal++,
        "W.S. Elevation");
    public static final TerminationType W_S_ELEVATION_AND_DURATION = new TerminationType(
        nextOrdinal++,
        "W.S. Elevation and Duration");
    public static final TerminationType TIME = new TerminationType(nextOrdinal++,
        "Time");

}
