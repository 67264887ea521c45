package hms.model;

import java.io.PrintWriter;

/**
 * Parameter whose value is the name of a data set (a pattern or a table); an empty name means
 * none is selected.
 */
public class DataParameter extends Parameter2 {
  private String value;

  public DataParameter(ParameterType type) {
    super(type);
    value = "";
  }

  public DataParameter(DataParameter that) {
    super(that);
    value = that.getValue();
  }

  public String getValue() {
    return value;
  }

  /**
   * @return false when the name is the one already held.
   */
  public boolean setFromString(String s) {
    String newValue = (s == null) ? "" : s.trim();
    if (value.equals(newValue)) return false;
    value = newValue;
    return true;
  }

  public int writeValue(PrintWriter out) {
    int lineCount = 0;
    if (value.length() > 0) {
      out.println("     " + getType().internalName() + ": " + value);
      lineCount += 1;
    }
    return lineCount;
  }
}
