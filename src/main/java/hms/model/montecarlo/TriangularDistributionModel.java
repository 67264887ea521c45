/*
 * Models a triangular distribution from a lower limit, an upper limit and a mode, each copied from
 * the owning context's parameter value and given a new HecDouble. Each setter stores a changed
 * value, calls invalidate so the cached TriangularDistribution is rebuilt on the next getQuantile,
 * and then calls the matching method on every registered TriangularLimitListener. validate adds
 * checks on the three values to the base shift check and compares them with each other only when
 * no earlier error was found. loadShifts reads the three values from property records after the
 * base reads Shift, and writeParameters prints them.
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
import org.apache.commons.math3.distribution.TriangularDistribution;

/**
 * A <code>ProbabilityDistributionModel</code> implementation that represents
 * a triangular probability density distribution.
 */
public class TriangularDistributionModel extends ProbabilityDistributionModel {

	/**
	 * Limits and mode take their settings from the context's parameter value, since all three are
	 * copies of it.
	 */
	private ParameterValue lowerLimit;
	private ParameterValue upperLimit;
	private ParameterValue mode;

	/**
	 * Constructs a <code>TriangularDistributionModel</code>.
	 *
	 * @param component The <code>ModelContext</code> that owns this <code> TriangularDistributionModel </code>
	 */
	public TriangularDistributionModel(final ModelContext component, boolean shiftAllowed) {
		super(component, shiftAllowed);
		// Each parameter is copied from the context's value for its settings and then given a new
		// HecDouble as its value.
		final ParameterValue template = component.getParameter().getValue();
		lowerLimit = new ParameterValue(template);
		lowerLimit.setValue(new HecDouble());
		upperLimit = new ParameterValue(template);
		upperLimit.setValue(new HecDouble());
		mode = new ParameterValue(template);
		mode.setValue(new HecDouble());
	}

	/**
	 * Constructs a <code>TriangularDistributionModel</code>.
	 *
	 * @param prototype an existing <code>TriangularDistributionModel</code>.
	 */
	public TriangularDistributionModel(final TriangularDistributionModel prototype, final ModelContext component) {
	    super(prototype, component);
		// Each parameter becomes a new ParameterValue built from the prototype's; the listener
		// list of the new model starts empty.
		lowerLimit = new ParameterValue(prototype.getLowerLimit());
		upperLimit = new ParameterValue(prototype.getUpperLimit());
		mode = new ParameterValue(prototype.getMode());
	}

	/* (non-Javadoc)
	 * @see hms.model.montecarlo.ProbabilityDistributionModel#getType()
	 */
	public ProbabilityDistributionType getType() {
		return ProbabilityDistributionType.TRIANGULAR;
	}

