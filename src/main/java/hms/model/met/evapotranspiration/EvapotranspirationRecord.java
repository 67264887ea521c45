package hms.model.met.evapotranspiration;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Constants;
import hms.ParameterValue;
import hms.model.met.MetComponentType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Twelve monthly pan evaporation values and ET coefficients for one subbasin, with index 0 for
 * January. The rate per step is pan evaporation times coefficient times step minutes, divided by
 * the minutes in the month.
 */
public class EvapotranspirationRecord extends EvapotransSettings
{
//Attributes

	/**
	 * Monthly pan evaporation and evapotranspiration coefficient values
	 */
	private ParameterValue[] panEvaporation = new ParameterValue[12];
	/**
	 * Both arrays always hold 12 entries, filled by both constructors.
	 */
	private ParameterValue[] etCoefficient = new ParameterValue[12];

//Constructors and Initializers

  /**
   * Constructor
   *
   * @param index
   * @param theBasin
   */
  public EvapotranspirationRecord(int index, Subbasin theBasin)
  {
  	super(index,theBasin);
  	for (int i=0; i<12; i++) {
			panEvaporation[i] = new ParameterValue(Constants.PAN_EVAPORATION,index);
			etCoefficient[i] = new ParameterValue(Constants.ET_COEFFICIENT,index);
		}
  }

	/**
	 * Copy constructor
	 *
	 * @param rec Instance to copy from
	 */
	public EvapotranspirationRecord(EvapotranspirationRecord rec, Subbasin b)
	{
		super(rec, b);
		for (int i=0; i<12; i++) {
			panEvaporation[i] = new ParameterValue(rec.panEvaporation[i]);
			etCoefficient[i] = new ParameterValue(rec.etCoefficient[i]);
		}
	}

	@Override
	public EvapotransMethod getMethod() {
		return EvapotransMethod.MONTHLY_EVAP;
	}

  @Override
  public Set getBasinSet() {
  	return Collections.EMPTY_SET;
	}

//Instance methods

	/**
	 * Sets the pan evaporation strings
	 *
	 * @param strings Array of strings to parse
	 * @param count Number of strings to parse
	 * @return Negative if any parse operations failed
	 */
	public synchronized int setPanEvapStrings(String[] strings, int count)
	{
		// First, check to see if strings are equivalent
		int n = 0;
		// If the first count entries already match, ignoring case, nothing is parsed and no
		// listener is told. Only 12 entries are ever compared. With a count above 12 the match
		// fails, so the first 12 are parsed. A count of 0 returns at once.
		for (int i=0; i<count && i<12; i++) {
			if (panEvaporation[i].toString().compareToIgnoreCase(strings[i]) == 0)
				++n;
		}
		if (n == count)
			return 0;
		int retval = 0;
		for (int i=0; i<count && i<12; i++) {
			// A failed parse does not stop the others; the last negative code is returned.
			int iRet = panEvaporation[i].parseValue(strings[i]);
			if (iRet < 0)
				retval = iRet;
		}
		// Pan evaporation changes fire timeSeriesChanged. Coefficient changes fire
		// parametersChanged.
		notifyStructureChanged();
		return retval;
	}

	/**
	 * Same rules as setPanEvapStrings, but HecDouble equality decides whether anything changed.
	 */
	public synchronized int setPanEvapValues(HecDouble[] values, int count)
	{
		// First, check to see if values are equivalent
		int n = 0;
		for (int i=0; i<count && i<12; i++) {
			if (panEvaporation[i].getValue().equals(values[i]))
				++n;
		}
		if (n == count)
			return 0;
		int retval = 0;
		for (int i=0; i<count && i<12; i++) {
			int iRet = panEvaporation[i].setHecValue(values[i]);
			if (iRet < 0)
				retval = iRet;
		}
		notifyStructureChanged();
		return retval;
	}

