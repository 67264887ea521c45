/*
 * Models a uniform distribution between a lower and an upper limit, both copied from the owning
 * context's parameter value. Setters store a changed value, call invalidate so the cached
 * UniformRealDistribution is rebuilt on the next getQuantile, and tell each registered
 * UniformLimitListener which limit moved. validate adds definedness and checkStatus tests to the
 * base shift check and then requires lower < upper. loadShifts reads the LowerLimit and UpperLimit
 * records after the base reads Shift, and writeParameters prints both limits.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.UniformRealDistribution;

/**
 * A <code>ProbabilityDistributionModel</code> implementation that represents
 * a uniform probability density distribution.
 */
public class UniformDistributionModel extends ProbabilityDistributionModel {

	/**
	 * Both limits take their settings from the context's parameter value; each starts with a new
	 * HecDouble.
	 */
	private ParameterValue lowerLimit;
	private ParameterValue upperLimit;

	/**
	 * Constructs a <code>UniformDistributionModel</code>.
	 *
	 * @param component The <code>ModelContext</code> that owns this <code> UniformDistributionModel </code>
	 */
	public UniformDistributionModel(final ModelContext component,  boolean shiftAllowed) {
		super(component, shiftAllowed);
		final ParameterValue template = component.getParameter().getValue();
		lowerLimit = new ParameterValue(template);
		lowerLimit.setValue(new HecDouble());
		upperLimit = new ParameterValue(template);
		upperLimit.setValue(new HecDouble());
	}

	/**
	 * Constructs a <code>UniformDistributionModel</code>.
	 *
	 * @param prototype an existing <code>UniformDistributionModel</code>.
	 */
	public UniformDistributionModel(final UniformDistributionModel prototype, final ModelContext component) {
	    super(prototype, component);
		// The new model gets new ParameterValue objects built from the prototype's limits; its
		// listener list starts empty.
		lowerLimit = new ParameterValue(prototype.getLowerLimit());
		upperLimit = new ParameterValue(prototype.getUpperLimit());
	}

	/* (non-Javadoc)
	 * @see hms.model.montecarlo.ProbabilityDistributionModel#getType()
	 */
	public ProbabilityDistributionType getType() {
		return ProbabilityDistributionType.UNIFORM;
	}

