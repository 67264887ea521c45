/*
 * Lists the three dispersion coefficient choices and converts between them and their localised
 * display strings or untranslated labels. Both lookups fall back to ZERO_DISPERSION when no
 * constant matches.
 */
package hms.model.basin.routing;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

public enum DispersionCoefficientOption
{
  COMPUTED_DISPERSION("Computed", "ReachDispersion_Computed"), 

  FIXED_DISPERSION("Fixed", "ReachDispersion_Fixed"), 

  ZERO_DISPERSION("Zero", "ReachDispersion_Zero");

  private String label;

  private String resourceKey;

  private DispersionCoefficientOption(String aName, String aKey)
  {
    this.label = aName;
    this.resourceKey = aKey;
  }

  /**
   * Builds the choice list for display: the options other than zero are sorted with the name
   * comparator, and the zero option is then inserted at the front. For example, the result is
   * Zero, followed by Computed and Fixed in whatever order the comparator gives their localised
   * text.
   */
  public static Vector getDisplayStrings()
  {
    Vector result = new Vector(values().length);
    Iterator iterator = EnumSet.complementOf(EnumSet.of(ZERO_DISPERSION)).iterator();
    while (iterator.hasNext()) {
      DispersionCoefficientOption option = (DispersionCoefficientOption)iterator.next();

      result.add(option.getDisplayString());
    }

    Collections.sort(result, DataUtil.getNameComparator());

    result.add(0, ZERO_DISPERSION.getDisplayString());

    return result;
  }

  public String getDisplayString() {
    return Messages.get(this.resourceKey);
  }

  public static DispersionCoefficientOption fromDisplayString(String displayString) {
    DispersionCoefficientOption[] options = values();
    for (int i = 0; i < options.length; i++) {
      // Compares against the localised text, so a string written under another locale falls
      // through to ZERO_DISPERSION; a null displayString throws NullPointerException here.
      if (displayString.equalsIgnoreCase(Messages.get(options[i].resourceKey))) {
        return options[i];
      }
    }

    return ZERO_DISPERSION;
  }

  @Override
  public String toString()
  {
    return this.label;
  }

  /**
   * Matches the untranslated label returned by toString, ignoring case; a null or unknown name
   * yields ZERO_DISPERSION.
   */
  public static DispersionCoefficientOption fromString(String aName)
  {
    DispersionCoefficientOption[] options = values();
    for (int i = 0; i < options.length; i++) {
      if (options[i].toString().equalsIgnoreCase(aName)) {
        return options[i];
      }
    }

    return ZERO_DISPERSION;
  }
}
