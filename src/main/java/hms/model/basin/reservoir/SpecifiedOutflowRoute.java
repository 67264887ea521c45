/*
 * Routes inflow through a reservoir whose outflow is read from a flow gage rather than computed,
 * so each step only balances storage against that given release. Before a run, resetCounters
 * builds the flow lookup from the named gage, zeroes the warning counters and derives the storage
 * and discharge limits. applyInitialCondition then fills index 0 of the storage, elevation, area
 * and outflow series. route walks the inflow from index 1 through computeStep, which carries
 * storage forward in currentStorage and counts steps outside the limits, and reportCounterWarnings
 * turns those counts into messages. The remaining methods read and write the route's properties
 * and parameters, keep a gage listener in step with the gage name, and notify registered listeners
 * of changes.
 */
package hms.model.basin.reservoir;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Constants;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.StageInterpolator;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import libHydro.HydroInterpolator;
import libHydro.Util;

public class SpecifiedOutflowRoute extends ReservoirRouting {
	private static final ModelParameter initialElevationTemplate;
	private static final ModelParameter initialStorageTemplate;

	private static final ModelParameter allowableDischargeTemplate;
	private static final ModelParameter storageCapacityTemplate;
	/**
	 * Holds the four templates in the order added; createParameter searches this list by internal
	 * name.
	 */
	private static List parameterTemplates = new ArrayList();

