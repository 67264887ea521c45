/*
 * Typed set of three abutment kinds (unspecified, earth, concrete), compared by an integer ordinal
 * rather than by identity. The label that toString returns is also the text that fromString
 * accepts, ignoring case; any other text maps to UNSPECIFIED.
 */
package hms.model.basin.hydraulics;

public class AbutmentType {
  /**
   * Declared before the constants, so textual initialization order gives them ordinals 0, 1 and 2.
   */
  private static int nextOrdinal = 0;
  public static final AbutmentType UNSPECIFIED = new AbutmentType(nextOrdinal++);
  public static final AbutmentType EARTH_ABUTMENT = new AbutmentType(nextOrdinal++);
  public static final AbutmentType CONCRETE_ABUTMENT = new AbutmentType(nextOrdinal++);

  private int ordinal;

  public AbutmentType(int ordinal) {
    this.ordinal = ordinal;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    try {
      AbutmentType other = (AbutmentType) obj;

      if (this.ordinal != other.ordinal) {
        return false;
      }
      else return true;
    }
    catch (ClassCastException ex) {
      // An argument of any other class falls back to the identity comparison, which is false.
      return super.equals(obj);
    }
  }

  @Override
  public int hashCode() {
    return ordinal;
  }

  @Override
  public String toString() {
    String abut;
    if (CONCRETE_ABUTMENT.equals(this)) {
      abut = new String("Concrete Abutment");
    }
    else if (EARTH_ABUTMENT.equals(this)) {
      abut = new String("Earth Abutment");
    }
    else {
      abut = new String("Unspecified");
    }
    return abut;
  }

  public static AbutmentType fromString(String str) {
    if (str.compareToIgnoreCase(EARTH_ABUTMENT.toString()) == 0) {
      return EARTH_ABUTMENT;
    }
    else if (str.compareToIgnoreCase(CONCRETE_ABUTMENT.toString()) == 0) {
      return CONCRETE_ABUTMENT;
    }
    else {
      return UNSPECIFIED;
    }
  }
}
