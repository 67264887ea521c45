package hms.model.basin.transform;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;

import hms.ParameterFormat;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.AppConfig;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the subbasin transform methods. A method builds the unit hydrograph ordinates (the
 * direct runoff, per unit of excess depth, at each run interval after the excess falls); this class
 * convolves the excess of each interval with them. The residuals carry the runoff of earlier
 * excess into later intervals: residual k is the flow due k intervals from now.
 */
public abstract class TransformComponent implements ParameterOwner {
	/** Cubic feet per second in one cubic meter per second. */
	private static final double CFS_PER_CMS = 35.31466672148859;

	protected BasinElement2 basin;
	protected double[] ordinates;
	protected int ordinateCount;
	protected List listeners = new ArrayList();

	private double[] residuals = new double[0];
	private double outflow;
	private int step;
	private int runIndex;
	private int index;
	private boolean modified;
	private boolean enabled = true;
	private TimeSeriesData unitHydrograph;
	private TimeSeriesData unitGraph;
	private HecTime startTime;
	private HecTime endTime;
	private int intervalMinutes;

	public TransformComponent(BasinElement2 basin) {
		this.basin = basin;
		ordinates = new double[0];
		ordinateCount = 0;
	}

	/**
	 * Copy for another subbasin. The parameters are copied by copyFrom in the subclass.
	 */
	public TransformComponent(TransformComponent source, BasinElement2 basin) {
		this(basin);
		runIndex = source.runIndex;
		index = source.index;
	}

	public abstract TransformMethod getTransformMethod();

	/**
	 * Builds the ordinates from the parameters of the method; here the unit hydrograph series
	 * takes the unit system of the model.
	 */
	public void refreshUnits() {
		if (basin != null) {
			getDataSet().setOutputUnits(getUnitSystem());
			getUnitHydrographData().setOutputUnits(getUnitSystem());
		}
	}

	/** Resets the state of the convolution. */
	public abstract void computeOrdinates(boolean fromReset);

	public abstract double getPeakFlow();

	/** A nonzero flag tells that the ordinates can not be built (a missing table, say). */
	public abstract int getOrdinateFlag();

	public abstract int getTransformType();

	public abstract void copyFrom(TransformComponent other);

	public abstract void storeParameters(List records);

	public abstract int loadParameters(List records);

	public abstract int setParamValue(ModelParameter parameter, HecDouble value);

	public abstract ParameterValue getResultFor(ModelParameter parameter);

	public abstract List getDataSets();

	public abstract List getPairedTables();

	public abstract List getGrids();

	public abstract List getGages();

	public TransformMethod getMethod() {
		return getTransformMethod();
	}

	public void dispose() {
		synchronized (listeners) {
			listeners.clear();
		}
		basin = null;
	}

	public void release() {
		dispose();
	}

	// ////////////////////////////////////////////////////////////
	// owner
	// ////////////////////////////////////////////////////////////

	public BasinElement2 getBasin() {
		return basin;
	}

	public String getElementName() {
		return basin == null ? "" : basin.getName();
	}

	public String getTransformName() {
		return getTransformMethod().toString();
	}

	public Subbasin getSubbasin() {
		return basin.getSubbasin();
	}

	/** Area of the subbasin. */
	public ParameterValue getArea() {
		return basin.getArea();
	}

	public double getDrainageArea() {
		return basin.getArea().getValue().value();
	}

	public int getUnitSystem() {
		return basin.getOwner().getUnitSystem();
	}

	public ProjectSettings2 getRunSettings() {
		return basin.getProjectSettings();
	}

	public synchronized void setRunIndex(int runIndex) {
		this.runIndex = runIndex;
	}

	public int getRunIndex() {
		return runIndex;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
		if (modified && basin != null) {
			basin.notifyTransformChanged();
		}
	}

	public boolean isModified() {
		return modified;
	}

	public void setTimeWindow(HecTime start, HecTime end, int minutes) {
		startTime = start;
		endTime = end;
		intervalMinutes = minutes;
		getDataSet().setTimeWindow(start, end, minutes);
		getUnitHydrographData().setTimeWindow(start, end, minutes);
	}