	/**
	 * Sets the elements' evapotranspiration coefficient strings
	 *
	 * @param strings Array of coefficient strings to parse
	 * @param count Number of strings to parse
	 * @return Negative if any parse operations failed
	 */
	public synchronized int setCoefficientStrings(String[] strings, int count)
	{
		// First, check to see if strings are equivalent
		int n = 0;
		for (int i=0; i<count && i<12; i++) {
			if (etCoefficient[i].toString().compareToIgnoreCase(strings[i]) == 0)
				++n;
		}
		if (n == count)
			return 0;
		int retval = 0;
		for (int i=0; i<count && i<12; i++) {
			int iRet = etCoefficient[i].parseValue(strings[i]);
			if (iRet < 0)
				retval = iRet;
		}
		notifyParametersChanged();
		return retval;
	}

	public synchronized int setCoefficientValues(HecDouble[] coeff, int count)
	{
		// First, check to see if values are equivalent
		int n = 0;
		for (int i=0; i<count && i<12; i++) {
			if (etCoefficient[i].getValue().equals(coeff[i]))
				++n;
		}
		if (n == count)
			return 0;
		int retval = 0;
		for (int i=0; i<count && i<12; i++) {
			int iRet = etCoefficient[i].setHecValue(coeff[i]);
			if (iRet < 0)
				retval = iRet;
		}
		notifyParametersChanged();
		return retval;
	}

	/**
	 * Sets the unit system of all months' pan evaporation
	 *
	 * @param units 1 for English, 2 for metric
	 */
	@Override
	public synchronized void setUnitSystem(int units)
	{
		// Only pan evaporation has units; coefficients keep their own.
		super.setUnitSystem(units);
		for (int i=0; i<12; i++) {
			panEvaporation[i].setSystem(units);
		}
	}

	/**
	 * Returns coefficient value for a month
	 *
	 * @param month Month to return value for
	 * @return Coefficient value for month
	 */
	public synchronized ParameterValue getCoefficientAt(int month)
	{
		// month is 1-based, 1 to 12.
		return new ParameterValue(etCoefficient[month-1]);
	}

  /**
   * Fills an array with the pan evaporation values
   *
   * @param dest Array to store the values
	 * @return Number of values filled
   */
  public synchronized int fillPanEvapValues(HecDouble[] dest)
  {
    // dest must hold at least 12 entries; the return is always 12.
    for (int i=0; i<12; i++)
      dest[i] = panEvaporation[i].getValue();
    return 12;
  }

	/**
	 * Returns pan evaporation value for a month
	 *
	 * @param month Month to return value for
	 * @return Pan evaporation value for month
	 */
	public synchronized ParameterValue getPanEvapAt(int month)
	{
		return new ParameterValue(panEvaporation[month-1]);
	}

  @Override
  public MetComponentType getComponentType() {
    return MetComponentType.monthlyEvapotranspiration;
  }

