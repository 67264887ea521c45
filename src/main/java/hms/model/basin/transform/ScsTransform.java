/*
 * Builds an SCS unit hydrograph for a subbasin and holds its two settings: a lag in minutes and a
 * unit graph type that fixes the peak rate factor. Lag setters go through the base class's
 * applyStringParam and applyDoubleParam, which call applyModelParam here; it marks the transform
 * modified and pushes the new lag to each ScsListener handle, and setUnitgraphType pushes the type
 * the same way. refreshUnits turns the lag, interval and type into ordinates: it finds the gamma
 * shape by bisection, samples the curve at each interval end, trims the tail, scales the result to
 * one unit of excess and saves it, and the base class then convolves excess with those ordinates.
 * storeParameters reads the settings from property records before loadParameters reads the saved
 * residual state.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.util.KeywordUtil;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SCS unit hydrograph. The hydrograph is the gamma-shaped curve q/qp = (t/Tp)^m exp(m (1 - t/Tp)),
 * whose shape m follows from the peak rate factor of the unit graph type (484 for the standard
 * graph). The time to peak is half the interval plus the lag.
 */
public class ScsTransform extends TransformComponent {
	/** Unit graph types by peak rate factor. */
	public enum UnitgraphType {
		/**
		 * Each constant pairs the label used by toString and fromString with the factor handed to
		 * shapeForPeakRateFactor; STANDARD is the default for new instances and for unmatched
		 * text.
		 */
		STANDARD("Standard", 484.0),
		DELMARVA("Delmarva", 284.0),
		PRF100("PRF 100", 100.0),
		PRF150("PRF 150", 150.0),
		PRF200("PRF 200", 200.0),
		PRF250("PRF 250", 250.0),
		PRF300("PRF 300", 300.0),
		PRF350("PRF 350", 350.0),
		PRF400("PRF 400", 400.0),
		PRF450("PRF 450", 450.0),
		PRF500("PRF 500", 500.0),
		PRF550("PRF 550", 550.0),
		PRF600("PRF 600", 600.0);

		private final String label;
		private final double peakRateFactor;

		UnitgraphType(String label, double peakRateFactor) {
			this.label = label;
			this.peakRateFactor = peakRateFactor;
		}

		public double getPeakRateFactor() {
			return peakRateFactor;
		}

		@Override
		public String toString() {
			return label;
		}

		/**
		 * Matches the label or the constant name ignoring case, so "PRF 100" and "prf100" both
		 * give PRF100; null or unknown text gives STANDARD instead of failing.
		 */
		public static UnitgraphType fromString(String text) {
			for (UnitgraphType type : values()) {
				if (type.label.equalsIgnoreCase(text) || type.name().equalsIgnoreCase(text)) {
					return type;
				}
			}
			return STANDARD;
		}
	}

	/** Cubic feet per second times hours in one inch over one square mile. */
	private static final double CFS_HOURS_PER_INCH_SQMI = 645.333;

	/**
	 * Template lag: each constructor and createParameter build a new ModelParameter from it.
	 */
	private static final ModelParameter defaultLag = new ModelParameter(ScsTransformParameterType.LAG,
			new ParameterValue(0.1, 30000.0, 2, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"));

	/**
	 * Lookup list for createParameter, filled once in the static block; the lag is its only entry.
	 */
	private static final List parameterList = new ArrayList();

	static {
		parameterList.add(defaultLag);
	}

	private ModelParameter lag;
	private UnitgraphType unitgraphType;

	public ScsTransform(BasinElement2 basin) {
		super(basin);
		lag = new ModelParameter(defaultLag);
		unitgraphType = UnitgraphType.STANDARD;
	}

	/**
	 * Takes the source's lag and type directly rather than through the setters, so no listener or
	 * basin is notified.
	 */
	public ScsTransform(ScsTransform source, BasinElement2 basin) {
		super(source, basin);
		lag = new ModelParameter(source.lag);
		unitgraphType = source.unitgraphType;
	}

	@Override
	public TransformMethod getTransformMethod() {
		return TransformMethod.SCS_TRANSFORM;
	}

	// ////////////////////////////////////////////////////////////
	// parameters
	// ////////////////////////////////////////////////////////////

	public synchronized ParameterValue getLag() {
		return new ParameterValue(lag.getValue());
	}

	public ParameterValue getLagTime() {
		return getLag();
	}

	public synchronized int setLag(String text) {
		return applyStringParam(lag, text);
	}

	public int setLagTime(String text) {
		return setLag(text);
	}

	public synchronized int setLag(HecDouble value) {
		return applyDoubleParam(lag, value);
	}

	public synchronized UnitgraphType getUnitgraphType() {
		return unitgraphType;
	}

	public synchronized void setUnitgraphType(UnitgraphType type) {
		// A null or unchanged type returns early, so a no-op sends no notification.
		if (type == null || type.equals(unitgraphType)) {
			return;
		}
		unitgraphType = type;
		// The basin is told to recompute before the handles hear of the new type.
		notifyListeners();
		List copy;
		// Snapshot taken under the lock so the handles are called without holding it.
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext(); ) {
			Object handle = it.next();
			if (handle instanceof ScsListener) {
				((ScsListener) handle).setUnitgraphType(type);
			}
		}
	}

	@Override
	protected void applyModelParam(ModelParameter parameter) {
		// Marks the transform modified and tells the basin which parameter changed, then sends the
		// current lag to each ScsListener handle.
		super.applyAndNotify(parameter);
		ParameterValue value = getLag();
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext(); ) {
			Object handle = it.next();
			if (handle instanceof ScsListener) {
				((ScsListener) handle).setLagData(value);
			}
		}
	}

