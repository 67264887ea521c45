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
import org.apache.commons.math3.distribution.NormalDistribution;

/**
 * Contains the Normal Probability Distribution parameters and represents
 * the Hydrologic Modeling System data model functionality associated with the
 * <code>NormalProbabilityDistribution</code> module.
 * <p>
 * This implementation extends the class <code>ProbabilityDistributionModel</code>
 * to represent the following parameters:
 * <pre>
 *      Mean:
 *      StandardDeviation:
 * </pre>
 */
public class NormalProbabilityDistribution extends ProbabilityDistributionModel
{

    /**
     * Mean
     */
    private ParameterValue  mean; // Mean

    /**
     * Standard Deviation
     */
    private ParameterValue  standardDeviation; // Standard Deviation


    /**
     * Construct a <code>NormalProbabilityDistribution</code> with the
     * specified model context.
     *
     * @param modelContext the model context for this distribution.
     * @param isShiftAllowed indicates whether or not this distribution allows shifts
     */
    public NormalProbabilityDistribution(ModelContext modelContext, boolean isShiftAllowed)
    {

        // call parent constructor
        super(modelContext, isShiftAllowed);


        // initialize mean
        ParameterValue dftValue = modelContext.getParameter().getValue();
        // Mean and standard deviation both copy the tree default value and are then cleared, so
        // both start unset until loaded or entered.
        mean = new ParameterValue(dftValue);
        mean.setValue(new HecDouble());
        
        // initialize standard deviation
        standardDeviation = new ParameterValue(dftValue);
        // The empty standard deviation makes validate() report it until a value is given.
        standardDeviation.setValue(new HecDouble());

    }


    /**
     * Construct a copy of a <code>NormalProbabilityDistribution</code> object.
     *
     * @param q the <code>NormalProbabilityDistribution</code> to be copied.
     * @param modelContext the model context for this distribution.
     */
    public NormalProbabilityDistribution(NormalProbabilityDistribution q, ModelContext modelContext)
    {

        // The copy makes new ParameterValue objects for both parameters, so the copy can be edited
        // without changing the source.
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
        return ProbabilityDistributionType.NORMAL;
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
        // An invalid mean gives one error and skips the shift check below.
        if (!mean.isDefined())
        {
            final int messageCode = 15780;
            Object[] messageArgs = new Object[2];
            messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
            messageArgs[1] = getComponent().getTargetName();
            ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if (!isShiftAllowed() && mean.checkStatus() != 0)
        {
            final int messageCode = 15781;
            Object[] messageArgs = new Object[2];
            messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
            messageArgs[1] = getComponent().getTargetName();
            ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // Validate the standard deviation parameter
        ParameterValue dev = getStandardDeviation();
        // The standard deviation gets either the invalid message or the not-positive message,
        // never both.
        if (!dev.isDefined())
        {
            final int messageCode = 15782;
            Object[] messageArgs = new Object[2];
            messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
            messageArgs[1] = getComponent().getTargetName();
            ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if (dev.getValue().value() <= 0.0)
        {
            final int messageCode = 15783;
            Object[] messageArgs = new Object[2];
            messageArgs[0] = getComponent().getParameter().getDisplayString2(true);
            messageArgs[1] = getComponent().getTargetName();
            ErrorProcessor.notifyError(messageCode, messageArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        return errorCount;

    }


    /**
     * Get the Normal distribution implementation.
     *
     * @return the normal distribution.
     */
    @Override
    protected AbstractRealDistribution createDistribution()
    {
        // The distribution is built once and cached; both setters call invalidate(), so the next
        // call rebuilds it with the current values.
        if (distribution == null)
        {
            double mean = getMean().getValue().value();
            double dev = getStandardDeviation().getValue().value();
            // NormalDistribution takes the mean and then the standard deviation; a mean of 10 and
            // deviation of 2 put about 68% of samples between 8 and 12.
            distribution = new NormalDistribution(mean, dev);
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
        // An equal value returns 0 with no invalidate() and no callbacks, so a caller cannot tell
        // it apart from a status of 0 from setValue.
        if (this.mean.getValue().equals(mean)) return 0;

        int status = this.mean.setHecValue(mean);
        notifyListeners(this.mean);
        return status;
    }


    /**
     * Sets the mean.
     *
     * @param mean the mean of the distribution.
     * @return 0 if the value did not change, otherwise the status of setting the value.
     */
    public synchronized int setMean(String mean)
    {
        // The text match ignores case; a string that differs only in case is treated as unchanged.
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
        // Standard deviation changes go to onStandardDeviationChanged, kept apart from mean
        // notices.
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
        // Values are parsed through one reused holder with precision 2 before they are passed to
        // the setters.
        pv.setPrecision(2);
        Iterator i = legacyFile.iterator();
        while (i.hasNext())
        {
            PropertyRecord rec = (PropertyRecord)i.next();
            // A record already marked used is skipped, so values consumed by the superclass are
            // not applied again.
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
        out.println("     Standard Deviation: " + getStandardDeviation().format(2));
        // This closing line is the end marker that loadShifts stops at when the file is read back.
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
        // Observers are copied under the listeners lock and called after it is released, so a
        // callback cannot block other threads that use the listener list.
        synchronized (listeners)
        {
            Iterator i = listeners.iterator();
            while (i.hasNext())
            {
                DistributionListener2 ol = (DistributionListener2)i.next();
                // Only normal distribution observers are kept; other listener types get no
                // parameter callbacks.
                if (ol instanceof NormalParameterObserver) obs.add(ol);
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
		// The cache is cleared before callbacks, so an observer that samples gets the new mean.
		invalidate();
        List obs = getObservers();
        Iterator i = obs.iterator();
        while (i.hasNext())
        {
            NormalParameterObserver o = (NormalParameterObserver)i.next();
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
		// A standard deviation change also clears the cache; without this the old spread would
		// still be sampled.
		invalidate();
        List obs = getObservers();
        Iterator i = obs.iterator();
        while (i.hasNext())
        {
            NormalParameterObserver o = (NormalParameterObserver)i.next();
            o.onStandardDeviationChanged(pv);
        }
    }

        
}
