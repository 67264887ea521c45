/*
 * Holds a single distribution model that is sampled for every run, whatever the date. parse reads
 * one distribution block and creates or replaces the model after the loop through
 * getOrCreateDistribution, which notifies distribution listeners when it creates a model. sample
 * rejects draws outside the context's minimum and maximum for up to 100 attempts, and countErrors
 * reports a missing model or adds up the model's validation errors.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A single distribution applies to all months.
 *
 */
public class PdfSamplingMethod extends SamplingMethodBase {

    /**
     * Null until parse or getOrCreateDistribution sets it.
     */
    private ProbabilityDistributionModel distribution;

    public PdfSamplingMethod(ModelContext context) {
        super(context);
        distribution = null;
    }

    /**
     * The other method's model is copied against the new context, and no listener is notified.
     */
    public PdfSamplingMethod(PdfSamplingMethod other, ModelContext context) {
        super(context);

        distribution = copyDistribution(other.getDistribution());
    }

    /**
     * @return a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public ProbabilityDistributionModel getDistribution() {
        return distribution;
    }

    /**
     * @return a {@link hms.model.montecarlo.SamplingMethod}
     */
    @Override
    public SamplingMethod samplingMethod() {
        return SamplingMethod.PDF;
    }

    /**
     * @param distributionType a {@link hms.model.montecarlo.ProbabilityDistributionType}
     * @return a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public ProbabilityDistributionModel getOrCreateDistribution(ProbabilityDistributionType distributionType) {

        // A model of the same type is reused; a model of another type has its listeners detached
        // and is replaced by a new one, so nothing from the old model carries over.
        if (distribution != null) {
            if (distribution.getType().equals(distributionType)) {
                return distribution;
            }

            // Remove the old distribution
            distribution.detachListeners();
            distribution = null;
        }

        // Create new distribution
        distribution = ProbabilityDistributionModel.create(distributionType, getContext(), false);
        // Listeners hear only about newly created models.
        notifyDistributionChanged(distribution);

        return distribution;
    }

    private ProbabilityDistributionModel copyDistribution(ProbabilityDistributionModel distribution) {
        return ProbabilityDistributionModel.copy(distribution, getContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countErrors() {
        int total = 0;

        // A missing model counts as a single error with message 16250. Validation errors on an
        // existing model are added to the total without any message, unlike the monthly method.
        if (getDistribution() == null) {
            ModelContext context = getContext();

            Object params[] = new Object[2];
            params[0] = context.getParameter().getDisplayString2(true);
            params[1] = context.getTargetName();

            ErrorProcessor.notifyError(
                    16250,
                    params,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);

            total += 1;
        } else {
            total += getDistribution().validate();
        }

        return total;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HecDouble sample(int runIndex, ProjectSettings2 settings) {

        DistributionSampler sampler = getSampler();

        ModelContext modelContext = getContext();

        double lowerLimit = modelContext.getMinimum().getValue().value();
        double upperLimit = modelContext.getMaximum().getValue().value();

        ProbabilityDistributionModel distribution = getDistribution();

        // Attempt to get a value that lies within the range, but with a maximum tries
        // in case the PDF has essentially no value within the range.
        int attempts = 0;
        double value;
        boolean isValid;

        // Rejection loop: with limits 0 and 10, draws of 11 and then 3 end after two attempts with
        // 3. After 100 rejected draws the last value is kept.
        do {
            value = sampler.sample(distribution);
            isValid = (value >= lowerLimit && value <= upperLimit);
            attempts += 1;
        } while (!isValid && attempts < 100);

        // The value is returned unclamped, with a warning naming the limits and target and a note
        // giving the value and run index.
        if (!isValid) {
            ModelParameter parameter = modelContext.getParameter();

            Object[] params = new Object[5];
            params[0] = modelContext.getMinimum().format(1);
            params[1] = modelContext.getMaximum().format(1);
            params[2] = parameter.getType().getDisplayString(false);
            params[3] = parameter.getDisplayString2(false);
            params[4] = modelContext.getTargetName();

            ErrorProcessor.notifyError(
                    16251,
                    params,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            params = new Object[3];
            params[0] = parameter.getDisplayString2(true);
            params[1] = new HecDouble(value);
            params[2] = Integer.toString(runIndex);

            ErrorProcessor.notifyError(
                    16252,
                    params,
                    ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
        }

        return new HecDouble(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parse(List records) {
        ParameterValue value = new ParameterValue();
        value.setPrecision(2);

        List shiftRecords = new ArrayList();
        boolean isReadingDistribution = false;

        ProbabilityDistributionType distributionType = ProbabilityDistributionType.UNDEFINED;

        // Each ProbabilityDistribution record clears the collected records and replaces the type,
        // so only the last block in the section takes effect.
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {

            PropertyRecord record = (PropertyRecord) iterator.next();
            if (record.used) {
                continue;
            }

            if (record.key.equalsIgnoreCase("EndSamplingMethod")) {
                record.used = true;
                break;
            } else if (record.key.equalsIgnoreCase("ProbabilityDistribution")) {
                record.used = true;
                isReadingDistribution = true;
                distributionType = ProbabilityDistributionType.fromString(record.value);
                shiftRecords.clear();
            } else if (record.key.equalsIgnoreCase("EndProbabilityDistribution")) {
                // The closing record is collected but not marked used, and records after it are no
                // longer collected.
                isReadingDistribution = false;
                shiftRecords.add(record);
            } else if (isReadingDistribution) {
                shiftRecords.add(record);
            }
        }

        // The model is created once after the whole section has been read; if no block was found,
        // any existing model is left untouched.
        if (distributionType != ProbabilityDistributionType.UNDEFINED) {

            ProbabilityDistributionModel distribution = getOrCreateDistribution(distributionType);
            distribution.loadShifts(shiftRecords);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void print(PrintWriter writer) {
        writer.println();
        writer.println("     Sampling Method: " + samplingMethod().toString());

        // Only the header and footer are printed when no model is set.
        ProbabilityDistributionModel distribution = getDistribution();
        if (distribution != null) {
            distribution.writeParameters(writer);
        }

        writer.println("     End Sampling Method:");
    }

    /**
     * List any non-removed distribution listeners.
     * @return Returns a List of DistributionListeners
     */
    private List getListeners() {
        // Takes a snapshot of the distribution listeners while holding the lock that
        // removeListener also uses, so listeners can detach during notification.
        List list = new ArrayList();
        synchronized (listeners) {
            for (SamplingMethodListener listener : (List<SamplingMethodListener>) listeners) {
                if (listener instanceof DistributionListener) {
                    list.add((DistributionListener) listener);
                }
            }
        }
        return list;
    }

    private void notifyDistributionChanged(ProbabilityDistributionModel distribution) {

        ModelContext context = getContext();
        // The context's owner time is reset before each listener receives the new model.
        context.resetOwnerTime();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            DistributionListener listener = (DistributionListener) iterator.next();
            listener.onDistributionChanged(distribution);
        }
    }

}