	public int getIntervalMinutes() {
		return intervalMinutes;
	}

	// ////////////////////////////////////////////////////////////
	// listeners
	// ////////////////////////////////////////////////////////////

	public void addListener(TransformHandle handle) {
		synchronized (listeners) {
			listeners.add(handle);
		}
	}

	public void removeListener(TransformHandle handle) {
		synchronized (listeners) {
			listeners.remove(handle);
		}
	}

	/**
	 * Tells the subbasin that the transform changed, so its runoff is computed again.
	 */
	protected void notifyListeners() {
		modified = true;
		if (basin != null) {
			basin.notifyTransformChanged();
		}
	}

	/**
	 * A data set the transform reads changed: the handles are reset and the subbasin recomputes.
	 */
	public void resetBasin() {
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (Iterator it = copy.iterator(); it.hasNext(); ) {
			((TransformHandle) it.next()).onReset();
		}
		if (basin != null) {
			basin.invalidate();
		}
	}

	public void updateViews() {
		notifyListeners();
	}

	// ////////////////////////////////////////////////////////////
	// parameters
	// ////////////////////////////////////////////////////////////

	/** Hook for a parameter change; the subclass notifies its own observers. */
	protected void applyModelParam(ModelParameter parameter) {
		applyAndNotify(parameter);
	}

	protected void applyAndNotify(ModelParameter parameter) {
		notifyListeners();
		if (basin != null) {
			basin.notifyListeners(parameter);
		}
	}

	/**
	 * Sets a parameter from text. Returns 0 when set or unchanged, -3 when the text is not a
	 * value.
	 */
	public int applyStringParam(ModelParameter parameter, String text) {
		try {
			if (!parameter.setFromString(text)) {
				return 0;
			}
		} catch (NumberFormatException e) {
			return -3;
		}
		applyModelParam(parameter);
		return 0;
	}

	/**
	 * Sets a parameter to a number. Returns 0 when set or unchanged.
	 */
	public int applyDoubleParam(ModelParameter parameter, HecDouble value) {
		HecDouble old = parameter.getValue().getValue();
		if (old != null && value != null && old.isDefined() && value.isDefined()
				&& old.value() == value.value()) {
			return 0;
		}
		int result = parameter.assignFromDouble(value);
		if (result < 0) {
			return result;
		}
		applyModelParam(parameter);
		return 0;
	}

	public int setParameterValue(ModelParameter parameter, HecDouble value) {
		return setParamValue(parameter, value);
	}

	public ParameterValue getParameterValue(ModelParameter parameter) {
		return getResultFor(parameter);
	}

	public ParameterOwner getParameterOwner(ModelParameter parameter) {
		return visit(parameter);
	}

	public ParameterFormat buildSummary(ModelParameter parameter) {
		return new ParameterFormat(getResultFor(parameter));
	}

	public ParameterFormat getParameterFormat(ModelParameter parameter) {
		return buildSummary(parameter);
	}

	/** The parameters of the method when it is the one asked for. */
	public List listItems(ComputationMethod method) {
		List items = new ArrayList();
		if (method != null && method.equals(getTransformMethod())) {
			items.addAll(getDataSets());
		}
		return items;
	}

	public List getBlendItems() {
		return new ArrayList();
	}

	public List getPendingItems() {
		return new ArrayList();
	}

	/** The parameters a trial or an uncertainty analysis may vary. */
	public List getOtherItems() {
		return getDataSets();
	}

	// ////////////////////////////////////////////////////////////
	// data references
	// ////////////////////////////////////////////////////////////

	/**
	 * Adds the data sets the method reads to the collection; methods that read a table or gage
	 * add it.
	 */
	public void setDataSource(DataCollection collection) {
	}

	public void addDataReferences(DataCollection collection) {
		setDataSource(collection);
	}

