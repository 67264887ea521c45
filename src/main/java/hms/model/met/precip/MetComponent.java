/*
 * Base for a subbasin's precipitation component: it keeps an incremental series and a cumulative
 * series, both created on first use, and derives the cumulative one from the incremental one.
 * Values reach the incremental series through readSeries or through the weight methods, which
 * delegate to a WeightAccumulator that initWeights must create first. runComputation then builds
 * the cumulative totals, flushes the incremental data and validates. finish, also reached through
 * call, reports success by adding the priority to a shared counter and releasing a latch.
 */
package hms.model.met.precip;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ParameterValue;
import hms.model.basin.ElementValues;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.met.MetComponentType;
import hms.model.met.SnowComputationBase;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for the precipitation component of a subbasin; holds the
 * incremental and cumulative precipitation time series.
 */
public abstract class MetComponent extends SnowComputationBase implements Callable {

	protected DssProject dataSource;
	private TimeSeriesData incrementalSeries;
	private TimeSeriesData cumulativeSeries;

	/**
	 * finish succeeds only while this is 0; doneLatch and sumCounter may be null, in which case
	 * finish skips them.
	 */
	protected int status;
	protected CountDownLatch doneLatch;
	protected AtomicInteger sumCounter;

	protected WeightAccumulator weightAccumulator;

	public MetComponent(int unitSystem, Subbasin owner) {
		super(owner, unitSystem);
		dataSource = null;
	}

	public MetComponent(MetComponent component, Subbasin owner) {
		super(component, owner);
		dataSource = component.dataSource;
	}

	@Override
	public void dispose() {
		dataSource = null;
	}

	public PrecipMethod getMethodType() {
		return PrecipMethod.UNDEFINED_PRECIP;
	}

	protected ProjectSettings2 getProject() {
		return getOwner().getProject();
	}

	public void setDataSource(DssProject source) {
		dataSource = source;
	}

	// Lazily creates the incremental precipitation series
	public TimeSeriesData getIncrementalSeries() {
		if (incrementalSeries == null) {
			double factor = UnitValue.conversionFactor(101, 201);
			incrementalSeries = new TimeSeriesData(DssDataType.PER_CUM,
					2, new UnitValue("MM", "IN", factor));
		}
		return incrementalSeries;
	}

	// Incremental value at the given time; converted unless the part mode is 2
	public double getValueAt(HecTime aTime, int interval) {
		ProjectSettings2 project = getProject();
		// The index is the number of intervals from the project start to aTime, so the series is
		// addressed by position rather than by time.
		int index = project.getStartTime()
				.computeNumberIntervals(aTime, interval);

		TimeSeriesData data = getIncrementalSeries();
		double value = data.getValue(index);

		int preference = data.getPartMode();
		// Values equal to -3.4028234663852886E38 are returned unchanged, so the conversion never
		// scales them.
		if (preference != 2
				&& value != -3.4028234663852886E38) {
			value *= HecDataConversion
					.conversionFactor(201, 101);
		}
		return value;
	}

	protected TimeSeriesData getCumulativeSeries() {
		if (cumulativeSeries == null) {
			double factor = UnitValue.conversionFactor(101, 201);
			// Same unit setup as the incremental series; only the DSS data type differs (INST_CUM
			// rather than PER_CUM).
			cumulativeSeries = new TimeSeriesData(DssDataType.INST_CUM,
					2, new UnitValue("MM", "IN", factor));
		}
		return cumulativeSeries;
	}

	/**
	 * Sets the pathname parts of the incremental and cumulative series.
	 */
	public void writeRecord(String fileName, String bPart, String fPart) {
		TimeSeriesData data = getIncrementalSeries();
		// Both series share the file, B and F parts and differ only in the C part.
		data.setPathnameParts(fileName, bPart, DataUtil.getIncrementalPrecipPart(), fPart);
		data = getCumulativeSeries();
		data.setPathnameParts(fileName, bPart, DataUtil.getCumulativePrecipPart(), fPart);
	}

	public void setInterval(HecTime start, HecTime end, int interval) {
		getIncrementalSeries().setTimeWindow(start, end, interval);
		getCumulativeSeries().setTimeWindow(start, end, interval);
	}

	@Override
	public MetComponentType getComponentType() {
		return MetComponentType.unknownPrecipitation;
	}

	public MetComponentType getType() {
		return getComponentType();
	}

	public PrecipMethod getMethod() {
		return getMethodType();
	}

	public ParameterValue getSettings() {
		return getOwner().getParameters();
	}

	public HmsTimeSeries getPrecipSeries() {
		TimeSeriesData data = getIncrementalSeries();
		return data.getSeries();
	}

	public List getSeriesList(String partName) {
		// Tags each non-null series with its type on every call; the cumulative series is included
		// only while the model stores supplemental results, matching getSeriesTypes.
		List list = new ArrayList();
		HmsTimeSeries timeSeries = getIncrementalSeries().getSeries();
		if (timeSeries != null) {
			timeSeries.setSeriesType(TimeSeriesType
					.getTimeSeriesType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
			list.add(timeSeries);
		}
		if (DataManager.getModel().isStoreSupplementalResults()) {
			timeSeries = getCumulativeSeries().getSeries();
			if (timeSeries != null) {
				timeSeries.setSeriesType(TimeSeriesType
						.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_PRECIP));
				list.add(timeSeries);
			}
		}
		return list;
	}

