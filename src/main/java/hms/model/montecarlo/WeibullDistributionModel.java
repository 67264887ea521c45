/*
 * Models a Weibull distribution from a shape and a scale. Shape has its own non-dimensional
 * ParameterValue, while scale is copied from the owning context's parameter value. Setters store a
 * changed value, call invalidate so the cached WeibullDistribution is rebuilt on the next
 * getQuantile, and notify listeners that are SimulationRunListener instances: onStart for shape,
 * onEnd for scale. validate requires both values to be defined and greater than zero. loadShifts
 * reads Shape and Scale records after the base reads Shift.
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
import org.apache.commons.math3.distribution.WeibullDistribution;

/**
 * A <code>ProbabilityDistributionModel</code> implementation that represents
 * a Weibull probability density distribution.
 */
public class WeibullDistributionModel extends ProbabilityDistributionModel {

	/**
	 * Shape is non-dimensional; scale takes its settings from the context's parameter.
	 */
	private ParameterValue shape;
	private ParameterValue scale;

	/**
	 * Constructs a <code>WeibullDistributionModel</code>.
	 *
	 * @param component The <code>ModelContext</code> that owns this <code> WeibullDistributionModel </code>
	 */
	public WeibullDistributionModel(final ModelContext component, boolean shiftAllowed) {
		super(component, shiftAllowed);
		shape = new ParameterValue(0.0001, 10.0,	2, DimensionType.NON_DIMENSIONAL, "", "");
		shape.setValue(new HecDouble());
		final ParameterValue template = component.getParameter().getValue();
		scale = new ParameterValue(template);
		scale.setValue(new HecDouble());
	}

	/**
	 * Constructs a <code>WeibullDistributionModel</code>.
	 *
	 * @param prototype an existing <code>WeibullDistributionModel</code>.
	 */
	public WeibullDistributionModel(final WeibullDistributionModel prototype, final ModelContext component) {
	    super(prototype, component);
		this.shape = new ParameterValue(prototype.getShape());
		this.scale = new ParameterValue(prototype.getScale());
	}

	/* (non-Javadoc)
	 * @see hms.model.montecarlo.ProbabilityDistributionModel#getType()
	 */
	public ProbabilityDistributionType getType() {
		return ProbabilityDistributionType.WEIBULL;
	}

	@Override
	public int validate() {

        int iNumberOfErrors = super.validate();
	    
        ParameterValue theParameter = getShape();
        // Both checks are plain positivity tests that ignore isShiftAllowed and checkStatus; a
        // shape of 0 or -1 gives one error.
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15840, new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        }
        else {
            if (theParameter.getValue2() <= 0.0) {
                ErrorProcessor.notifyError(15841, new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }

        theParameter = getScale();
        if (!theParameter.isDefined()) {
            ErrorProcessor.notifyError(15842,  new Object[] {
                    getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++iNumberOfErrors;
        }
        else {
            if (theParameter.getValue2() <= 0.0) {
                ErrorProcessor.notifyError(15843,  new Object[] {
                        getComponent().getParameter().getDisplayString2(true), getComponent().getTargetName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++iNumberOfErrors;
            }
        }
	    
		return iNumberOfErrors;

	}

	@Override
	protected AbstractRealDistribution createDistribution() {
		if (distribution == null) {
			final double shape = getShape().getValue2();
			final double scale = getScale().getValue2();
			// Commons math takes shape then scale. With shape 1 and scale 2 the distribution is
			// exponential with mean 2, and getQuantile(1 - e^-1), about 0.632, returns 2.
			distribution = new WeibullDistribution(shape, scale);
		}
		return distribution;
	}

	public synchronized ParameterValue getShape() {
		return shape;
	}

	/**
	 * Unchanged values return 0 and notify nobody; a change invalidates the cache and calls
	 * onStart on listeners, returning the setHecValue status even when it is nonzero.
	 */
	public synchronized int setShape(final HecDouble value) {
		if (shape.getValue().equals(value)) {
			return 0;
		}
		final int result = shape.setHecValue(value);
		notifyListeners(shape);
		return result;
	}

	/**
	 * Compares the text, ignoring case, before parsing.
	 */
	public synchronized int setShape(final String value) {
		if (shape.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		final int result = shape.parseValue(value);
		notifyListeners(shape);
		return result;
	}

	public synchronized ParameterValue getScale() {
		return scale;
	}

	public synchronized int setScale(final HecDouble value) {
		if (scale.getValue().equals(value)) {
			return 0;
		}
		final int result = scale.setHecValue(value);
		// Scale changes call onEnd rather than onStart.
		notifyScale(scale);
		return result;
	}

	public synchronized int setScale(final String value) {
		if (scale.toString().equalsIgnoreCase(value)) {
			return 0;
		}
		final int result = scale.parseValue(value);
		notifyScale(scale);
		return result;
	}

	@Override
	public void loadShifts(List buffer) {

        // Base Shift records are consumed first.
        super.loadShifts(buffer);

		PropertyRecord thePropertyRecord;
		ParameterValue theParm = new ParameterValue();
		theParm.setPrecision(2);
		for (final Object element : buffer) {
			thePropertyRecord = (PropertyRecord) element;
            // Used records are skipped and matched ones are marked used; a repeated key overwrites
            // the earlier value, and the scan stops at the first unused EndProbabilityDistribution
            // record.
            if (thePropertyRecord.used) {
                continue;
            }
            if (thePropertyRecord.key.equalsIgnoreCase("Shape")) {
                thePropertyRecord.used = true;
                theParm.parseValue(thePropertyRecord.value);
                setShape(theParm.getValue());
                continue;
            }
            if (thePropertyRecord.key.equalsIgnoreCase("Scale")) {
                thePropertyRecord.used = true;
                theParm.parseValue(thePropertyRecord.value);
                setScale(theParm.getValue());
                continue;
            }
            if (thePropertyRecord.key.equalsIgnoreCase("EndProbabilityDistribution")) {
                thePropertyRecord.used = true;
                break;
            }
		}
	}

	@Override
	public void writeParameters(PrintWriter out) {
        super.writeParameters(out);
		// Shape and scale are printed even when undefined, unlike the shift.
		out.println("     Shape: " + getShape().format(2));
		out.println("     Scale: " + getScale().format(2));
		out.println("     End Probability Distribution: ");
	}

	/**
	 * Snapshot, taken under the list lock, of listeners that are SimulationRunListener instances,
	 * so callbacks run outside it.
	 */
	private List getWeibullListeners() {
		List notifyListener = new ArrayList();
		synchronized (listeners) {
			for (final Object listener : listeners) {
				if (listener instanceof SimulationRunListener) {
					notifyListener.add((SimulationRunListener) listener);
				}
			}
		}
		return notifyListener;
	}

	/**
	 * Handles shape changes; the shift setters keep using the private base method of the same
	 * name.
	 */
	private void notifyListeners(final ParameterValue value) {
		invalidate();
		for (final Object listener : getWeibullListeners()) {
			final SimulationRunListener srl = (SimulationRunListener) listener;
			srl.onStart(value);
		}
	}

	private void notifyScale(final ParameterValue value) {
		invalidate();
		for (final Object listener : getWeibullListeners()) {
			final SimulationRunListener srl = (SimulationRunListener) listener;
			srl.onEnd(value);
		}
	}

}