	@Override
	public synchronized void setRunIndex(int runIndex) {
		// The lag takes the unit system for the run index before the base class stores the index.
		lag.setUnitSystem(runIndex);
		super.setRunIndex(runIndex);
	}

	@Override
	public int setParamValue(ModelParameter parameter, HecDouble value) {
		// 1 tells the caller the parameter was handled here; 0 means it belongs to another owner.
		if (parameter.getType() == ScsTransformParameterType.LAG) {
			setLag(value);
			return 1;
		}
		return 0;
	}

	@Override
	public ParameterValue getResultFor(ModelParameter parameter) {
		if (parameter.getType() == ScsTransformParameterType.LAG) {
			return getLag();
		}
		return new ParameterValue();
	}

	@Override
	public ParameterOwner visit(ModelParameter parameter) {
		// Claims every ScsTransformParameterType parameter; null lets the search go on elsewhere.
		return parameter.getType() instanceof ScsTransformParameterType ? this : null;
	}

	@Override
	public List getDataSets() {
		List list = new ArrayList();
		list.add(lag);
		return list;
	}

	@Override
	public List getPairedTables() {
		return new ArrayList();
	}

	@Override
	public List getGrids() {
		return new ArrayList();
	}

	@Override
	public List getGages() {
		return new ArrayList();
	}

	/**
	 * A new parameter of this method for the named type.
	 */
	public static Parameter2 createParameter(String name, int runIndex) {
		// Case-insensitive match on the internal name; an unknown name throws instead of returning
		// null.
		for (Iterator it = parameterList.iterator(); it.hasNext(); ) {
			ModelParameter parameter = (ModelParameter) it.next();
			if (parameter.getInternalName().equalsIgnoreCase(name)) {
				return new ModelParameter(parameter, runIndex);
			}
		}
		throw new IllegalArgumentException(name + " is not a valid ScsTransform parameter");
	}

	@Override
	public synchronized void copyFrom(TransformComponent other) {
		if (other instanceof ScsTransform) {
			ScsTransform source = (ScsTransform) other;
			// Goes through the setters so listeners and the basin hear of each change; a source of
			// another method is ignored.
			setLag(source.lag.getValue().getValue());
			setUnitgraphType(source.unitgraphType);
		}
	}

	// ////////////////////////////////////////////////////////////
	// unit hydrograph
	// ////////////////////////////////////////////////////////////

