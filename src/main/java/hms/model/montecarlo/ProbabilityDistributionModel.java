/*
 * Holds the state shared by the distribution models: an owning context, a shift parameter, a flag
 * that relaxes subclass range checks, a listener list and a cached commons-math distribution.
 * Subclasses supply getType and createDistribution, which builds the cached distribution lazily.
 * Their setters call invalidate, which drops the cache and clears the owner's execution time, so
 * the next getQuantile rebuilds it from current values. Subclass loadShifts calls the base
 * loadShifts for Shift records before reading its own keys, and writeParameters prints the
 * matching text. The static create and copy methods map a ProbabilityDistributionType to its
 * concrete class and throw IllegalArgumentException for any type with no class.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;

/**
 * A <code>ProbabilityDistributionModel</code> represents a probability density distribution.
 */
public abstract class ProbabilityDistributionModel {

    /**
     * Owner context; validate reads its parameter and target name for error messages, and
     * invalidate reaches its owner through it.
     */
    private ModelContext component;
    /**
     * Cached distribution, null until a subclass createDistribution builds it and null again after
     * clearDistribution.
     */
    protected AbstractRealDistribution distribution;
    private ParameterValue shift;
    /**
     * When true, the subclass validate methods skip the checkStatus test on their own parameters;
     * the shift itself is still checked here.
     */
    private boolean shiftAllowed;
    /**
     * Raw list of DistributionListener2 objects; every access in these classes synchronizes on the
     * list itself.
     */
    protected List listeners;

    /**
     * Constructs a <code>ProbabilityDistributionModel</code>.
     *
     * @param component The <code>ModelContext</code> that owns this <code> ProbabilityDistributionModel </code>
     */
    public ProbabilityDistributionModel(ModelContext component, boolean shiftAllowed) {
        this.component = component;
        shift = new ParameterValue(0.0, 500.0, 3, DimensionType.NON_DIMENSIONAL, "", "");
        // The shift starts at 0.0, so a new model is unshifted.
        shift.setValueInSystem(0.0, 3);
        this.shiftAllowed = shiftAllowed;
        this.listeners = new ArrayList();
    }

    /**
     * Constructs a <code>ProbabilityDistributionModel</code>.
     *
     * @param model a probability distribution
     */
    public ProbabilityDistributionModel(ProbabilityDistributionModel model, ModelContext component) {
        this(component, model.isShiftAllowed());
        // This runs before the new model can have listeners, so the notification from setShift
        // reaches none; if the prototype's shift equals the new 0.0 the call returns 0 and changes
        // nothing.
        this.setShift(model.getShift().getValue());
    }

    /**
     * Returns the type of the <code>ProbabilityDistributionModel</code>.
     *
     * @return The type of the <code>ProbabilityDistributionModel</code>.
     */
    public abstract ProbabilityDistributionType getType();