	public List getSeriesTypes() {
		ArrayList list = new ArrayList();
		list.add(TimeSeriesType
				.getTimeSeriesType(TimeSeriesTypeEnum.INCREMENTAL_PRECIP));
		if (DataManager.getModel().isStoreSupplementalResults()) {
			list.add(TimeSeriesType
					.getTimeSeriesType(TimeSeriesTypeEnum.CUMULATIVE_PRECIP));
		}
		return list;
	}

	public void readSeries(TimeSeriesContainer data, HecTime start, HecTime end) {
		int interval = getProject().getTimeStep();
		// Reading starts one time step after start, with getTimeStep treated as minutes, and the
		// series is cleared before it is read into.
		HecTime time = new HecTime(start);
		time.addMinutes(interval);
		HmsTimeSeries series = getIncrementalSeries().getSeries();
		series.setStartTime(time);
		series.setEndTime(end);
		series.reset();
		series.read(data, false);
	}

	@Override
	public synchronized void setIndex(int unitSystem) {
		super.setIndex(unitSystem);
	}

	@Override
	public int getDefaultPriority() {
		return 0;
	}

	public abstract int computeValue(double factor);

	@Override
	public synchronized int writeLastModified(PrintWriter writer) {
		return 0;
	}

	public int checkGage(String key, String name, TimeSeriesGageType gageType) {
		return 0;
	}

	public int checkGageType(String key, TimeSeriesGageType gageType) {
		return 0;
	}

	public void storeIndex() {
		getIncrementalSeries().setOutputUnits(getIndex());
	}

	public void reset() {}

	protected int runComputation() {
		// Order matters: cumulative totals are built from the refreshed incremental data before
		// that data is flushed, and a nonzero validateState result turns the return value into -1.
		int result = 0;
		buildCumulative(getIndex());
		TimeSeriesData data = getIncrementalSeries();
		data.flush();
		notifyEnabledChanged(true);
		if (validateState() != 0) {
			result = -1;
		}
		return result;
	}

	// Computes the end-of-interval cumulative values from the incremental values
	public void buildCumulative(int unitSystem) {
		TimeSeriesData data = getIncrementalSeries();
		// The incremental series is refreshed in every case; the cumulative series is touched only
		// when supplemental results are stored.
		data.refresh(unitSystem);

		double cumSum = 0;
		if (DataManager.getModel().isStoreSupplementalResults()) {
			TimeSeriesData incremental = getIncrementalSeries();
			// create the other data set and match the params
			TimeSeriesData cumulative = getCumulativeSeries();
			cumulative.setPartMode(incremental.getPartMode());
			cumulative.setOutputUnits(unitSystem);
			int dstIndex = 0;
			int srcMax = incremental.getNumValues();
			int count = srcMax;
			// Index 0 holds 0 and index i the running sum of incremental values 1..i; incremental
			// index 0 is never read. For values 2, -3.4028234663852886E38 and 3 at indexes 1 to 3,
			// cumulative becomes 0, 2, 2, 5.
			cumulative.setValue(dstIndex, cumSum);
			// missing incremental values add nothing to the running total
			for (int i = 1; i <= count; ++i) {
				double primary = incremental.getValue(i);
				if (primary != -3.4028234663852886E38) {
					cumSum += primary;
				}
				cumulative.setValue(i, cumSum);
			}
			cumulative.refresh(unitSystem);
			cumulative.flush();
		}
	}

	protected boolean hasMissing(double[] values) {
		// Returns true at the first element equal to -3.4028234663852886E38; an empty array gives
		// false.
		boolean missing = false;
		for (int i = 0; i < values.length; ++i) {
			if (values[i] == -3.4028234663852886E38) {
				missing = true;
				break;
			}
		}
		return missing;
	}

	public Integer finish() {
		// On success the priority is added to sumCounter and the latch counted down once; nulling
		// doneLatch stops a second finish from counting it down again. Any nonzero status returns
		// -1 and touches neither.
		if (status == 0) {
			int priority = getDefaultPriority();
			if (sumCounter != null) sumCounter.addAndGet(priority);
			if (doneLatch != null) {
				doneLatch.countDown();
				doneLatch = null;
			}
			return new Integer(priority);
		}
		return new Integer(-1);
	}

	// notifies the registered observers
	protected void notifyListeners() {
		notifyModified();

		List listenersCopy;
		// listeners is inherited; copying it under its lock lets observers change the list while
		// being notified. Entries that are not PrecipMethodObserver instances are skipped.
		synchronized(listeners) {
			listenersCopy = new ArrayList(listeners);
		}

		for (Iterator iter = listenersCopy.iterator(); iter.hasNext();) {
			try {
				PrecipMethodObserver listener = (PrecipMethodObserver)iter
						.next();
				listener.onNotify();
			} catch (ClassCastException cce) {
				continue;
			}
		}
	}

	// Weighted average of element values into the incremental series

	public void initWeights() {
		// Must run before resetWeights, addWeight, addWeightedValue, finishWeights or
		// applyAverage, which all use weightAccumulator without a null check. A typical pass is
		// resetWeights, addWeightedValue for each element, then applyAverage for the target index.
		weightAccumulator = new WeightAccumulator(this);
	}

	public void resetWeights() {
		weightAccumulator.reset();
	}

	public void addWeight(ElementValues ev) {
		weightAccumulator.addWeight(ev);
	}

	public void finishWeights() {
		weightAccumulator.finish();
	}

	public void addWeightedValue(ElementValues ev) {
		weightAccumulator.addWeightedValue(ev);
	}

	public void applyAverage(int index) {
		weightAccumulator.apply(index);
	}

	@Override
	public Object call() throws Exception {
		return finish();
	}


	/** The same as getSeriesTypes. */
	public List getTimeSeriesTypes() {
		return getSeriesTypes();
	}
}
