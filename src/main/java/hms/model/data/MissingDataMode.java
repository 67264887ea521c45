/*
 * Defines a fixed set of missing-data modes as shared constants told apart only by an integer
 * ordinal, which drives equality and hashing. The text from toString is also what fromString
 * parses, so the two round-trip for every mode except UNDEFINED.
 */
package hms.model.data;

/**
 * Set missing data mode
 */
public class MissingDataMode {

  /**
   * Declared before the constants so it is already zero when they are built; declaration order
   * gives UNDEFINED 0, ZERO 1, LAST 2 and AVERAGE_LAST_NEXT 3.
   */
  private static int nextOrdinal = 0;
 
  public static final MissingDataMode UNDEFINED = new MissingDataMode(nextOrdinal++);
  public static final MissingDataMode ZERO = new MissingDataMode(nextOrdinal++);
  public static final MissingDataMode LAST = new MissingDataMode(nextOrdinal++);
  public static final MissingDataMode AVERAGE_LAST_NEXT = new MissingDataMode(nextOrdinal++);

  private int ordinal;

  /**
   * Any instance built with the same key equals the matching constant, e.g. new MissingDataMode(2)
   * equals LAST.
   */
  public MissingDataMode(int key) {
    ordinal = key;
  }
  public boolean equals(Object obj) {
    if (obj == null) {
        return false;
    } else {
        try {
            MissingDataMode dc = (MissingDataMode) obj;
            if (ordinal !=dc.ordinal) {
                return false;
            }
            return true;        
        } catch (ClassCastException cce) {            
        }
    }
    // Reached only when the cast fails, where identity comparison gives false.
    return super.equals(obj);
  }

  public int hashCode() {
    return ordinal;
  }

   
  public String toString() {
    String modeStr = null;
    // Matching goes by ordinal, so an instance built with key 1 prints "Set data to zero" and any
    // unknown ordinal prints "Undefined".
    if (AVERAGE_LAST_NEXT.equals(this)) {
      modeStr = new String("Set data to average last next");
    } else if (LAST.equals(this)) {
      modeStr = new String("Set data to last");
    } else if (ZERO.equals(this)) {
      modeStr = new String("Set data to zero");
    } else {
      modeStr = new String("Undefined");
    }
    return modeStr;
  }
  
  public static MissingDataMode fromString(String str) {
    // Case-insensitive match against each mode's text; no match gives UNDEFINED, and a null
    // argument throws NullPointerException.
    MissingDataMode rtnval = UNDEFINED;
    if (str.compareToIgnoreCase(ZERO.toString()) == 0)
	  rtnval = ZERO;
    else if (str.compareToIgnoreCase(LAST.toString()) == 0)
	  rtnval = LAST;
    else if (str.compareToIgnoreCase(AVERAGE_LAST_NEXT.toString()) == 0)
	  rtnval = AVERAGE_LAST_NEXT;
    return rtnval;
  }
}
