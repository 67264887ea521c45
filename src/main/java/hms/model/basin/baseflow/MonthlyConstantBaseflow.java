package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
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
  * Monthly Constant baseflow container, manages monthly rates<br>
  */
public class MonthlyConstantBaseflow extends AbstractBaseflowMethod
{
	// the monthly constant rates*** DO NOT CHANGE FROM
	// 12 TO ????
	protected ParameterValue[] monthlyRates = new ParameterValue[12];
	
	public MonthlyConstantBaseflow(BasinElement2 aBasin)
	{
		super(aBasin);
		
		for(int i=0; i<12; i++)
			monthlyRates[i] = new ParameterValue(Constants.MONTHLY_RATE,basin.getIndex());
	}
	
	// deep copy constructor copies the monthly rates
	public MonthlyConstantBaseflow(MonthlyConstantBaseflow copied,
							 BasinElement2 basin1)
	{
		// Only the monthly rates come from copied; everything else is built fresh from basin1.
		super(basin1);
		
		for(int i=0; i<12; i++)
			monthlyRates[i] = new ParameterValue(copied.monthlyRates[i]);
	}
	
	/**
	  * set the monthly rates to a set of new values
	  * if the new table is the same as the old one, no changes are made
	  * if the array is the wrong size, no changes are made
	  * @return 0 for success, -1 for failure
	  */
	public synchronized int setValues(HecDoubleArray array)
	{
		int result = 0;
		// Unlike the bounded variant, a wrong-sized array is rejected before anything changes.
		if(array.numberElements() != 12)
			return -1;
		
		// check for equality
		int match = 0;
		for(int i=0; i<12; i++)
		{
			if(monthlyRates[i].getValue().equals(array.element(i)))
				match++;
		}
		
		if(match == 12)
			return result;
	
		// Set the monthly rates
		for(int i=0; i<12; i++)
		{
			int localResult = monthlyRates[i].setHecValue(array.element(i));
			if(localResult != 0)
				result--;
			// Listeners are notified for every month once any month differs.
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
	public synchronized int setMonthFromString(int mon, String val)
	{
		int result = 0;
		if(monthlyRates[mon].toString().compareToIgnoreCase(val) == 0)
			return result;
		result = monthlyRates[mon].parseValue(val);
		notifyMonthChanged(mon);
		return result;
	}
	
	/**
	  * set a month from a double
	  * @param val value to set
	  * @param mon - 0-11
	  * @return 0 for success, -1 for failure
	  */
	public synchronized int setMonthFromDouble(int mon, HecDouble val)
	{
		int result = 0;
		if(monthlyRates[mon].getValue().equals(val))
			return result;

		result = monthlyRates[mon].setHecValue(val);
		notifyMonthChanged(mon);
		return result;
	}
	
	/**
	  * set ours and our parameter's container index
	  * thread-safe
	  */
	public synchronized void setIndex(int count)
	{
		for(int i=0; i<12; i++)
			monthlyRates[i].setSystem(count);
		super.setIndex(count);
	}
	
	public synchronized ParameterValue getMonthlyRate(int mon)
	{
		return new ParameterValue(monthlyRates[mon]);
	}
	
	public BaseflowMethod getMethod()
	{
		return BaseflowMethod.MONTHLY_CONSTANT;
	}
	
	/**
	  * check for valid state
	  * @return  number of warnings
	  */
	public int validate()
	{
		int warnings = 0;
		
		// determine which months are needed
		Object[] msgParams = null;
		boolean[] checkMonths = new boolean[12];
		for(int i=0; i<12; i++)
			checkMonths[i] = false;
			
		HecTime dt = new HecTime();
			
		// run times
		TimeSeriesData fgSeries = basin.getTransform().getDataSet();
		ProjectSettings2 project = getProject();
		
		dt.set(project.getStartTime());
		int deltaT = project.getTimeStep();
		// Months are scanned over the length of the direct runoff series, not over the run end
		// time, so an empty series marks no months.
		int totCurTime = fgSeries.getNumberValues();
		
		// The time of day is cleared so each step's month depends only on the date.
		dt.cleanTime();
		
		// get the months we need
		for(int i=0; i<totCurTime; i++)
		{
			int curMonth = dt.month()-1;  // 0-11
			checkMonths[curMonth] = true;
			dt.addMinutes(deltaT);
			
		}
			
		String[] months = {"January","February","March","April","May","June",
						"July","August","September","October","November","December"};
				
		for(int i=0; i<12; i++)
		{
			if(checkMonths[i] == true)
			{
				ParameterValue ent = monthlyRates[i];
				if(!ent.isDefined())
				{
					msgParams = new Object[2];
					msgParams[0] = months[i];
					msgParams[1] = basin.getName();
					ErrorProcessor.notifyError(41000, msgParams,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
					warnings++;
				}
			}
		}
		
		// report the needed months whose rates are out of range
		if(warnings == 0)
		{
			String msgParms = new String();
			for(int i=0; i<12; i++)
			{
				if(checkMonths[i] == true && monthlyRates[i].checkStatus() != 0)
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
				ErrorProcessor.notifyError(41001, msgParams3,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			}
		}
		return warnings;
	}
	
	public void storeSeries()
	{
		super.storeSeries();
	}
	
	/**
	  * nothing to set for monthly constant baseflow
	  * when enabling/disabling
	  */
	public void setEnabled(boolean newEnable)
	{}
	
	public double getValueAt(HecTime dt)
	{
		int curMonth = dt.month()-1;
		double value = monthlyRates[curMonth].getSiValue().value();
		return value;
	}
	
	/**
	  * compute baseflow
	  * @return 0 for success, the series length if there is no series
	  */
	public int computeSeries()
	{
		TimeSeriesData basinSeries = basin.getTransform().getDataSet();
		double[] basinFlows = basinSeries.getValues();
		
		int count = basinFlows.length;
		if(count > 0)
		{
			flowValues = new double[count];
			baseflowValues = new double[count];
			
			// Steps follow the runoff series' own start time and interval, so months line up with
			// the values being added.
			HecTime dt = new HecTime(basinSeries.getStartTime());
			int deltaT = basinSeries.getInterval();
			for(int i=0; i<count; i++)
			{
				int month = dt.month();
				flowValues[i] = monthlyRates[month-1].getSiValue().value();
				baseflowValues[i] = basinFlows[i] + flowValues[i];
				dt.addMinutes(deltaT);
			}
				
			// A nonzero status from updateSeries is returned as the result.
			int status = super.updateSeries();
			flowValues=null;
			baseflowValues=null;
			if(status != 0)
				return status;
		}
		if(count <= 0)
		{
			Object[] params = new Object[3];
			params[0] = basin.getName();
			params[1] = basinSeries.getName();
			params[2] = basinSeries.getPartName(basinSeries.getPartMode());
			ErrorProcessor.notifyError(41002, params,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			return count;
		}
		return 0;
	}
	
	public synchronized void copyFrom(AbstractBaseflowMethod newMethod)
	{
		if(newMethod.getMethod().equals(BaseflowMethod.MONTHLY_CONSTANT))
		{
			MonthlyConstantBaseflow sourceMethod = (MonthlyConstantBaseflow)newMethod;
			for(int i=0; i<12; i++)
				setMonthFromDouble(i,sourceMethod.getMonthlyRate(i).getValue());
		}
	}
	
	public int writeBrief(PrintWriter out)
	{
		int warnings = 0;
		super.writeBrief(out);
		out.println("  End Baseflow:");
		
		return warnings; 
	}
	
	/**
	  * accumulates monthly rates from the property records
	  */
	public void onListChanged(List list)
	{
		int total = list.size();
		int monthChanges = 0;
		ParameterValue entry = new ParameterValue();
		entry.setPrecision(2);
		HecDoubleArray newVals = new HecDoubleArray(12);
		
		for(int i=0; i<total; i++)
		{
			PropertyRecord it = (PropertyRecord) list.get(i);
			if(it.used) continue;
			
			if(it.key.compareToIgnoreCase("MonthlyRate") == 0)
			{
				it.used = true;
				
				if(it.value.length() > 0)
				{
					// The entry is reused for every record, and precision 2 applies to each parsed
					// value.
					if(entry.parseValue(it.value) == 0)
						newVals.element(monthChanges).set(entry.getValue());
					monthChanges++;
				}	
				else
					monthChanges++;
			}
			else if(it.key.compareToIgnoreCase("end") == 0)
				it.used = true;
		}
			
		if(monthChanges > 0)
			setValues(newVals);
	}
	
	/**
	  * this is where an endmarker to the monthly rates gets found
	  * and marked as processed.  Processing of monthly rates is done in onListChanged
	  */
	public int processEndMarker(List list)
	{
		int total = list.size();
		for(int i=0; i<total; i++)
		{
			PropertyRecord it = (PropertyRecord) list.get(i);
			if(it.used) continue;
			
			if(it.key.compareToIgnoreCase("EndBaseflow") == 0)
			{
				it.used = true;
				// Only the first unprocessed EndBaseflow record is marked.
				break;
			}
		}
		// no warnings
		return 0;
	}
	
	public synchronized void writeSummary(PrintWriter out)
	{
		super.writeSummary(out);
		for(int i=0; i<12; i++)
			out.println("     Monthly rate: " + monthlyRates[i].format(2));
	}
	
	private void notifyMonthChanged(int month)
	{
		super.refresh();
		List listCopy;
		synchronized(listeners)
		{
			// clone it so listeners can detach during notifications
			listCopy = new ArrayList(listeners);
		}
		
		ParameterValue entry = new ParameterValue(monthlyRates[month]);
		Iterator iter = listCopy.iterator();
		while(iter.hasNext())
		{
			try
			{
				MonthlyConstantBaseflowListener el =
				(MonthlyConstantBaseflowListener)iter.next();
				// Listeners of other types fail the cast and are skipped.
				el.onMonthValueChanged(month,entry);
			} catch(ClassCastException e) {}
		}
	}
	
	protected void applyChange(ModelParameter newVal)
	{
		super.applyAndRefresh(newVal);
	}
	
	public List getInputSeries()
	{
		List returnList = new ArrayList();
		return returnList;
	}
	
	public List getOutputSeries()
	{
		List returnList = new ArrayList();
		return returnList;
	}
	
	public List getStateSeries()
	{
		List returnList = new ArrayList();
		return returnList;
	}
	
	public List getParameterSeries()
	{
		List returnList = new ArrayList();
		return returnList;
	}
	
	public int applyValue(ModelParameter newValue, HecDouble value)
	{
		// This method has no scalar parameters, so nothing is applied and the count is 0.
		return 0;
	}
	
	public ParameterValue createResult(ModelParameter baseParam)
	{
		return new ParameterValue();
	}
	
	public ParameterOwner visit(ModelParameter baseParam)
	{
		return null;
	}
}
