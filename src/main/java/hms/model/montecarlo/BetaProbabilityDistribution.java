/*
 * Holds a lower limit, an upper limit, alpha and beta for a beta distribution stretched onto the
 * interval between the two limits. Each setter returns early when the value is unchanged.
 * Otherwise it stores the value, calls invalidate and then alerts any ParameterListener
 * subscribers. createDistribution builds a commons-math BetaDistribution from alpha and beta on
 * first use and keeps it in the inherited distribution field. getQuantile maps that [0, 1]
 * quantile onto the limits. loadShifts fills the four values from property records,
 * writeParameters prints them, and validate reports and counts any that are missing or out of
 * range.
 */
package hms.model.montecarlo;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.commons.math3.distribution.BetaDistribution;

/**
 * Beta distribution scaled to the range between a lower and an upper limit.
 */
public class BetaProbabilityDistribution extends ProbabilityDistributionModel {
	private ParameterValue lowerLimit;
	private ParameterValue upperLimit;
	private ParameterValue alpha;
	private ParameterValue beta;

	/**
	 * Both limits start as copies of the owning parameter's value, so they take on its settings.
	 * Alpha and beta are built from fixed non-dimensional arguments instead. Each of the four is
	 * then given a freshly constructed HecDouble as its value.
	 */
	public BetaProbabilityDistribution(ModelContext context, boolean isLoading) {
		super(context, isLoading);
		ParameterValue parentDefault = context.getParameter().getValue();
		lowerLimit = new ParameterValue(parentDefault);
		lowerLimit.setHecValue(new HecDouble());
		upperLimit = new ParameterValue(parentDefault);
		upperLimit.setHecValue(new HecDouble());
		alpha = new ParameterValue(1.e-4, 10., 2, DimensionType.NON_DIMENSIONAL, "", "");
		alpha.setHecValue(new HecDouble());
		beta = new ParameterValue(1.e-4, 10., 2, DimensionType.NON_DIMENSIONAL, "", "");
		beta.setHecValue(new HecDouble());
	}
	
	/**
	 * Copy constructor
	 * @param model the distribution to copy
	 * @param context the context of the new distribution
	 */
	public BetaProbabilityDistribution(BetaProbabilityDistribution model, ModelContext context) {
		// Each of the four parameters gets its own new ParameterValue built from the source's,
		// rather than sharing the source's objects.
		super(model, context);
		lowerLimit = new ParameterValue(model.getLowerLimit());
		upperLimit = new ParameterValue(model.getUpperLimit());
		alpha = new ParameterValue(model.getAlpha());
		beta = new ParameterValue(model.getBeta());
	}

	@Override
	public ProbabilityDistributionType getType() {
		return ProbabilityDistributionType.BETA;
	}

