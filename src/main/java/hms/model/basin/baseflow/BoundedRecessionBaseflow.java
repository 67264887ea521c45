/*
 * Computes a baseflow that recedes from an initial value, caps it at a per-month limit each time
 * step and adds it to the basin's transform flows. Three ModelParameters (recession factor,
 * initial baseflow, initial flow ratio) and twelve monthly-limit ParameterValues form the state.
 * Setters change a value and then notify each registered BoundedRecessionBaseflowListener through
 * applyChange or notifyMonthChanged. onListChanged routes property records to those setters.
 * computeSeries starts from initialBaseflowValue, which setEnabled fills in, and leaves the last
 * uncapped value there for the next call.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.BaseflowType;
import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.Parameter2;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.TimeSeriesData;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
  * Recession type baseflow Bounded by a Monthly Constant
  * rate <br>
  * A model has recession parameters and 12 monthly
  * rate limits
  */
public class BoundedRecessionBaseflow extends RecessionBaseflow
{
	private static final BaseflowMethod method =
		BaseflowMethod.BOUNDED_RECESSION;
	
	/**
	 * Shared templates: the constructor and findParameter2 build per-basin parameters from them by
	 * passing a basin index.
	 */
	private static final ModelParameter recessionFactorParam =
	new ModelParameter(BoundedRecessionParameterType.RECESSION_FACTOR,
		new ParameterValue(0.01, 1.0, 4, DimensionType.NON_DIMENSIONAL, "",""));
	
