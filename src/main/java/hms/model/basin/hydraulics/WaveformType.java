package hms.model.basin.hydraulics;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Type-safe enumeration of waveform shapes. Each private constructor call assigns the next ordinal
 * and adds the instance to a static set that fromLabel scans, and equality and hashCode use only
 * that ordinal.
 */
public class WaveformType {
  /**
   * Must be declared before the constants so instances is created before the constructors add to
   * it.
   */
  private static int nextOrdinal = 0;
  private static Set instances = new HashSet();

  private int ordinal;
  private String label;

  private WaveformType(int ordinal, String label) {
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
     if (getClass() == o.getClass()) {
       WaveformType other = (WaveformType)o;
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
   * Compares labels ignoring case, so "sine wave" gives SINE_WAVE; no match returns UNKNOWN, and a
   * null label throws NullPointerException.
   */
  public static WaveformType fromLabel(String label) {
    WaveformType retVal;
    Iterator i = instances.iterator();
    while (i.hasNext()) {
      retVal = (WaveformType)i.next();
      if (label.equalsIgnoreCase(retVal.label)) {
        return retVal;
      }
    }
    return UNKNOWN;
  }

  // instances
  public static final WaveformType UNKNOWN = new WaveformType(nextOrdinal++,
      "Unknown");
  public static final WaveformType LINEAR = new WaveformType(nextOrdinal++,
      "Linear");
  public static final WaveformType SINE_WAVE = new WaveformType(nextOrdinal++,
      "Sine Wave");
  public static final WaveformType SPECIFIED = new WaveformType(nextOrdinal++,
      "Specified");

}
