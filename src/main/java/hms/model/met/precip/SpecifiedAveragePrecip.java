/*
 * Computes a subbasin's precipitation from the pattern of one named precipitation gage and, when a
 * total storm depth is defined, scales that pattern so its increments sum to the total. The gage
 * name and total are edited through synchronized setters that notify SpecifiedAverageListener
 * observers only on a real change. Setting a name also re-attaches a GageListener, so later edits
 * to that gage mark this component changed. computeSpecifiedDepth loads gage values for the
 * simulation window through the shared GageSet, fills the incremental series, applies the storm
 * and extra multipliers, clears the loaded values and then runs the base computation.
 */
package hms.model.met.precip;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecifiedAveragePrecip extends MetComponent {
	/**
	 * Shared gage set from which values are loaded and later cleared; dispose nulls it.
	 */
	private hms.model.data.GageSet dataSet;
	/**
	 * Total storm depth; when defined, the incremental series is scaled so it sums to this value.
	 */
	private hms.ParameterValue parameters;
	private String gageName;
	/**
	 * Listener on the current gage, or null when no gage of that name was found; replaced on every
	 * name change.
	 */
	private GageListener gageListener;

	public SpecifiedAveragePrecip(int v_index, hms.model.met.Subbasin subbasin, hms.model.data.GageSet dataSet) {
		super(v_index, subbasin);
		this.dataSet = dataSet;
		this.parameters = new hms.ParameterValue(hms.Constants.MEAN_PRECIPITATION, v_index);
		this.gageName = null;
		this.gageListener = null;
		// The data source must be set before any gage lookup, because setGageName,
		// getDefaultPriority and computeSpecifiedDepth all read it.
		setDataSource(hms.model.data.DataManager.getTimeSeriesGageManager());
	}

	public SpecifiedAveragePrecip(SpecifiedAveragePrecip v_other, hms.model.met.Subbasin subbasin, hms.model.data.GageSet dataSet) {

		super(v_other, subbasin);

		this.dataSet = dataSet;
		this.parameters = new hms.ParameterValue(v_other.parameters);
		this.gageName = v_other.gageName;
		// Runs before the lookup below, which reads dataSource; if no gage is found, the copy has
		// no listener.
		this.setDataSource(hms.model.data.DataManager.getTimeSeriesGageManager());
		this.gageListener = null;

		hms.model.data.TimeSeriesGage gage = null;

		gage = this.dataSource.getGage(this.gageName, hms.model.data.TimeSeriesGageType.PRECIP_GAGE);

		if (gage != null) {
			this.gageListener = new GageListener(this, this, gage);
		}
	}

	public void dispose() {

		// Releasing the listener first stops the gage from calling markChanged on a disposed
		// component.
		if (this.gageListener != null) {
			this.gageListener.release();
			this.gageListener = null;
		}

		this.dataSet = null;
		super.dispose();
	}

	public PrecipMethod getMethodType() {
		return PrecipMethod.SPECIFIED_AVERAGE;
	}

	public void setDataSource(hms.model.data.DssProject dssProject) {
		this.dataSource = dssProject;
	}

	public synchronized int setTotal(HecDouble hecValue) {
		// Returns 0 without notifying when the value is unchanged; otherwise returns the status
		// from setHecValue and notifies.
		if (parameters.getValue().equals(hecValue)) {
			return 0;
		}
		int retVal = parameters.setHecValue(hecValue);
		notifyParameterChange();
		return retVal;
	}

	public synchronized int setTotalText(String v_totalText) {
		// Text equal to the current form, ignoring case, returns 0 without reparsing; otherwise
		// listeners are notified whatever status parseValue returns.
		if (parameters.toString().compareToIgnoreCase(v_totalText) == 0) {
			return 0;
		}

		int retVal;
		retVal = parameters.parseValue(v_totalText);
		notifyParameterChange();
		return retVal;
	}

	public synchronized void setGageName(String v_gageName) {

		// Skipped only when both names are non-null and match under the name comparator; any case
		// involving a null name proceeds.
		if (this.gageName != null && v_gageName != null) {
			if (hms.model.data.DataUtil.getNameComparator().equals(this.gageName, v_gageName)) {
				return;
			}
		}

		this.gageName = v_gageName;

		// The old listener is released before the lookup, so at most one gage calls back into this
		// component.
		if (this.gageListener != null) {
			this.gageListener.release();
			this.gageListener = null;
		}

		hms.model.data.TimeSeriesGage gage = null;

		// Without a data source no listener is attached, but observers are still told of the new
		// name.
		if (this.dataSource != null) {
			gage = this.dataSource.getGage(this.gageName, hms.model.data.TimeSeriesGageType.PRECIP_GAGE);
		}

		if (gage != null) {
			this.gageListener = new GageListener(this, this, gage);
		}

		this.notifyGageChange();
	}

	public synchronized void setIndex(int newIndex) {
		// The parameter's system index is updated together with the component index so the two
		// stay in step.
		this.parameters.setSystem(newIndex);
		super.setIndex(newIndex);
	}

	public synchronized hms.ParameterValue getParameters() {
		return new hms.ParameterValue(parameters);
	}

	public synchronized String getGageName() {
		return this.gageName;
	}

	public hms.model.met.MetComponentType getComponentType() {
		return hms.model.met.MetComponentType.specifiedAveragePrecipitation;
	}

	public int getDefaultPriority() {

		Object[] msgOpts = new Object[1];

		// Starts from the base error count, then adds one for a missing gage or invalid total, or
		// the gage's own error count.
		int errors = super.getDefaultPriority();

		msgOpts[0] = this.getName();

		hms.model.data.TimeSeriesGage gage = null;

		// A null or empty name skips the lookup and is reported as a missing gage (20651).
		if (this.dataSource != null && this.gageName != null && this.gageName.length() > 0) {
			gage = this.dataSource.getGage(this.gageName, hms.model.data.TimeSeriesGageType.PRECIP_GAGE);
		}

		if (gage == null) {
			hms.ErrorProcessor.notifyError(20651, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			errors++;
		} else {
			// A gage with validation errors contributes all of them, not just one.
			int gageErrors = gage.validate();
			if (gageErrors > 0) {
				hms.ErrorProcessor.notifyError(20660, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				errors += gageErrors;
			}
		}

		// An undefined total is not an error; the gage pattern is then used unscaled.
		if (this.parameters.isDefined()) {
			int status = this.parameters.checkStatus();
			if (status != 0) {
				hms.ErrorProcessor.notifyError(20661, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				errors++;
			} else {
				hec.heclib.util.HecDouble total = this.parameters.getSiValue();
				// A total below 5.0 in SI units only warns and adds no error.
				if (total.value() < 5.0) {
					hms.ErrorProcessor.notifyError(20662, msgOpts, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
				}
			}
		}

		return errors;
	}

	public void collectData(hms.model.data.DataCollection collector) {

		super.collectData(collector);

		if (this.gageName != null && this.gageName.length() > 0) {
			collector.add(new hms.model.data.PairedDataReference(collector, this.gageName, hms.model.data.TimeSeriesGageType.PRECIP_GAGE));
		}
	}

	/**
	 * Always returns -1 and leaves the series untouched.
	 */
	public int computeValue(double v_multiplier) {

		int retval;

		retval = -1;

		return retval;
	}

	public int computeSpecifiedDepth(double v_multiplier, boolean v_missingValuesAsGagesAreStored) {

		HecTime hmsSimTimeWindowEndTime;
		HecTime hmsSimTimeWindowStartTime;
		// This sets up to use computed values rather than values as they
		// may exist on the dss file.
		hms.model.data.TimeSeriesGage gage;

		Object[] msgOpt;

		// A missing gage or one with unspecified precipitation type returns -1 before the series
		// is changed.
		gage = this.dataSource.getGage(this.gageName, hms.model.data.TimeSeriesGageType.PRECIP_GAGE);

		if (gage == null) {
			msgOpt = new Object[2];
			msgOpt[0] = this.gageName;
			msgOpt[1] = this.getName();
			hms.ErrorProcessor.notifyError(20652, msgOpt, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			return -1;
		}

		if (gage.getPrecipType() == PrecipKind.UNSPECIFIED) {
			msgOpt = new Object[2];
			msgOpt[0] = gage.getGageName();
			msgOpt[1] = this.getName();
			hms.ErrorProcessor.notifyError(20655, msgOpt, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			return -1;
		}

		int missingCount = 0;
		// Values are stored at positions 1 through len of this series.
		hms.model.data.TimeSeriesData incremental = this.getIncrementalSeries();
		int len = incremental.getNumValues();

		hms.model.project.ProjectSettings2 project = this.getProject();
		double[] precipValues;
		// Example: with a 60-minute step and a 00:00 start, values are requested from 01:00 to the
		// end time; getPrecipSeries backs up one step so a newly created gage starts at 00:00.
		hmsSimTimeWindowStartTime = new HecTime(project.getStartTime());
		// Add timeStep because array doesn't have values for first time step.
		// Make this the end time rather than the start time
		hmsSimTimeWindowStartTime.addMinutes(project.getTimeStep());
		hmsSimTimeWindowEndTime = project.getEndTime();

		// Don't use actual saved values.
		// Use computed values. These will be the data set values, set to the
		// analysis window.
		precipValues = this.getPrecipSeries(this.gageName, hmsSimTimeWindowStartTime, hmsSimTimeWindowEndTime, false);

		double sum = 0.0;
		double value;
		// Position 0 of precipValues is skipped, so the returned array must hold at least len + 1
		// entries.
		for (int i = 1; i <= len; i++) {
			value = precipValues[i];
			// cannot have an instantaneous missing value from this
			// gage when a sum has to happen
			if (precipValues[i] == -3.4028234663852886E38) {
				missingCount++;
				if (v_missingValuesAsGagesAreStored) {
					value = 0.0;
				}
			} else {
				sum += value;
			}

			incremental.setValue(i, value);
		}

		// The total storm precipitation depth is a parameter.
		// adjust values accordingly.
		if (this.parameters.isDefined()) {
			double stormSum = 0.0;
			double stormMultiplier;
			stormSum = sum;
			// Example: a defined total of 50 with a gage sum of 20 gives a multiplier of 2.5, so
			// an entry of 4 becomes 10 and the series sums to 50. A zero or negative sum cannot be
			// scaled, so it reports 20654, clears the loaded gage values and returns -1.
			if (stormSum > 0.0) {
				stormMultiplier = this.parameters.getSiValue().value() / stormSum;
			} else {
				Object[] msgOpts = new Object[1];
				msgOpts[0] = this.getName();
				hms.ErrorProcessor.notifyError(20654, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				this.finishGage(this.gageName);
				return -1;
			}

			// first make incremental series using stormMultiplier
			for (int i = 1; i <= len; i++) {
				value = incremental.getValue(i);
				// Missing markers are left unscaled so they stay recognizable.
				if (value != -3.4028234663852886E38) {
					value *= stormMultiplier;
					incremental.setValue(i, value);
				}
			}
		}

		// Now there's another multiplier that might be applied
		if (v_multiplier != 1.0) {
			// This multiplier compounds with the storm scaling: a series scaled to 50 and
			// multiplied by 0.5 sums to 25.
			for (int i = 1; i <= len; i++) {
				value = incremental.getValue(i);
				if (value != -3.4028234663852886E38) {
					value = value * v_multiplier;
				}
				incremental.setValue(i, value);
			}
		}

		// release the array of old values from the gage manager
		this.finishGage(this.gageName);

		// Runs only after the series is final and the loaded gage values have been cleared.
		super.runComputation();

		if (missingCount > 0) {
			msgOpt = new Object[3];
			msgOpt[0] = gage.getGageName();
			msgOpt[1] = this.getName();
			msgOpt[2] = Integer.toString(missingCount);

			// Without stored-as-zero handling, missing values raise an error and throw after the
			// series was already computed; otherwise they only warn and 0 is returned.
			if (!v_missingValuesAsGagesAreStored) {
				hms.ErrorProcessor.notifyError(20656, msgOpt, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				throw new hms.model.ModelRuntimeException(hms.ErrorProcessor.getMessage(20656, msgOpt));
			} else {
				hms.ErrorProcessor.notifyError(20657, msgOpt, hms.ErrorLevel.WARNING, hms.ErrorDestination.DISPLAYLIST);
			}
		}
		return 0;
	}

	public synchronized int writeLastModified(PrintWriter writer) {
		// A nonzero base result stops output and is returned as is.
		int retval = super.writeLastModified(writer);
		if (retval != 0) {
			return retval;
		}
		if (this.gageName != null && this.gageName.length() > 0) {
			writer.println("     Gage: " + this.gageName);
		}
		if (this.parameters.isDefined()) {
			writer.println("     Total Storm Precipitation: " + this.parameters.format(2));
		}
		return 0;
	}

	public int checkGage(String v_oldName, String v_newName, hms.model.data.TimeSeriesGageType v_type) {
		// Each matching reference adds one to the count; setGageName re-attaches the listener and
		// notifies observers.
		int count = super.checkGage(v_oldName, v_newName, v_type);

		if (v_type.equals(hms.model.data.TimeSeriesGageType.PRECIP_GAGE)) {
			if (this.getGageName() != null && hms.model.data.DataUtil.getNameComparator().equals(v_oldName, this.getGageName())) {
				this.setGageName(v_newName);
				count++;
			}
		}

		return count;
	}

	public int checkGageType(String v_name, hms.model.data.TimeSeriesGageType v_type) {
		int count = super.checkGageType(v_name, v_type);
		if (v_type.equals(hms.model.data.TimeSeriesGageType.PRECIP_GAGE)) {
			if (this.getGageName() != null && hms.model.data.DataUtil.getNameComparator().equals(v_name, this.getGageName())) {
				// Clearing the name detaches the listener and notifies observers.
				this.setGageName("");
				count++;
			}
		}
		return count;
	}

	protected AtomicBoolean finished;

	public Integer finish() {

		// Status 0 defers to the base; status 1 runs the computation here; any other status
		// returns -1.
		if (this.status == 0) {
			return super.finish();
		}

		if (this.status == 1) {

			int retval = runComputation();
			if (this.finished != null) {
				if (retval < 0) {
					// A negative result sets the shared flag only if it is still false; dropping
					// the reference keeps this path from touching it again.
					this.finished.compareAndSet(false, true);
				}
				this.finished = null;
			}

			if (this.doneLatch != null) {
				// Nulling the latch after the count-down keeps it from being counted down twice
				// from here.
				this.doneLatch.countDown();
				this.doneLatch = null;
			}

			return new Integer(retval);
		}

		return new Integer(-1);
	}

	private hms.model.data.GageSet getDataSet() {
		return this.dataSet;
	}

	private double[] getPrecipSeries(String v_gageName, HecTime v_startTime, HecTime v_endTime, boolean v_readFromDSS) {

		hms.model.data.GageSet gageSet = this.getDataSet();
		// A gage absent from the set is created with its window starting one step before
		// v_startTime and ending at v_endTime; an existing gage keeps its window.
		hms.model.data.SortableItem gage = gageSet.findGage(v_gageName);

		if (gage == null) {
			gage = gageSet.getOrCreateGage(v_gageName);

			// start one time step before the requested start time
			HecTime startTime = new HecTime(v_startTime);
			startTime.subtractMinutes(this.getProject().getTimeStep());
			gage.setStartTime(startTime);
			gage.setEndTime(v_endTime);
		}

		return gage.getValues(v_readFromDSS);
	}

	private void finishGage(String v_gageName) {
		hms.model.data.GageSet gageSet = this.getDataSet();
		// The gage is expected to exist already, since getPrecipSeries creates it when absent.
		hms.model.data.SortableItem gage = gageSet.findGage(v_gageName);
		gage.clearValues();
	}

	private void notifyParameterChange() {
		// The listener list is copied under its lock so callbacks run without holding it; entries
		// that are not SpecifiedAverageListener are skipped, and all receive one shared copy.
		notifyListeners();
		List v_list;
		synchronized (listeners) {
			v_list = new ArrayList(listeners);
		}

		hms.ParameterValue copy = new hms.ParameterValue(this.parameters);

		Iterator it = v_list.iterator();
		while (it.hasNext()) {
			try {
				((SpecifiedAverageListener) it.next()).onParametersChanged(copy);
			} catch (ClassCastException v_ex) {
			}
		}
	}

	private void notifyGageChange() {
		// Same snapshot-then-call pattern as notifyParameterChange, passing the current gage name.
		notifyListeners();
		List v_list;
		synchronized (listeners) {
			v_list = new ArrayList(listeners);
		}

		Iterator it = v_list.iterator();
		while (it.hasNext()) {
			try {
				((SpecifiedAverageListener) it.next()).onGageChanged(this.gageName);
			} catch (ClassCastException v_ex) {
			}
		}
	}
}
