/*
 * Computes a subbasin's standard project storm by passing the method-wide index precipitation,
 * storm size and SWD flag, plus this component's own transposition, to a library routine, then
 * copying the returned increments into the incremental series. The transposition is edited through
 * synchronized setters that notify StandardProjectStormListener observers only on a real change.
 */
package hms.model.met.precip;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StandardProjectStormPrecip extends MetComponent {
	private hms.ParameterValue transposition;
	/**
	 * Shared method object whose index precipitation, storm size and SWD flag are read at compute
	 * time.
	 */
	private StandardProjectPrecip method;

	public StandardProjectStormPrecip(int v_index, hms.model.met.Subbasin subbasin, StandardProjectPrecip method) {

		super(v_index, subbasin);
		this.method = method;
		this.transposition = new hms.ParameterValue(hms.Constants.TRANSPOSITION, v_index);
	}

	public StandardProjectStormPrecip(StandardProjectStormPrecip v_other, hms.model.met.Subbasin subbasin, StandardProjectPrecip method) {

		super(v_other, subbasin);
		this.method = method;
		this.transposition = new hms.ParameterValue(v_other.transposition);
	}

	public PrecipMethod getMethodType() {
		return PrecipMethod.STANDARD_PROJECT;
	}

	public synchronized int setTransposition(hec.heclib.util.HecDouble transposition) {
		// Returns 0 without notifying when the value is unchanged; otherwise returns the
		// setHecValue status.
		if (this.transposition.getValue().equals(transposition)) {
			return 0;
		}

		int retVal = this.transposition.setHecValue(transposition);
		this.notifyTransposition();
		return retVal;
	}

	public synchronized int setTranspositionText(String v_precipText) {
		if (this.transposition.toString().compareToIgnoreCase(v_precipText) == 0) {
			return 0;
		}
		int retVal;
		retVal = this.transposition.parseValue(v_precipText);
		this.notifyTransposition();
		return retVal;
	}

	public synchronized void setIndex(int v_newIndex) {
		this.transposition.setSystem(v_newIndex);
		super.setIndex(v_newIndex);
	}

	public synchronized hms.ParameterValue getTransposition() {
		return new hms.ParameterValue(this.transposition);
	}

	public hms.model.met.MetComponentType getComponentType() {
		return hms.model.met.MetComponentType.standardProjectStormPrecipitation;
	}

	public int getDefaultPriority() {

		Object[] msgOpts = new Object[1];
		msgOpts[0] = this.getName();

		int defErrors = super.getDefaultPriority();

		// An undefined transposition and one with bad status each add one error.
		if (!this.transposition.isDefined()) {
			hms.ErrorProcessor.notifyError(20750, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
			defErrors++;
		} else {
			int errCode = this.transposition.checkStatus();
			if (errCode != 0) {
				hms.ErrorProcessor.notifyError(20751, msgOpts, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				defErrors++;
			}
		}

		return defErrors;
	}

	public int computeValue(double v_multiplier) {
		StringBuffer errMsg = new StringBuffer();
		hms.model.data.TimeSeriesData incremental = this.getIncrementalSeries();
		int tsLen = incremental.getNumValues();
		double[] values = new double[tsLen];
		hec.heclib.util.intContainer tsEndLen = new hec.heclib.util.intContainer();

		hms.model.project.ProjectSettings2 settings = this.getProject();
		int iMinute = settings.getTimeStep(); // time interval in minutes

		// The storm is returned as incremental values; the number of values
		// actually returned comes back in tsEndLen.

		double indexPrecip = this.method.getIndexParams().getSiValue().value();
		double dStormSizeParams = this.method.getStormSizeParams().getSiValue().value();
		double transpDouble = this.transposition.getSiValue().value();
		boolean useSwd = this.method.isUseSwd();
		// One slot larger than the series because the routine fills a 1-based array.
		double[] dIncremReturned = new double[tsLen + 1];

		// tsLen + 1 is the capacity passed in; tsEndLen receives how many entries were actually
		// filled.
		int errCode = libHydro.StandardProjectStorm.a(iMinute, indexPrecip, transpDouble, dStormSizeParams, useSwd, tsLen + 1,
				tsEndLen, dIncremReturned, errMsg);
		// dIncremReturned is 1 based.
		if (errCode != 0) {
			// A nonzero code stops the computation only when processLibHydroError returns nonzero;
			// otherwise whatever was returned is used.
			if (hms.ErrorProcessor.processLibHydroError("Error in computing precipitation for ", this.getName(), errMsg.toString(), errCode) != 0) {
				return errCode;
			}
		}

		// Entries 1 to tsEndLen - 1 shift down to 0 onward; example: tsLen 96 and tsEndLen 49 copy
		// returned[1..48] into values[0..47].
		for (int i = 0; i < tsEndLen.value - 1; i++) {
			values[i] = dIncremReturned[i + 1];
		}

		// Now to bring the passed in (multiplier) into play.
		if (v_multiplier != 1.0) {
			// The multiplier scales only the copied entries.
			for (int i = 0; i < tsEndLen.value - 1; i++) {
				values[i] = values[i] * v_multiplier;
			}
		}

		// Zero any values beyond those returned.
		if (tsLen > tsEndLen.value) {
			// In that example, values[48..95] are set to 0.0.
			for (int i = tsEndLen.value - 1; i < tsLen; i++) {
				values[i] = 0.0;
			}
		}

		this.getIncrementalSeries().setValues(values);
		// The base computation runs after the incremental series holds the final values.
		super.runComputation();
		return 0;
	}

	public synchronized int writeLastModified(PrintWriter v_writer) {
		// A nonzero base result stops output and is returned as is.
		int retval = super.writeLastModified(v_writer);
		if (retval != 0) {
			return retval;
		}
		if (this.transposition.isDefined()) {
			v_writer.println("     Transposition: " + this.transposition.format(2));
		}
		return 0;
	}

	private void notifyTransposition() {
		// Observers are copied under the list lock; those that are not
		// StandardProjectStormListener are skipped, and all receive one shared copy.
		notifyListeners();

		List v_list;
		synchronized (listeners) {
			v_list = new ArrayList(listeners);
		}
		hms.ParameterValue copy = new hms.ParameterValue(this.transposition);

		Iterator it = v_list.iterator();
		while (it.hasNext()) {
			try {
				((StandardProjectStormListener) it.next()).onTranspositionChanged(copy);
			} catch (ClassCastException v_ex) {
			}
		}
	}
}
