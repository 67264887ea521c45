package hms.model.met.evapotranspiration;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Vector;

/**
 *      Represents the possible evapotranspiration methods.
 */
public enum EvapotransMethod implements ComputationMethod
{
  /** Gridded Penman-Monteith. */
  GRIDDED_PENMAN_MONTEITH("Gridded Penman-Monteith", "GridPenmanMonteithET_Name", true),
  /** Gridded Priestley-Taylor. */
  GRIDDED_PRIESTLEY_TAYLOR("Gridded Priestley-Taylor", "GridPriestTaylorET_Name", true),
  /** Monthly Evaporation. */
  MONTHLY_EVAP("Monthly Evaporation", "MonthlyET_Name", false),
  /** None. */
  NONE_EVAPOTRANS("No Evapotranspiration", "No_Evapotrans_Name", false),
  /** Penman-Monteith. */
  PENMAN_MONTEITH("Penman-Monteith", "PenmanMonteithET_Name", false),
  /** Priestley-Taylor. */
  PRIESTLEY_TAYLOR("Priestley-Taylor", "PriestTaylorET_Name", false),
  /** Specified ET. */
  SPECIFIED_ET("Specified ET", "SpecifiedET_Name", false);

  private String label;
  private String displayKey; // for getting display string via get message
  /**
   * Only the two gridded constants set this to true.
   */
  private boolean gridded = false;

  /**
   * Private constructor to provide the String that will be returned from
   * toString and the key for getDisplayString.
   * @param aString the token to indicate the method
   * @param keyString the token for getting the GUI label
   * @param grid true if this evap type is gridded
   */
  EvapotransMethod(String aString, String keyString, boolean grid)
  {
    label = aString;
    displayKey = keyString;
    gridded = grid;
  }

  /**
   * Returns true if this evap type is gridded.
   * @return true if gridded.
   */
  public boolean isGridded() {
    return gridded;
  }
  
  /**
   * Returns the string for this method.
   * @return the string for this method
   */
  @Override
  public String toString()
  {
    return label;
  }

  /**
   * Returns the EvapotransMethod that corresponds to the given string,
   * NONE_EVAPOTRANS if the string does not correspond to any of
   * this method's strings.
   * @param aString the String for which to get the method
   * @return the method that corresponds to the string, or NONE_EVAPOTRANS
   */
  public static EvapotransMethod fromString(String aString)
  {
    EvapotransMethod[] m = EvapotransMethod.values();

    for (int i = 0; i < m.length; i++) {
      // Matches the label, not the enum name, ignoring case; an unknown or null string falls back
      // to NONE_EVAPOTRANS.
      if (m[i].toString().equalsIgnoreCase(aString)) {
        return m[i];
      }
    }
    return NONE_EVAPOTRANS;
  }

  /**
   * Returns a Vector of the display strings of these methods.
   * The NONE_EVAPOTRANS method is first in the vector.
   *
   * @return a Vector of the display strings of these methods
   */
  public static Vector getDisplayStrings() {
    Vector rval = new Vector(EvapotransMethod.values().length);
    // add them all from EvapoTransMethod except none
    EnumSet<EvapotransMethod> withOutNoneMethod = EnumSet.complementOf(EnumSet.of(NONE_EVAPOTRANS));
    for (EvapotransMethod m : withOutNoneMethod) {
      rval.add(m.getDisplayString());
    }
    // sort the list
    Collections.sort(rval, DataUtil.getNameComparator());
    // add none at the top
    rval.add(0, NONE_EVAPOTRANS.getDisplayString());
    return rval;
  }

  /**
   * Returns a string indicating this method for display to the user, using the
   * current language.
   *
   * @return the display string for this method
   */
  @Override
  public String getDisplayString() {
    return (hms.Messages.getMessage(displayKey));
  }

  /**
   * Returns the evaporation method that corresponds to the given display
   *     string.
   * @param aString the display String for which to get the method
   * @return the method that corresponds to the string, or NONE_EVAPOTRANS
   */
  public static EvapotransMethod fromDisplayString(String aString) {
    EvapotransMethod[] m = EvapotransMethod.values();

    for (int i = 0; i < m.length; i++) {
      // Depends on the current language's messages, so a display string saved under another
      // language falls back to NONE_EVAPOTRANS.
      if (m[i].getDisplayString().equalsIgnoreCase(aString)) {
        return m[i];
      }
    }
    return NONE_EVAPOTRANS;
  }
  /**
   * Returns appropriate ComputationMethodCategory for this.
   * @return EVAPOTRANSPIRATION
   */
  @Override
  public ComputationMethodCategory category() {
    return ComputationMethodCategory.EVAPOTRANSPIRATION;
  }
}
