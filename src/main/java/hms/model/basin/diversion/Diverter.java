package hms.model.basin.diversion;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.Diversion;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Represents an object that computes diversions from a basin element, based
* on input flow and diverter parameters.
*/
public abstract class Diverter
{
	/**
	 * Constructs a diversion method with parent diversion.
	 * @param basin Diversion parent of this diverter
	 */
	public Diverter(Diversion basin)
	{
		// The parent must not be null. Its time series and precision are read immediately.
		this.basin = basin;
		timeSeries = this.basin.getInflowSeries();
		maxVolumeRecord = new ParameterValue(Constants.VOLUME, basin.getIndex());
		maxFlowRecord = new ParameterValue(Constants.FLOW, basin.getIndex());
		listeners = new ArrayList();
	}
	
	/**
	 * Constructs diverter method from another diverter.
	 * @param other Diverter to copy data from
	 * @param parent owning parent of this Diverter
	 */
	public Diverter(Diverter other, Diversion parent)
	{
		basin = parent;
		timeSeries = this.basin.getInflowSeries();
		maxFlowRecord = new ParameterValue(other.maxFlowRecord);
		maxVolumeRecord = new ParameterValue(other.maxVolumeRecord);
		// Listeners are not copied. The new diverter starts with none.
		listeners = new ArrayList();
	}
	
	protected TimeSeriesData getTimeSeries()
	{
		return timeSeries;
	}
	
	public void dispose()
	{
		// Each listener is disposed from a copy, because dispose may remove the listener from this
		// list during the loop.
		if (listeners != null && listeners.size() > 0)
		{
			synchronized (listeners)
			{
				List tmpList = new ArrayList(listeners);
				for (Iterator iter = tmpList.iterator(); iter.hasNext(); )
					((DiversionElement)iter.next()).detach();
				listeners.clear();
				tmpList = null;
			}
		}

		// After dispose the basin is null, so calls that use getBasin will fail.
		basin = null;
		maxFlowRecord = null;
		maxVolumeRecord = null;		
	}

	/**
	Adds the given DiversionElement as a listener.
	@param listener The DiversionElement to add as a listener.
	*/
	public void addListener(DiversionElement listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}
	
	
	/**
	Removes a DiversionElement from the list of listeners.
	@param listener The DiversionElement to be removed.
	*/
	public void removeListener(DiversionElement listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}
	
	
	/**
	Returns a list of listeners currently listening to this object.
	@return A list of DiversionElements listening to this object.
	*/
	protected List getListeners()
	{
		List list = null;
		synchronized (listeners)
		{
			// A copy is returned so callers can iterate without holding the lock.
			list = new ArrayList(listeners);
		}
		return list;
	}

	/** Sends a change notification to the basin and to listeners
	*/
	protected void notifyListeners()
	{
		// The basin is told first, then each listener, outside the lock.
		getBasin().notifyDiverterListeners();
		List tempList;
		synchronized (listeners)
		{
			tempList = new ArrayList(listeners);
		}
		for (Iterator iter = tempList.iterator(); iter.hasNext(); )
		{
			((DiversionElement)iter.next()).onChanged();
		}
	}

	/**
	 * Returns the method type of this diverter.
	 * @return method of this diverter
	 */
	public abstract DiversionMethod getMethod();

	/**
	 * Returns the owning basin of this diverter.
	 * @return diversion parent of this diverter
	 */
	public Diversion getBasin()
	{
		return basin;
	}
	
	/**
	 * Returns the owning project of this diverter.
	 * @return project parent of this diverter
	 */
	protected ProjectSettings2 getProject()
	{
		return getBasin().getProjectSettings();
	}

	/**
	 * Sets maximum diversion volume by name.
	 * @param name name of maximum diversion volume.
	 */
	public synchronized int setMaxVolumeByName(String name)
	{
		// An equal string, ignoring case, is treated as unchanged and gives no notification.
		if (maxVolumeRecord.toString().compareToIgnoreCase(name) == 0)
			return 0;

		int numErrors = 0;
		
		numErrors += maxVolumeRecord.parseValue(name);

		// Notify listeners of the change.
		notifyMaxVolumeChanged();
				
		return numErrors;
	}