	static {
		initialElevationTemplate = new ModelParameter(
				SpecifiedOutflowRouteParameterType.INITIAL_ELEVATION,
				new ParameterValue(-500.0D, 10000.0D, 4,

						DimensionType.LENGTH_MEDIUM, "M", "FT"));

		initialStorageTemplate = new ModelParameter(
				SpecifiedOutflowRouteParameterType.INITIAL_STORAGE,
				new ParameterValue(0.0D, 1.0E+008D, 4,

						DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"));

		allowableDischargeTemplate = new ModelParameter(
				SpecifiedOutflowRouteParameterType.ALLOWABLE_DISCHARGE,
				new ParameterValue(0.0D, 200000.0D, 4,

						DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

		storageCapacityTemplate = new ModelParameter(
				SpecifiedOutflowRouteParameterType.STORAGE_CAPACITY,
				new ParameterValue(0.0D, 1.0E+008D, 4,

						DimensionType.VOLUME_LARGE, "1000 M3", "AC-FT"));

		parameterTemplates.add(initialElevationTemplate);
		parameterTemplates.add(initialStorageTemplate);
		parameterTemplates.add(allowableDischargeTemplate);
		parameterTemplates.add(storageCapacityTemplate);
	}

	private ModelParameter storageCapacityParam;
	private ModelParameter allowableDischargeParam;
	private String outflowGageName = "";
	/**
	 * Listener on the gage named by outflowGageName; it is null while the name is empty or names
	 * no known flow gage.
	 */
	private SpecifiedOutflowGageListener outflowGage = null;

	/**
	 * Storage carried between steps, in cubic metres: values written to the storage series are
	 * this divided by 1000. It starts at the same large negative value the code treats as missing
	 * data until computeInitialStorage sets it.
	 */
	private double currentStorage;

	/**
	 * Filled from the "Storage" extra property; computeInitialStorage uses it only when its flag
	 * argument is true.
	 */
	private ParameterValue initialStorageValue;

	/**
	 * Built from the outflow gage by setStorageTable and read by time instant; it stays null until
	 * then, so computeStep and computeInitialStorage need resetCounters to run first.
	 */
	private StageInterpolator flowTable;

	private int negativeStorageCount;

	private int excessStorageCount;

	private int negativeFlowCount;

	private int excessFlowCount;

	/**
	 * Counts steps whose previous-instant outflow was missing and replaced by zero; a missing
	 * next-instant outflow is zeroed but not counted here.
	 */
	private int gapCount;

	/**
	 * Upper storage limit in cubic metres, or Double.MAX_VALUE when no capacity is defined, so no
	 * step is then counted as excess.
	 */
	private double maxStorage;

	/**
	 * Upper outflow limit in SI flow units, or Double.MAX_VALUE when no allowable discharge is
	 * defined.
	 */
	private double maxFlow;

	public SpecifiedOutflowRoute(ReservoirElement retentionElement,
			TimeSeriesData inflow, TimeSeriesData outflow) {
		super(retentionElement, inflow, outflow);

		this.outflowGageName = "";
		this.outflowGage = null;

		int unitSystem = retentionElement.getUnitSystem();

		// The inherited storageTable and elevationTable fields hold the single initial-storage and
		// initial-elevation parameters here, not paired tables.
		this.storageTable = new ModelParameter(initialStorageTemplate, unitSystem);
		this.elevationTable = new ModelParameter(initialElevationTemplate,
				unitSystem);
		this.storageCapacityParam = new ModelParameter(
				storageCapacityTemplate, unitSystem);
		this.allowableDischargeParam = new ModelParameter(
				allowableDischargeTemplate, unitSystem);

		this.initialStorageValue = new ParameterValue(
				Constants.STORAGE_VALUE,

				retentionElement.getUnitSystem());
		this.currentStorage = -3.4028234663852886E+038D;
	}

	/**
	 * Copies the gage name and the two limit parameters, but builds its own gage listener by
	 * looking the gage up again rather than sharing the source's.
	 */
	public SpecifiedOutflowRoute(SpecifiedOutflowRoute source,
			ReservoirElement retentionElement, TimeSeriesData inflow,
			TimeSeriesData outflow) {
		super(source, retentionElement, inflow, outflow);

		this.outflowGageName = source.outflowGageName;
		this.outflowGage = null;

		if ((this.outflowGageName != null) && (this.outflowGageName.length() > 0)) {
			TimeSeriesGage tsg = DataManager.findTimeSeriesGage(this.outflowGageName,
					TimeSeriesGageType.FLOW_GAGE);

			if (tsg != null) {
				this.outflowGage = new SpecifiedOutflowGageListener(this, tsg);
			}
		}

		this.storageCapacityParam = new ModelParameter(
				source.getStorageCapacityParam());
		this.allowableDischargeParam = new ModelParameter(
				source.getAllowableDischargeParam());

		this.initialStorageValue = new ParameterValue(
				Constants.STORAGE_VALUE,

				retentionElement.getUnitSystem());
		this.currentStorage = -3.4028234663852886E+038D;
	}

	@Override
	public synchronized void dispose() {
		// Releasing the listener before the base disposal detaches it from the gage while this
		// route is still whole.
		if (this.outflowGage != null) {
			this.outflowGage.release();
			this.outflowGage = null;
		}

		super.dispose();
	}

	@Override
	public ReservoirRouteMethod getRouteMethod() {
		return ReservoirRouteMethod.SPECIFIED_OUTFLOW;
	}

	@Override
	public synchronized void copyFrom(ReservoirRouting source) {
		// The cast below relies on a source reporting this route method being a
		// SpecifiedOutflowRoute; any other source is ignored without error.
		if ((source != null)
				&& (source.getRouteMethod().equals(getRouteMethod()))) {
			super.copyFrom(source);

			SpecifiedOutflowRoute sourceSpecifiedOutflow = (SpecifiedOutflowRoute) source;

			// This copies the gage name, allowable discharge and storage capacity from the source.
			setOutflowGageName(sourceSpecifiedOutflow.getOutflowGageName());

			setDischargeFromValue(sourceSpecifiedOutflow
					.getAllowableDischarge().getValue());

			setStorageFromValue(sourceSpecifiedOutflow
					.getStorageCapacity().getValue());
		}
	}

	@Override
	public synchronized void setInterval(int interval) {
		super.setInterval(interval);
		// Keeps both limit parameters on the same time step as the route interval.
		this.allowableDischargeParam.setTimeStep(interval);
		this.storageCapacityParam.setTimeStep(interval);
	}

	@Override
	public int validate() {
		TimeSeriesGage tsg;
		// Adds to the base count one error for each missing or unknown gage name or out-of-range
		// limit, plus the gage's own error count when the gage fails its validation.
		int errorCount = super.validate();
		Object[] methodArgs = new Object[1];
		methodArgs[0] = getBasinComponent().getName();

		if ((this.outflowGageName == null) || (this.outflowGageName.length() == 0)) {
			ErrorProcessor.notifyError(42774, methodArgs, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

			errorCount++;
		} else {
			tsg = DataManager.findTimeSeriesGage(this.outflowGageName,
					TimeSeriesGageType.FLOW_GAGE);

			if (tsg == null) {
				Object[] gageArgs = new Object[2];
				gageArgs[0] = this.outflowGageName;
				gageArgs[1] = getBasinComponent().getName();

				ErrorProcessor.notifyError(42775, gageArgs,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				errorCount++;
			} else {
				int gageErrorCount = tsg.validate();

				if (gageErrorCount > 0) {
					ErrorProcessor.notifyError(42781, methodArgs,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					errorCount += gageErrorCount;
				}
			}
		}

		ParameterValue pv = getStorageCapacityParam().getValue();

		// An undefined limit is allowed and only a defined value with a bad status counts;
		// resetCounters treats an undefined limit as no limit.
		if (pv.isDefined() && (pv.checkStatus() != 0)) {
			ErrorProcessor.notifyError(42776, methodArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			errorCount++;
		}

		pv = getAllowableDischargeParam().getValue();

		if (pv.isDefined() && (pv.checkStatus() != 0)) {
			ErrorProcessor.notifyError(42777, methodArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			errorCount++;
		}

		return errorCount;
	}

	@Override
	public int route() {
		TimeSeriesData qd = getInflowSeries();
		ProjectSettings2 ps = getProjectSettings();

		int allocInterval = ps.getTimeStep();

		double[] inflowArray = qd.getValues();

		int arraySize = inflowArray.length;

		if (arraySize > 0) {
			// Negative inflows are clamped before any step reads the series.
			super.clampNegatives(inflowArray, arraySize, allocInterval);

			HecTime currentTime = new HecTime(ps.getStartTime());

			// Index 0 is left alone because computeInitialStorage has already written the initial
			// storage, elevation, area and outflow there; each later step advances the clock one
			// interval and balances from the previous index.
			for (int i = 1; i < arraySize; i++) {
				currentTime.addMinutes(allocInterval);

				computeStep(i, currentTime);
			}

			try {
				// Statistics are recorded only when the component's statistics cast to
				// ReservoirStatistics and are not null; otherwise the exceptions below skip this
				// part and routing results stand.
				ReservoirStatistics rs = (ReservoirStatistics) getBasinComponent()
						.getStatistics();

				if ((getStorageSeries() != null)
						&& (getStorageSeries().size() > 0)) {
					// The unit system of the series picks the units the statistics are reported in.
					rs.addStorageValues(getStorageSeries().getValues());
					rs.setStorageWindowSize(getStorageSeries().getPartMode());
				}

				if ((getElevationSeries() != null)
						&& (getElevationSeries().size() > 0)) {
					rs.addPoolValues(getElevationSeries().getValues());
					rs.setPoolWindowSize(getElevationSeries().getPartMode());
				}
			} catch (ClassCastException localClassCastException) {
			} catch (NullPointerException localNullPointerException) {
			}
		}

		// Reached only when the inflow series is empty; reportCounterWarnings is not called in
		// that case.
		if (arraySize <= 0) {
			Object[] methodArgs = new Object[2];
			methodArgs[0] = getBasinComponent().getName();
			methodArgs[1] = qd.getName();

			ErrorProcessor.notifyError(41503, methodArgs,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return arraySize;
		}

		reportCounterWarnings();

		return 0;
	}

	/**
	 * Balances storage over one interval by the trapezoid rule, S(i) = S(i-1) + (dt/2)(I(i-1) +
	 * I(i) - O(i-1) - O(i)), with O taken from the gage at both ends. For a 60-minute step, b =
	 * 1800 s; with inflows 10 and 20 and outflows 5 and 15, storage rises by 1800 × 10 = 18000
	 * cubic metres, stored in the series as 18.
	 */
	public void computeStep(int index, HecTime timeInstant) {
		int minutes = getProjectSettings().getTimeStep();
		HecTime prevTimeInstant = new HecTime(timeInstant);

		prevTimeInstant.subtractMinutes(minutes);

		// half the step length in seconds, for the trapezoidal volume balance
		double b = 0.5D * (60 * minutes);
		double inPrev = getInflowSeries().getValue(index - 1);
		double inNext = getInflowSeries().getValue(index);

		double outPrev = this.flowTable.getValue(prevTimeInstant);
		double outNext = this.flowTable.getValue(timeInstant);

		double storPrev = this.currentStorage;

		// The code treats this value as missing data from the flow lookup. An unmodified route
		// reports the gap and stops the run by throwing; a modified one continues with zero
		// outflow.
		if ((outPrev == -3.4028234663852886E+038D)
				|| (outNext == -3.4028234663852886E+038D)) {
			if (!isModified()) {
				Object[] args = new Object[3];
				args[0] = this.flowTable.getSourceName();

				if (outPrev == -3.4028234663852886E+038D) {
					args[1] = prevTimeInstant.toString();
				} else {
					args[1] = timeInstant.toString();
				}

				args[2] = getBasinComponent().getName();

				ErrorProcessor.notifyError(42778, args,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

				throw new ModelRuntimeException(
						ErrorProcessor.getMessage(42778, args));
			}
			if (outPrev == -3.4028234663852886E+038D) {
				outPrev = 0.0D;
				this.gapCount += 1;
			}
			if (outNext == -3.4028234663852886E+038D) {
				outNext = 0.0D;
			}
		}

		double storNext = storPrev
				+ b
				* (inNext + inPrev - outNext - outPrev);

		// Limits are only counted, never enforced: the computed storage and the gage outflow are
		// written even when negative or above the limits.
		if (storNext < 0.0D)
			this.negativeStorageCount += 1;
		else if (storNext > this.maxStorage) {
			this.excessStorageCount += 1;
		}

		if (outNext < 0.0D)
			this.negativeFlowCount += 1;
		else if (outNext > this.maxFlow) {
			this.excessFlowCount += 1;
		}

		// Must be updated before the next call, which reads it as the previous storage.
		this.currentStorage = storNext;

		getOutflowSeries().setValue(index, outNext);

		getStorageSeries().setValue(index, storNext / 1000.0D);

		// Elevation and area are derived from the new storage only when their tables are
		// available; otherwise those series are left as they were.
		if (isElevationTableAvailable2()) {
			double elevNext = storageToElevation(storNext);
			getElevationSeries().setValue(index, elevNext);
		}

		if (isAreaTableAvailable2()) {
			double areaNext = storageToArea(storNext);
			getAreaSeries().setValue(index, areaNext);
		}
	}

	@Override
	public void collectSeries(DataCollection dc) {
		super.collectSeries(dc);

		// Adds the outflow gage to the collection so its data is gathered with the route's other
		// series.
		if ((this.outflowGageName != null) && (this.outflowGageName.length() > 0))
			dc.add(new PairedDataReference(dc, this.outflowGageName,
					TimeSeriesGageType.FLOW_GAGE));
	}

	@Override
	public void resetCounters() {
		super.resetCounters();

		// Rebuilds the flow lookup from the current gage name on each reset, so a renamed or
		// replaced gage is picked up before the next run.
		setStorageTable(DataManager.findTimeSeriesGage(this.outflowGageName,
				TimeSeriesGageType.FLOW_GAGE));

		this.negativeStorageCount = 0;
		this.excessStorageCount = 0;
		this.negativeFlowCount = 0;
		this.excessFlowCount = 0;
		this.gapCount = 0;

		this.maxStorage = Double.MAX_VALUE;
		ParameterValue pv = getStorageCapacityParam().getValue();

		if (pv.isDefined()) {
			// The capacity is given in thousands of cubic metres, so a capacity of 50 gives a
			// maxStorage of 50000 cubic metres, the unit of currentStorage.
			this.maxStorage = (pv.getSiValue().value() * 1000.0D);
		}

		this.maxFlow = Double.MAX_VALUE;
		pv = getAllowableDischargeParam().getValue();

		if (pv.isDefined()) {
			this.maxFlow = pv.getSiValue().value();
		}

		try {
			// A failure to load the reservoir tables is rethrown unchecked, stopping the reset.
			prepareTables();
		} catch (ModelException e) {
			throw new ModelRuntimeException(e);
		}
	}

	/**
	 * Points the flow lookup, kept in flowTable, at the given gage and the project time step; the
	 * selector and data kind set here choose how the gage values are read.
	 */
	public void setStorageTable(TimeSeriesGage gage) {
		this.flowTable = new StageInterpolator(gage);

		this.flowTable.setIntervalMinutes(getProjectSettings().getTimeStep());

		this.flowTable.setSelector(2);
		// the gage's instants, as the release and tailwater gages are read: a period kind has
		// no value for the period before the run's start
		this.flowTable.setDataKind(0);
	}

	@Override
	public void reportCounterWarnings() {
		super.reportCounterWarnings();

		int count = this.gapCount;

		// Gaps are reported as a note; the four limit counters below are reported as warnings, and
		// each message is sent only when its count is above zero.
		if (count > 0) {
			Object[] args = new Object[2];
			args[0] = String.valueOf(count);
			args[1] = getBasinComponent().getName();

			ErrorProcessor.notifyError(42780, args,
					ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		count = this.negativeStorageCount;

		if (count > 0) {
			Object[] args = new Object[2];
			args[0] = Integer.toString(count);
			args[1] = getBasinComponent().getName();

			ErrorProcessor.notifyError(42770, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		count = this.excessStorageCount;

		if (count > 0) {
			Object[] args = new Object[2];
			args[0] = Integer.toString(count);
			args[1] = getBasinComponent().getName();

			ErrorProcessor.notifyError(42771, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		count = this.negativeFlowCount;

		if (count > 0) {
			Object[] args = new Object[2];
			args[0] = Integer.toString(count);
			args[1] = getBasinComponent().getName();

			ErrorProcessor.notifyError(42772, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		count = this.excessFlowCount;

		if (count > 0) {
			Object[] args = new Object[2];
			args[0] = Integer.toString(count);
			args[1] = getBasinComponent().getName();

			ErrorProcessor.notifyError(42773, args,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}

	@Override
	public void updateTimeWindow(HecTime startTime, HecTime endTime,
			int intervalMinutes) {
		super.updateTimeWindow(startTime, endTime, intervalMinutes);

		// flowTable is null until the first reset, so the interval is only pushed to an existing
		// lookup.
		if (this.flowTable != null)
			this.flowTable.setIntervalMinutes(intervalMinutes);
	}

	@Override
	public void applyInitialCondition(HecTime st, boolean clearCache) {
		computeInitialStorage(st, clearCache);
	}

	
	/**
	 * Sets the starting storage in one of three ways: from initialStorageValue when the flag is
	 * true, else from the initial-storage parameter or by looking up the initial elevation in the
	 * elevation-storage table, as initialVariable selects. If neither variable matches,
	 * currentStorage keeps its prior value. Elevation and area at index 0 are then recomputed from
	 * that storage when their tables are available.
	 */
	public void computeInitialStorage(HecTime timeInstant,
			boolean computeElevation) {
		if (computeElevation) {
			this.currentStorage = this.initialStorageValue.getSiValue()
					.value();
		} else if (this.initialVariable
				.equals(ReservoirInitialVariable.STORAGE)) {
			// The parameter is in thousands of cubic metres; multiplying by 1000 gives cubic
			// metres, matching the division by 1000 when the series is written.
			this.currentStorage = (1000.0D * getStorageTable().getValue()
					.getSiValue().value());
		} else if (this.initialVariable
				.equals(ReservoirInitialVariable.ELEVATION)) {
			double initialElevation = getElevationTable().getValue().getSiValue().value();

			// Writes the given elevation first; if an elevation table is available, the value
			// derived from storage below overwrites it.
			getElevationSeries().setValue(0, initialElevation);

			doubleContainer storageContainer = new doubleContainer();

			int[] status = new int[1];

			StringBuffer interpMessage = new StringBuffer();

			// look up the storage for the initial elevation in the elevation-storage table
			HydroInterpolator.interpolate(this.tableSize, this.elevationValues,
					this.storageValues, initialElevation,

					storageContainer, interpMessage, status);

			if (status[0] != 0) {
				StringBuffer msgBuffer = new StringBuffer();

				intContainer msgTypeContainer = new intContainer();

				intContainer msgNumberContainer = new intContainer();

				Util.getErrorInfo(status[0], msgBuffer,

						msgTypeContainer, msgNumberContainer);

				// Two message types end the run with their own errors; any other failure goes to
				// processLibHydroError, which stops the run only when it returns nonzero, and
				// otherwise the container's value is used.
				if (msgTypeContainer.value == 11) {
					Object[] args = new Object[1];
					args[0] = this.basinComponent.getName();

					ErrorProcessor.notifyError(42782, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					throw new ModelRuntimeException(
							ErrorProcessor.getMessage(42782, args));
				}if (msgTypeContainer.value == 12) {
					Object[] args = new Object[1];
					args[0] = this.basinComponent.getName();

					ErrorProcessor.notifyError(42783, args,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

					throw new ModelRuntimeException(
							ErrorProcessor.getMessage(42783, args));
				}

				String message = "Error in computing initial storage for ";

				int retval = ErrorProcessor.processLibHydroError(message,

						getBasinComponent().getName(),

						interpMessage.toString(), status[0]);

				if (retval != 0) {
					throw new ModelRuntimeException(message + 
							getBasinComponent().getName());
				}
			}

			this.currentStorage = storageContainer.value;
		}

		if (isElevationTableAvailable2()) {
			double initialElevation = storageToElevation(this.currentStorage);
			getElevationSeries().setValue(0, initialElevation);
		}

		if (isAreaTableAvailable2()) {
			double initialArea = storageToArea(this.currentStorage);
			getAreaSeries().setValue(0, initialArea);
		}

		getStorageSeries().setValue(0, this.currentStorage / 1000.0D);

		// The initial outflow comes straight from the gage at the start time and is not checked
		// for missing data here, unlike in computeStep.
		double initialOutflow = this.flowTable.getValue(timeInstant);

		getOutflowSeries().setValue(0, initialOutflow);
	}

	@Override
	public double getFirstOutflow() {
		return getOutflowSeries().getValue(0);
	}

	@Override
	public double getInitialInflow() {
		return 0.0D;
	}

	@Override
	public int writeRouteHeader(PrintWriter writer) {
		super.writeRouteHeader(writer);

		// The "Storage" line written here is read back by applyExtraProperties into
		// initialStorageValue.
		writer.println("    Storage: " + Double.toString(this.currentStorage));

		writer.println("  End Route:");

		return 0;
	}

	@Override
	public int applyExtraProperties(List extraProperties) {
		int size = extraProperties.size();

		for (int i = 0; i < size; i++) {
			PropertyRecord pr = (PropertyRecord) extraProperties
					.get(i);

			// Records already used are skipped; scanning ends at the EndRoute record, so later
			// records are left for other readers.
			if (!pr.used)
				if (pr.key.compareToIgnoreCase("Storage") == 0) {
					this.initialStorageValue.setValueFromString(pr.value, 2);

					pr.used = true;
				} else if (pr.key.compareToIgnoreCase("EndRoute") == 0) {
					pr.used = true;
					break;
				}
		}
		return 0;
	}

	public synchronized String getOutflowGageName() {
		return this.outflowGageName;
	}

	/**
	 * Returns a new ParameterValue built from the parameter's value rather than the parameter's
	 * own.
	 */
	public synchronized ParameterValue getAllowableDischarge() {
		return new ParameterValue(
				getAllowableDischargeParam().getValue());
	}

	public synchronized ParameterValue getStorageCapacity() {
		return new ParameterValue(
				getStorageCapacityParam().getValue());
	}

	private synchronized ModelParameter getAllowableDischargeParam() {
		return this.allowableDischargeParam;
	}

	private synchronized ModelParameter getStorageCapacityParam() {
		return this.storageCapacityParam;
	}

	public synchronized void setOutflowGageName(String newGageName) {
		// A name that compares equal under the name comparator changes nothing and notifies no
		// one; a null on either side always proceeds.
		if ((this.outflowGageName != null) && (newGageName != null)
				&& (DataUtil.getNameComparator().compare(this.outflowGageName,

						newGageName) == 0)) {
			return;
		}

		this.outflowGageName = newGageName;

		// The old listener is released before a new one is made, so at most one listener is held.
		if (this.outflowGage != null) {
			this.outflowGage.release();
			this.outflowGage = null;
		}

		if ((this.outflowGageName != null) && (this.outflowGageName.length() > 0)) {
			TimeSeriesGage tsg = DataManager.findTimeSeriesGage(this.outflowGageName,
					TimeSeriesGageType.FLOW_GAGE);

			if (tsg != null)
				this.outflowGage = new SpecifiedOutflowGageListener(this, tsg);
		}
		// Listeners are told of the new name even when no gage by that name is found.
		refreshGage();
	}

	public synchronized int setDischargeFromString(String newTSString) {
		return setTableFromString(getAllowableDischargeParam(),
				newTSString);
	}

	public synchronized int setDischargeFromValue(HecDouble newDischarge) {
		return setTableFromValue(getAllowableDischargeParam(),
				newDischarge);
	}

	public synchronized int setStorageFromString(String newCapacity) {
		return setTableFromString(getStorageCapacityParam(), newCapacity);
	}

	public synchronized int setStorageFromValue(HecDouble newCapacity) {
		return setTableFromValue(getStorageCapacityParam(), newCapacity);
	}

	@Override
	public synchronized void writeSummary(PrintWriter writer) {
		super.writeSummary(writer);
		if ((this.outflowGageName != null) && (this.outflowGageName.length() > 0))
			writer.println("     Outflow Gage Name: " + this.outflowGageName);
		getAllowableDischargeParam().writeValue(writer);

		getStorageCapacityParam().writeValue(writer);
	}

	@Override
	public void applyProperties(List properties) {
		ParameterValue pv = new ParameterValue();
		pv.setSystem(2);

		int size = properties.size();

		for (int i = 0; i < size; i++) {
			PropertyRecord pr = (PropertyRecord) properties.get(i);

			if (!pr.used) {
				SpecifiedOutflowRouteParameterType spt = SpecifiedOutflowRouteParameterType
						.fromNoBlanksString(pr.key);

				// Keys naming one of the four route parameters are applied here; records still
				// unused afterwards are matched against the literal keys below.
				switch (spt) {
				case ALLOWABLE_DISCHARGE:
					setDischargeFromValue(ModelParameter.parseNumber(pr.value));

					pr.used = true;
					break;
				case INITIAL_ELEVATION:
					setInitialFromValue(
							ReservoirInitialVariable.ELEVATION,
							ModelParameter.parseNumber(pr.value));

					pr.used = true;
					break;
				case INITIAL_STORAGE:
					setInitialFromValue(
							ReservoirInitialVariable.STORAGE,
							ModelParameter.parseNumber(pr.value));

					pr.used = true;
					break;
				case STORAGE_CAPACITY:
					setStorageFromValue(ModelParameter.parseNumber(pr.value));

					pr.used = true;
					break;
				default:
					break;
				}

				if (!pr.used) {
					if (pr.key.compareToIgnoreCase("RoutingCurve") == 0) {
						// The value is lowercased and searched for a substring, so any value
						// containing either curve name selects that table type.
						String value = pr.value.toLowerCase();

						if (value.indexOf("elevation-storage") > -1) {
							pr.used = true;

							setTableType(ReservoirTableType.ELEVATION_STORAGE);
						} else if (value.indexOf("elevation-area") > -1) {
							pr.used = true;

							setTableType(ReservoirTableType.ELEVATION_AREA);
						}
					} else if (pr.key.compareToIgnoreCase("Elevation-AreaTable") == 0) {
						pr.used = true;

						setElevationAreaTableName(pr.value);
					} else if (pr.key.compareToIgnoreCase("Elevation-StorageTable") == 0) {
						pr.used = true;

						setElevationStorageTableName(pr.value);
					} else if (pr.key.equalsIgnoreCase("OutflowGageName")) {
						setOutflowGageName(pr.value);

						pr.used = true;
					} else if (pr.key.compareToIgnoreCase("end") == 0) {
						pr.used = true;
					}
				}
			}
		}
	}

	@Override
	public int renameStageGage(String oldGageName, String newGageName,
			TimeSeriesGageType gageType) {
		int recordCount = super

				.renameStageGage(oldGageName, newGageName, gageType);

		// Counts one more record only when a flow gage is renamed and it is this route's outflow
		// gage, compared with the name comparator.
		if ((gageType.equals(TimeSeriesGageType.FLOW_GAGE))
				&& (DataUtil.getNameComparator()
						.equals(oldGageName, getOutflowGageName()))) {
			setOutflowGageName(newGageName);
			recordCount++;
		}

		return recordCount;
	}

	@Override
	public int clearStageGage(String gageName, TimeSeriesGageType gageType) {
		int recordCount = super
				.clearStageGage(gageName, gageType);

		if ((gageType.equals(TimeSeriesGageType.FLOW_GAGE))
				&& (DataUtil.getNameComparator()
						.equals(gageName, getOutflowGageName()))) {
			// Clearing sets an empty name, which leaves the route with no gage listener until a
			// new name is set.
			setOutflowGageName("");
			recordCount++;
		}

		return recordCount;
	}

	@Override
	protected int readTables() throws ModelException {
		int readTablesRetval = 0;

		// Returns the loader's result when it is zero or less, or -1 with an error for an unknown
		// table type. After a good load, the arrays the chosen table type does not fill are
		// replaced by empty ones when they exist.
		this.unitSystem = 0;

		if (this.tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
			readTablesRetval = loadElevationStorageTable();

			if (readTablesRetval <= 0) {
				return readTablesRetval;
			}

			if (this.outflowArray != null) {
				this.outflowArray = null;
				this.outflowArray = new HecDoubleArray();
			}

			if (this.areaArray != null) {
				this.areaArray = null;
				this.areaArray = new HecDoubleArray();
			}
		} else if (this.tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
			readTablesRetval = loadElevationAreaTable();

			if (readTablesRetval <= 0) {
				return readTablesRetval;
			}

			if (this.outflowArray != null) {
				this.outflowArray = null;
				this.outflowArray = new HecDoubleArray();
			}

			if (this.storageArray != null) {
				this.storageArray = null;
				this.storageArray = new HecDoubleArray();
			}
		} else {
			Object[] args = new Object[1];
			args[0] = getBasinComponent().getName();

			ErrorProcessor.notifyError(40241, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

			return -1;
		}

		return readTablesRetval;
	}

	/**
	 * Sends the general change notice, then gives the new gage name to each listener that is a
	 * SpecifiedOutflowRouteListener.
	 */
	private void refreshGage() {
		super.notifyListenersChanged();

		List listeners = getListenersCopy();

		Iterator it = listeners.iterator();

		// Listeners that are not SpecifiedOutflowRouteListener instances are skipped.
		while (it.hasNext()) {
			try {
				ReservoirTable li = (ReservoirTable) it.next();

				SpecifiedOutflowRouteListener mc = (SpecifiedOutflowRouteListener) li;

				mc.onTableNameChanged(this.outflowGageName);
			} catch (ClassCastException localClassCastException) {
			}
		}
	}

	/**
	 * Replaces the stored parameter, then sends each SpecifiedOutflowRouteListener the callback
	 * matching the parameter's type, passing a copy of the new value.
	 */
	@Override
	protected void replaceTable(ModelParameter parameter) {
		replaceModelTable(parameter);

		List listeners = getListenersCopy();

		ParameterValue pv = new ParameterValue(
				parameter.getValue());

		HecDouble value = pv.getValue();

		SpecifiedOutflowRouteParameterType spt = (SpecifiedOutflowRouteParameterType) parameter
				.getType();

		Iterator it = listeners.iterator();

		while (it.hasNext()) {
			ReservoirTable ml = (ReservoirTable) it.next();
			try {
				SpecifiedOutflowRouteListener mc = (SpecifiedOutflowRouteListener) ml;

				switch (spt) {
				case ALLOWABLE_DISCHARGE:
					mc.onParameterChanged(pv);

					break;
				case INITIAL_ELEVATION:
					mc.onInitialValue(
							ReservoirInitialVariable.ELEVATION, value);

					break;
				case INITIAL_STORAGE:
					mc.onInitialValue(
							ReservoirInitialVariable.STORAGE, value);

					break;
				case STORAGE_CAPACITY:
					mc.onParameterRemoved(pv);

					break;
				default:
					break;
				}

			}

			catch (ClassCastException localClassCastException)
			{
			}
		}
	}

	@Override
	public int applyTableValue(ModelParameter parameter, HecDouble values) {
		int retval = 0;

		if ((parameter.getType() instanceof SpecifiedOutflowRouteParameterType)) {
			SpecifiedOutflowRouteParameterType spt = (SpecifiedOutflowRouteParameterType) parameter
					.getType();

			switch (spt) {
			case ALLOWABLE_DISCHARGE:
				setDischargeFromValue(values);

				retval++;
				break;
			case INITIAL_ELEVATION:
				setInitialFromValue(
						ReservoirInitialVariable.ELEVATION, values);

				retval++;
				break;
			case INITIAL_STORAGE:
				setInitialFromValue(
						ReservoirInitialVariable.STORAGE, values);

				retval++;
				break;
			case STORAGE_CAPACITY:
				setStorageFromValue(values);

				retval++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + spt);
			}
		}

		return retval;
	}

	@Override
	public ParameterValue getTableValue(ModelParameter parameter) {
		// For a parameter of another type the new, empty ParameterValue is returned.
		ParameterValue retval = new ParameterValue();

		if ((parameter.getType() instanceof SpecifiedOutflowRouteParameterType)) {
			SpecifiedOutflowRouteParameterType spt = (SpecifiedOutflowRouteParameterType) parameter
					.getType();

			switch (spt) {
			case ALLOWABLE_DISCHARGE:
				retval = getAllowableDischarge();

				break;
			case INITIAL_ELEVATION:
				retval = new ParameterValue(getElevationTable()
						.getValue());
				break;
			case INITIAL_STORAGE:
				retval = new ParameterValue(getStorageTable().getValue());

				break;
			case STORAGE_CAPACITY:
				retval = getStorageCapacity();

				break;
			default:
				throw new IllegalArgumentException("parameter type = " + spt);
			}
		}

		return retval;
	}

	@Override
	public ParameterOwner visit(ModelParameter parameter) {
		// Claims ownership only of this route's parameter types; returns null for others so the
		// search can continue elsewhere.
		ParameterOwner retval = null;

		if ((parameter.getType() instanceof SpecifiedOutflowRouteParameterType)) {
			retval = this;
		}
		return retval;
	}

	@Override
	public List getRouteTables() {
		List retval = new ArrayList();

		// Returns a list holding only the parameter that supplies the initial condition, or an
		// empty list if initialVariable is neither storage nor elevation.
		switch (getInitialVariable()) {
		case STORAGE:
			retval.add(getStorageTable());

			break;
		case ELEVATION:
			retval
					.add(getElevationTable());

			break;
		default:
			break;
		}

		return retval;
	}

	/**
	 * Matches the name case-insensitively against the template list and returns a copy of the
	 * matching template carrying the given object ID; a name that matches no template throws.
	 */
	public static Parameter2 createParameter(String parameterName,
			int paramObjectID) {
		Iterator it = parameterTemplates.iterator();

		while (it.hasNext()) {
			Parameter2 p = (Parameter2) it.next();

			if ((p.getInternalName().equalsIgnoreCase(parameterName))
					&& ((p instanceof ModelParameter)))
				return new ModelParameter((ModelParameter) p,
						paramObjectID);
		}
		throw new IllegalArgumentException(parameterName

		+ " is not a valid SpecifiedOutflowRoute parameter");
	}
}