	/** Count of problems with the parameters, each one reported. */
	@Override
	public int getOrdinateFlag() {
		ParameterValue value = getLag();
		// An undefined or nonpositive lag reports error 41810 for the element and counts as one
		// problem, so computeUnitHydrograph returns -1 before building.
		if (!value.isDefined() || value.getValue2() <= 0.0) {
			ErrorProcessor.notifyError(41810, new Object[] {getElementName()}, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	@Override
	public int getTransformType() {
		return applyDssPattern();
	}

	/**
	 * Builds the ordinates in flow per unit depth of excess for the run interval.
	 */
	@Override
	public void refreshUnits() {
		super.refreshUnits();
		// Interval from the time window, or the run settings' time step when no window is set.
		int minutes = getIntervalMinutes();
		if (minutes <= 0 && getRunSettings() != null) {
			minutes = getRunSettings().getTimeStep();
		}
		double lagMinutes = getLag().getValue2();
		// The negated test also rejects a NaN lag; with no interval or lag the ordinates are
		// emptied and nothing is saved.
		if (minutes <= 0 || !(lagMinutes > 0.0)) {
			ordinates = new double[0];
			ordinateCount = 0;
			return;
		}
		// Example: a 60-minute interval and 30-minute lag give a peak at (30 + 30) / 60 = 1 hour,
		// a step of 1 hour, and ceil(8) + 1 = 9 samples.
		double peakHours = (minutes / 2.0 + lagMinutes) / 60.0;
		double shape = shapeForPeakRateFactor(unitgraphType.getPeakRateFactor());
		double dtHours = minutes / 60.0;
		// the curve falls below a thousandth of the peak well before 6 times the time to peak
		int count = (int) Math.ceil(8.0 * peakHours / dtHours) + 1;
		double[] values = new double[count];
		double sum = 0.0;
		for (int k = 0; k < count; ++k) {
			// Ordinate k is sampled at the end of interval k + 1, matching route, which returns
			// ordinate 0 at the end of the interval its excess fell in; in the example k = 0 gives
			// x = 1, the peak value 1.
			double x = (k + 1) * dtHours / peakHours;
			values[k] = Math.pow(x, shape) * Math.exp(shape * (1.0 - x));
			sum += values[k];
		}
		// the ordinates hold the volume of one unit of excess over the subbasin
		double volume = unitVolume();
		double seconds = minutes * 60.0;
		int used = count;
		// Drops trailing samples below 1e-4 of the unit peak but always keeps at least one.
		while (used > 1 && values[used - 1] < 1.0e-4) {
			--used;
		}
		ordinates = new double[used];
		double kept = 0.0;
		for (int k = 0; k < used; ++k) {
			kept += values[k];
		}
		for (int k = 0; k < used; ++k) {
			// Dividing by the kept sum times the interval seconds makes the ordinates, times
			// seconds, add up to the unit volume even after trimming; with kept = 2 and 3600
			// seconds each ordinate is volume * value / 7200.
			ordinates[k] = volume * values[k] / (kept * seconds);
		}
		ordinateCount = used;
		// Copies the ordinates into the unit hydrograph series.
		saveToDss();
	}

	/**
	 * Volume of one millimeter of excess over the subbasin in cubic meters: the excess and flow
	 * series hold SI values whatever the unit system of the output.
	 */
	private double unitVolume() {
		return getArea().getSiValue().value() * 1000.0;
	}

	/**
	 * The gamma shape m whose peak rate factor 645.33 m^(m+1) / (e^m Gamma(m+1)) is the one given,
	 * found by bisection; the factor grows with m.
	 */
	static double shapeForPeakRateFactor(double prf) {
		// Bracket from 0.05 to 60; 100 halvings narrow it far below double precision, and a factor
		// beyond the bracket converges to the nearer end.
		double low = 0.05;
		double high = 60.0;
		for (int i = 0; i < 100; ++i) {
			double mid = 0.5 * (low + high);
			if (peakRateFactor(mid) < prf) {
				low = mid;
			} else {
				high = mid;
			}
		}
		return 0.5 * (low + high);
	}

	private static double peakRateFactor(double m) {
		// Kept in logs so the large power and gamma terms cancel before the single exponential.
		double logFactor = (m + 1.0) * Math.log(m) - m - logGamma(m + 1.0);
		return CFS_HOURS_PER_INCH_SQMI * Math.exp(logFactor);
	}

	/** Lanczos approximation of the log of the gamma function. */
	private static double logGamma(double x) {
		// Returns ln Gamma(x) for positive x; callers pass m + 1, at least 1.05 within the
		// bisection bracket.
		double[] c = {76.18009172947146, -86.50532032941677, 24.01409824083091,
				-1.231739572450155, 0.1208650973866179e-2, -0.5395239384953e-5};
		double y = x;
		double tmp = x + 5.5;
		tmp -= (x + 0.5) * Math.log(tmp);
		double ser = 1.000000000190015;
		for (int j = 0; j < 6; ++j) {
			ser += c[j] / ++y;
		}
		return -tmp + Math.log(2.5066282746310005 * ser / x);
	}

	@Override
	public void computeOrdinates(boolean fromReset) {
		// The ordinates were built by refreshUnits; this only resets the convolution state.
		resetResiduals(fromReset);
	}

	@Override
	public double getPeakFlow() {
		double peak = 0.0;
		// Only the first ordinateCount entries count; 0 when there are none.
		for (int k = 0; k < ordinateCount; ++k) {
			peak = Math.max(peak, ordinates[k]);
		}
		return peak;
	}

	// ////////////////////////////////////////////////////////////
	// files
	// ////////////////////////////////////////////////////////////

	@Override
	public synchronized void writeSummary(PrintWriter out) {
		super.writeSummary(out);
		out.println("     Unitgraph Type: " + unitgraphType.toString());
		lag.writeValue(out);
	}

	@Override
	public int writeTransform(PrintWriter out) {
		// A nonzero result from the base class returns before the residuals or end marker are
		// written.
		int result = super.writeTransform(out);
		if (result != 0) {
			return result;
		}
		// Residuals and outflow go before the end marker so loadParameters can read them back.
		writeResiduals(out);
		out.println("  End Transform:");
		return 0;
	}

	@Override
	public void storeParameters(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			// Records used by an earlier reader are skipped.
			if (record.used) {
				continue;
			}
			if (ScsTransformParameterType.fromNoBlanksString(record.key) == ScsTransformParameterType.LAG) {
				setLag(ModelParameter.parseNumber(record.value));
				record.used = true;
			} else if (record.key.equalsIgnoreCase("UnitgraphType")) {
				setUnitgraphType(UnitgraphType.fromString(record.value));
				record.used = true;
			} else if (KeywordUtil.isMethodKeyword(record.key)) {
				// Stops at the next method keyword, leaving the records of other methods for their
				// readers.
				return;
			}
		}
	}

	@Override
	public int loadParameters(List records) {
		// Reads the Residuals and Outflow records left unused by storeParameters, stopping at
		// EndTransform.
		return parseRecords(records);
	}
}
