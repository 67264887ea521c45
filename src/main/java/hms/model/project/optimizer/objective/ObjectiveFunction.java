package hms.model.project.optimizer.objective;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ParameterValue2;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizationRun2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The ObjectiveFunction is an abstract class that is split out for each of the types
 * of objective functions.
 * 
 * An objective function compares two time series, the observed and the computed. Those time
 * series are read and compared, and from their comparison a single value results.
 * 
 * There are some common properties shared between the various objective function subclasses. These
 * are the start and end time, and percent missing allowed.
 */
public abstract class ObjectiveFunction {

	// region Data Members

	// Dates and Times
	private HecTime startTime = new HecTime();
	/**
	 * Both times start as fresh HecTime objects and are changed in place, so getStartTime and
	 * getEndTime hand out the live instance that the setters later mutate.
	 */
	private HecTime endTime = new HecTime();

	/**
	 * Limited to the range 0 to 50 percent with two decimals. The constructor then sets the value
	 * to 0, so a new function tolerates no missing data until it is told otherwise.
	 */
	private ParameterValue percentMissingAllowed = new ParameterValue(0.0, 50.0,
			2, DimensionType.NON_DIMENSIONAL, "%", "%");

	private HmsTimeSeries observedSeries;
	private HmsTimeSeries computedSeries;
	private Optimizer optimizer;
	/**
	 * These are set only while evaluate is running a calculate call, and cleared straight after it.
	 */
	private ParameterValue2[] currentValues;
	private int currentIndex;

	/**
	 * This is a raw list. snapshotObservers locks on it and copies it, so notification loops work
	 * on a copy and a listener can remove itself while one is in progress.
	 */
	private List observers;

	// endregion

	// region Constructor

	/**
	 * Initializes a new instance of the class.
	 * 
	 * <b>Remarks</b>
	 * 
	 * You typically do not initialize HMS objective functions yourself. Instead when you want to
	 * create a new objective function of the same type, just call <code>
	 * ObjectiveFunction.create(ObjectiveFunctionType,ObjectiveFunction)</code>.
	 * 
	 */
	public ObjectiveFunction() {

		percentMissingAllowed.setValueWithPrecision(0.0, 0);

		observedSeries = null;
		computedSeries = null;
		currentValues = null;
		currentIndex = 0;
        observers = new ArrayList();
	}

	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param original
	 *            An existing objective function from which to copy the start and end times and
	 *            percent missing data allowed. May be <code>null</code>.
	 */
	public ObjectiveFunction(ObjectiveFunction original) {
        // Runs the no-argument constructor first, so the observer list and the defaults exist
        // before anything is copied. A null original leaves the defaults unchanged.
        this();
        if (original != null) {
			// The values are copied into this instance's own HecTime objects, so later edits to
			// the original do not reach this copy.
			startTime.set(original.getStartTime());
			endTime.set(original.getEndTime());
			percentMissingAllowed.setValue(original.getPercentMissingAllowed()
					.getValue());
		}
	}

	// endregion

	// region Internal Implementation

	/**
	 * <code>Reset</code> detaches and clears the observers and releases the hosting optimizer.
	 */
	public void reset() {

		// Each listener's detach calls removeObserver, which changes the list. Iterating over a
		// snapshot avoids concurrent modification, and clear then drops anything left over.
		if ((observers != null) && (observers.size() > 0)) {
			for (ObjectiveListener listener : snapshotObservers())
                listener.detach();
            observers.clear();
		}

		// After a reset, changes no longer mark an optimizer changed and evaluate skips the
		// optimizer step.
		optimizer = null;
	}

