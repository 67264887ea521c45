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
import org.apache.commons.math3.distribution.LogNormalDistribution;

/**
 * Contains the LogNormal Probability Distribution parameters and represents
 * the Hydrologic Modeling System data model functionality associated with the
 * <code>LogNormalProbabilityDistribution</code> module.
 * <p>
 * This implementation extends the class <code>ProbabilityDistributionModel</code>
 * to represent the following parameters:
 * <pre>
 *      Mean:
 *      StandardDeviation:
 * </pre>
 */
public class LogNormalProbabilityDistribution extends ProbabilityDistributionModel
{

	/**
	 * Mean
	 */
	private ParameterValue	mean;	// Mean

	/**
	 * Standard Deviation
	 */
	private ParameterValue	standardDeviation;	// Standard Deviation


	/**
	 * Construct a <code>LogNormalProbabilityDistribution</code> with the
	 * specified model context.
	 *
	 * @param modelContext the model context for this distribution.
	 * @param isShiftAllowed is this distribution is used for shift parameters.
	 */
	public LogNormalProbabilityDistribution(ModelContext modelContext, boolean isShiftAllowed)
	{

		// call parent constructor
		super(modelContext, isShiftAllowed);


		// initialize mean
		ParameterValue dftValue = modelContext.getParameter().getValue();
		// Mean and standard deviation both copy the tree default value and are then cleared to an
		// empty HecDouble, so both start unset.
		mean = new ParameterValue(dftValue);
		mean.setValue(new HecDouble());

		// initialize standard deviation
		standardDeviation = new ParameterValue(dftValue);
		standardDeviation.setValue(new HecDouble());

	}


	/**
	 * Construct a copy of a <code>LogNormalProbabilityDistribution</code> object.
	 *
	 * @param q the <code>LogNormalProbabilityDistribution</code> to be copied.
	 * @param modelContext the model context for this distribution.
	 */
	public LogNormalProbabilityDistribution(LogNormalProbabilityDistribution q, ModelContext modelContext)
	{

		// The copy makes new ParameterValue objects, so later edits do not reach the source.
		super(q, modelContext);

		// mean
		mean = new ParameterValue(q.getMean());

		// standard deviation
		standardDeviation = new ParameterValue(q.getStandardDeviation());

	}


	/**
	 * Get the the type of the distribution.
	 * 
	 * @return the type of this distribution.
	 */
	@Override
	public ProbabilityDistributionType getType()
	{
		return ProbabilityDistributionType.LOG_NORMAL;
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


		// Validate the mean parameter
		ParameterValue mean = getMean();
		// An invalid mean gives one error and skips the shift check.
		if (!mean.isDefined())
		{
			final int messageCode = 15760;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (!isShiftAllowed() && mean.checkStatus() != 0)
		{
			final int messageCode = 15761;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		// Validate the standard deviation parameter
		ParameterValue dev = getStandardDeviation();
		if (!dev.isDefined())
		{
			final int messageCode = 15762;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else if (dev.getValue().value() <= 0.0)
		{
			final int messageCode = 15763;
			Object[] messageArgs = new Object[2];
			messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
			messageArgs[1] = getComponent().getTargetName();
			ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		return errorCount;

	}


	/**
	 * Get the LogNormal distribution implementation.
	 *
	 * @return the LogNormal distribution.
	 */
	@Override
	protected AbstractRealDistribution createDistribution()
	{
		// The distribution is built once and cached; the mean and standard deviation setters both
		// call invalidate(), so it is rebuilt on the next call.
		if (distribution == null)
		{
			double mean = getMean().getValue().value();
			double dev = getStandardDeviation().getValue().value();
			// The two values go to LogNormalDistribution as its first and second arguments, in the
			// order mean, then standard deviation.
			distribution = new LogNormalDistribution(mean, dev);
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
	 * @param mean the mean of the distribution.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setMean(HecDouble mean)
	{
		// An unchanged mean returns 0 and triggers no invalidate() or callbacks.
		if (this.mean.getValue().equals(mean)) return 0;

		int status = this.mean.setHecValue(mean);
		notifyListeners(this.mean);
		return status;
	}


	/**
	 * Set the mean.
	 *
	 * @param mean the input string used to create a mean.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setMean(String mean)
	{
		// The text match ignores case, so a string that differs only in case counts as unchanged.
		if (this.mean.toString().equalsIgnoreCase(mean)) return 0;

		int status = this.mean.parseValue(mean);
		notifyListeners(this.mean);
		return status;
	}


	/**
	 * Get the standard deviation.
	 *
	 * @return the standard deviation.
	 */
	public synchronized ParameterValue getStandardDeviation()
	{
		return standardDeviation;
	}


	/**
	 * Set the standard deviation.
	 *
	 * @param dev the standard deviation of the distribution.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setStandardDeviation(HecDouble dev)
	{
		// A change here notifies through onStandardDeviationChanged, kept apart from mean notices.
		if (standardDeviation.getValue().equals(dev)) return 0;

		int status = standardDeviation.setHecValue(dev);
		updateStandardDeviationObservers(standardDeviation);
		return status;
	}


	/**
	 * Set the standard deviation.
	 *
	 * @param dev the standard deviation of the distribution.
	 * @return 0 if the value did not change, otherwise the status of setting the value.
	 */
	public synchronized int setStandardDeviation(String dev)
	{
		// An equal string, ignoring case, returns 0 and sends no notice.
		if (standardDeviation.toString().equalsIgnoreCase(dev)) return 0;

		int status = standardDeviation.parseValue(dev);
		updateStandardDeviationObservers(standardDeviation);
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
			// A record already marked used is skipped so no value is applied twice.
			if (rec.used) continue;
			if (rec.key.equalsIgnoreCase("Mean"))
			{
				rec.used = true;
				pv.parseValue(rec.value);
				setMean(pv.getValue());
			}
			else if (rec.key.equalsIgnoreCase("StandardDeviation"))
			{
				rec.used = true;
				pv.parseValue(rec.value);
				setStandardDeviation(pv.getValue());
			}
			else if (rec.key.equalsIgnoreCase("EndProbabilityDistribution"))
			{
				// The end marker is consumed and stops the scan before records that belong to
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
		out.println("     Standard Deviation: " + getStandardDeviation().format(2));
		// This end line is the marker loadShifts stops at when the file is read back.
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
		// The listener scan is done under its lock into a new list, so callbacks run outside the
		// lock.
		synchronized (listeners)
		{
			Iterator i = listeners.iterator();
			while (i.hasNext())
			{
				DistributionListener2 ol = (DistributionListener2)i.next();
				// Only log normal observers receive these callbacks.
				if (ol instanceof LogNormalParameterObserver) obs.add(ol);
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
		// The cache is cleared first so observers that sample see the new mean.
		invalidate();
		List obs = getObservers();
		Iterator i = obs.iterator();
		while (i.hasNext())
		{
			LogNormalParameterObserver o = (LogNormalParameterObserver)i.next();
			o.onMeanChanged(pv);
		}
	}


	/**
	 * Notify listeners that the standard deviation has changed.
	 *
	 * @param pv because a data model can listen to multiple distributions
	 * this parameter indicates the parameter that changed.
	 */
	private void updateStandardDeviationObservers(ParameterValue pv)
	{
		// Clearing the cache on a standard deviation change keeps the old value from being
		// sampled.
		invalidate();
		List obs = getObservers();
		Iterator i = obs.iterator();
		while (i.hasNext())
		{
			LogNormalParameterObserver o = (LogNormalParameterObserver)i.next();
			o.onStandardDeviationChanged(pv);
		}
	}

		
}
