package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterType;
import hms.ParameterValue;
import hms.model.met.MetComponentType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Description:  The MonthlyPanEvap class contains the parameters for an
 *      evapotranspiration Monthly Evaporation method.
 **/

public class MonthlyPanEvap extends MonthlyEvapCurve
{
  /**
   * Index 0 through 11 holds one value per month; every loop in this class assumes exactly 12
   * entries.
   */
  protected ParameterValue panEvaporations[] = new ParameterValue[12];
  protected ParameterValue etCoefficients[] = new ParameterValue[12];

  /*===========================================================================
    Constructors
  ===========================================================================*/
  /**
   * Constructor for initializing a new instance relative to a given controller.
   *
   * @param sName the name of this set of parameters
   * @param nIndex index of element these are for
   * @param _controller the EvapotransController this is part of
   */
  public MonthlyPanEvap(String sName, int nIndex, EvapotransController _controller) {
    super(sName, nIndex, _controller);

    // Each slot gets its own ParameterValue so months can be set and validated independently.
    for (int i = 0; i < 12; i++) {
      panEvaporations[i] = new ParameterValue(ParameterType.PAN_EVAPORATION, nIndex);
      etCoefficients[i] = new ParameterValue(ParameterType.ET_COEFFICIENT, nIndex);
    }
  }


  /**
   * Copy constructor for deep copies.  Both controllers must be of the same
   * type.
   *
   * @param source the original MonthlyPanEvap to duplicate
   * @param newController the new EvapotransController to associate with the
   *     copy
   */
  public MonthlyPanEvap(MonthlyPanEvap source, EvapotransController newController) {
    super(source, newController);

    // Each ParameterValue is rebuilt from the source's value, so the copy and the source do not
    // share monthly slots.
    for (int i = 0; i < 12; i++) {
      this.panEvaporations[i] = new ParameterValue(source.panEvaporations[i]);
      this.etCoefficients[i] = new ParameterValue(source.etCoefficients[i]);
    }
  }


  /*===========================================================================
    Public methods
  ===========================================================================*/
  /**
   * Sets the 12 pan evaporations for this MonthlyPanEvap.
   *
   * @param evaporations the string values for each month of pan
   *     evaporation
   * @param count how many values (should be 12)
   * @return the status of the last value set; negative if a value could not
   *     be set
   */
  public int setPanEvaporations(String evaporations[], int count) {
    int status = 0;

    // Only the first min(count, 12) entries are read; months beyond count keep their earlier
    // values.
    for (int i = 0; (i < count) && (i < 12); i++) {
      status = panEvaporations[i].parseValue(evaporations[i]);
      // Stops at the first failure, so months after a bad string are left as they were and the
      // negative status is returned.
      if (status < 0)
        break;
    }
    return status;
  }


  /**
   * Sets the 12 evapotranspiration coefficients for this MonthlyPanEvap.
   *
   * @param coefficients the string values for each month of
   *     evapotranspiration coefficients
   * @param count how many values (should be 12)
   * @return the status of the last value set; negative if a value could not
   *     be set
   */
  public int setEtCoefficients(String coefficients[], int count) {
    int status = 0;

    // Same rule as the pan evaporations: at most 12 entries, and it stops at the first negative
    // status.
    for (int i = 0; (i < count) && (i < 12); i++) {
      status = etCoefficients[i].parseValue(coefficients[i]);
      if (status < 0)
        break;
    }
    return status;
  }


  /**
   * Changes the unit designations to use the given set of relative offsets.
   *
   * @param offset used for determining which of the units arrays to access
   */
  @Override
  public void setUnitSystem(int offset) {
    // Only pan evaporations carry units here; the coefficients are left untouched by a unit
    // change.
    for (int i = 0; i < 12; i++) {
      panEvaporations[i].setSystem(offset);
    }
  }