	/**
	 * Removes a listener from the observers of this objective function.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeObserver(ObjectiveListener listener) {
		observers.remove(listener);
	}

	// endregion

	// region Validation

	/**
	 * Checks object's current state for any errors.
	 * 
	 * @return Number of errors found during validation. Any messages generated during validation
	 *         will be written to the application message log. In other words, if this method
	 *         returns <code>0</code> (zero), it indicates that no validation errors were found.
	 */
	public int validate() {

		int errors = 0;
		// Every message is sent with no arguments. Each failed check adds one error, so a function
		// with both times undefined returns 2.
		Object[] args = null;

		if ((startTime == null) || !startTime.isDefined()) {
			ErrorProcessor.notifyError(14901, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			++errors;
		}

		if ((endTime == null) || !endTime.isDefined()) {
			ErrorProcessor.notifyError(14902, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			++errors;
		}

		// The order check only runs when both times are defined, so an undefined time is reported
		// once and not a second time as an ordering error.
		if (((startTime != null) && startTime.isDefined())
				&& ((endTime != null) && endTime.isDefined())
				&& endTime.lessThan(startTime)) {
			ErrorProcessor.notifyError(14903, args, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			++errors;
		}

		return errors;
	}

	// endregion

	// region Setters

	/**
	 * Sets the start date/time of the objective function. If it changes, the optimizer and the
	 * observers are notified.
	 * 
	 * @param value
	 *            Start date/time value
	 */
	public void onStartChanged(HecTime value) {

		// Setting an equal time does nothing, so neither the optimizer nor the observers are
		// notified and the optimizer is not marked changed.
		if (startTime.equalTo(value)) {
			return;
		}
		startTime.set(value);
		notifyStartChanged(startTime);
	}

	/**
	 * Sets the time of day of the start time. If it changes, the optimizer and the observers are
	 * notified.
	 * 
	 * @param value
	 *            the new start time of day
	 */
	public void setStartTime(String value) {

		// The new time of day is compared to the current one as text, ignoring case. The same text
		// in different case counts as no change.
		if (startTime.time().compareToIgnoreCase(value) == 0) {
			return;
		}
		startTime.setTime(value);
		notifyStartChanged(startTime);
	}

	/**
	 * Sets the date of the start time. If it changes, the optimizer and the observers are
	 * notified.
	 * 
	 * @param value
	 *            the new start date
	 */
	public void setStartDate(String value) {
		// watch for the same hms date but different internal dates
		HecTime valueTime = new HecTime(startTime);
		// The new date is parsed into a copy and compared by julian day. Two strings that name the
		// same day then count as no change, even when they differ as text.
		valueTime.set(value);
		if (getStartTime().julian() == valueTime.julian()) {
			return;
		}

		startTime.setDate(value);
		notifyStartChanged(startTime);
	}

	/**
	 * Sets the end date/time of the objective function. If it changes, the optimizer and the
	 * observers are notified.
	 * 
	 * @param value
	 *            End date/time value
	 */
	public void onEndChanged(HecTime value) {

		if (endTime.equalTo(value)) {
			return;
		}
		endTime.set(value);
		notifyEndChanged(endTime);
	}

	/**
	 * Sets the time of day of the end time. If it changes, the optimizer and the observers are
	 * notified.
	 * 
	 * @param value
	 *            the new end time of day
	 */
	public void setEndTime(String value) {

		if (endTime.time().compareToIgnoreCase(value) == 0) {
			return;
		}
		endTime.setTime(value);
		notifyEndChanged(endTime);
	}

	/**
	 * Sets the date of the end time. If it changes, the optimizer and the observers are
	 * notified.
	 * 
	 * @param value
	 *            the new end date
	 */
	public void setEndDate(String value) {
		// watch for the same hms date but different internal dates
		HecTime valueTime = new HecTime(endTime);
		// The new date is parsed into a copy and compared by julian day. Two strings that name the
		// same day then count as no change, even when they differ as text.
		valueTime.set(value);
		if (getEndTime().julian() == valueTime.julian()) {
			return;
		}

		endTime.setDate(value);
		notifyEndChanged(endTime);
	}

	/**
	 * Sets the user-specified percentage of missing data that is tolerated when computing the
	 * objective function value. If it changes, the optimizer and the observers are notified.
	 * 
	 * @param value
	 *            the percent value to record
	 * @return the number of errors encountered reading the percent value
	 */
	public int setPercentMissingAllowed(String value) {
		// The change check compares the current value's text with the input string. Input that
		// holds the same number in different text counts as a change and goes on to parse and
		// notify.
		if (DataUtil.getNameComparator().compare(percentMissingAllowed.getValue().toString(),
				value) == 0) {
			return 0;
		}
		// Observers are notified even when the value fails to parse. The caller gets the error
		// count back.
		int errors = percentMissingAllowed.parseValue(value);
		notifyPercentChanged(percentMissingAllowed);
		return errors;
	}

	/**
	 * Sets the user-specified percentage of missing data that is tolerated when computing the
	 * objective function value.
	 * 
	 * @return the number of errors encountered converting the value to the parameter value
	 */
	public int setPercentMissingAllowed(HecDouble value) {
		// Equal values return 0 without notifying anyone.
		if (percentMissingAllowed.getValue().equals(value)) {
			return 0;
		}
		int errors = percentMissingAllowed.setHecValue(value);
		notifyPercentChanged(percentMissingAllowed);
		return errors;
	}

	/**
	 * Sets the observed series on which this objective function is to be calculated.
	 * 
	 * @param theSeries
	 *            the observed series for this objective function
	 */
	public void setObservedSeries(HmsTimeSeries theSeries) {
		this.observedSeries = theSeries;
	}

	/**
	 * Sets the computed series on which this objective function is to be calculated.
	 * 
	 * @param theSeries
	 *            the computed series for this objective function
	 */
	public void setComputedSeries(HmsTimeSeries theSeries) {
		this.computedSeries = theSeries;
	}

	/**
	 * The hosting optimizer for this objective function.
	 * 
	 * @param value
	 *            the optimizer that hosts this objective function
	 */
	public void setOptimizer(Optimizer value) {
		this.optimizer = value;
	}

	// endregion

	// region Inquiries

	/**
	 * Computes the value of this objective function from the observed and computed series.
	 * 
	 * @return calculated objective function value
	 */
	public abstract double calculate();

	/**
	 * Converts the value of the objective function to the value used in the
	 * optimization-procedure.
	 * 
	 * @param objectiveFunctionValue
	 *            the objective function value
	 * @return an objective function value
	 */
	public abstract double transform(double objectiveFunctionValue);

	// endregion

	// region Static Methods

	/**
	 * Create a new objective function of the type passed in with its hosting optimizer.
	 * 
	 * @param hostValue
	 *            Optimizer is the host of this objective function
	 * @param type
	 *            the type of objective function to create
	 * 
	 * @return ObjectiveFunction
	 */
	public static ObjectiveFunction create(Optimizer hostValue,
			ObjectiveFunctionType type) {

		ObjectiveFunction objectiveFunction = null;
		switch (type) {
		case FIRST_LAG_AUTOCORRELATION:
			objectiveFunction = new FirstLagAutocorrelation(hostValue);
			break;
		case HETEROSCEDASTIC_MAX_LIKELIHOOD:
			objectiveFunction = new HeteroscedasticMaxLikelihood(hostValue);
			break;
		case MAX_ABSOLUTE_RESIDUAL:
			objectiveFunction = new MaxAbsoluteResidual(hostValue);
			break;
		case MEAN_ABSOLUTE_RESIDUAL:
			objectiveFunction = new MeanAbsoluteResidual(hostValue);
			break;
		case MEAN_SQUARED_RESIDUAL:
			objectiveFunction = new MeanSquaredResidual(hostValue);
			break;
		case NASH_SUTCLIFFE:
			objectiveFunction = new NashSutcliffe(hostValue);
			break;
		case PEAK_WEIGHTED_RMS_ERROR:
			objectiveFunction = new PeakWeightedRmsError(hostValue);
			break;
		case PERCENT_ERROR_PEAK_FLOW:
			objectiveFunction = new PercentErrorPeakFlow(hostValue);
			break;
		case PERCENT_ERROR_VOLUME:
			objectiveFunction = new PercentErrorVolume(hostValue);
			break;
		case RMS_ERROR:
			objectiveFunction = new RmsError(hostValue);
			break;
		case RMS_LOGS:
			objectiveFunction = new RmsLogs(hostValue);
			break;
		case SUM_ABSOLUTE_RESIDUALS:
			objectiveFunction = new SumAbsoluteResiduals(hostValue);
			break;
		case SUM_SQUARED_RESIDUALS:
			objectiveFunction = new SumSquaredResiduals(hostValue);
			break;
		case TIME_WEIGHTED_OBJECTIVE_FUNCTION:
			objectiveFunction = new TimeWeightedObjectiveFunction(hostValue);
			break;
		case VARIANCE_ABSOLUTE_RESIDUAL:
			objectiveFunction = new VarianceAbsoluteResidualObjectiveFunction(hostValue);
			break;

		// Reached for UNSPECIFIED_OBJECTIVE_FUNCTION or any other type that has no concrete class.
		default:
			throw new IllegalStateException("Can't create objective function "
					+ type);
		}

		return objectiveFunction;
	}

	/**
	 * Create a new objective function of the type passed in from an original function
	 * copying start time, end time and percent missing.
	 * 
	 * @param original
	 *            the objective function that serves as the source for configuration
	 * @param type
	 *            the type of objective function to create
	 * @return ObjectiveFunction A new instance of the type specified with data copied from the original
	 */
	public static ObjectiveFunction create(ObjectiveFunctionType type,
			ObjectiveFunction original) {

		ObjectiveFunction objectiveFunction = null;
		switch (type) {
		case FIRST_LAG_AUTOCORRELATION:
			objectiveFunction = new FirstLagAutocorrelation(original);
			break;
		case HETEROSCEDASTIC_MAX_LIKELIHOOD:
			objectiveFunction = new HeteroscedasticMaxLikelihood(original);
			break;
		case MAX_ABSOLUTE_RESIDUAL:
			objectiveFunction = new MaxAbsoluteResidual(original);
			break;
		case MEAN_ABSOLUTE_RESIDUAL:
			objectiveFunction = new MeanAbsoluteResidual(original);
			break;
		case MEAN_SQUARED_RESIDUAL:
			objectiveFunction = new MeanSquaredResidual(original);
			break;
		case NASH_SUTCLIFFE:
			objectiveFunction = new NashSutcliffe(original);
			break;
		case PEAK_WEIGHTED_RMS_ERROR:
			objectiveFunction = new PeakWeightedRmsError(original);
			break;
		case PERCENT_ERROR_PEAK_FLOW:
			objectiveFunction = new PercentErrorPeakFlow(original);
			break;
		case PERCENT_ERROR_VOLUME:
			objectiveFunction = new PercentErrorVolume(original);
			break;
		case RMS_ERROR:
			objectiveFunction = new RmsError(original);
			break;
		case RMS_LOGS:
			objectiveFunction = new RmsLogs(original);
			break;
		case SUM_ABSOLUTE_RESIDUALS:
			objectiveFunction = new SumAbsoluteResiduals(original);
			break;
		case SUM_SQUARED_RESIDUALS:
			objectiveFunction = new SumSquaredResiduals(original);
			break;
		case TIME_WEIGHTED_OBJECTIVE_FUNCTION:
			objectiveFunction = new TimeWeightedObjectiveFunction(original);
			break;
		case VARIANCE_ABSOLUTE_RESIDUAL:
			objectiveFunction = new VarianceAbsoluteResidualObjectiveFunction(original);
			break;

		default:
			throw new IllegalStateException("Can't create objective function "
					+ type);
		}

		return objectiveFunction;
	}

	/**
	 * Creates a new objective function of the same type as the original.
	 * 
	 * @param originalValue
	 *            Original objective function to use for the metadata for the new objective function
	 * @return a newly instantiated objective function using the original objective function supplied
	 */
	public static ObjectiveFunction copy(ObjectiveFunction originalValue) {
		// Relies on each subclass overriding getType. The base type falls into the default branch
		// of create and throws. A null original throws here before create is reached.
		return create(originalValue.getType(), originalValue);
	}

	/**
	 * Creates a new objective function of the same type as the original, hosted by the given
	 * optimizer.
	 * 
	 * @param optimizerValue
	 *            Optimizer that will host this objective function
	 * @param originalValue
	 *            Original objective function to use for the metadata for the new function
	 * @return a newly instantiated objective function using the original objective function's metadata and the hosting optimizer
	 */
	public static ObjectiveFunction copy(Optimizer optimizerValue,
			ObjectiveFunction originalValue) {

		ObjectiveFunction result = copy(originalValue);
		result.setOptimizer(optimizerValue);
		return result;
	}

	/**
	 * Evaluates the objective function for the given parameters.
	 * 
	 * The hosting optimizer, if any, is asked to evaluate the parameters first; only if it succeeds
	 * is the objective function value computed and multiplied by the weight it supplies.
	 * 
	 * @param parameters
	 *            the parameters to be used for calculation
	 * @param index
	 *            the index of the current evaluation
	 * @param saveResults
	 *            passed on to the hosting optimizer
	 * 
	 * @return the weighted objective function value, or -3.4028234663852886E38 if the optimizer
	 *         evaluation failed
	 */
	public double evaluate(ParameterValue[] parameters, int index,
			boolean saveResults) {

		int status = 0;
		doubleContainer weight = new doubleContainer();
		weight.value = 1.0;
		// This sentinel, the float minimum, is returned when the optimizer reports a nonzero
		// status. The subclasses use the same value to mark a missing computed sample and to
		// report "no usable data".
		double temp = -3.4028234663852886E38;

		if (optimizer != null) {
			// The optimizer fills in the weight. With no optimizer the status stays 0 and the
			// weight stays 1.0, so the result is the raw calculate value.
			status = optimizer.evaluate(parameters, weight, saveResults);
		}

		if (status == 0) {
			// Parameters and index are visible to subclasses only for the duration of the calculate
			// call.
			currentValues = parameters;
			currentIndex = index;

			// When calculate itself returns the sentinel, multiplying by the weight changes it, so
			// callers cannot compare the weighted result against the sentinel directly. For
			// example, a weight of 0.5 halves it.
			temp = weight.value * calculate();
			currentValues = null;
			currentIndex = 0;
		}

		return temp;
	}

	/**
	 * Returns the type of the objective function.
	 * 
	 * Note that this implementation returns <b>UnspecifiedObjectiveFunction</b> and is intended to
	 * be overridden in derived classes.
	 * 
	 * @return Type of the objective function
	 * 
	 */
	public ObjectiveFunctionType getType() {
		return ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION;
	}

	/**
	 * Returns the starting date/time for this objective function, used in computing this objective
	 * function.
	 * 
	 * @return start time of the objective function
	 * 
	 */
	public HecTime getStartTime() {
		return startTime;
	}

	/**
	 * Returns the ending date/time for this objective function, used in computing this objective
	 * function.
	 * 
	 * @return the end time of this objective function
	 * 
	 */
	public HecTime getEndTime() {
		return endTime;
	}

	/**
	 * Returns the percentage of computed values that are allowed to be missing (bad or no data),
	 * used when using this function in optimization.
	 * 
	 * @return the percentage of missing values allowed
	 */
	public ParameterValue getPercentMissingAllowed() {
		return percentMissingAllowed;
	}

	// endregion

	/**
	 * Fetches information from a passed in set of property records.
	 * 
	 * @param fileDataContent the list of property records read from the file
	 */
	public void parseProperties(List fileDataContent) {

		// Records that are already handled are skipped, so several readers can share one record
		// list. An "End" record stops the scan and leaves the records after it for the next
		// reader.
		for (PropertyRecord record : ((List<PropertyRecord>) fileDataContent)) {
			if (record.used)
				continue;

			if (record.key.equalsIgnoreCase("StartDate")) {
				setStartDate(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("StartTime")) {
				setStartTime(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("EndDate")) {
				setEndDate(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("EndTime")) {
				setEndTime(record.value);
				record.used = true;
			} else if (record.key.equalsIgnoreCase("PercentMissingAllowed")) {
				// The percentage is parsed into a separate value first and then passed through the
				// HecDouble setter, so the equality check and notification apply to it.
				ParameterValue percent = new ParameterValue();
				percent.setPrecision(2);
				percent.parseValue(record.value);
				setPercentMissingAllowed(percent.getValue());
				record.used = true;
			} else if (record.key.equalsIgnoreCase("End")) {
				record.used = true;
				break;
			}
		}
	}

	/**
	 * Writes the summary information about the objective function to the print writer.
	 * 
	 * @param printer the target of the objective function
	 */
	public void writeSummary(PrintWriter printer) {
		printer.println("Objective Function: " + getType().toString());
		// Start and end lines are printed only for defined times. The percent line is always
		// printed.
		HecTime timeOfDay = getStartTime();
		if (timeOfDay.isDefined()) {
			printer.println("     Start Date: " + timeOfDay.date());
			printer.println("     Start Time: " + timeOfDay.time());
		}

		timeOfDay = getEndTime();
		if (timeOfDay.isDefined()) {
			printer.println("     End Date: " + timeOfDay.date());
			printer.println("     End Time: " + timeOfDay.time());
		}
		printer.println("     Percent Missing Allowed: "
				+ percentMissingAllowed.format(2));
	}

	// region ListenerMechanism
	private List<ObjectiveListener> snapshotObservers() {
		ArrayList<ObjectiveListener> current = null;
		synchronized (observers) {
			current = new ArrayList<ObjectiveListener>(observers);
		}
		return current;
	}

	private void notifyStartChanged(HecTime time) {
		if (optimizer != null) {
			optimizer.setChanged("", true);
		}
		for (ObjectiveListener observer : snapshotObservers()) {
			observer.onStartChanged(time);
		}
	}

	private void notifyEndChanged(HecTime time) {
		if (optimizer != null) {
			optimizer.setChanged("", true);
		}
		for (ObjectiveListener observer : snapshotObservers()) {
			observer.onEndChanged(time);
		}
	}

	private void notifyPercentChanged(ParameterValue value) {
		if (optimizer != null) {
			optimizer.setChanged("", true);
		}
		for (ObjectiveListener observer : snapshotObservers()) {
			observer.onPercentChanged(value);
		}
		// Only an OptimizationRun2 host receives the new percentage directly. Every host is marked
		// changed above.
		if (optimizer instanceof OptimizationRun2) {
			((OptimizationRun2) optimizer).setPercentMissingAllowed(value);
		}
	}

	// endregion

	// region Internal Implementation

	/**
	 * Convenience method that reads the observed and computed series for this objective function
	 * over its start and end time.
	 * 
	 * @param observedFlow receives the observed flow values
	 * @param computedFlow receives the computed flow values
	 */
	protected void readSeries(doubleArrayContainer observedFlow,
			doubleArrayContainer computedFlow) {
		// Each series is wrapped in a new HmsTimeSeries limited to this function's window, so both
		// arrays cover the same start and end. If either series is unset, this is called with
		// null.
		HmsTimeSeries ts = new HmsTimeSeries(getObservedSeries(), false);
		ts.setStartTime(getStartTime());
		ts.setEndTime(getEndTime());
		ts.read(observedFlow);

		ts = new HmsTimeSeries(getComputedSeries(), false);
		ts.setStartTime(getStartTime());
		ts.setEndTime(getEndTime());
		ts.read(computedFlow);
	}

	protected HmsTimeSeries getComputedSeries() {
		return computedSeries;
	}

	protected HmsTimeSeries getObservedSeries() {
		return observedSeries;
	}

}
