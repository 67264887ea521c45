/*
 * Samples a parameter by combining an independent value x with a random error e, either as alpha +
 * beta*x + e or, in logarithmic mode, as exp(alpha + beta*ln x + e). The value x comes from
 * evaluating the MethodEditor state against project settings, and e comes from the sampler applied
 * to the error distribution. parse reads key/value property records into the coefficients, mode,
 * independent target, method and distribution, print writes them back, and countErrors reports
 * what is missing or invalid. Each setter skips an unchanged value; otherwise it stores the new
 * value, resets the context's owner time and tells only CombinationSamplingListener listeners.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.ComputationMethodCategory;
import hms.model.ComputationMethodFactory;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinComponent;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CombinationSamplingMethod
extends SamplingMethodBase {
    /**
     * Intercept term added in both the linear and logarithmic forms.
     */
    private ParameterValue combinationAlpha;
    /**
     * Slope applied to the independent value, or to its natural logarithm in logarithmic mode.
     */
    private ParameterValue combinationBeta;
    /**
     * Holds the independent target name and model parameter; its evaluate result is the x used by
     * sample.
     */
    private MethodEditor state;
    /**
     * Error-term distribution; it stays null until setDistribution or parse picks a type, and
     * countErrors reports that null case.
     */
    private ProbabilityDistributionModel distribution;
    private boolean combinationLogarithmic;

    public CombinationSamplingMethod(ModelContext context) {
        super(context);
        // Each coefficient starts with a freshly constructed HecDouble rather than a number.
        this.combinationAlpha = new ParameterValue(-1000000.0, 1000000.0, 3, DimensionType.NON_DIMENSIONAL, "", "");
        this.combinationAlpha.setHecValue(new HecDouble());
        this.combinationBeta = new ParameterValue(-1000000.0, 1000000.0, 3, DimensionType.NON_DIMENSIONAL, "", "");
        this.combinationBeta.setHecValue(new HecDouble());
        this.distribution = null;
        this.combinationLogarithmic = false;
        this.state = new MethodEditor(this);
    }

    /**
     * Copy constructor: builds new ParameterValue objects from the source coefficients, copies the
     * distribution into this context and builds a new MethodEditor from the source state; it fires
     * no listener notifications because it bypasses the setters.
     */
    public CombinationSamplingMethod(CombinationSamplingMethod source, ModelContext context) {
        super(context);
        this.combinationAlpha = new ParameterValue(source.getCombinationAlpha());
        this.combinationBeta = new ParameterValue(source.getCombinationBeta());
        this.distribution = this.copyDistribution(source.getDistribution());
        this.combinationLogarithmic = source.isCombinationLogarithmic();
        this.state = new MethodEditor(source.getState(), this);
    }

    @Override
    public SamplingMethod samplingMethod() {
        return SamplingMethod.COMBINATION;
    }

    public synchronized ParameterValue getCombinationAlpha() {
        return this.combinationAlpha;
    }

    /**
     * Returns 0 without notifying when the value equals the current one; otherwise it returns
     * setHecValue's status and notifies listeners whatever that status is.
     */
    public synchronized int setCombinationAlpha(HecDouble value) {
        if (this.combinationAlpha.getValue().equals(value)) {
            return 0;
        }
        int status = this.combinationAlpha.setHecValue(value);
        this.notifyAlphaChanged(this.combinationAlpha);
        return status;
    }

    /**
     * Compares the current text case-insensitively, so re-entering the same text is a no-op
     * returning 0; otherwise parseValue's status is returned after listeners are notified.
     */
    public synchronized int setCombinationAlpha(String value) {
        if (this.combinationAlpha.toString().equalsIgnoreCase(value)) {
            return 0;
        }
        int status = this.combinationAlpha.parseValue(value);
        this.notifyAlphaChanged(this.combinationAlpha);
        return status;
    }

    public synchronized ParameterValue getCombinationBeta() {
        return this.combinationBeta;
    }

    public synchronized int setCombinationBeta(HecDouble value) {
        if (this.combinationBeta.getValue().equals(value)) {
            return 0;
        }
        int status = this.combinationBeta.setHecValue(value);
        this.notifyBetaChanged(this.combinationBeta);
        return status;
    }

    public synchronized int setCombinationBeta(String value) {
        if (this.combinationBeta.toString().equalsIgnoreCase(value)) {
            return 0;
        }
        int status = this.combinationBeta.parseValue(value);
        this.notifyBetaChanged(this.combinationBeta);
        return status;
    }

    public synchronized boolean isCombinationLogarithmic() {
        return this.combinationLogarithmic;
    }

    /**
     * Listeners are notified only on a real change of mode.
     */
    public synchronized void setCombinationLogarithmic(boolean combinationLogarithmic) {
        if (this.combinationLogarithmic == combinationLogarithmic) {
            return;
        }
        this.combinationLogarithmic = combinationLogarithmic;
        this.notifyLogarithmicChanged(this.combinationLogarithmic);
    }

    public synchronized String getIndependentTargetName() {
        return this.state.getName();
    }

    /**
     * An unchanged name returns early; otherwise the state's name is replaced and listeners
     * receive the new name.
     */
    public synchronized void setIndependentTargetName(String targetName) {
        MethodEditor s = this.state;
        if (s.getName().equals(targetName)) {
            return;
        }
        s.setName(targetName);
        this.notifyTargetNameChanged(targetName);
    }

    public synchronized ModelParameter getIndependentMethod() {
        return this.state.getData();
    }

    /**
     * While no method is set, existing is null and the new one is always stored; a parameter that
     * isSameAs the current one is ignored.
     */
    public synchronized void setIndependentMethod(ModelParameter mp) {
        MethodEditor s = this.state;
        ModelParameter existing = s.getData();
        if (existing != null && existing.isSameAs(mp)) {
            return;
        }
        s.setData(mp);
        this.notifyMethodChanged(mp);
    }

    public ProbabilityDistributionModel getDistribution() {
        return this.distribution;
    }

    /**
     * Asking for the current type returns the existing model unchanged, keeping its parameters; a
     * different type detaches the old model's listeners, creates a new model in this context and
     * notifies listeners with it.
     */
    public ProbabilityDistributionModel setDistribution(ProbabilityDistributionType type) {
        if (this.distribution != null) {
            if (this.distribution.getType().equals((Object)type)) {
                return this.distribution;
            }
            this.distribution.detachListeners();
            this.distribution = null;
        }
        this.distribution = ProbabilityDistributionModel.create(type, this.getContext(), true);
        this.notifyDistributionChanged(this.distribution);
        return this.distribution;
    }

    private ProbabilityDistributionModel copyDistribution(ProbabilityDistributionModel source) {
        return ProbabilityDistributionModel.copy(source, this.getContext());
    }

    @Override
    public HecDouble sample(int sampleIndex, ProjectSettings2 ps) {
        boolean isValid;
        DistributionSampler ds = this.getSampler();
        int totalSamplingAttempts = 0;
        ModelContext context = this.getContext();
        double lowerBound = context.getMinimum().getValue2();
        double upperBound = context.getMaximum().getValue2();
        int maxAttempts = 100;
        double alpha = this.getCombinationAlpha().getValue2();
        double beta = this.getCombinationBeta().getValue2();
        // x is evaluated once per call, so every retry reuses the same independent value and only
        // the error term changes.
        double independentValue = this.computeStateValue(ps);
        ProbabilityDistributionModel pdm = this.getDistribution();
        double samplingError = 0.0;
        double combinedValue;
        // Resample the error term until the combined value lies within the parameter bounds.
        do {
            samplingError = ds.sample(pdm);
            if (this.isCombinationLogarithmic()) {
                // With x of zero, ln gives negative infinity; with x below zero it gives NaN, and
                // NaN fails both bound comparisons, so every attempt is rejected.
                combinedValue = Math.exp(alpha + beta * Math.log(independentValue) + samplingError);
            } else {
                double linearValue = alpha + beta * independentValue;
                combinedValue = linearValue += samplingError;
            }
            isValid = combinedValue >= lowerBound && combinedValue <= upperBound;
        } while (!isValid && ++totalSamplingAttempts < maxAttempts);
        // All draws fell outside the bounds: a warning names the bounds, parameter and target, and
        // a note gives the last value and the sample index.
        if (!isValid) {
            Object[] args = new Object[]{context.getMinimum().format(1), context.getMaximum().format(1), context.getParameter().getItemType().getDisplayString(), context.getParameter().getDisplayString2(false), context.getTargetName()};
            ErrorProcessor.notifyError(16308, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            args = new Object[]{context.getParameter().getDisplayString2(true), new HecDouble(combinedValue), Integer.toString(sampleIndex)};
            ErrorProcessor.notifyError(16309, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        // The last combined value is returned even when it lies out of bounds.
        return new HecDouble(combinedValue);
    }

    private double computeStateValue(ProjectSettings2 ps) {
        return this.getState().evaluate(ps);
    }

    private MethodEditor getState() {
        return this.state;
    }

    /**
     * Reads records until EndSamplingMethod, skipping any already marked used and marking each
     * recognized key used. Records from ProbabilityDistribution through EndProbabilityDistribution
     * are collected for the distribution model. The independent method and the distribution are
     * built only after the loop, so their keys may appear in any order.
     */
    @Override
    public void parse(List records) {
        ParameterValue pv = new ParameterValue();
        pv.setParseMode(2);
        ComputationMethodCategory targetCategory = ComputationMethodCategory.UNDEFINED;
        String targetMethodName = "";
        String targetParamName = "";
        int targetInstance = 0;
        ArrayList<PropertyRecord> distributionRecords = new ArrayList<PropertyRecord>();
        boolean parsingDistribution = false;
        ProbabilityDistributionType distributionType = ProbabilityDistributionType.UNDEFINED;
        for (PropertyRecord record : (List<PropertyRecord>) records) {
            if (record.used) continue;
            if (record.key.equalsIgnoreCase("CombinationAlpha")) {
                record.used = true;
                pv.parseValue(record.value);
                this.setCombinationAlpha(pv.getValue());
                continue;
            }
            if (record.key.equalsIgnoreCase("CombinationBeta")) {
                record.used = true;
                pv.parseValue(record.value);
                this.setCombinationBeta(pv.getValue());
                continue;
            }
            if (record.key.equalsIgnoreCase("CombinationLogarithmic")) {
                record.used = true;
                // Any value other than a case-insensitive "yes", including a blank one, turns
                // logarithmic mode off.
                if (record.value.equalsIgnoreCase("yes")) {
                    this.setCombinationLogarithmic(true);
                    continue;
                }
                this.setCombinationLogarithmic(false);
                continue;
            }
            if (record.key.equalsIgnoreCase("IndependentTargetName")) {
                record.used = true;
                this.setIndependentTargetName(record.value);
                continue;
            }
            if (record.key.equalsIgnoreCase("IndependentMethodCategory")) {
                record.used = true;
                targetCategory = ComputationMethodCategory.fromString(record.value);
                continue;
            }
            if (record.key.equalsIgnoreCase("IndependentMethod")) {
                record.used = true;
                targetMethodName = record.value;
                continue;
            }
            if (record.key.equalsIgnoreCase("IndependentParameterName")) {
                record.used = true;
                targetParamName = record.value;
                continue;
            }
            if (record.key.equalsIgnoreCase("IndependentInstance")) {
                record.used = true;
                // A non-integer value throws NumberFormatException out of parse.
                targetInstance = Integer.parseInt(record.value);
                continue;
            }
            if (record.key.equalsIgnoreCase("EndSamplingMethod")) {
                record.used = true;
                break;
            }
            if (record.key.equalsIgnoreCase("ProbabilityDistribution")) {
                record.used = true;
                distributionType = ProbabilityDistributionType.fromString(record.value);
                // A second distribution header discards records gathered for an earlier one.
                distributionRecords.clear();
                parsingDistribution = true;
                continue;
            }
            if (record.key.equalsIgnoreCase("EndProbabilityDistribution")) {
                // The end marker is added to the collected records but is not marked used here.
                distributionRecords.add(record);
                parsingDistribution = false;
                continue;
            }
            // Unrecognized keys outside a distribution block are left unused for other readers.
            if (!parsingDistribution) continue;
            distributionRecords.add(record);
        }
        // Without a category no independent method is built; method name, parameter name and
        // instance default to empty, empty and 0. The factory creates the method from category and
        // name, then finds the named parameter using the context's interval index for that
        // category.
        if (!targetCategory.equals((Object)ComputationMethodCategory.UNDEFINED)) {
            ModelParameter mp = (ModelParameter) ComputationMethodFactory.getMethodParameter(ComputationMethodFactory.create(targetCategory, targetMethodName), targetParamName, this.getContext().getIntervalIndex(targetCategory));
            mp.setIndex(targetInstance);
            // Parameters with OTHER_DIMENSION take their unit from the output record of the basin
            // named by the independent target; with no such basin, or an output that is not
            // Parameterized, the unit is left as is.
            if (mp.getValue().getDimension().equals((Object)DimensionType.OTHER_DIMENSION)) {
                BasinComponent basin = this.getContext().findBasin(this.getIndependentTargetName());
                if (basin != null) {
                    ParameterOwner output = basin.getOutputRecord(mp);
                    if (output instanceof Parameterized) {
                        mp.setUnit((Parameterized) output);
                    }
                }
            }
            this.setIndependentMethod(mp);
        }
        // When the type matches the current model, setDistribution returns that model, so the
        // shifts load onto it rather than onto a new one.
        if (distributionType != ProbabilityDistributionType.UNDEFINED) {
            ProbabilityDistributionModel pdm = null;
            pdm = this.setDistribution(distributionType);
            pdm.loadShifts(distributionRecords);
        }
    }

    @Override
    public void print(PrintWriter pw) {
        pw.println();
        pw.println("     Sampling Method: " + this.samplingMethod().toString());
        ParameterValue pv = this.getCombinationAlpha();
        if (pv.isDefined()) {
            pw.println("     Combination Alpha: " + pv.format(2));
        }
        if ((pv = this.getCombinationBeta()).isDefined()) {
            pw.println("     Combination Beta: " + pv.format(2));
        }
        if (this.isCombinationLogarithmic()) {
            pw.println("     Combination Logarithmic: Yes");
        } else {
            pw.println("     Combination Logarithmic: No");
        }
        String indTargetName = this.getIndependentTargetName();
        pw.println("     Independent Target Name: " + indTargetName);
        ModelParameter indMethod = this.getIndependentMethod();
        if (indMethod != null) {
            pw.println("     Independent Method Category: " + indMethod.getItemType().category());
            pw.println("     Independent Method: " + indMethod.getItemType().toString());
            pw.println("     Independent Parameter Name: " + indMethod.getInternalName());
            // The instance index is written as a plain decimal integer, matching Integer.parseInt
            // in parse.
            String ins = Integer.toString(indMethod.getIndex());
            pw.println("     Independent Instance: " + ins);
        }
        ProbabilityDistributionModel pdm = this.getDistribution();
        if (pdm != null) {
            pdm.writeParameters(pw);
        }
        pw.println("     End Sampling Method:");
    }

    @Override
    public int countErrors() {
        int errorCount = 0;
        Object[] args = new Object[]{};
        ParameterValue pv = this.getCombinationAlpha();
        if (!pv.isDefined()) {
            ErrorProcessor.notifyError(16300, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else if (pv.checkStatus() != 0) {
            args = new Object[]{pv.toString()};
            ErrorProcessor.notifyError(16301, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        // Beta mirrors alpha: an undefined value and a bad status raise different errors.
        if ((pv = this.getCombinationBeta()).isDefined()) {
            if (pv.checkStatus() != 0) {
                args = new Object[]{pv.toString()};
                ErrorProcessor.notifyError(16303, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
        } else {
            args = new Object[]{};
            ErrorProcessor.notifyError(16302, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        args = new Object[]{};
        String indTargetName = this.getIndependentTargetName();
        // Both a null and an empty target name count as missing.
        if (indTargetName == null || indTargetName.length() == 0) {
            ErrorProcessor.notifyError(16304, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        ModelParameter indMethod = this.getIndependentMethod();
        if (indMethod == null) {
            ErrorProcessor.notifyError(16305, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        }
        ProbabilityDistributionModel distribution = this.getDistribution();
        if (distribution == null) {
            ErrorProcessor.notifyError(16306, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else {
            errorCount += distribution.validate();
        }
        if (this.getContext().hasCircularDependency()) {
            ++errorCount;
        }
        return errorCount;
    }

    /**
     * Copies the combination listeners while holding the listeners lock, then releases it, so the
     * notify loops iterate this copy outside that lock. Listeners of other SamplingMethodListener
     * types are skipped.
     */
    private List getListeners() {
        ArrayList<CombinationSamplingListener> filtered = new ArrayList<CombinationSamplingListener>();
        Object object = this.listeners;
        synchronized (object) {
            Iterator i = this.listeners.iterator();
            while (i.hasNext()) {
                SamplingMethodListener s = (SamplingMethodListener)i.next();
                if (!(s instanceof CombinationSamplingListener)) continue;
                filtered.add((CombinationSamplingListener)s);
            }
            return filtered;
        }
    }

    /**
     * Setters call this after storing the new value and pass that value; it resets the context's
     * owner time before calling each listener.
     */
    private void notifyAlphaChanged(ParameterValue oldValue) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onAlphaChanged(oldValue);
        }
    }

    /**
     * Same order as alpha: reset the owner time, then call each listener's beta callback.
     */
    private void notifyBetaChanged(ParameterValue oldValue) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onBetaChanged(oldValue);
        }
    }

    /**
     * setDistribution passes the newly created model.
     */
    private void notifyDistributionChanged(ProbabilityDistributionModel oldValue) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onDistributionChanged(oldValue);
        }
    }

    /**
     * Receives the mode just stored.
     */
    private void notifyLogarithmicChanged(boolean oldValue) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onLogarithmicChanged(oldValue);
        }
    }

    /**
     * Receives the target name just stored.
     */
    private void notifyTargetNameChanged(String value) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onTargetNameChanged(value);
        }
    }

    /**
     * Receives the model parameter just stored in the state.
     */
    private void notifyMethodChanged(ModelParameter oldValue) {
        this.getContext().resetOwnerTime();
        Iterator i = this.getListeners().iterator();
        while (i.hasNext()) {
            CombinationSamplingListener ksl = (CombinationSamplingListener)i.next();
            ksl.onMethodChanged(oldValue);
        }
    }
}