  /**
   * Validate the evapotranspiration/coefficient data
   *
	 * @return Number of errors detected
   */
  @Override
  public int checkMissingData()
  {
  	// Marks every month touched by a simulation step, then checks only those months.
  	// Undefined-status checks run only if no month failed the validity check. Each array's failing
  	// months are then listed in one message, for example "March, April" with a count of 2.
  	int errorCount = 0;

    // Scan for simulation month range
    int[] months = new int[12];
    int thisMonth = 0;
    int startMonth = 0;
    for (int i=0; i<12; i++)
      months[i] = 0;
    ProjectSettings2 ps = getProjectSettings();
    HecTime d = new HecTime(ps.getStartTime());
    int interval = ps.getTimeStep();
    d.add(interval);
    int count = ps.getTimeSteps();
    d.addMinutes(0);
    // Months are sampled once per time step. The day-1 midnight rule used by computeValue is
    // applied here as well.
    for (int i=0; i<count; i++) {
      thisMonth = d.month();
      if (d.day() == 1 && d.secondsSinceMidnight() == 0)
        thisMonth = (thisMonth == 1) ? 12 : thisMonth - 1;
      months[thisMonth-1] = 1;
      d.addMinutes(interval);
    }
    String names[] = {"January", "February", "March", "April",
      "May", "June", "July", "August",
      "September", "October", "November",
      "December"};
    for (int i=0; i<12; i++) {
      if (months[i] == 1) {
        // Check months of pan evaporation
        if (!panEvaporation[i].isDefined()) {
          ErrorProcessor.
              notifyError(20450, 
              new Object[] {names[i],
              getName()}, 
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
				}
        // Check months of evapotranspiration coefficient
        if (!etCoefficient[i].isDefined()) {
          ErrorProcessor.
              notifyError(20451, 
              new Object[] {names[i],
              getName()},
              ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCount;
        }
      }
    }
		if (errorCount == 0) {
    	// Validate that monthly values are not undefined
			String paList = new String();
			String ecList = new String();
    	int paCount = 0;
    	int ecCount = 0;
    	for (int i=0; i<12; i++) {
      	if (months[i] == 1) {
        	// Check months of pan evaporation
        	if (panEvaporation[i].checkStatus()!=0) {
            if (paCount>0)
							paList = paList.concat(", ");
						paList = paList.concat(names[i]);
            ++paCount;
            ++errorCount;
				}
        	// Check months of evapotranspiration coefficient
        	if (etCoefficient[i].checkStatus()!=0) {
            if (ecCount>0)
							ecList = ecList.concat(", ");
						ecList = ecList.concat(names[i]);
            ++ecCount;
            ++errorCount;
  			}
      }
		}
			if (paCount>0) {
				ErrorProcessor.notifyError(20452,
					new Object[] {getName(),Integer.toString(paCount),paList},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			if (ecCount>0) {
				ErrorProcessor.notifyError(20453,
					new Object[] {getName(),Integer.toString(ecCount),ecList},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
  	return errorCount;
  }

  /**
   * Steps through the simulation window with the monthly rates
   *
   * @return Always 0
   */
	@Override
	public int getValueCount()
  {
    // Always returns 0. finish runs only when the interval is undefined or not above
    // getLatestDataTime().
    ProjectSettings2 ps = getProjectSettings();
    if (!ps.getCurrentTime().isDefined() ||
				!ps.getCurrentTime().greaterThan(getLatestDataTime())) {
      double transRate = 0.0;
      int month = 1;
      HecTime d = new HecTime(ps.getStartTime());
      int interval = ps.getTimeStep();
      d.addMinutes(interval);
      for (int index=0; index<ps.getTimeSteps(); index++) {
        // Get evapotranspiration rate/coefficient for this month
        month = d.month();
        // A time of exactly 00:00 on day 1 ends the previous month. For example, 1 March 00:00
        // counts as February and 1 January 00:00 counts as December.
        if (d.day() == 1 && d.secondsSinceMidnight()==0) {
          if (month == 1)
            month = 12;
          else
            --month;
        }
        transRate = panEvaporation[month-1].getSiValue().value() *
            etCoefficient[month-1].getValue().value() * interval / getMinutesInMonth(d);
        d.addMinutes(interval);
      }
      finish();
    }
  	return 0;
  }

  @Override
  public synchronized int write(PrintWriter sb)
  {
    sb.println();
    sb.println("     Begin Et:");
    for (int i=0; i<12; i++) {
      sb.println("     Pan Evaporation: "+
                 panEvaporation[i].format(2));
    }
    for (int i=0; i<12; i++) {
      sb.println("     Evapotranspiration Coefficient: "+
                 etCoefficient[i].format(2));
    }
		sb.println("     End Et:");
    return 0;
  }

  /**
   * Read a table of monthly values of pan evaporation and coefficients
   * @param records Property records to examine
   */
  @Override
  public void attach(List records)
  {
    // Up to 12 values per key are taken in record order, and extra values are warned about and
    // consumed. When fewer than 12 values are read, later months keep their old values. An array
    // is applied only if it received at least one value.
    setLoading(true);
    int n = records.size();
    // Loop through records, setting monthly values
    int pCount = 0;
    int cCount = 0;
    HecDouble[] panValues = new HecDouble[12];
    HecDouble[] etValues = new HecDouble[12];
    ParameterValue paramValue = new ParameterValue();
    // One ParameterValue parses every record; each result goes into its own HecDouble.
    paramValue.setParseMode(2);
    for (int i=0; i<n; i++) {
      PropertyRecord rec = (PropertyRecord)records.get(i);
      if (rec.used)
        continue;
      if (rec.key.equalsIgnoreCase("panevaporation")) {
        // Store values, not more than 12 values
        if (pCount < 12) {
          paramValue.parseValue(rec.value);
          panValues[pCount] = new HecDouble(paramValue.getValue());
          ++pCount;
        }
        else {
          ErrorProcessor.
              notifyError(20454,
              new Object[]{getName()}, 
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        rec.used = true;
      } else if (rec.key.equalsIgnoreCase("evapotranspirationcoefficient")) {
        if (cCount < 12) {
          paramValue.parseValue(rec.value);
          etValues[cCount] = new HecDouble(paramValue.getValue());
          ++cCount;
        }
        else {
          ErrorProcessor.
              notifyError(20455, 
              new Object[]{getName()},
              ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        rec.used = true;
       } else if (rec.key.equalsIgnoreCase("endet")) {
        rec.used = true;
      }
    }
    if (pCount > 0)
      setPanEvapValues(panValues, pCount);
    if (cCount > 0)
      setCoefficientValues(etValues, cCount);
    setLoading(false);
  }

  /**
   * Get number of minutes in the month of a time
   * @param date Time with month to return count for
   * @return Number of minutes in the month
   */
  protected int getMinutesInMonth(HecTime date)
  {
    // The same day-1 midnight rule as computeValue, so the divisor matches the month whose values
    // are used.
    int month = date.month();
    if (date.day()==1 && date.secondsSinceMidnight()==0) {
      if (month==1)
        month = 12;
      else
        --month;
    }
    switch (month) {
      case 1:
      case 3:
      case 5:
      case 7:
      case 8:
      case 10:
      case 12:
        return 31*1440;
      case 2: {
        // The year is not rolled back for 1 January. December has 31 days, so the result is the
        // same.
        int year = date.year();
        boolean leapYear = false;
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        if (year%4 == 0) {
          if (year%100 == 0) {
            if (year%400 == 0)
              leapYear = true;
          }
          else
            leapYear = true;
        }
        // For example, 1 March 2024 00:00 counts as February 2024, which has 29 × 1440 = 41760
        // minutes.
        return leapYear ? 29*1440 : 28*1440;
      }
      case 4:
      case 6:
      case 9:
      case 11:
        return 30*1440;
      default:
        // Reached only for a month outside 1 to 12.
        return 0;
    }
	}

	private void notifyParametersChanged()
	{
		pruneTasks();
		List copy;
		synchronized (listeners) {
			// Listeners are copied under the lock and called outside it. Callbacks may therefore
			// add or remove listeners, and none run while the lock is held.
			copy = new ArrayList(listeners);
	  }
		for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
			// Listeners that are not MonthlyEvapListener are skipped.
			try {
				((MonthlyEvapListener)iter.next()).parametersChanged();
			}
			catch (ClassCastException e) {
			}
		}
	}

	private void notifyStructureChanged()
	{
		pruneTasks();
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator iter = copy.iterator(); iter.hasNext(); ) {
			try {
				((MonthlyEvapListener)iter.next()).timeSeriesChanged();
			}
			catch (ClassCastException e) {
			}
		}
	}

	@Override
	public int checkTimeWindow(int index, HecTime d, int period)
	{
    // Get evapotranspiration rate/coefficient for this month
	  int month = d.month();
		if (d.day() == 1 && d.secondsSinceMidnight() == 0) {
			if (month == 1)
				month = 12;
			else
				--month;
		}
		// period is in minutes. Example: pan 6.0, coefficient 0.7, 60-minute step and a 30-day
		// month (43200 minutes) give 6.0 × 0.7 × 60 / 43200 ≈ 0.00583.
		double transRate = panEvaporation[month-1].getSiValue().value() *
				etCoefficient[month-1].getValue().value() * period / getMinutesInMonth(d);
		setRateValue(index, transRate);
		return 0;
	}

	@Override
	public void prepare() {
	}

	@Override
	public void finish() {
	}

	public boolean isGridded() {
		return false;
	}

	@Override
	public int computeEtStep(int index, HecTime d, int period)
	{
		return checkTimeWindow(index, d, period);
	}

	/** The same as getMethod. */
	public EvapotransMethod getEvapotransMethod() {
		return getMethod();
	}

	/** The same as attach. */
	public void loadRecords(List p0) {
		attach(p0);
	}

	/** The same as finish. */
	public void finishRun() {
		finish();
	}

	/** The same as computeEtStep. */
	public int computeStepValue(int p0, HecTime p1, int p2) {
		return computeEtStep(p0, p1, p2);
	}
}
