/*
 * Holds a basin's gridded simple-surface settings: one initial-storage percent parameter and the
 * name of a storage-capacity parameter grid. All grid-name changes go through showName, which
 * drops the cached grid, moves the StorageCapacityListener to the newly found grid and pushes the
 * name to listeners. The grid itself is looked up lazily in validate and getGridValue and kept
 * until the name changes or dispose runs. collectSeries reads settings from property records,
 * printHeader writes them out, and two lazily built surface ET and storage series follow the
 * superclass's series through windowing, relabeling, flushing and clearing. The compute entry
 * points here only report an error; SurfaceHandlerDispatcher instead reads per-cell capacity
 * through getGridValue.
 */
package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.ParameterValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedSimpleSurface extends SurfaceComponent {

	/**
	 * Shared template typed INITIAL_STORAGE with a non-dimensional percent value; instances never
	 * use it directly but build their own parameter from it.
	 */
	private static final hms.model.ModelParameter defaultParameter;
	static {
		ParameterValue val = new ParameterValue(0.0, 100.0, 2, hms.DimensionType.NON_DIMENSIONAL, "%", "%");
		defaultParameter = new hms.model.ModelParameter(GriddedSimpleSurfaceParameterType.INITIAL_STORAGE, val);
	}
	private static List instances = new ArrayList();
	static {
		instances.add(defaultParameter);
	}
	private hms.model.ModelParameter parameter;
	private String gridName;
	/**
	 * Grid resolved from gridName; null means not looked up yet or not found, and it is reset on
	 * every name change so the next read looks up the new name.
	 */
	private ParameterGrid cachedGrid;
	/**
	 * Registered on the grid found for the current name; released before being replaced or on
	 * dispose so the old grid stops calling back into this object.
	 */
	private StorageCapacityListener capacityListener;
	/**
	 * Created lazily by getEtSeries and getStorageData; always reach them through those getters,
	 * since the fields can be null.
	 */
	private TimeSeriesData etSeries, storageSeries;


	public GriddedSimpleSurface(BasinElement2 basin) {
		super(basin);
        int dssPartIndex = basin.getIndex();
        // Each instance gets its own parameter built from the template plus the basin's index.
        parameter = new hms.model.ModelParameter(defaultParameter, dssPartIndex);
		gridName = "";
		cachedGrid = null;
		capacityListener = null;
	}

	/**
	 * Copies the parameter and grid name, leaves the cache empty, and attaches a new listener only
	 * if the named grid can be found now.
	 */
	public GriddedSimpleSurface(GriddedSimpleSurface in, BasinElement2 basin) {
		super(in, basin);
        parameter = new hms.model.ModelParameter(in.getParameter());
        gridName = in.getGridName();
		cachedGrid = null;

		capacityListener = null;
		if (gridName != null && gridName.length() > 0) {
			// This local grid only feeds the listener; the cachedGrid field stays null, so the
			// first validate or getGridValue call resolves the grid again.
			ParameterGrid cachedGrid = DataManager.findParameterGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
			if (cachedGrid != null) {
				capacityListener = new StorageCapacityListener(this, cachedGrid);
			}
		}

	}

	/**
	 * Releases the listener before dropping references; the series are cleared through their
	 * getters, which create them if absent, so clearing never meets null.
	 */
	public synchronized void dispose() {
		if (capacityListener != null) {
			capacityListener.release();
			capacityListener = null;
		}
		cachedGrid = null;
		getEtSeries().clear();
		getStorageData().clear();
		super.dispose();
	}

	public SurfaceMethod getMethod() {
		return SurfaceMethod.GRIDDED_SIMPLE;
	}


	private synchronized hms.model.ModelParameter getParameter() {
		return parameter;
	}

	public void createAccumulator() {
		accumulator = new SurfaceAccumulator(this);
	}

	/**
	 *
	 * @return the grid name
	 */
	public synchronized String getGridName() {
		return gridName;
	}

	/**
	 * Both forwards hand the superclass this instance's parameter and return its int result
	 * unchanged.
	 */
	public int applyName(String name) {
		return applyString(this.getParameter(), name);
	}

	public int setValue(HecDouble newValue) {
		return applyValue(this.getParameter(), newValue);
	}

	public ParameterValue getCurrentValue() {
		return new ParameterValue(getParameter().getValue());
	}

	/**
	 * Returns early when both names are non-null and the name comparator calls them equal, so no
	 * listener is notified; a null on either side always goes through. An empty name unbinds: the
	 * listener is released, none is attached, and listeners are still notified.
	 */
	public synchronized void showName(String gridName) {
		if (this.gridName != null && gridName != null
            && DataUtil.getNameComparator().compare(this.gridName, gridName) == 0) {
			return;
		}
		this.gridName = gridName;
		cachedGrid = null;

		if (capacityListener != null) {
			capacityListener.release();
			capacityListener = null;
		}
		if (gridName != null && gridName.length() > 0) {
			ParameterGrid cachedGrid = DataManager.findParameterGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
			// A missing grid leaves capacityListener null; validate later reports it as error
			// 43121.
			if (cachedGrid != null) {
				capacityListener = new StorageCapacityListener(this, cachedGrid);
			}
		}
		// Runs last so listeners see the new name and the already reset cache.
		notifyGridChanged();
	}

	/**
	 * Counts errors: each failed check reports one message and adds 1, and the grid checks and the
	 * storage checks are independent. Example: an empty grid name plus an undefined initial
	 * storage returns 2.
	 */
	public int validate() {
		int results = 0;
		Object[] args = {getBasin().getName()};

		String gridName = this.getGridName();
		if (gridName.length() == 0) {
			ErrorProcessor.notifyError(43120, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++results;
		} else {
			// A failed lookup leaves the cache null, so the next call tries again.
			if (cachedGrid == null) {
				cachedGrid = DataManager.getParameterGridManager().getGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
			}
			if (cachedGrid == null) {
				Object[] gridNameAndType = {gridName, getBasin().getName()};
				ErrorProcessor.notifyError(43121, gridNameAndType,
						ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++results;
			} else {
				boolean b = cachedGrid.isValid(true);
				if (b != true) {
					Object[] gridNameAndType = {gridName, getBasin().getName()};
					ErrorProcessor.notifyError(43122, gridNameAndType,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++results;
				}
			}
		}
		// Only one storage error is possible: 43123 when undefined, else 43124 when checkStatus is
		// non-zero.
		ParameterValue initStorage = this.getParameter().getValue();
		if (initStorage.isDefined() != true) {
			ErrorProcessor.notifyError(43123, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++results;
		} else {
			if (initStorage.checkStatus() != 0) {
				ErrorProcessor.notifyError(43124, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++results;
			}
		}
		return results;
	}

	/**
	 * Adds 1 to the superclass count when a storage-capacity grid rename matches the current name;
	 * renaming through showName moves the listener and resets the cache. Example: superclass finds
	 * 2, names match, result 3.
	 */
	public int bindGrid(String oldGridName, String newGridName, ParameterGridType gridType) {
		int numberFound = super.bindGrid(oldGridName, newGridName, gridType);
		if (gridType.equals(ParameterGridType.STORAGE_CAPACITY) && DataUtil.getNameComparator().equals(oldGridName, this.getGridName())) {
			this.showName(newGridName);
			++numberFound;
		}
		return numberFound;
	}

	/**
	 * Same matching as bindGrid, but the name is cleared to an empty string, which unbinds the
	 * grid.
	 */
	public int bindGridDefault(String regardingGridName, ParameterGridType gridType) {
		int numberFound = super.bindGridDefault(regardingGridName, gridType);
		if (gridType.equals(ParameterGridType.STORAGE_CAPACITY) && DataUtil.getNameComparator().equals(regardingGridName, this.getGridName())) {
			this.showName("");
			++numberFound;
		}
		return numberFound;
	}

	/**
	 * Resolves the grid lazily and converts the cell value to the basin's unit system. When no
	 * grid is found it returns the negative of the largest float, which loadGriddedSurface
	 * compares against to detect a missing value.
	 */
	public double getGridValue(int col, int row) {
		if (cachedGrid == null) {
			cachedGrid = DataManager.getParameterGridManager().getGrid(getGridName(), ParameterGridType.STORAGE_CAPACITY);
		}
		if (cachedGrid != null) {
			return cachedGrid.getConvertedValue(col, row, getBasin().getUnitSystem());
		} else {
			return -3.4028234663852886E38;
		}

	}

	/**
	 * Only a GRIDDED_SIMPLE source is copied; other methods are ignored silently. Going through
	 * showName and setValue keeps the grid binding and listeners in step.
	 */
	public synchronized void copyFrom(SurfaceComponent copyFrom) {
		if (copyFrom.getSurfaceMethod().equals(SurfaceMethod.GRIDDED_SIMPLE)) {
			GriddedSimpleSurface in = (GriddedSimpleSurface) copyFrom;
			this.showName(in.getGridName());
			this.setValue(in.getCurrentValue().getValue());
		}
	}

	public synchronized void setTimeStep(int index) {
		getParameter().setIndex(index);
	}

	/**
	 * Both supplemental series take the project time step after the superclass applies its own.
	 */
	public void applyTimeStep() {
		super.applyTimeStep();
        int interval = this.getBasin().getProjectSettings().getTimeStep();
		getEtSeries().setInterval(interval);
		getStorageData().setInterval(interval);
	}

	public void reset() {
		super.reset();
		// Seeds index 0 of the storage series with the current initial storage value.
		getStorageData().setValue(0, getCurrentValue().getValue2());
	}

	public void setInitialized(boolean b) {
		// does nothing

	}

	public void handleData(hms.model.data.DataCollection c) {
		super.handleData(c);
		String gridName = this.getGridName();
		// Registers the grid as a data dependency only when a name is set.
		if (gridName != null && gridName.length() > 0)
			c.add(new hms.model.data.PairedDataReference(c, gridName, ParameterGridType.STORAGE_CAPACITY));
	}

	public void resetOutflow() {
		//no op
	}

	public void accumulateOutflow() {
		//no op
	}

	public void writeOutflow(int i) {
		// no op
	}

	/**
	 * Both compute entry points report error 42492 and return -1 on every call.
	 */
	public int beginPeriod(HecTime startTime, double startOffset, double endPrecipOffset, double endOffset) {
        ErrorProcessor.notifyError(42492, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}

	public int accumulate(double advanceTimeMinutes) {
        ErrorProcessor.notifyError(42492, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -1;
	}


	public synchronized void printHeader(PrintWriter out) {
		super.printHeader(out);
		getParameter().writeValue(out);
		// The grid line is written only when a name is set; the block always closes with the End
		// Surface line.
		if (gridName.length() > 0) { out.println("     Surface Capacity Grid: " + gridName); }
		out.println("     End Surface:");
	}

	/**
	 * Scans records in order, skipping ones already used and marking each recognized one used. It
	 * stops at EndSurface, which it consumes, or at any method keyword, which is left unused for
	 * the next reader; unknown keys are passed over and stay unused.
	 */
	public void collectSeries(List recList) {
		hms.util.PropertyRecord rec;

		int nRecords = recList.size();

		String propertyKey, s;

		int i;
		ParameterValue tempParam = new ParameterValue();
		tempParam.setPrecision(2);
		for (i = 0; i < nRecords; i++) {
			rec = (hms.util.PropertyRecord) recList.get(i);

			if (rec.used) {
				continue;
			}

			propertyKey = rec.key;

			if (propertyKey.equalsIgnoreCase("InitialSurfaceStoragePercent")) {
				rec.used = true;
				s = rec.value;
				// Parses into a scratch value at precision 2, then applies it through setValue so
				// the parameter's own rules run.
				tempParam.parseValue(s);
				this.setValue(tempParam.getValue());
			} else if (propertyKey.equalsIgnoreCase("SurfaceCapacityGrid")) {
				this.showName(rec.value);
				rec.used = true;
			} else if (propertyKey.equalsIgnoreCase("EndSurface")) {
				rec.used = true;
				break;
			} else if (hms.util.KeywordUtil.isMethodKeyword(propertyKey)) {
				break;
			}
		}
	}

	public void setLabels(String oldName, String strB, String newName) {
		super.setLabels(oldName, strB, newName);
		// Renames the DSS paths in both supplemental series, each under its own data-type part.
		this.getEtSeries().replaceDssPath(oldName, newName, DataUtil.getEtDssPart(), strB);
		this.getStorageData().replaceDssPath(oldName, newName, DataUtil.getStorageDssPart(), strB);
	}

	public void fillSeriesRange(HecTime newStartTime, HecTime newEndTime, int newComputeInterval) {
		super.fillSeriesRange(newStartTime, newEndTime, newComputeInterval);
        new HecTime(newStartTime).addMinutes(newComputeInterval);
        // Both supplemental series get the same window and interval as the superclass series.
        this.getEtSeries().setTimeWindow(newStartTime, newEndTime, newComputeInterval);
        this.getStorageData().setTimeWindow(newStartTime, newEndTime, newComputeInterval);
	}
	public List getInputSeries() {
		List tsList = new ArrayList();
		// Each series with data is tagged with its type before being returned; series whose time
		// series is null are left out, so the list holds 0 to 2 entries.
		HmsTimeSeries outputTimeSeries = getEtSeries().getTimeSeries();
		if (outputTimeSeries != null) {
			outputTimeSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_ET));
			tsList.add(outputTimeSeries);
		}
		outputTimeSeries = getStorageData().getTimeSeries();
		if (outputTimeSeries != null) {
			outputTimeSeries.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_STORAGE));
			tsList.add(outputTimeSeries);
		}
		return tsList;
	}

	/**
	 * Always lists both types, ET first then storage, whether or not data exists.
	 */
	public List getOutputSeries() {
		List timeSeriesTypesList = new ArrayList();
		timeSeriesTypesList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_ET));
		timeSeriesTypesList.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SURFACE_STORAGE));
		return timeSeriesTypesList;
	}

    /**
     * Built on first use as instantaneous values with an MM/IN unit pair; getEtSeries is the same
     * except that it uses a period-cumulative DSS type.
     */
    final TimeSeriesData getStorageData() {
		if (storageSeries == null) {
			int outputType = 2;
			double aValue = hms.model.data.UnitValue.conversionFactor(101, 201);
			storageSeries = new TimeSeriesData(DssDataType.INST_VAL, outputType, new hms.model.data.UnitValue("MM", "IN", aValue));
		}
		return storageSeries;
	}

    final TimeSeriesData getEtSeries() {
		if (etSeries == null) {
			int outputType = 2;
			double aValue = hms.model.data.UnitValue.conversionFactor(101, 201);
			etSeries = new TimeSeriesData(DssDataType.PER_CUM, outputType, new hms.model.data.UnitValue("MM", "IN", aValue));
		}
		return etSeries;
	}


	public void clearSeries() {
		super.clearSeries();
		// The supplemental series are flushed only when the model stores supplemental results.
		if (DataManager.getModel().isStoreSupplementalResults()) {
			getEtSeries().flush();
			getStorageData().flush();
		}
	}

	/**
	 * Listeners are copied under the lock so callbacks run without holding it; listeners that are
	 * not SurfaceAdapter are skipped via the caught cast.
	 */
	protected void applyModel(hms.model.ModelParameter p) {
		super.commitModel(p);
		List gids;
		synchronized (listeners) {
			gids = new ArrayList(listeners);
		}
		ParameterValue val = new ParameterValue(p.getValue());
		// p must carry a GriddedSimpleSurfaceParameterType; this cast sits outside the try, so
		// only the listener cast below is caught.
		GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType) p.getType();
		for (Iterator git = gids.iterator(); git.hasNext();) {
			SurfaceListener gi = (SurfaceListener) git.next();
			try {
				SurfaceAdapter gidi = (SurfaceAdapter) gi;
				// Only INITIAL_STORAGE is forwarded; UNDEFINED reaches no case and changes
				// nothing.
				switch (type) {
					case INITIAL_STORAGE:
                        gidi.setStorageParameter(val);
				}
			} catch (ClassCastException cce) {
				//do nothing
			}
		}

	}

	/**
	 * Sends the general notification first, then passes the current name to each SurfaceAdapter in
	 * a copy of the listener list taken under its lock, so the callbacks run without holding it.
	 */
	private void notifyGridChanged() {
		notifyListeners();
		List gids;
		synchronized (listeners) {
			gids = new ArrayList(listeners);
		}
		for (Iterator git = gids.iterator(); git.hasNext();) {
			try {
				SurfaceAdapter gidi = (SurfaceAdapter) git.next();
				gidi.setName(gridName);
			} catch (ClassCastException cce) {
				//do nothing
			}

		}
	}

	public double computeRate(double d1, double d2) {
		throw new UnsupportedOperationException();
	}


	public double getDepth() {
		return 0.0;
	}


	public double computeLoss(double d1, double d2) {
		throw new UnsupportedOperationException();
	}

	public int countSeries(List ignored) {
		return 0;
	}


	/**
	 * For INITIAL_STORAGE it applies the value through setValue and returns 1. UNDEFINED throws,
	 * and parameters of other types return 0 untouched.
	 */
	public int checkValue(hms.model.ModelParameter mp, HecDouble newValue) {
		int errCount = 0;
		if (mp.getType() instanceof GriddedSimpleSurfaceParameterType) {
			GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType) mp.getType();
			switch (type) {
				case INITIAL_STORAGE:
					this.setValue(newValue);
					++errCount;
					break;
				default:
                    throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return errCount;
	}

	/**
	 * Parameters of other types get an empty ParameterValue; UNDEFINED throws.
	 */
	public ParameterValue getParameters(hms.model.ModelParameter mp) {
		ParameterValue pv = new ParameterValue();
		if (mp.getType() instanceof GriddedSimpleSurfaceParameterType) {
			GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType) mp.getType();
			switch (type) {
				case INITIAL_STORAGE:
					pv = getCurrentValue();
					break;
				default:
                    throw new IllegalArgumentException("parameter type = " + type);
			}
		}
		return pv;
	}

	/**
	 * Claims the parameter only when its type belongs to this method; otherwise it returns null.
	 */
	public ParameterOwner visit(hms.model.ModelParameter mp) {
		GriddedSimpleSurface owner = null;
		if (mp.getType() instanceof GriddedSimpleSurfaceParameterType) {
			owner = this;
		}
		return owner;
	}

	/**
	 * This and the next three list getters each return a one-element list holding the
	 * initial-storage parameter; getRecordSeries returns an empty list.
	 */
	public List getPrecipSeries() {
		List params = new ArrayList();
		params.add(this.getParameter());
		return params;
	}


	public List getFlowSeries() {
		List params = new ArrayList();
		params.add(this.getParameter());
		return params;
	}

	public List getStorageSeries() {
		List params = new ArrayList();
		params.add(this.getParameter());
		return params;
	}

	public List getDepthSeries() {
		List params = new ArrayList();
		params.add(this.getParameter());
		return params;
	}

	public List getRecordSeries() {
		List params = new ArrayList();
		return params;
	}

}