	/**
	 * Validate the parameters of the model. 
	 * Alpha and Beta must be defined and greater than zero.
	 * Lower and Upper Limit must be defined, and valid when shifting is not allowed.
	 * Upper Limit must not be less than Lower Limit.
	 * Each error is reported and counted in the returned status.
	 */
	@Override
	public int validate() {
		// Starts from the superclass error count and adds one per failed check. For example, an
		// undefined alpha plus an upper limit below the lower limit adds 2 to whatever the
		// superclass returned.
		int status = super.validate();

		ParameterValue alpha = getAlpha();
		if (!alpha.isDefined()) {
			ErrorProcessor.notifyError(15700, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		} 
		else if (alpha.getValue2() <= 0.) {
			ErrorProcessor.notifyError(15701, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		ParameterValue beta = getBeta();
		if (!beta.isDefined()) {
			ErrorProcessor.notifyError(15702, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else if (beta.getValue2() <= 0.) {
				ErrorProcessor.notifyError(15703, new Object[]{
						getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		ParameterValue lowerLimit = getLowerLimit();
		if (!lowerLimit.isDefined()) {
			ErrorProcessor.notifyError(15704, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else if (!isShiftAllowed()){
			if (lowerLimit.checkStatus() != 0) {
				ErrorProcessor.notifyError(15705, new Object[]{
						getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++status;
			}
		}
		ParameterValue upperLimit = getUpperLimit();
		if (!upperLimit.isDefined()) {
			ErrorProcessor.notifyError(15706, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		else if (!isShiftAllowed()){
			if (upperLimit.checkStatus() != 0) {
				ErrorProcessor.notifyError(15707, new Object[]{
						getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++status;
			}
		}

		// The limits are compared only when both are defined. Only a strictly smaller upper limit
		// is an error, so equal limits pass and give a range of 0, which makes every quantile
		// equal the lower limit.
		if ((getLowerLimit().isDefined() && getUpperLimit().isDefined()) && getUpperLimit().isLessThan((ParameterValue2)getLowerLimit())) {
			ErrorProcessor.notifyError(15708, new Object[]{
					getComponent().getParameter().getType().getDisplayString(true), getComponent().getTargetName()}, 
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++status;
		}
		return status;
	}

	@Override
	protected AbstractRealDistribution createDistribution() {
		// Built once and then reused. Every setter reaches invalidate through its notify method,
		// so a parameter change is not silently ignored by later calls.
		if (distribution == null) {
			double a = getAlpha().getValue2();
			double b = getBeta().getValue2();
			distribution = new BetaDistribution(a, b);
		}
		return distribution;
	}

	/**
	 * Calculates a quantile for a given probability, using the current distribution. For Beta distribution, we calculate the
	 * quantile with range of [0, 1], then multiply with range of [lowerLimit, upperLimit] parameter, and finally shift by 
	 * lowerLimit parameter.
	 * @param p the probability
	 * @return the quantile that corresponds to the specified probability
	 */
	@Override
	public double getQuantile(double p) {
		AbstractRealDistribution distribution = createDistribution();
		// Example: alpha = beta = 2 and p = 0.5 give an unscaled quantile of 0.5 by symmetry. With
		// lower 10 and upper 30 the range is 20, so the result is 20 * 0.5 + 10 = 20.
		double unscaled = distribution.inverseCumulativeProbability(p);
		double lower = getLowerLimit().getValue2();
		double range = getUpperLimit().getValue2() - lower;
		return range * unscaled + lower;
	}

	public synchronized ParameterValue getLowerLimit() {
		return lowerLimit;
	}
	
	/**
	 * Returns 0 without notifying when the new value equals the current one. Otherwise listeners
	 * are notified even if setHecValue returns a nonzero status.
	 */
	public synchronized int setLowerLimit(HecDouble lowerLimit) {
		if (this.lowerLimit.getValue().equals(lowerLimit))
			return 0;
		int status = this.lowerLimit.setHecValue(lowerLimit);
		notifyListeners(this.lowerLimit);
		return status;
	}
	
	/**
	 * Compares the text case-insensitively against the current value's string form. A value that
	 * differs only in letter case counts as unchanged.
	 */
	public synchronized int setLowerLimit(String value) {
		if (lowerLimit.toString().equalsIgnoreCase(value))
			return 0;
		// Lower-limit changes are announced through notifyListeners, which calls
		// onLowerLimitChanged on each listener.
		int status = lowerLimit.parseValue(value);
		notifyListeners(lowerLimit);
		return status;
	}
	
	public synchronized ParameterValue getUpperLimit() {
		return upperLimit;
	}
	
	public synchronized int setUpperLimit(HecDouble upperLimit) {
		if (this.upperLimit.getValue().equals(upperLimit))
			return 0;
		int status = this.upperLimit.setHecValue(upperLimit);
		// Upper-limit changes go through their own notifier, so listeners receive
		// onUpperLimitChanged.
		notifyUpperLimit(this.upperLimit);
		return status;
	}
	
	public synchronized int setUpperLimit(String value) {
		if (upperLimit.toString().equalsIgnoreCase(value))
			return 0;
		int status = upperLimit.parseValue(value);
		notifyUpperLimit(upperLimit);
		return status;
	}
	
	public synchronized ParameterValue getAlpha() {
		return alpha;
	}
	
	public synchronized int setAlpha(HecDouble alpha) {
		if (this.alpha.getValue().equals(alpha))
			return 0;
		int status = this.alpha.setHecValue(alpha);
		// Alpha changes reach listeners as onAlphaChanged after the cached state is invalidated.
		notifyAlpha(this.alpha);
		return status;
	}
	
	public synchronized int setAlpha(String value) {
		if (alpha.toString().equalsIgnoreCase(value))
			return 0;
		int status = alpha.parseValue(value);
		notifyAlpha(alpha);
		return status;
	}
	
	public synchronized ParameterValue getBeta() {
		return beta;
	}
	
	public synchronized int setBeta(HecDouble beta) {
		if (this.beta.getValue().equals(beta))
			return 0;
		int status = this.beta.setHecValue(beta);
		// Beta changes reach listeners as onBetaChanged after the cached state is invalidated.
		notifyBeta(this.beta);
		return status;
	}
	
	public synchronized int setBeta(String value) {
		if (beta.toString().equalsIgnoreCase(value))
			return 0;
		int status = beta.parseValue(value);
		notifyBeta(beta);
		return status;
	}
	
	@Override
	public void loadShifts(List records) {
		super.loadShifts(records);
		// One scratch ParameterValue in parse mode 2 is reused for every record. Each parsed
		// HecDouble is handed to the matching setter, which stores it and notifies.
		ParameterValue value = new ParameterValue();
		value.setParseMode(2);
		Iterator it = records.iterator();
		while (it.hasNext()) {
			PropertyRecord record = (PropertyRecord)it.next();
			// Records already marked used, for example by the superclass pass, are skipped.
			// Records with keys not matched here stay unmarked for other readers.
			if (record.used)
				continue;
			if (record.key.equalsIgnoreCase("LowerLimit")) {
				record.used = true;
				value.parseValue(record.value);
				setLowerLimit(value.getValue());
			} 
			else if (record.key.equalsIgnoreCase("UpperLimit")) {
				record.used = true;
				value.parseValue(record.value);
				setUpperLimit(value.getValue());
			} 
			else if (record.key.equalsIgnoreCase("Alpha")) {
				record.used = true;
				value.parseValue(record.value);
				setAlpha(value.getValue());
			} 
			else if (record.key.equalsIgnoreCase("Beta")) {
				record.used = true;
				value.parseValue(record.value);
				setBeta(value.getValue());
			} 
			else if (record.key.equalsIgnoreCase("EndProbabilityDistribution")) {
				record.used = true;
				break;
			}
		}
	}
	
	@Override
	public void writeParameters(PrintWriter writer) {
		super.writeParameters(writer);
		// Prints one labelled line per parameter, each formatted with an argument of 2, and then a
		// closing end-marker line.
		writer.println("     Lower Limit: " + getLowerLimit().format(2));
		writer.println("     Upper Limit: " + getUpperLimit().format(2));
		writer.println("     Alpha: " + getAlpha().format(2));
		writer.println("     Beta: " + getBeta().format(2));
		writer.println("     End Probability Distribution: ");
	}
	
	private List getListeners() {
		// Copies the matching listeners while holding the listeners lock. Callbacks then run on
		// the copy outside the lock, so a listener that subscribes or unsubscribes during a
		// callback does not disturb the iteration.
		List beta = new ArrayList();
		synchronized (listeners) {
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				DistributionListener2 listener = (DistributionListener2)it.next();
				// Only ParameterListener subscribers are collected; other DistributionListener2
				// kinds never receive parameter callbacks.
				if (listener instanceof ParameterListener)
					beta.add((ParameterListener)listener);
			}
		}
		return beta;
	}
	
	private void notifyListeners(ParameterValue parameter) {
		// Invalidation comes before the callbacks, so listeners run after the cached state has
		// already been reset.
		invalidate();
		List listeners = getListeners();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			ParameterListener listener = (ParameterListener)it.next();
			listener.onLowerLimitChanged(parameter);
		}
	}
	
	private void notifyUpperLimit(ParameterValue parameter) {
		invalidate();
		List listeners = getListeners();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			ParameterListener listener = (ParameterListener)it.next();
			listener.onUpperLimitChanged(parameter);
		}
	}
	
	private void notifyAlpha(ParameterValue parameter) {
		invalidate();
		List listeners = getListeners();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			ParameterListener listener = (ParameterListener)it.next();
			listener.onAlphaChanged(parameter);
		}
	}
	
	private void notifyBeta(ParameterValue parameter) {
		invalidate();
		List listeners = getListeners();
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			ParameterListener listener = (ParameterListener)it.next();
			listener.onBetaChanged(parameter);
		}
	}
}
