/*
 * Keeps up to twelve distribution models, one per calendar month, and samples from the model for
 * the month in which the project settings start. parse builds models from Month and
 * ProbabilityDistribution record blocks through getOrCreateDistribution, which notifies monthly
 * listeners whenever it creates a model. sample draws repeatedly until the value falls inside the
 * context's minimum and maximum, and warns when that never happens. countErrors requires a model
 * for the analysis start month and validates each model that is present.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.data.Month;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Distribution for each calendar month.
 *
 */
public class MonthlyPdfSamplingMethod extends SamplingMethodBase {

    /**
     * Slots are indexed by Month.index(); a null slot means no distribution is set for that month.
     */
    private ProbabilityDistributionModel[] distributions;

    public MonthlyPdfSamplingMethod(ModelContext modelContext) {
        super(modelContext);
        distributions = new ProbabilityDistributionModel[12];
    }

    /**
     * Each of the other method's month models is copied against the new context and months without
     * a model stay null; no listener is notified during the copy.
     */
    public MonthlyPdfSamplingMethod(MonthlyPdfSamplingMethod other, ModelContext modelContext) {
        super(modelContext);
        distributions = new ProbabilityDistributionModel[12];

        for (Month month : Month.values()) {
            ProbabilityDistributionModel distribution = other.getDistribution(month);
            if (distribution != null) {
                distributions[month.index()] = copyDistribution(distribution);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SamplingMethod samplingMethod() {
        return SamplingMethod.MONTHLY_PDF;
    }

    /**
     * @param month a {@link hms.model.data.Month}
     * @return a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public ProbabilityDistributionModel getDistribution(Month month) {
        return distributions[month.index()];
    }

    /**
     * @param month a {@link hms.model.data.Month}
     * @param distributionType a {@link hms.model.montecarlo.ProbabilityDistributionType}
     * @return a {@link hms.model.montecarlo.ProbabilityDistributionModel}
     */
    public ProbabilityDistributionModel getOrCreateDistribution(Month month, ProbabilityDistributionType distributionType) {

        // A model of the requested type is reused as is. A model of another type has its listeners
        // detached and is dropped, and a new model is created rather than converted, so nothing
        // from the old model carries over.
        ProbabilityDistributionModel distribution = getDistribution(month);

        if (distribution != null) {
            if (distribution.getType().equals(distributionType)) {
                return distribution;
            }

            // Remove the old distribution
            distribution.detachListeners();
            distributions[month.index()] = null;
        }

        // Create new distribution
        distribution = ProbabilityDistributionModel.create(distributionType, getContext(), false);
        // The model is stored before listeners are notified, so a listener calling
        // getDistribution(month) sees the new model.
        distributions[month.index()] = distribution;

        // Listeners hear only about newly created models, not when an existing one is returned.
        notifyDistributionChanged(month, distribution);

        return distribution;
    }

    private ProbabilityDistributionModel copyDistribution(ProbabilityDistributionModel distribution) {
        return ProbabilityDistributionModel.copy(distribution, getContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HecDouble sample(int runIndex, ProjectSettings2 settings) {

        // The sampler comes from the owning analysis's run statistics, so every method sampled in
        // that analysis draws from the same generator.
        DistributionSampler sampler = getSampler();

        ModelContext modelContext = getContext();

        double lowerLimit = modelContext.getMinimum().getValue().value();
        double upperLimit = modelContext.getMaximum().getValue().value();

        // Retrieve appropriate distribution
        int month = settings.getStartTime().month();
        ProbabilityDistributionModel distribution = getDistribution(Month.fromNumber(month));

        // Attempt to get a value that lies within the range, but with a maximum tries
        // in case the PDF has essentially no value within the range.
        int attempts = 0;
        double value;
        boolean isValid;

        // Rejection loop: with limits 0 and 10, a draw of 12.3 is rejected and a following 4.1 is
        // accepted after two attempts. After 100 rejected draws the loop stops and the last value
        // is kept.
        do {
            value = sampler.sample(distribution);
            isValid = (value >= lowerLimit && value <= upperLimit);
            attempts += 1;
        } while (!isValid && attempts < 100);

        // The out-of-range value is returned unclamped; a warning names the limits, parameter and
        // target, and a note gives the value and run index.
        if (!isValid) {
            ModelParameter parameter = modelContext.getParameter();

            Object[] params = new Object[5];
            params[0] = modelContext.getMinimum().format(1);
            params[1] = modelContext.getMaximum().format(1);
            params[2] = parameter.getType().getDisplayString(false);
            params[3] = parameter.getDisplayString2(false);
            params[4] = modelContext.getTargetName();

            ErrorProcessor.notifyError(
                    16351,
                    params,
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);

            params = new Object[3];
            params[0] = parameter.getDisplayString2(true);
            params[1] = new HecDouble(value);
            params[2] = Integer.toString(runIndex);

            ErrorProcessor.notifyError(
                    16352,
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

        // Collects the records of the current distribution block, including its closing record,
        // for loadShifts.
        List shiftRecords = new ArrayList();
        boolean isReadingDistribution = false;

        Month month = null;
        ProbabilityDistributionType distributionType = ProbabilityDistributionType.UNDEFINED;

        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {

            PropertyRecord record = (PropertyRecord) iterator.next();
            // Records already consumed elsewhere are skipped.
            if (record.used) {
                continue;
            }

            // Parsing stops at the end of this sampling method, so later records stay available to
            // the caller.
            if (record.key.equalsIgnoreCase("EndSamplingMethod")) {
                record.used = true;
                break;
            }

            // A Month record starts a new block and discards anything collected for the previous
            // one.
            if (record.key.equalsIgnoreCase("Month")) {
                record.used = true;
                month = Month.fromString(record.value);
                shiftRecords.clear();
                distributionType = ProbabilityDistributionType.UNDEFINED;
            } else if (record.key.equalsIgnoreCase("ProbabilityDistribution")) {
                record.used = true;
                isReadingDistribution = true;
                distributionType = ProbabilityDistributionType.fromString(record.value);
                shiftRecords.clear();
            } else if (record.key.equalsIgnoreCase("EndProbabilityDistribution")) {
                // The closing record is collected but not marked used here. The block is applied
                // only when both a month and a type were read; both are then reset, so each block
                // needs its own preceding Month record.
                isReadingDistribution = false;

                shiftRecords.add(record);
                if (distributionType != ProbabilityDistributionType.UNDEFINED && month != null) {

                    ProbabilityDistributionModel distribution = getOrCreateDistribution(month, distributionType);

                    distribution.loadShifts(shiftRecords);
                }

                month = null;
                distributionType = ProbabilityDistributionType.UNDEFINED;
            } else if (isReadingDistribution) {
                shiftRecords.add(record);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void print(PrintWriter writer) {
        // Months without a model are skipped, so a method with three months set prints three Month
        // lines.
        writer.println();
        writer.println("     Sampling Method: " + samplingMethod().toString());

        for (Month month : Month.values()) {

            ProbabilityDistributionModel distribution = getDistribution(month);
            if (distribution != null) {
                writer.println("     Month: " + month.toString());
                distribution.writeParameters(writer);
            }
        }

        writer.println("     End Sampling Method:");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int countErrors() {
        int total = 0;

        MonteCarloAnalysis sim = getContext().getOwner();

        // The check uses the analysis start time rather than project settings and is skipped when
        // no date is set; a missing model counts as one error.
        HecTime time = sim.getStartTime();
        if (time.isDateDefined()) {
            Month month = Month.fromNumber(time.month());
            if (getDistribution(month) == null) {
                ModelContext context = getContext();
                Object params[] = new Object[3];
                params[0] = context.getParameter().getDisplayString2(true);
                params[1] = context.getTargetName();
                params[2] = month.longDisplayString();

                ErrorProcessor.notifyError(
                        16350,
                        params,
                        ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);

                total += 1;
            }
        }

        // Each present model's validation count is added and reported with its month. For example,
        // a missing start-month model plus two months with one and two errors gives a total of
        // four.
        for (Month month : Month.values()) {

            ProbabilityDistributionModel distribution = getDistribution(month);
            if (distribution != null) {

                int errors = distribution.validate();
                if (errors > 0) {
                    Object[] params = new Object[2];
                    params[0] = Integer.toString(errors);
                    params[1] = month.longDisplayString();

                    ErrorProcessor.notifyError(
                            16353,
                            params,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);

                    total += errors;
                }
            }
        }

        return total;
    }

    /**
     * Takes a snapshot of the monthly listeners while holding the lock that removeListener also
     * uses, so a listener can detach during notification without disturbing the iteration.
     */
    private List copyListeners() {
        List copy = new ArrayList();
        synchronized (listeners) {
            for (SamplingMethodListener listener : (List<SamplingMethodListener>) listeners) {
                if (listener instanceof MonthlyDistributionListener) {
                    copy.add((MonthlyDistributionListener) listener);
                }
            }
        }
        return copy;
    }

    private void notifyDistributionChanged(Month month, ProbabilityDistributionModel distribution) {

        ModelContext context = getContext();
        // The context's owner time is reset before any listener receives the month and the new
        // model.
        context.resetOwnerTime();

        Iterator iterator = copyListeners().iterator();
        while (iterator.hasNext()) {
            MonthlyDistributionListener listener = (MonthlyDistributionListener) iterator.next();
            listener.onDistributionChanged(month, distribution);
        }
    }
}
