package hms.model.basin.diversion;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelRuntimeException;
import hms.model.basin.Diversion;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/*
Computes a constant diversion from inflow, possibly adjusted by a pattern.
The basic approach is to define the path of a percentage (the pattern)
during the year. This percentage is then used to multiply a constant flow
rate to calculate the diverted flow.
*/
public class ConstantDiverter
	extends Diverter 
{
	/**
	 * Constructs a ConstantDiverter with the given diversion.
	 * @param div owning diversion of this ConstantDiverter
	 */
	public ConstantDiverter(Diversion div)
	{
		// The constant flow record uses the same precision as the owning diversion.
		super(div);

		int precision = div.getIndex();
		flowRecord = new ParameterValue(Constants.FLOW, precision);
		// An empty pattern name means no pattern, and a factor of 100 percent is used.
		patternName = "";
		patternListener = null;
	}

	/**
	 * Constructs a ConstantDiverter from another ConstantDiverter.
	 * @param other ConstantDiverter to copy data from
	 * @param parent owning parent of this ConstantDiverter
	 */
	public ConstantDiverter(ConstantDiverter other, Diversion parent)
	{
		super(other, parent);
		// The flow record is copied, so the two diverters do not share it; the name may be null.
		flowRecord = new ParameterValue(other.flowRecord);
		patternName = other.patternName;
		// The binding is not copied. A new one is made for this diverter, and only if the named
		// pattern exists now.
		patternListener = null;
		if (patternName != null && patternName.length() > 0)
		{
			// Listen to the named percent pattern
			AnnualPattern pdb = DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN);
			if (pdb != null)
			{
				// The binding is owned by this diverter and must be released in dispose or
				// setPatternName.
				patternListener = new PairedTableBinding(this, this, pdb);
			}
		}
	}
	
	@Override
	public void dispose()
	{
		if (patternListener != null)
		{
			// Release the pattern binding before the base class clears the basin and the
			// listeners.
			patternListener.release();
			patternListener = null;	
		}
		
		super.dispose();
	}

	/**
	 * @see Diverter#copyFrom(Diverter)
	 */
	@Override
	public synchronized void copyFrom(Diverter other)
	{
		// The base class copies the maximum flow and the maximum volume. Flow and pattern are
		// copied only from another ConstantDiverter.
		super.copyFrom(other);
		if (other instanceof ConstantDiverter) {
			ConstantDiverter cd = (ConstantDiverter)other;
			// Copying through the setters sends change notifications and rebuilds the pattern
			// binding.
			setFlowFromValue(cd.getFlowRecord().getValue());
			setPatternName(cd.getPatternName());
		}
	}

	@Override
	public void collectData(DataCollection coll)
	{
		super.collectData(coll);
		// The pattern is reported as a needed percent pattern so the data collection includes it.
		if (patternName != null && patternName.length() > 0)
		{
			coll.add(new PairedDataReference(coll, patternName, PairedDataType.PERCENT_PATTERN));
		}
	}

	@Override
	public void setPrecision(int prec)
	{
		super.setPrecision(prec);
		flowRecord.setPrecision(prec);
	}
	
	/**
	 * Returns constant flow as a ParamValue.
	 * @return Returns constant flow as a ParamValue as currently set (name or number).
	 */
	public synchronized ParameterValue getFlowRecord()
	{
		// A copy is returned, so callers cannot change the stored record.
		return new ParameterValue(flowRecord);
	}
	
	/**
	 * Sets the constant flow by name.
	 * @return number of errors found.
	 */
	public synchronized int setFlowFromString(String str)
	{
		// An unchanged string is ignored, which avoids a change notification.
		if (flowRecord.toString().equalsIgnoreCase(str))
			return 0;

		int numErrors = 0;
		
		// Listeners are notified even when parse reports errors. The count is returned to the
		// caller.
		numErrors += flowRecord.parseValue(str);

		// Notify listeners of the change.
		notifyFlowChanged();

		return numErrors;
	}
	
	/**
	 * Sets the constant flow as a number.
	 * @return number of errors found.
	 */
	public synchronized int setFlowFromValue(HecDouble d)
	{	
		// A value equal to the current one gives no change notification.
		if (flowRecord.equals(d))
			return 0;
			
		int numErrors = 0;
		numErrors += flowRecord.setHecValue(d);

		// Notify listeners of the change.
		notifyFlowChanged();
		
		return numErrors;
	}
	
	/**
	 * Returns name of percentage pattern time series.
	 * @return Returns name of percentage pattern time series.
	 */
	public synchronized String getPatternName()
	{
		return patternName;
	}
	
	/**
	 * Sets name of percentage pattern time series.
	 * @param name name of percentage pattern time series.
	 */
	public synchronized void setPatternName(String name)
	{
		// This method is also used to specify no pattern being used.
		if (patternName != null && name != null && DataUtil.getNameComparator().compare(patternName, name) == 0)
			return;

		// Null or empty clears the pattern. The old binding is always dropped, even if the new
		// name has no data.
		patternName = name;
		
		// Drop the binding to the old pattern
		if (patternListener != null)
		{
			patternListener.release();
			patternListener = null;			
		}
		
		if (patternName != null && patternName.length() > 0)
		{
			// Listen to the named percent pattern
			AnnualPattern pdb = DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN);
			// When the named pattern is missing, no binding is made, and validate or the compute
			// methods will report it.
			if (pdb != null)
			{
				patternListener = new PairedTableBinding(this, this, pdb);
			}
		}

		// Notify listeners of the change.
		notifyPatternChanged();
	}

	/*
	Checks all properties for consistent data.
	@return number of errors found
	*/
	@Override
	public int validate()
	{
		// Errors for the maximum flow and volume come from the base class. This method adds the
		// constant flow and pattern checks.
		int numErrors = super.validate();

		Object[] keys = new Object[1]; // Used for variable substitution
			// Get the basin name and build in the string...
		keys[0] = getBasin().getName();
		
		// Check the parameter for null or negative things
		if (!flowRecord.isDefined())
		{
			// A missing flow is an error, separate from an invalid value.
			ErrorProcessor.notifyError(44875, keys, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		
			numErrors++;
		}
		else if (!(flowRecord.checkStatus() == 0))
		{
			ErrorProcessor.notifyError(44876, keys, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			numErrors++;
		}
		if (patternName != null && patternName.length() > 0)
		{
			if (null != DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN))
			{
				// The pattern is fetched a second time after the null check.
				AnnualPattern pdb = DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN);
				numErrors += pdb.validate();
				
				doubleArrayContainer ordinates = new doubleArrayContainer();
				pdb.readValues(ordinates);
				HecDoubleArray yvals = new HecDoubleArray();
				if (ordinates.array != null)
					yvals.set(ordinates.array);
				// A pattern needs at least two defined ordinates. lastDefined below 1 means at
				// most index 0 is set.
				if (yvals.lastDefined() < 1)
				{
					Object[] args = new Object[2];
					args[0] = patternName;
					args[1] = getBasin().getName();
					ErrorProcessor.notifyError(44878, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					numErrors++;
				}
			}
			else
			{
				Object[] args = new Object[2];
				args[0] = patternName;
				args[1] = getBasin().getName();
				ErrorProcessor.notifyError(44877, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				numErrors++;
			}
		}

		return numErrors;
	}

	/** Print details of constant diverter to a writer.
	* @param writer Writer to use to print to.
	*/
	@Override
	public synchronized void printDetails(PrintWriter writer)
	{
		super.printDetails(writer);
		// An empty line is still printed so the output always has a Constant Flow entry.
		if (flowRecord.isDefined())
			writer.println("     Constant Flow: " + flowRecord.format(2));
		else
			writer.println("     Constant Flow:");

		if (patternName != null && patternName.length() > 0)
			writer.println("     Pattern Name: " + patternName);
		
		// This marker ends the diverter block, matching the EndDiverter property that
		// readProperties stops at.
		writer.println("     End Diverter:");
	}
	
	/**
	 * Read model properties (e.g., from basin model file)
	 * @param propList read constant diverter data from HecProperties list
	 */
	@Override
	public void readProperties(List propList)
	{
		super.readProperties(propList);
		ParameterValue pval = new ParameterValue();
		pval.setPrecision(2);
		int numProps = propList.size();
		for (int i = 0; i < numProps; ++i)
		{
			PropertyRecord mRecord = (PropertyRecord)propList.get(i);
			// Records already handled, for example by the base class, are skipped.
			if (mRecord.used)
				continue;

			if (mRecord.key.equalsIgnoreCase("ConstantFlow"))
			{
				mRecord.used = true;
				pval.parseValue(mRecord.value);
				// The value is set through setFlowFromValue, so reading notifies listeners like
				// any other change.
				setFlowFromValue(pval.getValue());
			}
			else if (mRecord.key.equalsIgnoreCase("PatternName"))
			{
				// The name is stored directly. No binding or notification is made while reading.
				patternName = mRecord.value;
				mRecord.used = true;
			}
			else if (mRecord.key.equalsIgnoreCase("EndDiverter"))
			{
				mRecord.used = true;
				// Stop at the end marker so later records are left for other readers.
				break;
			}
		}
	}

	/**
	 * Compute the diversion as a function of the given inflow.
	 * @param interval what is the interval between each ordinate
	 * @param inflow inflow ordinates
	 * @param outflow outflow ordinates
	 * @param divertedFlow diverted flow ordinates
	 *
	 * @return 0 on success, -1 if the pattern cannot be found.
	 */
	@Override
	public int computeDiversion(int interval, double[] inflow, double[] outflow, double[] divertedFlow)
	{
		int errorCode = 0;
		int lessThanPct = 0;
		// Get the constant flow value as a double.
		double flow = flowRecord.getSiValue().value();
		AnnualPattern ap = null;

		if (patternName != null && patternName.length() > 0)
		{
			ap = (AnnualPattern) DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN );
			if (ap == null)
			{
				Object[] arg0 = new Object[2];
				arg0[0] = patternName;
				arg0[1] = getBasin().getName();
				ErrorProcessor.notifyError(44877, arg0, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// A missing named pattern ends the compute with -1, before any output ordinate is
				// written.
				return -1;
			}
		}
		
		// Factor out the possible time-based lookup of percent.
		HecTime hTime = new HecTime(getProject().getStartTime());
		// Without a pattern the factor stays at 100 percent. For example a flow of 50 and a
		// pattern value of 40 give 0.4 × 50 = 20 diverted.
		double pct = 100.0;
		double restrictedFlow = flow;
		
		for (int i = 0; i < inflow.length; i++)
		{
			if (ap != null)
			{
				pct = patternFactor(ap, hTime, 100.0);
			}

			double adjustedFlow = pct/100.0*flow;
			// The diversion can't exceed the inflow. The whole inflow is diverted and each such
			// ordinate is counted for the warning.
			if (adjustedFlow > inflow[i])
			{
				divertedFlow[i] = inflow[i];
				outflow[i] = 0.0;
				lessThanPct++;
			}
			else
			{
				divertedFlow[i] = adjustedFlow;
				outflow[i] = inflow[i] - divertedFlow[i];
			}
			
			// interval is in minutes.
			hTime.addMinutes(interval);
		}
		
		if (lessThanPct > 0)
		{
			Object[] args= new Object[2];
			args[0] = Integer.toString(lessThanPct);
			args[1] = getBasin().getName();
			ErrorProcessor.notifyError(44879, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		
		if (errorCode == 0)
			errorCode = distributeFlow(interval, inflow, outflow, divertedFlow);
			
		return errorCode;
	}

	/**
	 * Updates the diversion for one time step.
	 */
	@Override
	public void update(int index, HecTime runTime)
	{
		// This is a simplified case with fewer bells and whistles.
		double inflow = getTimeSeries().getValue(index);
		// This uses the constantFlow and pattern cached by initialize. It does not read flowRecord
		// or look the pattern up again.
		double pct = 100.0;
		if (pattern != null)
			pct = patternFactor(pattern, runTime, 100.0);
		
		// limitFlow applies the limits and stores the result for this step.
		limitFlow(inflow, pct / 100.0 * constantFlow);
	}
	
	/**
	 * Update paired data accessed by diversion.
	 * @param oldName old/current name of the paired data.
	 * @param newName new name of the paired data.
	 * @param type paired data type reference data.
	 * @return number of renames
	 */
	@Override
	public int renamePairedData(String oldName, String newName, PairedDataType type)
	{
		int rval = super.renamePairedData(oldName, newName, type);
		
		if (type.equals(PairedDataType.PERCENT_PATTERN))
		{
			// Names are compared with the shared name comparator, the same one setPatternName
			// uses.
			if (DataUtil.getNameComparator().equals(oldName, getPatternName()))
			{
				// The rename goes through setPatternName, so the binding is rebuilt and listeners
				// are told.
				setPatternName(newName);
				++rval;
			}
		}
		
		return rval;
	}
	
	/**
	 * Remove pattern data accessed by diversion.
	 * @param oldName old/current name of the paired data.
	 * @param type paired data type reference data.
	 * @return number of removals
	 */
	@Override
	public int removePairedData(String oldName, PairedDataType type)
	{
		int rval = super.removePairedData(oldName, type);
		
		if (type.equals(PairedDataType.PERCENT_PATTERN))
		{
			if (DataUtil.getNameComparator().equals(oldName, getPatternName()))
			{
				// The empty name means no pattern, so this diverter falls back to 100 percent.
				setPatternName("");
				++rval;
			}
		}
		
		return rval;
	}

	private double patternFactor(AnnualPattern pattern, HecTime hTime, double deflt)
	{
		if (pattern == null)
			return deflt;
		// The pattern gives the percent at that time. The 2 is passed to valueAt unchanged.
		return pattern.valueAt(hTime, 2);
	}
	
	/**
	 * @see Diverter#getMethod()
	 */
	@Override
	public DiversionMethod getMethod()
	{
		return DiversionMethod.CONSTANT;
	}
	
	/**
	 * @see Diverter#initialize()
	 */
	@Override
	public void initialize() {
		super.initialize();
		// The values are cached for use by update during the run.
		constantFlow = getFlowRecord().getSiValue().value();
		if (patternName != null && patternName.length() > 0)
		{
			pattern = (AnnualPattern)DataManager.findPairedData(patternName, PairedDataType.PERCENT_PATTERN );
			if (pattern == null)
			{
				Object[] arg0 = new Object[2];
				arg0[0] = patternName;
				arg0[1] = getBasin().getName();
				ErrorProcessor.notifyError(44877, arg0, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				// A missing pattern stops the run here, unlike computeDiversion, which returns -1.
				throw new ModelRuntimeException(ErrorProcessor.getMessage(44877, arg0));
			}
		}
	}

	/**
	 * @see Diverter#initializeTime(HecTime, boolean)
	 */
	@Override
	public void initializeTime(HecTime hTime, boolean warmup) {
	}

	/**
	 * @see Diverter#writeProperties(List)
	 */
	@Override
	public int writeProperties(List props)
	{
		// Nothing is written. Constant flow and pattern are not written out here.
		return 0;
	}

	/**
	 * @see Diverter#writeData(PrintWriter)
	 */
	@Override
	public int writeData(PrintWriter writer)
	{
		return 0;
	}
	
	/* Private Methods */

	/** Notify listeners that we have changed our pattern
	 */
	private void notifyPatternChanged()
	{
		getBasin().notifyDiverterListeners();
		// Only DiverterListener instances get the call. Other listeners fail the cast and are
		// skipped.
		for (Iterator iter = getListeners().iterator(); iter.hasNext(); )
		{
			try
			{
				((DiverterListener)iter.next()).patternChanged(
					patternName);
			}
			catch (ClassCastException cce){ }
		}
	}

	/** Notify listeners that we have changed our flow
	 */
	private void notifyFlowChanged()
	{
		getBasin().notifyDiverterListeners();
		// The listener list is a copy, so listeners may add or remove themselves during the loop.
		for (Iterator iter = getListeners().iterator(); iter.hasNext(); )
		{
			try
			{
				((DiverterListener)iter.next()).flowChanged(flowRecord.getValue());
			}
			catch (ClassCastException cce){ }
		}
	}
	
	
	/* Data Storage */
	/** The value (as a string) set for the constant outflow rate. */
	private ParameterValue flowRecord;
	
	/** The value (as a double) set for the constant outflow rate. */
	private double constantFlow;
	
	/** The name of the pattern series within a datastore. */
	private String patternName;
	
	/** The annual pattern used to get the percent values as a time series. */
	private AnnualPattern pattern=null;
	
	/**
	 * This binding is tied to the pattern named in patternName. It is null when there is no
	 * pattern or the pattern was not found.
	 */
	private PairedTableBinding patternListener;	
}
