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
 * Available methods for the plant uptake element.
 */
public enum PlantUptakeMethod implements ComputationMethod {

  /**
   * UNSPECIFIED has an empty display key and is returned by both lookups when nothing matches.
   */
  DEFAULT_TENSION_FACTOR("Default Tension-Factor", "DefaultTensionFactorKey"), NONE("None", "PlantUptakeMethodKey"), SIMPLE("Simple",
      "SimplePlantUptakeKey"), SPECIFIED_TENSION_FACTOR("Specified Tension-Factor", "SpecifiedTensionFactorKey"), UNSPECIFIED(
      "Unspecified", ""),;

  private String displayName;
  private String displayKey;

  /**
   * Constructor for this "enumeration".
   */
  private PlantUptakeMethod(String name, String displayKey) {
    displayName = name;
    this.displayKey = displayKey;
  }

  /**
   * Returns the displayable name of this type.
   *
   * @return Displayable name of this type.
   */
  @Override
  public String toString() {
    return displayName;
  }

  /**
   * Creates an instance of this "enumeration" from a string.
   *
   * @param temp A valid displayable type.
   * @return An instance of PlantUptakeMethod.
   */
  public static PlantUptakeMethod fromString(String temp) {
    // Matches the fixed English name, ignoring case.
    PlantUptakeMethod[] methods = PlantUptakeMethod.values();
    for (int i = 0; i < methods.length; ++i) {
      if (methods[i].toString().equalsIgnoreCase(temp) == true) {
        return methods[i];
      }
    }

    return UNSPECIFIED;
  }

  /**
   * Creates an instance of this "enumeration" from a string.
   *
   * @param temp A valid displayable type.
   * @return An instance of PlantUptakeMethod.
   */
  public static PlantUptakeMethod fromDisplayString(String temp) {
    // Matches the text from Messages, so the result follows the current message set. No match
    // gives UNSPECIFIED.
    PlantUptakeMethod[] methods = PlantUptakeMethod.values();
    for (int i = 0; i < methods.length; ++i) {
      if (methods[i].getDisplayString().equalsIgnoreCase(temp) == true) {
        return methods[i];
      }
    }

    return UNSPECIFIED;
  }

  @Override
  public String getDisplayString() {
    // Looked up on each call rather than cached.
    return Messages.getMessage(displayKey);
  }

  /**
   * Returns a collection of the supported display strings.
   */
  public static Vector getDisplayStrings() {
    // UNSPECIFIED is not listed; NONE is always first.
    Vector result = new Vector(values().length);
    // Every method except NONE and UNSPECIFIED, sorted with the data comparator; NONE is then put
    // at the front.
    EnumSet set = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED));
    for (Iterator i = set.iterator(); i.hasNext();) {
      PlantUptakeMethod current = (PlantUptakeMethod) i.next();
      result.add(current.getDisplayString());
    }
    Collections.sort(result, DataUtil.getNameComparator());
    result.add(0, NONE.getDisplayString());
    return result;
  }

  /**
   * Returns a collection of the supported display strings.
   *
   * @param use Collection of supported plant uptake methods.
   */
  public static Vector getDisplayStrings(List use) {
    // Entries must be PlantUptakeMethod values, and duplicates are kept. NONE is always put first,
    // even when it is not in use.
    Vector result = new Vector();
    for (Iterator i = use.iterator(); i.hasNext();) {
      PlantUptakeMethod current = (PlantUptakeMethod) i.next();
      if (current.equals(NONE) || current.equals(UNSPECIFIED)) {
        continue;
      }

      result.add(current.getDisplayString());
    }
    Collections.sort(result, DataUtil.getNameComparator());
    result.add(0, NONE.getDisplayString());
    return result;
  }

  @Override
  public ComputationMethodCategory category() {
    return ComputationMethodCategory.CANOPY;
  }
}