    /**
     * Validate the contents
     *
     * @return The number of errors found
     */
    public int validate() {
        int iNumberOfErrors = 0;
        ParameterValue theShiftParm = getShift();
        // An undefined shift is not an error; only a defined one with a nonzero checkStatus is
        // counted, so the base adds at most one error.
        if (theShiftParm.isDefined()) {
            if (theShiftParm.checkStatus() != 0) {
                ErrorProcessor.notifyError(16450, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        return iNumberOfErrors;
    }

    /**
     * Load the shift values from a list of property records
     *
     * @param buffer The property records to read the values from
     */
    public void loadShifts(List buffer) {
        PropertyRecord thePropertyRecord;
        ParameterValue theParm = new ParameterValue();
        theParm.setPrecision(2);
        for (Object element : buffer) {
            thePropertyRecord = (PropertyRecord) element;
            // Records already consumed are skipped; each matching record is marked used and
            // applied, so with several Shift records the last one wins. Unlike the subclass loops,
            // this scan does not stop at EndProbabilityDistribution.
            if (thePropertyRecord.used || !thePropertyRecord.key.equalsIgnoreCase("Shift")) {
                continue;
            }
            thePropertyRecord.used = true;
            theParm.parseValue(thePropertyRecord.value);
            setShift(theParm.getValue());
        }
    }

    /**
     * Write the parameters to a writer
     *
     * @param out The writer to print the parameters to
     */
    public void writeParameters(PrintWriter out) {
        out.println("     Probability Distribution: " + getType().toString());
        // An undefined shift is left out of the output.
        if (getShift().isDefined()) {
            out.println("     Shift: " + getShift().format(2));
        }
    }

    /**
     * Create a distribution specific to this model
     *
     * @return An instance of <code>AbstractRealDistribution</code>
     */
    abstract protected AbstractRealDistribution createDistribution();

    /**
     * Called by subclass setters after a change: clears the owner's execution time and drops the
     * cached distribution so getQuantile rebuilds it from the new values.
     */
    protected void invalidate() {
        getComponent().getOwner().clearExecutionTime();
        clearDistribution();
    }

    /**
     * Calls onParameterChanged on each listener while holding the list lock; only the shift
     * setters reach this method, since it is private and the subclasses declare their own of the
     * same name.
     */
    private void notifyListeners(final ParameterValue value) {
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                ((DistributionListener2) listeners.get(i)).onParameterChanged(value);
            }
        }
    }

    protected void clearDistribution() {
        distribution = null;
    }

    protected ModelContext getComponent() {
        return component;
    }

    public boolean isShiftAllowed() {
        return shiftAllowed;
    }

    public synchronized ParameterValue getShift() {
        return shift;
    }

    /**
     * Returns 0 without notifying when the value is unchanged; otherwise returns the setHecValue
     * status and notifies listeners whatever that status is.
     */
    public synchronized int setShift(final HecDouble value) {
        if (shift.getValue().equals(value)) {
            return 0;
        }
        final int result = shift.setHecValue(value);
        notifyListeners(shift);
        return result;
    }

    /**
     * A string equal to the current text, ignoring case, returns 0 without parsing or notifying;
     * otherwise the parseValue status is returned after notification.
     */
    public synchronized int setShift(final String value) {
        if (shift.toString().equalsIgnoreCase(value)) {
            return 0;
        }
        final int result = shift.parseValue(value);
        notifyListeners(shift);
        return result;
    }

    public void removeListener(DistributionListener2 listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Copies the list under the lock and detaches from the copy, because detach calls
     * removeListener, which would change the list during iteration and throw
     * ConcurrentModificationException.
     */
    public void detachListeners() {
        List listeners = null;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Object object : listeners) {
            DistributionListener2 dl = (DistributionListener2) object;
            dl.detach();
        }
    }

    /**
     * Uses the cached distribution when one exists. For a uniform model with limits 2 and 6, a
     * probability of 0.25 gives 2 + 0.25 * 4 = 3; commons math throws OutOfRangeException for a
     * probability outside 0 to 1.
     */
    public double getQuantile(double probability) {
        AbstractRealDistribution dist = createDistribution();
        return dist.inverseCumulativeProbability(probability);
    }

    protected static ProbabilityDistributionModel create(ProbabilityDistributionType type, ModelContext component, boolean shiftAllowed) {
        ProbabilityDistributionModel model = null;
        // UNDEFINED and any type without a case leave model null, which the check below turns into
        // IllegalArgumentException.
        switch (type) {
        case UNDEFINED:
            model = null;
            break;
        case BETA:
            model = new BetaProbabilityDistribution(component, shiftAllowed);
            break;
        case EMPIRICAL:
            model = new EmpiricalProbabilityDistribution(component, shiftAllowed);
            break;
        case EXPONENTIAL:
            model = new ExponentialProbabilityDistribution(component, shiftAllowed);
            break;
        case GAMMA:
            model = new GammaProbabilityDistribution(component, shiftAllowed);
            break;
        case LOG_NORMAL:
            model = new LogNormalProbabilityDistribution(component, shiftAllowed);
            break;
        case NORMAL:
            model = new NormalProbabilityDistribution(component, shiftAllowed);
            break;
        case TRIANGULAR:
            model = new TriangularDistributionModel(component, shiftAllowed);
            break;
        case UNIFORM:
            model = new UniformDistributionModel(component, shiftAllowed);
            break;
        case WEIBULL:
            model = new WeibullDistributionModel(component, shiftAllowed);
            break;
        }
        if (model == null) {
            throw new IllegalArgumentException("distribution type = " + type);
        }
        return model;
    }

    protected static ProbabilityDistributionModel copy(ProbabilityDistributionModel model, ModelContext component) {
    ProbabilityDistributionModel copy = null;
    ProbabilityDistributionType type = model.getType();
    // The type comes from the model itself, and each cast matches the class whose getType returns
    // that type; the copy constructors build new ParameterValue objects and an empty listener
    // list.
    switch (type) {
    case BETA:
        copy = new BetaProbabilityDistribution((BetaProbabilityDistribution) model, component);
        break;
    case EMPIRICAL:
        copy = new EmpiricalProbabilityDistribution((EmpiricalProbabilityDistribution) model, component);
        break;
    case EXPONENTIAL:
        copy = new ExponentialProbabilityDistribution((ExponentialProbabilityDistribution) model, component);
        break;
    case GAMMA:
        copy = new GammaProbabilityDistribution((GammaProbabilityDistribution) model, component);
        break;
    case LOG_NORMAL:
        copy = new LogNormalProbabilityDistribution((LogNormalProbabilityDistribution) model, component);
        break;
    case NORMAL:
        copy = new NormalProbabilityDistribution((NormalProbabilityDistribution) model, component);
        break;
    case TRIANGULAR:
        copy = new TriangularDistributionModel((TriangularDistributionModel) model, component);
        break;
    case UNIFORM:
        copy = new UniformDistributionModel((UniformDistributionModel) model, component);
        break;
    case WEIBULL:
        copy = new WeibullDistributionModel((WeibullDistributionModel) model, component);
        break;
    }
    // There is no UNDEFINED case here, so such a model leaves copy null and throws.
    if (copy == null) {
        throw new IllegalArgumentException("distribution type = " + type);
    }
    return copy;
    }

}