	private static final ModelParameter initialBaseflowParam =
	new ModelParameter(BoundedRecessionParameterType.INITIAL_BASEFLOW,
		new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S","CFS"));
	
	private static final ModelParameter initialFlowRatioParam =
	new ModelParameter(BoundedRecessionParameterType.INITIAL_FLOW_RATIO,
		new ParameterValue(0.0, 500.0, 4,
		DimensionType.VOLUME_PER_AREA, "M3/S /KM2","CFS/MI2"));

	/**
	 * Lookup table for findParameter2; it holds exactly the three templates added below.
	 */
	private static List parameters = new ArrayList();

	static {
		parameters.add(recessionFactorParam);
		parameters.add(initialBaseflowParam);
		parameters.add(initialFlowRatioParam);
	}

	// the monthly limit to which the recession
	// is subject *** Hard coded 12 *****************************
	protected ParameterValue[] monthlyLimits = new ParameterValue[12];
	
	/**
	  * constructor with default values
	  */
	public BoundedRecessionBaseflow(BasinElement2 aBasin)
	{
		super(aBasin);
		
		// Every parameter and monthly limit is tied to the basin's index; setIndex later moves
		// them all together.
		int count = aBasin.getIndex();
		recessionFactor = new ModelParameter(recessionFactorParam,count);
		initialBaseflow = new ModelParameter(initialBaseflowParam,count);
		initialFlowRatio = new ModelParameter(initialFlowRatioParam,count);
		
		// create the monthly limits containers
		for(int i=0; i<12; i++)
			monthlyLimits[i] = new ParameterValue(Constants.MONTHLY_LIMIT,basin.getIndex());
	}
	
	/**
	  * constructor for deep copy
	  */
	public BoundedRecessionBaseflow(BoundedRecessionBaseflow copied,
							 BasinElement2 basin1)
	{
		// Each month gets its own ParameterValue built from the copied one, so later edits on
		// either side stay separate.
		super(copied, basin1);
		
		for(int i=0; i<12; i++)
			monthlyLimits[i] = new ParameterValue(copied.monthlyLimits[i]);
	}
	
	/**
	  * set the monthly limits to a set of new values
	  * if the new table is the same as the old one, no changes are made
	  * an array of the wrong size counts as a failure
	  * @param array - Values to set monthly limits to
	  * @return 0 for success, negative for failure
	  */
	public synchronized int setValues(HecDoubleArray array)
	{
		int result = 0;
		// A wrong-size array lowers the result by one but does not stop the update. Twelve equal
		// values then still return -1.
		if(array.numberElements() != 12) result--;
		
		// check for equality
		int match = 0;
		// The update and its notifications are skipped only when all twelve months already hold
		// the new values.
		for(int i=0; i<12; i++)
		{
			if(monthlyLimits[i].getValue().equals(array.element(i)))
				match++;
		}
		
		if(match == 12) return result;
	
		// Set the monthly limits
		for(int i=0; i<12; i++)
		{
			// Each month whose set fails lowers the result by one, so two rejected months give -2.
			// Every month is notified, even one whose value did not change.
			int localResult = monthlyLimits[i].setHecValue(array.element(i));
			if(localResult != 0) result--;
			notifyMonthChanged(i);
		}
		return result;
	}
	
	/**
	  * set a month from a string
	  * @param  val - value to set
	  * @param mon - 0-11
	  * @return 0 for success, -1 for failure
	  */
	public synchronized int setMonthlyValue(String val, int mon)
	{
		int result = 0;
		// The text is compared, ignoring case, with the current formatted value. A match returns 0
		// with no parse and no notification. mon must be 0 to 11.
		if(val.compareToIgnoreCase(monthlyLimits[mon].toString()) == 0)
			return result;
		result = monthlyLimits[mon].parseValue(val);
		notifyMonthChanged(mon);
		return result;
	}
	
	/** The same as getMonthlyValue. */
	public ParameterValue getMonthlyLimit(int month)
	{
		return getMonthlyValue(month);
	}

	/** The same as setMonthlyValue. */
	public int setMonthlyLimit(String val, int mon)
	{
		return setMonthlyValue(val, mon);
	}

	/**
	  * set a month from a double
	  * @param val value to set
	  * @param mon - 0-11
	  * @return 0 for success, -1 for failure
	  */
	public synchronized int setMonthFromDouble(HecDouble val, int mon)
	{
		int result = 0;
		// An equal value returns 0 without notifying listeners, which keeps copyFrom from sending
		// needless month events.
		if(monthlyLimits[mon].getValue().equals(val))
			return result;

		result = monthlyLimits[mon].setHecValue(val);
		notifyMonthChanged(mon);
		return result;
	}
	
	public synchronized void setIndex(int count)
	{
		// Moves the monthly limits to the new container index before the superclass moves the
		// other parameters.
		for(int i=0; i<12; i++)
			monthlyLimits[i].setSystem(count);
		super.setIndex(count);
	}
	
	public synchronized ParameterValue getMonthlyValue(int month)
	{
		// Callers get a new ParameterValue built from the stored limit rather than the table entry
		// itself.
		return new ParameterValue(monthlyLimits[month]);
	}
	
	public BaseflowMethod getMethod()
	{
		return method;
	}
	
	/**
	  * check for valid state
	  * @return  number of warnings
	  */
	public int validate()
	{
		// Each failed check reports one error and adds one to the count. Only the initial
		// parameter that matches the current initial mode is checked; the other one may stay
		// undefined.
		int warnings = 0;
		Object[] msgParams = new Object[1];
		msgParams[0] = basin.getName();
		
		// the recession factor must be filled in and valid
		ParameterValue recessionFactorValue = getRecessionFactorParam().getValue();
		if(!recessionFactorValue.isDefined())
		{
			ErrorProcessor.notifyError(40150, msgParams,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			warnings++;
		} else if(recessionFactorValue.checkStatus() != 0)
		{
			ErrorProcessor.notifyError(40151, msgParams,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			warnings++;
		}
		
		// now check any related variables
		ParameterValue baseflowValue = getInitialBaseflowParam().getValue();
		ParameterValue flowRatioValue = getInitialFlowRatioParam().getValue();
		if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
		{
			if(!flowRatioValue.isDefined())
			{
				ErrorProcessor.notifyError(40152,msgParams,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				warnings++;
			} else if(flowRatioValue.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(40153,msgParams,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				warnings++;
			}
		} else if(getInitialMode().is(BaseflowType.DISCHARGE))
		{
			if(!baseflowValue.isDefined())
			{
				ErrorProcessor.notifyError(40154,msgParams,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				warnings++;
			} else if(baseflowValue.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(40155,msgParams,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				warnings++;
			}
		} else if(getInitialMode().is(BaseflowType.UNSPECIFIED))
		{
			// this initial type cannot be used here
			ErrorProcessor.notifyError(40156,msgParams,
			ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			warnings++;
		}
		
		// now determine which monthly limits are needed
		// uses run start time and end time
	
		Object[] msgParams2 = null;
		int[] checkMonths = new int[12];
		for(int i=0; i<12; i++)
			checkMonths[i] = 0;
			
		HecTime dt = new HecTime();
		ProjectSettings2 project = getProject();
		HecTime start = project.getStartTime();
		HecTime end = project.getEndTime();
		int interval = project.getTimeStep();
		// Integer division drops a partial last step. For example, a start of Jan 31 00:00, an end
		// of Feb 1 00:00 and 60-minute steps give 1440/60 = 24, plus 1 = 25 instants, which marks
		// January and February.
		int totalTime = ((end.getMinutes() - start.getMinutes())/interval);
		totalTime++;
		
		// go through the times
		dt.set(start); // first time
		dt.cleanTime(); // use the same time for each day
		
		for(int i=0; i<totalTime; i++)
		{
			// month() is 1-based here, so 1 is subtracted to index the 0-11 arrays.
			checkMonths[dt.month()-1] = 1;
			dt.addMinutes(interval);
		}
			
		String[] months = {"January","February","March","April","May","June",
						"July","August","September","October","November","December"};
						
		for(int i=0; i<12; i++)
		{
			// Each covered month with an undefined limit gets its own error naming the month.
			if(checkMonths[i] == 1)
			{
				ParameterValue ent = monthlyLimits[i];
				if(!ent.isDefined())
				{
					msgParams2 = new Object[2];
					msgParams2[0] = months[i];
					msgParams2[1] = basin.getName();
					ErrorProcessor.notifyError(40157,msgParams2,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					warnings++;
				}
			}
		}
		
		// report the needed months whose limits are out of range
		if(warnings == 0)
		{
			String msgParms = "";
			for(int i=0; i<12; i++)
			{
				// This range check runs only when nothing failed above. It joins the failing
				// months into one message, for example "March, April" with a count of 2.
				if(checkMonths[i] == 1 && monthlyLimits[i].checkStatus() != 0)
				{
					if(warnings > 0)
						msgParms = msgParms.concat(", ");
					msgParms = msgParms.concat(months[i]);
					warnings++;
				}
			}
			if(warnings != 0)
			{
				Object[] msgParams3 = new Object[3];
				msgParams3[0] = basin.getName();
				msgParams3[1] = Integer.toString(warnings);
				msgParams3[2] = msgParms;
				ErrorProcessor.notifyError(40158,msgParams3,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		}
		return warnings;
	}
	
	/**
	  * apply a change to the method
	  * expects PropertyRecords
	  * @param list - PropertyRecords to apply
	  */
	public void onListChanged(List list)
	{
		int total = list.size();
		int monthChanges = 0;
		HecDoubleArray monthlyvalues = new HecDoubleArray(12);
		
		for(int i=0; i<total; i++)
		{
			// Records already consumed by another reader are skipped. Each record that is handled
			// is marked used so later readers skip it.
			PropertyRecord it = (PropertyRecord) list.get(i);
			if(it.used) continue;
			
			BoundedRecessionParameterType enumVal =
				BoundedRecessionParameterType.fromNoBlanksString(it.key);
			// Keys that match none of the three parameter names fall through to the alternate text
			// keys below.
			switch(enumVal)
			{
				case RECESSION_FACTOR:
					setRecessionFactor(ModelParameter.parseNumber(it.value));
					it.used = true;
					break;
				case INITIAL_BASEFLOW:
					setInitialBaseflow(ModelParameter.parseNumber(it.value));
					it.used = true;
					break;
				case INITIAL_FLOW_RATIO:
					setInitialFlowRatio(ModelParameter.parseNumber(it.value));
					it.used = true;
					break;
			}
			
			if(it.used) continue;
			// MonthlyLimit records fill slots in the order they appear. An empty value advances
			// the slot without setting it, so "1.0", "", "2.5" set slots 0 and 2. The whole
			// 12-slot array is then passed to setValues, so unfilled slots are applied too.
			if(it.key.compareToIgnoreCase("MonthlyLimit") == 0)
			{
				it.used = true;
				
				// add to table
				if(it.value.length() > 0)
					monthlyvalues.element(monthChanges++).set(ModelParameter.parseNumber(it.value));
				else
					monthChanges++;
			} else if(it.key.compareToIgnoreCase("InitialFlow") == 0)
			{
				it.used = true;
				setInitialBaseflow(ModelParameter.parseNumber(it.value));
			} else if(it.key.compareToIgnoreCase("Flow/AreaRatio") == 0)
			{
				it.used = true;
				setInitialFlowRatio(ModelParameter.parseNumber(it.value));
			} else if(it.key.compareToIgnoreCase("end") == 0)
				it.used = true;
		}
	
		// set accumulated monthly limits if there were any
		if(monthChanges > 0)
			setValues(monthlyvalues);
	}
	
	public void storeSeries()
	{
		super.storeSeries();
	}
	
	/**
	  * set the initial baseflow value
	  * used for enabling/disabling
	  */
	public void setEnabled(boolean newEnable)
	{
		if(newEnable)
		{
			// When enabling, the start value is always the initial-baseflow parameter, whatever
			// the initial mode is.
			initialBaseflowValue = initialBaseflow.getValue().getSiValue().value();
		}
		else
		{
			// When disabling, the start value follows the mode. A ratio is multiplied by the basin
			// area, both in SI, so 0.02 × 50 = 1.0. An unspecified mode gives 0.
			if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
				initialBaseflowValue = getInitialFlowRatioParam().getValue().getSiValue().value()*
					basin.getArea().getSiValue().value();
			else if(getInitialMode().is(BaseflowType.DISCHARGE))
				initialBaseflowValue = getInitialBaseflowParam().getValue().getSiValue().value();
			else initialBaseflowValue = 0;
		}
	}
	
	public double getValueAt(HecTime dt)
	{
		// Returns the current start value, without recession, capped by the limit for dt's month.
		// A value of 12 with a limit of 8 gives 8.
		double value = initialBaseflowValue;
		double limit = monthlyLimits[dt.month()-1].getSiValue().value();
		if(value > limit)
			value = limit;
		return value;
	}
	
	/**
	  * compute baseflow
	  * @return 0 for success, the update status if it failed,
	  * the series length if there is no series
	  */
	public int computeSeries()
	{
		int warnings = 0;
		double value = 0;
		TimeSeriesData basinSeries = basin.getTransform().getDataSet();
		
		// interval of computations in minutes
		int deltaT = getProject().getTimeStep();
		
		ParameterValue recessionFactorValue = getRecessionFactorParam().getValue();
		double multiplier = 1.0;
		double limit = 0;
		
		if(recessionFactorValue.isDefined())
			multiplier = Math.pow(recessionFactorValue.getValue2(),(double)(deltaT)/1440.0);
		else multiplier = 1.0;
		
		double startValue = initialBaseflowValue;
		double[] basinFlows = basinSeries.getValues();
		int count = basinFlows.length;
		
		if(count > 0)
		{
			// compute next time second, because currently have
			// the value at the first time
			flowValues = new double[count];
			baseflowValues = new double[count];
			
			// Dividing first means the multiply at the top of the loop gives exactly startValue at
			// step 0.
			value = startValue / multiplier;
			// set the first time
			HecTime dt = new HecTime(getProject().getStartTime());
			for(int i=0; i<count; i++)
			{
				// The cap is applied only to the stored output; value itself keeps receding
				// uncapped. A start of 10, a limit of 6 and a multiplier of 0.9 give outputs of 6,
				// 6 and 6 from 10, 9 and 8.1.
				value *= multiplier;
				// bound it at monthly limit
				limit = monthlyLimits[dt.month()-1].getSiValue().value();
				if(value > limit)
					flowValues[i] = limit;
				else flowValues[i] = value;
				// Total flow is the capped baseflow plus the basin transform flow at the same
				// index.
				baseflowValues[i] = flowValues[i] + basinFlows[i];
				// Months are taken from the project start time stepped by the project time step,
				// not from the series' own start time.
				dt.addMinutes(deltaT);
			}
		
			// updateSeries consumes the work arrays, which are then dropped. Only a negative
			// status aborts, and it does so before initialBaseflowValue is replaced.
			int status = super.updateSeries();
			// release the work arrays
			baseflowValues = null;
			flowValues = null;
			if(status < 0) return status;
		}
			
		// update initial value using last value
		initialBaseflowValue = value;
		// check time series
		if(count <= 0)
		{
			// With an empty series the loop never runs, so initialBaseflowValue has already been
			// set to 0. The error names the basin, the series and its part, and the count (0 or
			// less) is returned.
			Object[] params = new Object[3];
			params[0] = basin.getName();
			params[1] = basinSeries.getName();
			params[2] = basinSeries.getPartName(basinSeries.getPartMode());
			ErrorProcessor.notifyError(40159, params,
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return count;
		}
		return warnings;
	}
	
	public synchronized void copyFrom(AbstractBaseflowMethod newMethod)
	{
		// Only another bounded-recession method is copied; any other method type is ignored.
		// Threshold and initial values follow the source's modes, and every copy goes through a
		// setter so listeners hear of real changes.
		if(newMethod.getMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
		{
			BoundedRecessionBaseflow sourceMethod = (BoundedRecessionBaseflow) newMethod;
			if(sourceMethod.getPeakMode().is(BaseflowType.DISCHARGE_PER_AREA))
				setThresholdFlowToPeakRatio(sourceMethod.getThresholdFlowToPeakCopy().getValue());
			else setThresholdFlow(sourceMethod.getThresholdFlowCopy().getValue());
			
			if(sourceMethod.getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
				setInitialFlowRatio(sourceMethod.getInitialFlowRatioCopy().getValue());
			else setInitialBaseflow(sourceMethod.getInitialBaseflowCopy().getValue());
			
			setRecessionFactor(sourceMethod.getRecessionFactorCopy().getValue());
			
			for(int i=0; i<12; i++)
				setMonthFromDouble(sourceMethod.getMonthlyValue(i).getValue(),i);
		}
	}
	
	public synchronized void writeSummary(PrintWriter out)
	{
		out.println();
		out.println("     Baseflow: " + getMethod().toString());
		
		getRecessionFactorParam().writeValue(out);
		// Only the initial parameter for the current mode is written; all twelve limits are
		// written with two decimals.
		if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
			getInitialFlowRatioParam().writeValue(out);
		else if(getInitialMode().is(BaseflowType.DISCHARGE))
			getInitialBaseflowParam().writeValue(out);
		
		for(int i=0; i<12; i++)
			out.println("     Monthly limit: " + monthlyLimits[i].format(2));
	}
	
	/**
	  * called by parent to apply a change to self
	  * no reverting is done.
	  */
	protected void applyChange(ModelParameter newVal)
	{
		// Listeners are notified from a snapshot of the list. One new ParameterValue is built and
		// shared by all of them. Listeners of other classes are skipped by the ClassCastException
		// catch.
		super.applyAndRefresh(newVal);
		List listCopy;
		synchronized(listeners)
		{
			// clone it so listeners can detach during notifications
			listCopy = new ArrayList(listeners);
		}
		
		ParameterValue entry = new ParameterValue(newVal.getValue());
		BoundedRecessionParameterType myEnum =
			(BoundedRecessionParameterType) newVal.getType();
		Iterator iter = listCopy.iterator();
		while(iter.hasNext())
		{
			try
			{
				BoundedRecessionBaseflowListener listener = (BoundedRecessionBaseflowListener) iter.next();
				
				switch(myEnum)
				{
					case RECESSION_FACTOR:
						listener.onRecessionFactorChanged(entry);
						break;
					case INITIAL_BASEFLOW:
						listener.onInitialBaseflowChanged(entry);
						break;
					case INITIAL_FLOW_RATIO:
						listener.onInitialFlowRatioChanged(entry);
						break;
					
					default:
								;
				}
			} catch(ClassCastException e) {}
		}
	}
	
	private void notifyMonthChanged(int month)
	{
		// A refresh runs before listeners are told the new limit of the given 0-11 month.
		super.refresh();
		List listCopy;
		synchronized(listeners)
		{
			// clone it so listeners can detach during notifications
			listCopy = new ArrayList(listeners);
		}
		
		ParameterValue entry = new ParameterValue(monthlyLimits[month]);
		Iterator iter = listCopy.iterator();
		while(iter.hasNext())
		{
			try
			{
				BoundedRecessionBaseflowListener el = (BoundedRecessionBaseflowListener) iter.next();
				el.onMonthValueChanged(month,entry);
			} catch(ClassCastException e) {}
		}
	}
	
	public int applyValue(ModelParameter newValue, HecDouble value)
	{
		// Returns the number of values applied, which is 0 or 1. A parameter type from another
		// method yields 0.
		int count = 0;
		if(newValue.getType() instanceof BoundedRecessionParameterType)
		{
			BoundedRecessionParameterType myEnum =
			(BoundedRecessionParameterType)newValue.getType();
			switch(myEnum)
			{
				case RECESSION_FACTOR:
					setRecessionFactor(value);
					count++;
					break;
				case INITIAL_BASEFLOW:
					setInitialBaseflow(value);
					count++;
					break;
				case INITIAL_FLOW_RATIO:
					// Outside ratio mode the ratio is turned into an initial baseflow by
					// multiplying by the area at two decimals, so 0.5 × 20 = 10.0.
					if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
						setInitialFlowRatio(value);
					else
					{
						// multiply by the area to get
						// the initial baseflow
						HecDouble entry = new HecDouble();
						double multiplier = basin.getArea().getValue2();
						entry.set(value.value()*multiplier, 2);
						setInitialBaseflow(entry);
					}
					count++;
					break;
			}
		}
		return count;
	}
	
	public ParameterValue createResult(ModelParameter baseParam)
	{
		ParameterValue value = new ParameterValue();
		// An unknown parameter type yields a fresh empty ParameterValue.
		if(baseParam.getType() instanceof BoundedRecessionParameterType)
		{
			BoundedRecessionParameterType myEnum =
			(BoundedRecessionParameterType)baseParam.getType();
			switch(myEnum)
			{
				case RECESSION_FACTOR:
					value = getRecessionFactorCopy();
					break;
				case INITIAL_BASEFLOW:
					value = getInitialBaseflowCopy();
					break;
				case INITIAL_FLOW_RATIO:
					// Outside ratio mode the ratio is derived from the stored baseflow divided by
					// the area, so 10 / 20 = 0.5 at two decimals.
					if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
						value = getInitialFlowRatioCopy();
					else
					{
						// divide the initial baseflow by the area
						// to get the ratio
						value = getInitialFlowRatioCopy();
						double divisor = basin.getArea().getValue2();
						value.setValueWithPrecision(getInitialBaseflowCopy().getValue2()/divisor, 2);
					}
					break;
			}
		}
			
		return value;
	}
	
	public ParameterOwner visit(ModelParameter baseParam)
	{
		BoundedRecessionBaseflow result = null;
		// Claims ownership only of bounded-recession parameter types; any other type gives null.
		if(baseParam.getType() instanceof BoundedRecessionParameterType)
			result = this;
		return result;
	}
	
	public List getInputSeries()
	{
		List returnList = new ArrayList();
		// An unspecified initial mode leaves only the recession factor in the list. The state and
		// parameter lists below use the same rule.
		if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
			returnList.add(getInitialFlowRatioParam());
		else if(getInitialMode().is(BaseflowType.DISCHARGE))
			returnList.add(getInitialBaseflowParam());
		returnList.add(getRecessionFactorParam());
		return returnList;
	}
	
	public List getOutputSeries()
	{
		List returnList = new ArrayList();
		// Unlike the other lists, this one always holds the ratio and the factor, whatever the
		// initial mode.
		returnList.add(getInitialFlowRatioParam());
		returnList.add(getRecessionFactorParam());
		return returnList;
	}
	
	public List getStateSeries()
	{
		List returnList = new ArrayList();
		if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
			returnList.add(getInitialFlowRatioParam());
		else if(getInitialMode().is(BaseflowType.DISCHARGE))
			returnList.add(getInitialBaseflowParam());
		returnList.add(getRecessionFactorParam());
		return returnList;
	}
	
	public List getParameterSeries()
	{
		List returnList = new ArrayList();
		if(getInitialMode().is(BaseflowType.DISCHARGE_PER_AREA))
			returnList.add(getInitialFlowRatioParam());
		else if(getInitialMode().is(BaseflowType.DISCHARGE))
			returnList.add(getInitialBaseflowParam());
		returnList.add(getRecessionFactorParam());
		return returnList;
	}
	
	public static Parameter2 findParameter2(String name, int count)
	{
		Iterator iter = parameters.iterator();
		while(iter.hasNext())
		{
			Parameter2 param2 = (Parameter2) iter.next();
			// The match ignores case. The result is a new parameter bound to count, and a name
			// matching no template throws IllegalArgumentException.
			if(param2.getInternalName().equalsIgnoreCase(name))
			{
				if(param2 instanceof ModelParameter)
				{
					ModelParameter param = (ModelParameter)param2;
					return new ModelParameter(param,count);
				}
			}
		}
		throw new IllegalArgumentException(name +
			" is not a valid BoundedRecession parameter" );
	}
}