	@Override
	public int validate() {

		int iNumberOfErrors = super.validate();

        ParameterValue theParameter = getLowerLimit();
        // An undefined limit is always an error; checkStatus is consulted only when shift is not
        // allowed.
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15820, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        }
        else {
            if (!this.isShiftAllowed() && theParameter.checkStatus() != 0) {
                ErrorProcessor.notifyError(15821, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        theParameter = getUpperLimit();
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15822, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        }
        else {
            if (!this.isShiftAllowed() && theParameter.checkStatus() != 0) {
                ErrorProcessor.notifyError(15823, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

		// The limits are compared only when both are valid. Lower >= upper is reported.
		if (iNumberOfErrors == 0) {
		    // Equal limits fail too: lower 3 and upper 3 give one error, because the range needs
		    // positive width.
		    if (getLowerLimit().getValue2() >= getUpperLimit().getValue2()) {
                ErrorProcessor.notifyError(15824, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
		    }
		}

		return iNumberOfErrors;
	}

	@Override
	protected AbstractRealDistribution createDistribution() {
		// The distribution is built once and reused until invalidate clears it. The library throws
		// unless lower < upper, which validate checks.
		if (distribution == null) {
			final double lower = getLowerLimit().getValue2();
			final double upper = getUpperLimit().getValue2();
			// For limits 2 and 6 the density is 1 / 4 = 0.25 across the range.
			distribution = new UniformRealDistribution(lower, upper);
		}
		return distribution;
	}

	public synchronized ParameterValue getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * Unchanged values return 0 and notify nobody; a change invalidates the cache and calls
	 * onLowerLimitChanged, returning the setHecValue status even when it is nonzero.
	 */
	public synchronized int setLowerLimit(final HecDouble value) {
		if (lowerLimit.getValue().equals(value)) {
			return 0;
		}
		final int result = lowerLimit.setHecValue(value);
		notifyListeners(lowerLimit);
		return result;
	}

	/**
	 * The string form compares with the current text, ignoring case, before parsing.
	 */
	public synchronized int setLowerLimit(final String value) {
		if (lowerLimit.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		final int result = lowerLimit.parseValue(value);
		notifyListeners(lowerLimit);
		return result;
	}

	public synchronized ParameterValue getUpperLimit() {
		return upperLimit;
	}

	public synchronized int setUpperLimit(final HecDouble value) {
		if (upperLimit.getValue().equals(value)) {
			return 0;
		}
		final int result = upperLimit.setHecValue(value);
		// Upper limit changes use onUpperLimitChanged.
		notifyUpperLimit(upperLimit);
		return result;
	}

	public synchronized int setUpperLimit(final String value) {
		if (upperLimit.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		final int result = upperLimit.parseValue(value);
		notifyUpperLimit(upperLimit);
		return result;
	}

	@Override
	public void loadShifts(List buffer) {

        // Shift records are consumed by the base call first.
        super.loadShifts(buffer);

		PropertyRecord thePropertyRecord;
		ParameterValue theParm = new ParameterValue();
		theParm.setPrecision(2);
		for (final Object element : buffer) {
			thePropertyRecord = (PropertyRecord) element;
            // Used records are skipped; a matched key marks its record used, and a repeated key
            // overwrites the earlier value.
            if (thePropertyRecord.used) {
                continue;
            }
            if (thePropertyRecord.key.equalsIgnoreCase("LowerLimit")) {
                thePropertyRecord.used = true;
                theParm.parseValue(thePropertyRecord.value);
                setLowerLimit(theParm.getValue());
                continue;
            }
            if (thePropertyRecord.key.equalsIgnoreCase("UpperLimit")) {
                thePropertyRecord.used = true;
                theParm.parseValue(thePropertyRecord.value);
                setUpperLimit(theParm.getValue());
                continue;
            }
            // Scanning stops at the first unused EndProbabilityDistribution record, so later
            // records are not examined here.
            if (thePropertyRecord.key.equalsIgnoreCase("EndProbabilityDistribution")) {
                thePropertyRecord.used = true;
                break;
            }
		}
	}

	/* (non-Javadoc)
	 * @see hms.model.montecarlo.ProbabilityDistributionModel#writeParameters(java.io.PrintWriter)
	 */
	@Override
	public void writeParameters(PrintWriter out) {
        super.writeParameters(out);
		// Both limits are printed even when undefined, unlike the shift.
		out.println("     Lower Limit: " + getLowerLimit().format(2));
		out.println("     Upper Limit: " + getUpperLimit().format(2));
		out.println("     End Probability Distribution: ");
	}

	/**
	 * Snapshot of UniformLimitListeners taken under the list lock, so callbacks run outside it.
	 */
	private List getUniformListeners() {
		List notifyListener = new ArrayList();
		synchronized (listeners) {
			for (final Object listener : listeners) {
				if (listener instanceof UniformLimitListener) {
					notifyListener.add((UniformLimitListener) listener);
				}
			}
		}
		return notifyListener;
	}

	/**
	 * Reports lower-limit changes only; the shift setters keep using the private base method of
	 * the same name.
	 */
	private void notifyListeners(final ParameterValue value) {
		this.invalidate();
		for (final Object listener : getUniformListeners()) {
			final UniformLimitListener tll = (UniformLimitListener) listener;
			tll.onLowerLimitChanged(value);
		}
	}

	private void notifyUpperLimit(final ParameterValue value) {
		this.invalidate();
		for (final Object listener : getUniformListeners()) {
			final UniformLimitListener tll = (UniformLimitListener) listener;
			tll.onUpperLimitChanged(value);
		}
	}

}