	/**
	 * Sets maximum diversion volume by value.
	 * @param volume max diversion volume
	 */
	public synchronized int setMaxVolumeValue(HecDouble volume)
	{
		// An equal value gives no notification.
		if (maxVolumeRecord.getValue().equals(volume))
			return 0;
		
		int numErrors = 0;
		
		numErrors += maxVolumeRecord.setHecValue(volume);

		// Notify listeners of the change.
		notifyMaxVolumeChanged();
		
		return numErrors;
	}
	
	/**
	 * Sets maximum diversion flow by name.
	 * @param name name of maximum diversion flow.
	 */
	public synchronized int setMaxFlowByName(String name)
	{
		if (maxFlowRecord.toString().compareToIgnoreCase(name) == 0)
			return 0;

		int numErrors = 0;
		
		numErrors += maxFlowRecord.parseValue(name);
	
		// Notify listeners of the change.
		notifyMaxFlowChanged();
		
		return numErrors;
	}

	/**
	 * Sets maximum diversion flow by value.
	 * @param flow max diversion flow
	 */
	public synchronized int setMaxFlowValue(HecDouble flow)
	{
		if (maxFlowRecord.getValue().equals(flow))
			return 0;
		
		int numErrors = 0;

		numErrors += maxFlowRecord.setHecValue(flow);

		// Notify listeners of the change.
		notifyMaxFlowChanged();
		
		return numErrors;
	}

	/**
	 * Returns maximum diversion volume record to use as one of the calculations for determining diversions.
	 * @return max diversion volume record
	 */
	public synchronized ParameterValue getMaxVolumeRecord()
	{
		// A copy is returned so callers cannot change the limit.
		return new ParameterValue(maxVolumeRecord);
	}
	
	/**
	 * Returns the maximum diversion flow record to use as one of the calculations for determining diversions.
	 * @return max diversion flow record
	 */
	public synchronized ParameterValue getMaxFlowRecord()
	{
		return new ParameterValue(maxFlowRecord);
	}
	
	/** Set the precision on any parameter values. */
	public synchronized void setPrecision(int prec)
	{
		maxFlowRecord.setPrecision(prec);
		maxVolumeRecord.setPrecision(prec);
	}