	@Override
	public int validate() {

        int iNumberOfErrors = super.validate();

        ParameterValue theParameter = getLowerLimit();
        // An undefined limit or mode is always an error; a defined one is tested with checkStatus
        // only when shift is not allowed.
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15800, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        } else {
            if (!isShiftAllowed() && theParameter.checkStatus() != 0) {
                ErrorProcessor.notifyError(15801, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        theParameter = getUpperLimit();
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15802, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        } else {
            if (!isShiftAllowed() && theParameter.checkStatus() != 0) {
                ErrorProcessor.notifyError(15803, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;

            }
        }

        theParameter = getMode();
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15804, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        } else {
            if (!isShiftAllowed() && theParameter.checkStatus() != 0) {
                ErrorProcessor.notifyError(15805, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        // The relation checks run only when the shift and all three values passed. Both can fire:
        // lower 10, upper 5, mode 7 gives mode below lower and lower >= upper, two errors; lower
        // 5, upper 5, mode 5 gives only the second.
        if (iNumberOfErrors == 0) {
            double min;
            double max;
            double mode;
            mode = getMode().getValue2();
            min = getLowerLimit().getValue2();
            max = getUpperLimit().getValue2();
            if ((mode < min) || (mode > max)) {
                ErrorProcessor.notifyError(15806, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
            if (min >= max) {
                ErrorProcessor.notifyError(15807, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        return iNumberOfErrors;

	}

	@Override
	protected AbstractRealDistribution createDistribution() {
		// The distribution is built once and reused until a setter calls invalidate. The library
		// throws if lower >= upper or if the mode lies outside the limits, so validate should pass
		// first.
		if (distribution == null) {
			final double lower = getLowerLimit().getValue2();
			final double upper = getUpperLimit().getValue2();
			final double mode = getMode().getValue2();
			// Commons math takes the arguments in the order lower, mode, upper. With lower 0, mode
			// 5, upper 10, getQuantile(0.125) returns 0 + sqrt(0.125 * 10 * 5) = 2.5.
			distribution = new TriangularDistribution(lower, mode, upper);
		}
		return distribution;
	}

	public synchronized ParameterValue getLowerLimit() {
		return lowerLimit;
	}

	/**
	 * Returns 0 without notification when the value equals the current one; otherwise stores it,
	 * invalidates the cache and tells TriangularLimitListeners, returning the setHecValue status
	 * even when it is nonzero.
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
	 * Compares the text ignoring case before parsing; a change returns the parseValue status.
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
		// Upper limit changes go to onUpperLimitChanged rather than the lower-limit callback.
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

	public synchronized ParameterValue getMode() {
		return mode;
	}

	public synchronized int setMode(final HecDouble value) {
		if (mode.getValue().equals(value)) {
			return 0;
		}
		final int result = mode.setHecValue(value);
		// Mode changes go to onModeChanged.
		notifyMode(mode);
		return result;
	}

	public synchronized int setMode(final String value) {
		if (mode.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		final int result = mode.parseValue(value);
		notifyMode(mode);
		return result;
	}

	@Override
	public void loadShifts(List buffer) {
        // The base call consumes Shift records first, so the loop below sees them as used.
        super.loadShifts(buffer);
		PropertyRecord thePropertyRecord;
		ParameterValue theParm = new ParameterValue();
		theParm.setPrecision(2);
		for (final Object element : buffer) {
			thePropertyRecord = (PropertyRecord) element;
            // Records marked used earlier are skipped, and each matched key marks its record used
            // so later readers ignore it. Keys match ignoring case; a repeated key is applied
            // again and the last value wins.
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
            if (thePropertyRecord.key.equalsIgnoreCase("Mode")) {
                thePropertyRecord.used = true;
                theParm.parseValue(thePropertyRecord.value);
                setMode(theParm.getValue());
                continue;
            }
            // Reading stops at the first unused EndProbabilityDistribution record; records after
            // it are not examined here and keep their used flag.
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
		// Limits and mode are always printed, even when undefined, unlike the shift.
		out.println("     Lower Limit: " + getLowerLimit().format(2));
		out.println("     Upper Limit: " + getUpperLimit().format(2));
		out.println("     Mode: " + getMode().format(2));
		out.println("     End Probability Distribution: ");
	}

	/**
	 * Takes a snapshot of the TriangularLimitListeners under the list lock, so callbacks run
	 * without holding it and a listener that detaches during a callback does not disturb the loop.
	 */
	private List getTriangularListeners() {
		List notifyListener = new ArrayList();
		synchronized (listeners) {
			for (final Object listener : listeners) {
				if (listener instanceof TriangularLimitListener) {
					notifyListener.add((TriangularLimitListener) listener);
				}
			}
		}
		return notifyListener;
	}

	/**
	 * Reports lower-limit changes only, through onLowerLimitChanged. The base method of the same
	 * name is private, so the shift setters still use that one.
	 */
	private void notifyListeners(final ParameterValue value) {
		invalidate();
		for (final Object listener : getTriangularListeners()) {
			final TriangularLimitListener tll = (TriangularLimitListener) listener;
			tll.onLowerLimitChanged(value);
		}
	}

	private void notifyUpperLimit(final ParameterValue value) {
		invalidate();
		for (final Object listener : getTriangularListeners()) {
			final TriangularLimitListener tll = (TriangularLimitListener) listener;
			tll.onUpperLimitChanged(value);
		}
	}

	private void notifyMode(final ParameterValue value) {
		invalidate();
		for (final Object listener : getTriangularListeners()) {
			final TriangularLimitListener tll = (TriangularLimitListener) listener;
			tll.onModeChanged(value);
		}
	}

}