	/** Counts the references to a paired data set renamed from oldName to newName. */
	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		return 0;
	}

	/** Counts the references to a removed paired data set. */
	public int removePairedData(String name, PairedDataType type) {
		return 0;
	}

	public int renameTable(String oldName, String newName, PairedDataType type) {
		return renamePairedData(oldName, newName, type);
	}

	public int clearTable(String name, PairedDataType type) {
		return removePairedData(name, type);
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	public int clearGage(String name, TimeSeriesGageType type) {
		return 0;
	}

	public int renameGrid(String oldName, String newName, ParameterGridType type) {
		return 0;
	}

	public int clearGrid(String name, ParameterGridType type) {
		return 0;
	}

	/** Sets the output file, B part and F part of the direct runoff and unit hydrograph series. */
	public void renameElement(String oldName, String part, String newName) {
		getDataSet().setPathnameParts(oldName, part, AppConfig.flowParameter9(), newName);
		getUnitHydrographData().setPathnameParts(oldName, part, DataUtil.getUnitGraphCPart(), newName);
	}

	// ////////////////////////////////////////////////////////////
	// unit hydrograph
	// ////////////////////////////////////////////////////////////

	/** The direct runoff of the run, in the output units. */
	public synchronized TimeSeriesData getDataSet() {
		if (unitHydrograph == null) {
			unitHydrograph = new TimeSeriesData(DssDataType.INST_VAL, 2,
					new UnitValue("M3/S", "CFS", CFS_PER_CMS));
			unitHydrograph.setSeriesType(TimeSeriesTypeEnum.DIRECT_RUNOFF);
		}
		return unitHydrograph;
	}

	/** The unit hydrograph ordinates of the run, in the output units. */
	public synchronized TimeSeriesData getUnitHydrographData() {
		if (unitGraph == null) {
			unitGraph = new TimeSeriesData(DssDataType.INST_VAL, 2,
					new UnitValue("M3/S", "CFS", CFS_PER_CMS));
		}
		return unitGraph;
	}

	public List getHydroSeries() {
		List list = new ArrayList();
		list.add(getDataSet().getSeries());
		return list;
	}

	public List getHydroSeriesTypes() {
		List list = new ArrayList();
		list.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
		return list;
	}

	/** Stores the direct runoff at index i, as a ModClark subbasin sums it over its cells. */
	public void setOrdinate(int i, double value) {
		getDataSet().setValue(i, value);
	}

	/**
	 * Builds the ordinates for the run and stores them as the unit hydrograph series. Returns a
	 * negative value when they can not be built.
	 */
	public int computeUnitHydrograph() {
		if (getOrdinateFlag() != 0) {
			return -1;
		}
		refreshUnits();
		computeOrdinates(true);
		return 0;
	}

	/**
	 * Stores the ordinates as the unit hydrograph series.
	 */
	protected void saveToDss() {
		double[] values = new double[ordinateCount];
		System.arraycopy(ordinates, 0, values, 0, Math.min(ordinateCount, ordinates.length));
		getUnitHydrographData().setValues(values);
	}

	/**
	 * Type code of the ordinates: 1 when they are built from parameters, 0 when there are none.
	 */
	/**
	 * Number of ordinates a Clark type unit hydrograph needs for the interval in minutes, the time
	 * of concentration and the storage coefficient in hours: the translation plus ten storage
	 * coefficients, when the recession is below a ten-thousandth of its start. Returns -1 when a
	 * value is not positive.
	 */
	protected int computeStepCount(int intervalMinutes, double tc, double r, intContainer count) {
		if (intervalMinutes <= 0 || !(tc > 0.0) || !(r > 0.0)) {
			count.value = 0;
			return -1;
		}
		count.value = (int) Math.ceil((tc + 10.0 * r) * 60.0 / intervalMinutes) + 1;
		return 0;
	}

	/**
	 * Builds the Clark unit hydrograph for the interval in minutes, the time of concentration and
	 * the storage coefficient in hours and the subbasin area: the time-area curve (the paired
	 * percentage curve, or the synthetic curve 1.414 t^1.5) translates one unit of excess to the
	 * outlet, and a linear reservoir with coefficient r attenuates it. The ordinates are the mean
	 * reservoir outflow of each interval; trailing ordinates below a millionth of the peak are
	 * dropped. Returns 0 on success and -1 when a value is not usable.
	 */
	protected int buildUnitHydrograph(int intervalMinutes, double tc, double r, double area,
			boolean usePairedData, PairedDataTable percentCurve, int count,
			intContainer usableCount, doubleArrayContainer usable)
	{
		if (intervalMinutes <= 0 || !(tc > 0.0) || !(r > 0.0) || !(area > 0.0) || count <= 0)
		{
			return -1;
		}
		if (usePairedData && percentCurve == null)
		{
			return -1;
		}
		double seconds = intervalMinutes * 60.0;
		double hours = intervalMinutes / 60.0;
		// Volume of one millimeter of excess (the excess series holds millimeters) in cubic meters,
		// with the area in square kilometers or, in English units, square miles.
		double volume = ((getUnitSystem() == 1) ? area * 2.589988110336 : area) * 1000.0;
		double ca = hours / (r + 0.5 * hours);
		double cb = 1.0 - ca;
		double[] values = new double[count];
		double previousFraction = 0.0;
		double previousOutflow = 0.0;
		double peak = 0.0;
		for (int k = 0; k < count; ++k)
		{
			double fraction = timeAreaFraction((k + 1) * hours / tc, usePairedData, percentCurve);
			double inflow = (fraction - previousFraction) * volume / seconds;
			previousFraction = fraction;
			double outflow = ca * inflow + cb * previousOutflow;
			values[k] = 0.5 * (previousOutflow + outflow);
			previousOutflow = outflow;
			peak = Math.max(peak, values[k]);
		}
		int used = count;
		while (used > 1 && values[used - 1] < 1.0e-6 * peak)
		{
			--used;
		}
		double[] result = new double[used];
		System.arraycopy(values, 0, result, 0, used);
		usableCount.value = used;
		usable.array = result;
		return 0;
	}

	/**
	 * Share of the subbasin area that reaches the outlet within the given fraction of the time of
	 * concentration.
	 */
	private double timeAreaFraction(double timeFraction, boolean usePairedData,
			PairedDataTable percentCurve)
	{
		if (timeFraction >= 1.0)
		{
			return 1.0;
		}
		if (timeFraction <= 0.0)
		{
			return 0.0;
		}
		if (usePairedData)
		{
			double percent = percentCurve.interpolate(100.0 * timeFraction, getUnitSystem());
			if (percent == -3.4028234663852886E38)
			{
				return 0.0;
			}
			return Math.max(0.0, Math.min(1.0, percent / 100.0));
		}
		if (timeFraction <= 0.5)
		{
			return 1.414 * Math.pow(timeFraction, 1.5);
		}
		return 1.0 - 1.414 * Math.pow(1.0 - timeFraction, 1.5);
	}

	protected int computeMaxSteps(int intervalMinutes, double tc, double r, intContainer count) {
		return computeStepCount(intervalMinutes, tc, r, count);
	}

	protected int applyDssPattern() {
		return ordinateCount > 0 ? 1 : 0;
	}

	// ////////////////////////////////////////////////////////////
	// convolution
	// ////////////////////////////////////////////////////////////

	public void initialize() {
		resetResiduals(true);
	}

	public void clearState() {
		resetResiduals(true);
	}

	public int validate() {
		return getOrdinateFlag() != 0 ? 1 : 0;
	}

	/**
	 * Zeroes the residuals, sized for the current ordinates, and restarts the step count.
	 */
	protected void resetResiduals(boolean fromReset) {
		// residuals read from a saved state carry the runoff on into the run started from it
		if (!fromState) {
			residuals = new double[Math.max(ordinateCount, 1)];
			outflow = 0.0;
		}
		if (fromReset) {
			step = 0;
		}
	}

	/** Set when the residuals were read from a saved state. */
	private boolean fromState;

	/** The flow due at the next interval from the excess routed so far. */
	protected double getFirstResidual() {
		return residuals.length > 0 ? residuals[0] : 0.0;
	}

	/**
	 * Routes one interval of excess: the excess adds its ordinates to the residuals, the first
	 * residual is the flow at the end of the interval, and the rest move one interval ahead.
	 */
	public synchronized double route(double excess) {
		int n = Math.max(ordinateCount, 1);
		if (residuals.length != n) {
			double[] grown = new double[n];
			System.arraycopy(residuals, 0, grown, 0, Math.min(n, residuals.length));
			residuals = grown;
		}
		if (excess > 0.0) {
			for (int k = 0; k < ordinateCount && k < ordinates.length; ++k) {
				residuals[k] += excess * ordinates[k];
			}
		}
		outflow = residuals[0];
		System.arraycopy(residuals, 1, residuals, 0, n - 1);
		residuals[n - 1] = 0.0;
		return outflow;
	}

	/**
	 * Computes the flow of the next interval from the subbasin's excess of that interval (the
	 * excess is a period series: index 1 is the first interval).
	 */
	public void compute(boolean processOutputs) {
		TimeSeriesData excess = basin.getExcessData();
		double value = 0.0;
		++step;
		fromState = false;
		if (excess != null && step <= excess.getNumValues()) {
			value = excess.getValue(step);
		}
		if (value == -3.4028234663852886E38) {
			value = 0.0;
		}
		outflow = route(value);
	}

	public double getOutflow() {
		return outflow;
	}

	/**
	 * Routes the excess of the period ending at interval through the unit hydrograph and stores the
	 * flow in the data set at that interval, as a grid cell does for its own excess. Interval 0 is
	 * the start of the run, before any excess, or the flow of the state the run starts from.
	 */
	public int routeFlow(int interval, HecTime time, int minutes) {
		if (interval == 0) {
			initialize();
			getDataSet().setValue(0, fromState ? outflow : 0.0);
			fromState = false;
			return 0;
		}
		TimeSeriesData excess = basin.getExcessData();
		double value = 0.0;
		if (excess != null && interval <= excess.getNumValues()) {
			value = excess.getValue(interval);
		}
		if (value == -3.4028234663852886E38) {
			value = 0.0;
		}
		getDataSet().setValue(interval, route(value));
		return 0;
	}

	// ////////////////////////////////////////////////////////////
	// files
	// ////////////////////////////////////////////////////////////

	public synchronized void writeSummary(PrintWriter out) {
		out.println("     Transform: " + getTransformMethod().toString());
	}

	public int writeTransform(PrintWriter out) {
		writeSummary(out);
		return 0;
	}

	public int writeParameters(PrintWriter out) {
		return writeTransform(out);
	}

	public void writeReport(PrintWriter out) {
		writeSummary(out);
	}

	public int readRecords(List records) {
		storeParameters(records);
		return loadParameters(records);
	}

	/**
	 * Writes the residuals, so a run started from this state continues the runoff.
	 */
	protected void writeResiduals(PrintWriter out) {
		StringBuilder line = new StringBuilder("     Residuals:");
		boolean any = false;
		for (int i = 0; i < residuals.length; ++i) {
			line.append(' ').append(residuals[i]);
			any = any || residuals[i] != 0.0;
		}
		if (any) {
			out.println(line.toString());
		}
		out.println("     Outflow: " + outflow);
	}

	/**
	 * Reads the residuals that writeResiduals wrote and marks the end record used.
	 */
	protected int parseRecords(List records) {
		for (Iterator it = records.iterator(); it.hasNext(); ) {
			PropertyRecord record = (PropertyRecord) it.next();
			if (record.used) {
				continue;
			}
			if (record.key.equalsIgnoreCase("Residuals")) {
				String[] parts = record.value.trim().split("\\s+");
				residuals = new double[parts.length];
				try {
					for (int i = 0; i < parts.length; ++i) {
						residuals[i] = Double.parseDouble(parts[i]);
					}
				} catch (NumberFormatException e) {
					residuals = new double[0];
					return -1;
				}
				record.used = true;
				fromState = true;
			} else if (record.key.equalsIgnoreCase("Outflow")) {
				outflow = Double.parseDouble(record.value);
				record.used = true;
				fromState = true;
			} else if (record.key.equalsIgnoreCase("EndTransform")) {
				record.used = true;
				break;
			}
		}
		return 0;
	}
}