	/**
	 * Check all parameters and compare to constraints for each parameter and
	 * combinations of parameters.
	 * @return number of errors found.
	 */
	public int validate()
	{
		int errCount = 0;
		Object[] keys = new Object[1]; // Used for variable substitution
			// Get the basin name and build in the string...
		keys[0] = basin.getName();
		// Check the parameter for null or negative things
		if (maxVolumeRecord.getValue().isDefined() && !(maxVolumeRecord.checkStatus() == 0))
		{
			// Throw a negative max volume error
			ErrorProcessor.notifyError(
				42800, keys, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		if (maxFlowRecord.getValue().isDefined() && !(maxFlowRecord.checkStatus() == 0))
		{
			ErrorProcessor.notifyError(
				42801, keys, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			errCount++;
		}
		return errCount;
	}
	
	/** Update timeseries data accessed by diversion.
	 * Many diversion objects do not use timeseries data.
	 * @param oldName old/current name of timeseries gage.
	 * @param newName new name of timeseries gage.
	 * @param type time series type reference data.
	 * @return number of renames
	 */
	public int renameTimeSeries(String oldName, String newName, TimeSeriesGageType type)
	{
		return 0;
	}

	/** Remove timeseries data accessed by diversion.
	 * Many diversion objects do not use timeseries data.
	 * This should only happen
	 * when another object in the system removes references to this timeseries gage.
	 * @param oldName old/current name of timeseries gage.
	 * @param type time series type reference data.
	 * @return number of timeseries removed
	 */
	public int removeTimeSeries(String oldName, TimeSeriesGageType type)
	{
		return 0;
	}

	/** Update paired data accessed by diversion.
	 * @param oldName old/current name of paired data.
	 * @param newName new name of paired data.
	 * @param type paired data type reference data.
	 * @return number of renames
	 */
	public int renamePairedData(String oldName, String newName, PairedDataType type)
	{
		return 0;
	}

	/** Remove paired data accessed by diversion.
	 * @param oldName old/current name of the paired data.
	 * @param type paired data type reference data.
	 * @return number of paired data removed
	 */
	public int removePairedData(String oldName, PairedDataType type)
	{
		return 0;
	}
	
	public abstract void initializeTime(HecTime time, boolean warmup);
	
	public abstract void update(int index, HecTime time);
	
	public abstract int computeDiversion(int interval, double[] inflow, double[] outflow, double[] divertedFlow);

	/**
	 * This clears the counters and totals used by limitFlow across steps. Call it before each run.
	 */
	public void initialize() {
		negativeFlowCount = 0;
		excessCount = 0;
		cumulativeVolume = 0.0;
		limitReached = false;
		// A limit of zero or less means no limit in limitFlow.
		maxFlowLimit = getMaxFlowRecord().getSiValue().value();
		// Reset to thousand volume units...
		maxVolumeLimit = getMaxVolumeRecord().getSiValue().value()*1000.0;
	}
	
	public void reset() {
	}
	
	/* Query Methods */
	/* Flow Manipulation Methods */
	/**
	* Returns the flow stored by the last update.
	* @return stored flow
	*/
	public double getDivertedFlow()
	{
		return divertedFlow;
	}
	
	/**
	* Stores the flow computed by an update.
	* @param d flow to store
	*/
	protected void setDivertedFlow(double d)
	{
		divertedFlow = d;
	}
	
	/**
	* Returns the diverted amount stored by the last update.
	* @return diverted amount
	*/
	public double getDivertedVolume()
	{
		return divertedVolume;
	}
	
	/**
	* Stores the diverted amount computed by an update.
	* @param d diverted amount
	*/
	protected void setDivertedVolume(double d)
	{
		divertedVolume = d;
	}

	/* Protected Methods */
	/**
	 * Determines the flow values for each ordinate based
	 * on the interval and the flow arrays.
	 * @param interval interval between each ordinate
	 * @param inflow ordinates for inflow
	 * @param outflow ordinates for outflow
	 * @param divertedFlow ordinates for diverted flow
	 * @return always 0
	 */
	protected int distributeFlow(int interval, double[] inflow, double[] outflow, double[] divertedFlow)
	{
		// Apply the flow and volume limits to the diversion.
		int numValues = inflow.length;
		
		// These locals shadow the fields used by limitFlow, so this method does not change the
		// per-step state.
		int negativeFlowCount = 0;
		int excessCount = 0;
		double totalVolume = 0.0;
		// -1 means there is no volume limit. It is also set again once the limit is reached, to
		// stop further checks.
		double maxVolume = -1.0;
		if (maxVolumeRecord.getValue().isDefined())
		{
			// Volume is stored in thousands.
			maxVolume = maxVolumeRecord.getSiValue().value()*1000.0;
		}


		for (int i = 0; i < numValues; i++)
		{
			// Negative diversions are set to zero and counted for a single warning after the loop.
			if (divertedFlow[i] < 0.0)
			{
				divertedFlow[i] = 0.0;
				++negativeFlowCount;			
			}

			outflow[i] = inflow[i] - divertedFlow[i];

			// When diverted exceeds inflow, everything is diverted and the outflow is zero.
			if (outflow[i] < 0.0)
			{
				outflow[i] = 0.0;
				divertedFlow[i] = inflow[i];
				++excessCount;
			}
			
			// Check flow maximums.
			if (maxFlowRecord.getValue().isDefined())
			{
				// The flow cap is applied after the inflow clamp, so diverted stays at or below
				// both the inflow and the maximum.
				if (divertedFlow[i] > maxFlowRecord.getSiValue().value())
				{
					divertedFlow[i] = maxFlowRecord.getSiValue().value();
					outflow[i] = inflow[i] - divertedFlow[i];
				}
			}

			// Squash out all small values.
			if (Math.abs(outflow[i]) < 1.0e-10)
				outflow[i] = 0.0;

			if (maxVolume > 0.0)
			{
				// The volume added is flow × interval minutes × 60 seconds. For example flow 10
				// and interval 15 add 9000.
				totalVolume += divertedFlow[i]*interval*60.0;
				if ( totalVolume > maxVolume )
				{
					// Reduce this ordinate so the total equals the maximum volume.
					double deficit = totalVolume - maxVolume;
					// Spreading the excess over this interval brings the total to exactly the
					// maximum. For example an excess of 1800 over 15 minutes cuts the flow by 2.
					double correction = deficit / (interval*60.0);
					
					divertedFlow[i] = divertedFlow[i] - correction;
					outflow[i] = inflow[i] - divertedFlow[i];
					// Zero out all of the rest of the diverted...
					for (int j = i+1; j < numValues; j++)
						divertedFlow[j] = 0.0;
					maxVolume = -1.0;
					Object[] keys = new Object[2];
					keys[0] = maxVolumeRecord.toString();
					keys[1] = basin.getName();
					ErrorProcessor.notifyError( 40368, keys, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );
				}
			}
		}

		// Warnings are sent once per call with a count, not once per ordinate.
		if (negativeFlowCount > 0)
		{
			Object[] keys = new Object[2];
			keys[0] = Integer.toString(negativeFlowCount);
			keys[1] = basin.getName();
			ErrorProcessor.notifyError(
				42802, keys, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}
		if (excessCount > 0)
		{
			Object[] keys = new Object[2];
			keys[0] = Integer.toString(excessCount);
			keys[1] = basin.getName();
			ErrorProcessor.notifyError(
				42803, keys, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}
				
		return 0;
	}

	/**
	 * This is the single-step form of distributeFlow. It uses the limits cached by initialize and
	 * keeps counts and the volume total in fields across calls.
	 */
	protected int limitFlow(double inflow, double diverted)
	{
		// Apply the flow and volume limits to a single diversion value.
		double outflow = 0.0;

		if (diverted < 0.0)
		{
			diverted = 0.0;
			++negativeFlowCount;			
		}

		outflow = inflow - diverted;

		if (outflow < 0.0)
		{
			outflow = 0.0;
			diverted = inflow;
			++excessCount;
		}
		
		// Check flow maximums.
		if (maxFlowLimit > 0.0)
		{
			if (diverted > maxFlowLimit)
			{
				diverted = maxFlowLimit;
				outflow = inflow - diverted;
			}
		}

		// Squash out all small values.
		if (Math.abs(outflow) < 1.0e-10)
			outflow = 0.0;

		if (maxVolumeLimit > 0.0)
		{
			if (limitReached)
			{
				diverted = 0.0;
				outflow = inflow;
			}
			else
			{
				// The project interval is in minutes, so the volume added is diverted × minutes ×
				// 60.
				int interval = getProject().getTimeStep();
				cumulativeVolume += diverted*interval*60.0;
				if ( cumulativeVolume > maxVolumeLimit )
				{
					// Reduce this value so the total equals the maximum volume.
					double deficit = cumulativeVolume - maxVolumeLimit;
					double correction = deficit / (interval*60.0);
					
					// The correction brings the running total down to exactly the maximum volume.
					diverted -= correction;
					outflow = inflow - diverted;
					Object[] keys = new Object[2];
					keys[0] = maxVolumeRecord.toString();
					keys[1] = basin.getName();
					ErrorProcessor.notifyError( 40368, keys, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST );

					// Divert nothing once the maximum is reached.
					limitReached = true;
				}
			}
		}
		
		setDivertedVolume(diverted);
		setDivertedFlow(outflow);
				
		return 0;
	}

	/**
	 * Copies diverter from another diverter source.
	 * @param other Diverter to copy data from
	 */
	public synchronized void copyFrom(Diverter other)
	{
		// Both values are copied through the setters, so listeners are notified of each change.
		setMaxFlowValue(other.getMaxFlowRecord().getValue());
		setMaxVolumeValue(other.getMaxVolumeRecord().getValue());
	}

	/** Print details of diverter to a writer.
	* @param writer Writer to use to print to.
	*/
	public synchronized void printDetails(PrintWriter writer)
	{
		writer.println();
		writer.println("     Diverter: " + getMethod().toString());
		// A line is printed only for a limit that has a value.
		if (maxVolumeRecord.isDefined())
			writer.println("     Maximum Diversion Volume: " + maxVolumeRecord.format(2));
		if (maxFlowRecord.isDefined())
			writer.println("     Maximum Diversion Flow: " + maxFlowRecord.format(2));
	}
	
	/**
	 * Reads diverter data from HecProperties list.
	 * @param propList list of properties to use to initialize diverters
	 */
	public void readProperties(List propList)
	{
		ParameterValue pval = new ParameterValue();
		pval.setPrecision(2);
		int numProps = propList.size();
		for (int i = 0; i < numProps; ++i)
		{
			PropertyRecord mRecord = (PropertyRecord)propList.get(i);
			// Records already handled by another reader are skipped. Records this method handles
			// are marked so subclass readers skip them.
			if (mRecord.used)
				continue;

			if (mRecord.key.equalsIgnoreCase("MaximumDiversionVolume"))
			{
				mRecord.used = true;
				pval.parseValue(mRecord.value);
				setMaxVolumeValue(pval.getValue());
			}
			else if (mRecord.key.equalsIgnoreCase("MaximumDiversionFlow"))
			{
				mRecord.used = true;
				pval.parseValue(mRecord.value);
				setMaxFlowValue(pval.getValue());
			}
			else if (mRecord.key.equalsIgnoreCase("EndDiverter"))
			{
				// Unlike the subclass reader, this one does not stop at EndDiverter, so later
				// records are still read here.
				mRecord.used = true;
			}
		}
	}

	/** Return a list of objects related to this diverter. This is meant to collect those
		elements that should be considered together as part of this object being deleted.
		@return a List containing objects related to this diverter.
	*/
	public List getRelatedItems()
	{
		return new ArrayList();
	}
	
	/** Return a list of elements that this diverter depends upon. These are elements that
		might be changed and could have an impact on the normal functioning of this object.
		@return a List containing objects that this diverter depends upon.
	*/
	public List getDependentItems()
	{
		return new ArrayList();
	}

	/** 
	 * Collect timeseries data for the particular object by adding them to a DataCollection
	 * @param coll DataCollection where timeseries data is collected.
	 */
	public void collectData(DataCollection coll)
	{
	}
	
	/** Cause the basin to generate an internal notification regarding changed basin
		elements.
	*/
	protected void refreshBasin()
	{
		getBasin().refresh();
	}
	
	/** Rename any references to the originalName, replacing them with the newName
		@param originalName the old name of the element
		@param newName the new name of the element
	*/
	public void renameDependency(String originalName, String newName)
	{
	}
	
	/** Update times based on user requirements.
	* @param start start time for simulation
	* @param end end time for simulation
	* @param interval amount of time between each ordinate
	*/
	public void updateTimes(HecTime start, HecTime end, int interval)
	{
	}

	/**
	 * Writes data to output stream.
	 * @param writer PrintWriter to use to write data.
	 * @return number of errors encountered writing run results.
	 */
	public abstract int writeData(PrintWriter writer);
	
	/**
	 * Writes properties to HecProperties list.
	 * @param propList list of HECProperties to append data to
	 * @return number of errors encountered writing properties.
	 */
	public abstract int writeProperties(List propList);
	
	private void notifyMaxFlowChanged()
	{
		getBasin().notifyDiverterListeners();

		List tempList;
		synchronized (listeners)
		{
			tempList = new ArrayList(listeners);
		}
		
		// Listeners get a copy of the record and cannot change the stored limit.
		ParameterValue pval = new ParameterValue(maxFlowRecord);
		
		for (Iterator iter = tempList.iterator(); iter.hasNext(); )
		{
			((DiversionElement)iter.next()).onEfficiencyAdded(pval);
		}
	}

	
	private void notifyMaxVolumeChanged()
	{
		getBasin().notifyDiverterListeners();

		List tempList;
		synchronized (listeners)
		{
			tempList = new ArrayList(listeners);
		}
		
		ParameterValue pval = new ParameterValue(maxVolumeRecord);

		for (Iterator iter = tempList.iterator(); iter.hasNext(); )
		{
			((DiversionElement)iter.next()).onEfficiencyRemoved(pval);
		}
	}

	private Diversion basin;
	
	private TimeSeriesData timeSeries;

	/**
	 * Access is guarded by synchronizing on the list itself. Notifications work on copies.
	 */
	private List listeners;

	/** Maximum allowed volume from the diversion. */
	private ParameterValue maxVolumeRecord;

	/** Maximum allowed flow from the diversion. */
	private ParameterValue maxFlowRecord;

	/** Flow stored by the last update. */
	private double divertedFlow;
	
	/**
	 * The value last stored by limitFlow or by an update.
	 */
	private double divertedVolume;
	/**
	 * The running total for the volume limit. It is reset only by initialize.
	 */
	private double cumulativeVolume;
	private int negativeFlowCount;
	private int excessCount;
	private double maxVolumeLimit;
	private double maxFlowLimit;		 
	/**
	 * Set once the volume limit is reached. After that, later steps divert zero until initialize
	 * clears it.
	 */
	private boolean limitReached;
}