  /**
   * Returns the 12 evapotranspiration coefficients for this MonthlyPanEvap.
   *
   * @return the number of values written
   * @pre values has room for 12 doubles
   */
  public int getEtCoefficients(HecDouble values[]) {

    // The caller's array must hold at least 12 slots or this throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < 12; i++) {
      values[i] = etCoefficients[i].getValue();
    }
    return 12;
  }


  /**
   * Returns the 12 pan evaporations for this MonthlyPanEvap.
   *
   * @return the number of values written
   * @pre values has room for 12 doubles
   */
  public int getPanEvaporations(HecDouble values[]) {

    for (int i = 0; i < 12; i++) {
      values[i] = panEvaporations[i].getValue();
    }
    return 12;
  }


  /**
   * Returns the component type for a MonthlyEvaporationZone
   */
  @Override
  public MetComponentType getComponentType() {
    return MetComponentType.monthlyEvaporationZone;
  }


  /**
   * Validates the MonthlyPanEvap.  It is invalid if any of the
   * monthly values are not valid; errors are reported to the display list.
   *
   * @return the number of validation errors found
   */
  @Override
  public int validateState() {
    int errors = 0;

    // Each array reports at most one error, whatever the number of bad months, so the count is 0,
    // 1 or 2.
    for (int i = 0; i < 12; i++) {
      if (!panEvaporations[i].isDefined()) {
        Object msgParams[] = { getName() };
        ErrorProcessor.notifyError(20500, msgParams,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errors;
        break;
      }
    }
    for (int i = 0; i < 12; i++) {
      if (!etCoefficients[i].isDefined()) {
        Object msgParams[] = { getName() };
        ErrorProcessor.notifyError(20501, msgParams,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        ++errors;
        break;
      }
    }
    return errors;
  }


  /**
   * Writes this MonthlyPanEvap in the dialect of the project file format.
   *
   * @param out the PrintWriter with which to write
   * @return an error code indicating possible write problems
   */
  @Override
  public int writeLastModified(PrintWriter out) {
    out.println();
    out.println("Evapotranspiration Zone: " + getName());

    // All 12 pan lines come before all 12 coefficient lines; readTable relies on each name's order
    // of appearance to assign the months.
    for (int i = 0; i < 12; i++) {
      out.println("     Pan Evaporation: " + panEvaporations[i]);
    }

    for (int i = 0; i < 12; i++) {
      out.println("     Evapotranspiration Coefficient: " + etCoefficients[i]);
    }

    // The terminator line is matched, ignoring case, by the "end" branch of readTable.
    out.println("End:"); 

    return 0;
  }


  /**
   * Reads the contents of this MonthlyPanEvap from a list of
   * PropertyRecords.
   *
   * @param source the list with the properties from which to read
   * @pre each element of source should be a PropertyRecord, and it is
   *     assumed that all of this method's properties start in the list on
   *     row 0
   */
  public void readTable(List source) {
    int panIndex = 0;
    int etIndex = 0;
    String panValues[] = new String[12];
    String etValues[] = new String[12];

    int size = source.size();

    // Every unprocessed record is scanned and the loop does not stop at "end", so records after it
    // with matching names are still consumed.
    for (int i = 0; i < size; i++) {
      PropertyRecord rec = (PropertyRecord) source.get(i);

      if (!rec.used) {

        if (rec.key.equalsIgnoreCase("panevaporation")) {
          // A 13th or later value is reported as an error but still marked processed, so no other
          // reader picks it up.
          if (panIndex < 12) {
            panValues[panIndex++] = rec.value;
          } else {
            Object msgParams[] = { getName() };
            ErrorProcessor.notifyError(20502,
              msgParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          rec.used = true;
        } else if (rec.key.equalsIgnoreCase("evapotranspirationcoefficient")) {
          if (etIndex < 12) {
            etValues[etIndex++] = rec.value;
          } else {
            Object msgParams[] = { getName() };
            ErrorProcessor.notifyError(20503,
              msgParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
          }
          rec.used = true;
        } else if (rec.key.equalsIgnoreCase("end")) {
          rec.used = true;
        }
      }
    }
    // update fields with what was read in
    if (panIndex > 0) {
      setPanEvaporations(panValues, panIndex);
    }
    if (etIndex > 0) {
      setEtCoefficients(etValues, etIndex);
    }
  }



	/** The same as validateState. */
	protected int validate() {
		return validateState();
	}
}
