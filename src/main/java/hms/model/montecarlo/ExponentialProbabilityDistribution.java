package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.ExponentialDistribution;

/**
 * Contains the Exponential Probability Distribution parameters and 
 * represents the Hydrologic Modeling System data model functionality 
 * associated with the <code>ExponentialProbabilityDistribution</code> module.
 * <p>
 * This implementation extends the class <code>ProbabilityDistributionModel</code>
 * to represent the following parameters:
 * <pre>
 *      Mean:
 * </pre>
 */
public class ExponentialProbabilityDistribution extends ProbabilityDistributionModel
{

	/**
	 * Mean
	 */
	private ParameterValue	mean;	// Mean


	/**
	 * Construct an <code>ExponentialProbabilityDistribution</code> with the
	 * specified model context.
	 *
	 * @param modelContext the model context for this distribution.
	 * @param isShiftAllowed is this distribution is used for shift parameters.
	 */
	public ExponentialProbabilityDistribution(ModelContext modelContext, boolean isShiftAllowed)
	{

		// call parent constructor
		super(modelContext, isShiftAllowed);


		// initialize mean
		ParameterValue dftValue = modelContext.getParameter().getValue();
		// The mean starts as a copy of the parameter tree's default value, so it takes that
		// value's settings before its own value is cleared.
		mean = new ParameterValue(dftValue);
		// An empty HecDouble leaves the mean unset, so validate() reports it until a value is
		// loaded or entered.
		mean.setValue(new HecDouble());

	}


	/**
	 * Construct a copy of an <code>ExponentialProbabilityDistribution</code> object.
	 *
	 * @param q the <code>ExponentialProbabilityDistribution</code> to copy.
	 * @param modelContext the model context for this distribution.
	 */
	public ExponentialProbabilityDistribution(ExponentialProbabilityDistribution q, ModelContext modelContext)
	{
		super(q, modelContext);

		// The copy gets its own ParameterValue, so later edits to this mean do not change the
		// source distribution.
		mean = new ParameterValue(q.getMean());
	}


	/**
	 * Get the the type of the distribution.
	 * 
	 * @return the type of this distribution.
	 */
	@Override
	public ProbabilityDistributionType getType()
	{
		return ProbabilityDistributionType.EXPONENTIAL;
	}


	/**
	 * Validate this object.
	 *
	 * @return the total number of errors and warnings.
	 */
	@Override
	public int validate()
	{

		// validate superior object
		int errorCount = super.validate();

		// Validate the mean parameter.
		ParameterValue mean = getMean();
		// An unset or invalid mean is reported once, and the shift check below is skipped for it.
		if (!mean.isDefined())
		{
			final int messageCode = 15720;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (!isShiftAllowed() && mean.checkStatus() != 0)
		{
			final int messageCode = 15721;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		return errorCount;

	}


	/**
	 * Get the Exponential distribution implementation.
	 *
	 * @return the Exponential distribution.
	 */
	@Override
	protected AbstractRealDistribution createDistribution()
	{
		// The distribution is built once from the current mean and cached; notifyListeners() calls
		// invalidate() on every mean change so the next call rebuilds it.
		if (distribution == null)
		{
			double mean = getMean().getValue().value();
			// ExponentialDistribution takes the mean directly, so a mean of 4.0 gives a rate of
			// 0.25.
			distribution = new ExponentialDistribution(mean);
		}
		return distribution;
	}


	/**
	 * Get the mean.
	 *
	 * @return the mean.
	 */
	public synchronized ParameterValue getMean()
	{
		return mean;
	}


	/**
	 * Set the mean.
	 *
	 * @param mean the mean.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setMean(HecDouble mean)
	{
		// Setting a value equal to the current one returns 0 without calling invalidate() or
		// notifying observers.
		if (this.mean.getValue().equals(mean)) return 0;

		int status = this.mean.setHecValue(mean);
		notifyListeners(this.mean);
		return status;
	}


	/**
	 * Sets the mean.
	 *
	 * @param mean the input string used to create a mean.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setMean(String mean)
	{
		// The text match ignores case, so "1.5E2" and "1.5e2" count as the same value and cause no
		// notification.
		if (this.mean.toString().equalsIgnoreCase(mean)) return 0;

		int status = this.mean.parseValue(mean);
		notifyListeners(this.mean);
		return status;
	}


	/**
	 * Assign parameters from a List of input file records.
	 *
	 * @param legacyFile the list of input file records.
	 */
	@Override
	public void loadShifts(List legacyFile)
	{

		super.loadShifts(legacyFile);

		// scan the list of records and load
		// matching values into this member data
		ParameterValue pv = new ParameterValue();
		pv.setPrecision(2);
		Iterator i = legacyFile.iterator();
		while (i.hasNext())
		{
			PropertyRecord rec = (PropertyRecord)i.next();
			// A record already used by the superclass or an earlier reader is skipped, so no
			// record is applied twice.
			if (rec.used) continue;
			if (rec.key.equalsIgnoreCase("Mean"))
			{
				rec.used = true;
				// The value is parsed through a holder with precision 2 before being passed to
				// setMean.
				pv.parseValue(rec.value);
				setMean(pv.getValue());
			}
			else if (rec.key.equalsIgnoreCase("EndProbabilityDistribution"))
			{
				// The end marker is consumed and stops the scan, so records after it are left for
				// later readers.
				rec.used = true;
				break;
			}
		}

	}


	@Override
	public void writeParameters(PrintWriter out)
	{

		super.writeParameters(out);

		out.println("     Mean: " + getMean().format(2));
		// This closing line is the block end that loadShifts stops at when the file is read back.
		out.println("     End Probability Distribution: ");

	}


	/**
	 * Get the objects concrete observers.
	 *
	 * @return a List of the objects concrete observers.
	 */
	private List getObservers()
	{
		List obs = new ArrayList();
		// The scan holds the listeners lock only while it copies, so observer callbacks run
		// outside it.
		synchronized (listeners)
		{
			Iterator i = listeners.iterator();
			while (i.hasNext())
			{
				DistributionListener2 ol = (DistributionListener2)i.next();
				// Only exponential observers are kept; other listeners on this distribution get no
				// mean callbacks.
				if (ol instanceof ExponentialParameterObserver) obs.add(ol);
			}
			return obs;
		}
	}

	
	/**
	 * Notify listeners that the mean has changed.
	 *
	 * @param pv because a data model can listen to multiple distributions
	 * this parameter indicates the parameter that changed.
	 */
	private void notifyListeners(ParameterValue pv)
	{
		// The cache is cleared before observers are told, so an observer that samples gets the new
		// mean.
		invalidate();
		List obs = getObservers();
		Iterator i = obs.iterator();
		while (i.hasNext())
		{
			ExponentialParameterObserver o = (ExponentialParameterObserver)i.next();
			o.onMeanChanged(pv);
		}
	}

		
}
