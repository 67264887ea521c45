/*
 * Drives a basin simulation over the run's time window. It first matches subbasin grid cells to
 * records read from the basin's grid cell file, then keeps only the subbasins that still need
 * computing and steps them forward one run time step at a time. Each step lets the meteorology
 * compute its grids and each element prepare, then computes each element. It also accumulates and
 * periodically writes gridded snow, loss and erosion output, and notifies the registered listeners
 * and an optional project observer. Output writers are built lazily from the shared cell list, so
 * cell assignment should come before setupGrid, writeHeader or applyOutput first touch them.
 */
package hms.model.basin;

import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelElement;
import hms.model.ModelRuntimeException;
import hms.model.basin.lossrate.GriddedLossRateProcess;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.LossRateProcess;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.ErosionProcess;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.MissingDataMode;
import hms.model.met.Meteorology;
import hms.model.met.snow.GriddedEnergyBudgetSnow;
import hms.model.met.snow.GriddedTemperatureIndexSnow;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentSettings;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;
import hms.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rma.util.RMAConst;

/**
 * Steps the subbasin elements of a basin model through a simulation run,
 * notifies listeners at each time step and writes optional gridded output
 * at selected time intervals.
 */
public class BasinComputer {
	private BasinModel basinModel;
    private Meteorology metData;
    /**
     * Guarded by synchronizing on the list itself; notifications walk a copy, so a listener may
     * add or remove itself during a callback.
     */
    private List listeners;
    /**
     * Snow and loss writers are created on first access from the grid cell list as it stands then,
     * and are kept afterwards.
     */
    private ComponentResults snowProcess;
    private ComponentResults lossProcess;
    private ErosionProcess erosionProcess;
    /**
     * Time at or after which the next gridded output is written; set by alignNextTime only when
     * the output interval is positive, and moved one interval forward after each write.
     */
    private HecTime nextComputeTime;
    /**
     * Output interval for gridded results, separate from the run's time step; zero or less
     * disables gridded output.
     */
    private int intervalMinutes;
    /**
     * Added to the current time to get the end of each written output window.
     */
    private int offsetMinutes;
    private boolean outputEnabled;
    /**
     * True only when setupGrid found an erosion process and wrote its grid; gates erosion
     * accumulation in applyOutput.
     */
    private boolean erosionReady;
    /**
     * Cells collected by assignCells; the same list object is cleared and refilled, not replaced,
     * and the output writers are built from it.
     */
    private List gridCells;
    private boolean forceAssign;
	/**
	 * When set, it is advanced once per completed step in notifyEndStep.
	 */
	private ComponentSettings projectObserver;

    public BasinComputer(BasinModel basinModel) {
		this.basinModel = basinModel;
		listeners = new ArrayList();
		// Starting true makes the first prepareSubBasins call read the grid cell file even if the
		// elements already hold cells.
		forceAssign = true;
		projectObserver = null;
		outputEnabled = false;
		erosionReady = false;
    }

    protected void addListener(ElementListener elementListener) {
		synchronized(listeners) {
			listeners.add(elementListener);
		}
    }

    protected void removeListener(ElementListener elementListener) {
		synchronized(listeners) {
			listeners.remove(elementListener);
		}
    }

	public void reset() {
		projectObserver = null;
		if (listeners != null) {
			// Detaching goes through a copy because ElementListener.detach calls removeListener on
			// this computer, which edits the live list; clear then drops any listener that detach
			// did not remove.
			List copy = copyListeners();
			Iterator iter = copy.iterator();
			while (iter.hasNext()) {
				ElementListener el = (ElementListener)iter.next();
				el.detach();
			}
			listeners.clear();
		}
	}

	/**
	 * Sets the meteorology used with this model.
     */
    public void setMetData(Meteorology met) {
		metData = met;
    }

	/**
	 * Gets the meteorology used with this model.
	 */
    private Meteorology getMetData() {return metData;}

	/**
	 * Convenience method to get the basinModel
	 */
	private BasinModel getBasinModel() {return basinModel;}

	/**
	 * Convenience method to get the ProjectSettings2 from the BasinModel
	 */
	private ProjectSettings2 getRunControl() {return getBasinModel().getSimulationRun();}

    /**
     * Rebuilds the cell assignments when forced or when any subbasin lacks a registered, assigned
     * cell group, then starts every assigned subbasin's cells from their initial state.
     */
    protected void prepareSubBasins(List subBasins, String name) {
    	// Without a forced reassign, a single subbasin that is missing from the cell list, or
    	// whose cell is absent or not attached, is enough to rebuild the assignments for every
    	// subbasin; other component types are not checked.
    	boolean createCells = false;
    	if (!isForceAssign()) {
			Iterator iter = subBasins.iterator();
			while (iter.hasNext()) {
				BasinComponent comp = (BasinComponent)iter.next();
				if (comp.getComponentType().equals(ComponentType.SUB_BASIN)) {
					BasinElement2 element = (BasinElement2)comp;
					if (!isCellAssigned(element) || !hasValidCell(element)) {
						createCells = true;
						break;
					}
				}
			}
    	} else {
    		createCells = true;
    	}
		if (createCells) {
			assignCells(subBasins, name);
		}

		int count = subBasins.size();
		// Cell state is reset only for subbasins that hold a grid cell, and only when the run's
		// start time equals the start of its time window; for any other start the cells keep the
		// state they hold.
		for (int i = 0; i < count; i++) {
			BasinComponent basin = (BasinComponent)subBasins.get(i);
			if (basin.getComponentType() == ComponentType.SUB_BASIN) {
				// the cells go on from the state they hold when the run computes its second segment
				if (((BasinElement2)basin).hasGridCell() && getRunControl().getStartTime().equalTo(
						getRunControl().getRunSettings().getTimeWindow().getStartTime())) {
					((BasinElement2)basin).getGridCell().initializeState(getRunControl().getStartTime(), false);
				}
			}
		}
    }

	/**
	 * Gets a flag indicating if a grid cell group in the list belongs
	 * to the BasinElement2 specified.
	 */
	private boolean isCellAssigned(BasinElement2 element) {
		// Linear scan comparing the element with each cell's owning basin through equals; an empty
		// cell list, as before any assignment, gives false.
		boolean result = false;
		Iterator iter = getGridCells().iterator();
		while (iter.hasNext()) {
			GridCell w = (GridCell)iter.next();
			if (element.equals(w.getBasin())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * True only when the element holds a cell and that cell reports itself attached.
	 */
	private boolean hasValidCell(BasinElement2 element) {
		boolean result = false;
		GridCell w = element.getGridCell();
		if (w != null && w.isAttached()) {
			result = true;
		}
		return result;
	}

	private void assignCells(List subBasins, String name) {
		// The list is cleared first, so cells from an earlier assignment are dropped even when
		// reading the file fails below.
		List cells = getGridCells();
		cells.clear();
		// The file path is resolved against the project directory; a null result aborts with
		// ModelRuntimeException, leaving the cell list empty and forceAssign still set.
		List query = new BasinMetFinder().readBasinFile(
				StringUtil.resolvePath(DataUtil.getProjectDirectory(), getBasinModel().getGridCellFile()));
		if (query == null) {
			throw new ModelRuntimeException();
		}
		int queryCount = query.size();
		int count = subBasins.size();
		for (int i = 0; i < count; i++) {
			BasinElement2 element;
			try {
				// Entries that are not BasinElement2 are skipped rather than failing the
				// assignment.
				element = (BasinElement2)subBasins.get(i);
			} catch (ClassCastException cce) {
				continue;
			}

			if (element.hasGridCell()) {
				GridCell cell = element.getGridCell();
				try {
					// The first record whose name matches under the name comparator is attached. A
					// cell with no matching record is still added to the list unattached, so
					// hasValidCell will later report it and force another assignment.
					for (int e = 0; e < queryCount; e++) {
						BasinMetRecord record = (BasinMetRecord)query.get(e);
						if (DataUtil.getNameComparator().compare(cell.getName(), record.getName()) == 0) {
							cell.attachGridCell(record);
							break;
						}
					}
				} catch (ModelRuntimeException iae) {
					// The failing cell's name is reported to the display list before the exception
					// is rethrown to the caller.
					Object[] args = {cell.getName()};
					ErrorProcessor.notifyError(40441, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					throw iae;
				}
				cells.add(cell);
			} else if (getMetData().getSnowMethod().isGridded() ||
					getMetData().getEvapotranspirationMethod().isGridded()) {
				// Gageless elements should use the met record if any
				// of the gridded components are active.
				for (int e = 0; e < queryCount; e++) {
					// Same first-match rule as for cells, but the record is attached to the
					// element itself and nothing is added to the cell list.
					BasinMetRecord record = (BasinMetRecord)query.get(e);
					if (DataUtil.getNameComparator().compare(element.getName(), record.getName()) == 0) {
						element.attachMetRecord(record);
						break;
					}
				}
			}
		}

		// The missing data mode is a class-wide setting on GridCell2 and is changed only when at
		// least one cell was collected: defaulting missing data gives ZERO, otherwise UNDEFINED.
		if (cells.size() > 0) {
			if (getMetData().isMissingDataToDefault()) {
				GridCell2.setMissingDataMode(MissingDataMode.ZERO);
			} else {
				GridCell2.setMissingDataMode(MissingDataMode.UNDEFINED);
			}
		}

		// Reached only on the success path, so an exception above leaves the next prepareSubBasins
		// call forced to reassign.
		setForceAssign(false);
	}

	protected void setForceAssign(boolean reassign) {
		forceAssign = reassign;
	}

	private boolean isForceAssign() {
		return forceAssign;
	}

	private List getGridCells() {
		if (gridCells == null) {
			gridCells = new ArrayList();
		}
		return gridCells;
	}

	/**
	 * Gets a list of SubBasins that are active.  When the current time is defined,
	 * only SubBasins that do not use a kinematic wave transform and whose latest
	 * time is after the current time are kept.
	 */
	private List filterActiveSubBasins(List results, String name) {
		// With no defined current time, every entry is kept. Otherwise each entry is cast to
		// BasinElement2 and kinematic wave subbasins are dropped. The test is strict, so a
		// subbasin whose latest time equals the current time is also dropped.
		List active = new ArrayList();
		HecTime currentTime = getRunControl().getCurrentTime();
		if (currentTime == null || !currentTime.isDefined()) {
			active.addAll(results);
		} else {
			Iterator iter = results.iterator();
			BasinElement2 element;
			while (iter.hasNext()) {
				element = (BasinElement2)iter.next();
				if (!element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE) &&
						element.getLatestTime(currentTime, true).greaterThan(currentTime)) {
					active.add(element);
				}
			}
		}
		return active;
	}

	public int getNumberOfSteps() {
		return getRunControl().getTimeSteps();
	}

    /**
     * Runs the specified basin.
     * @param results List containing all SubBasin elements to compute.
     * @param name Name of the simulation run.
     */
    public int compute(List results, String name) {

    	// This local holds the run's time step and shadows the field of the same name; the output
    	// interval is read through getIntervalMinutes.
    	int intervalMinutes;  // interval in minutes
		int status = 0;  // return value

		ProjectSettings2 run = getRunControl();
		
        // Initialize computation variables
        HecTime startTime = new HecTime(run.getStartTime());
        intervalMinutes = run.getTimeStep();
        // The first computed time is the end of the first interval; for example, a 00:00 start
        // with a 15 minute step computes first at 00:15.
        startTime.addMinutes(intervalMinutes);
        // The end time is inclusive because the loop below tests lessThanEqualTo.
        HecTime endTime = new HecTime(run.getEndTime());

        int step = 0;

		/* Set up the output grids if requested */
		if (getGridCells().size() > 0 && getMetData().usesGriddedData()) {
			GridInfo gridInfo = getMetData().getGridInfo();
			if (gridInfo == null) {
				ErrorProcessor.notifyError(40448, new Object[0], ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
			setupGrid(getMetData().getPrecipSourceName(), gridInfo);
    	}

		DataManager.flushAll();

		/* Align the next computation time with the time-stamp on records */
		alignNextTime(startTime);

		/* Eliminate those subBasins who don't perform calculations this window */
		List active = filterActiveSubBasins(results, name);
		// With nothing active the run returns 0 without stepping and without calling finish on any
		// element.
		if (active.size() == 0) {
			return status;
		}

		/* Set time (and previous time) on each BasinElement */
		int count = results.size();
		for (int i = 0; i < count; i++) {
			BasinElement2 element = (BasinElement2)results.get(i);
			element.updateMetTime(startTime);
		}

		// Met times are refreshed only when the Julian day changes; with a 15 minute step that
		// happens on the step that lands on a new day.
		int previousDate = startTime.julian();
		while (startTime.lessThanEqualTo(endTime)) {

			/* Notify the BasinElements of the new date */
			if (previousDate != startTime.julian()) {
				count = active.size();
				for (int i = 0; i < count; i++) {
					BasinElement2 element = (BasinElement2)active.get(i);
					element.updateMetTime(startTime);
				}
				previousDate = startTime.julian();
			}

			step++;
			// Step numbers start at 1. A positive status from computeStep does not stop the loop;
			// only a negative one does.
			status  = computeStep(active, step, startTime, intervalMinutes, name);

			if (status < 0) {
				// Returning here skips finish on the active elements.
				return -1; // Terminate without further processing
			}
	
			startTime.addMinutes(intervalMinutes);

			Thread.yield(); // Allow other (potentially blocking) threads to run

		} // while (startTime.lessThanEqualTo(endTime))

		// finish runs only after every step has completed.
		count = active.size();
		for (int i=0; i<count; i++) {
			BasinElement2 element = (BasinElement2)active.get(i);
			element.finish();
		}
		return status;
	}

	private int computeStep(List results, int step, HecTime currentTime, int intervalMinutes, String name) {
		// Order within a step: begin notification, met grids and element preparation, element
		// computation, gridded output, end notification, then the cancel check.
		notifyBeginStep(currentTime);
		// Compute any met data needed for this BasinElement
		int status = computeBasinStep(results, step, currentTime, intervalMinutes);
		if (status < 0) {
			return status;
		}

		// The first element returning a nonzero status ends the step; later elements, gridded
		// output and the end notification are skipped for that time.
		Iterator step_iter = results.iterator();
		while (step_iter.hasNext()) {
			BasinElement2 element = (BasinElement2)step_iter.next();
			status = element.computeStep(step, currentTime, intervalMinutes);
			if (status != 0) {
				return status;
			}
		}

		// applyOutput also returns early unless setupGrid enabled output, so both conditions are
		// needed before anything is written.
		if (DataManager.getModel().isStoreGriddedResults()) {
			applyOutput(currentTime, intervalMinutes, getBasinModel().getUnitSystem());
		}

		notifyEndStep(currentTime);

		// The stop check comes after the end notification, so the last step taken is fully
		// reported to listeners and the observer.
		if (isStopRequested()) {
			return -1;
		}

		return 0;
	}

	private boolean isStopRequested() {
		boolean stop = getRunControl().checkCancelled();
		if (!stop) {
			stop = ModelElement.isComputeEnabled();
		}
		if (stop) {
			// A stop is reported as a note on the display list before true is returned.
			ErrorProcessor.notifyError(40446, null, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		return stop;
	}

	private int computeBasinStep(List results, int step, HecTime time, int interval) {
		// Met grids are computed for all elements before any element prepares, so each prepareStep
		// sees this step's grids.
		int status = getMetData().computeAllGrids(results, step, time, interval);
		if (status < 0) {
			return status;
		}

		// A negative status stops preparation at that element; otherwise the status of the last
		// element is returned.
		Iterator comp_iter = results.iterator();
		while (comp_iter.hasNext()) {
			BasinElement2 element = (BasinElement2)comp_iter.next();
			status = element.prepareStep(step, time, interval);
			if (status < 0) {
				break;
			}
		}
		return status;
	}

	private void setupGrid(String filename, GridInfo info) {
		// A non-positive output interval disables gridded output even when the model asks to store
		// gridded results.
		if (getIntervalMinutes() <= 0) {
			setOutputEnabled(false);
		} else if (DataManager.getModel().isStoreGriddedResults()) {
			if (info == null) {
				ErrorProcessor.notifyError(40447, new Object[0], ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				setOutputEnabled(false);
			} else {
				GridInfo grid;
				// The grid info is copied by its concrete type before its cell extent is changed;
				// only Albers and HRAP grids are supported, and any other type throws.
				if (info instanceof AlbersInfo) {
					grid = new AlbersInfo((AlbersInfo)info);
				} else if (info instanceof HrapInfo) {
					grid = new HrapInfo((HrapInfo)info);
				} else {
					throw new IllegalArgumentException("Programmer Error: Unknown GridInfo type");
				}

				// Fit the output grid to the extent of the selected cells
				int minX = Integer.MAX_VALUE;
				int minY = Integer.MAX_VALUE;
				int maxX = Integer.MIN_VALUE;
				int maxY = Integer.MIN_VALUE;
				for (int i = 0; i < getGridCells().size(); i++) {
					GridCell cell = (GridCell)getGridCells().get(i);
					minX = Math.min(minX, (int)cell.getHrapOrigin().x);
					minY = Math.min(minY, (int)cell.getHrapOrigin().y);
					maxX = Math.max(maxX, (int)cell.getHrapLimit().x);
					maxY = Math.max(maxY, (int)cell.getHrapLimit().y);
				}
				grid.setCellInfo(minX, minY, maxX-minX+1, maxY-minY+1, info.getCellSize());

				// Snow and loss writers are always created and written here; erosion only when a
				// gridded erosion method applies to the cells.
				getSnowProcess().writeGrid(filename, grid);

				getLossProcess().writeGrid(filename, grid);

				ErosionProcess erosion = getErosionProcess();
				if (erosion != null) {
					erosion.writeGrid(filename, grid);
					setErosionReady(true);
				} else {
					setErosionReady(false);
				}

				setOutputEnabled(true);
			}
		} else {
			setOutputEnabled(false);
		}
    }

	private boolean isErosionReady() {
		return erosionReady;
	}

	private void setErosionReady(boolean ready) {
		erosionReady = ready;
	}

	private boolean isOutputEnabled() {
		return outputEnabled;
	}

	private void setOutputEnabled(boolean enabled) {
		outputEnabled = enabled;
	}

	private int getIntervalMinutes() {
		return intervalMinutes;
	}

	public void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}

	private int getOffsetMinutes() {
		return offsetMinutes;
	}

	/**
	 * Sets the offset in minutes that is added to the current time to get
	 * the end of an output interval.  An undefined value is treated as zero.
	 */
	public void setOffsetMinutes(int offset) {
		if (RMAConst.isUndefinedValue(offset)) {
			offset = 0;
		}
		this.offsetMinutes = offset;
	}

    private void applyOutput(HecTime currentTime, int intervalMinutes, int unitSystem) {
        if (!isOutputEnabled()) {
            return;
        }

		// Loss and erosion values are accumulated on every enabled step but written only when
		// output is due, so each write covers everything accumulated since the previous one.
		LossRateProcess loss = (LossRateProcess) getLossProcess();
		if (loss != null) {
			loss.accumulateGrids();
		}

		ErosionProcess erosion = null;
        if (isErosionReady()) {
	        erosion = getErosionProcess();
	        if (erosion != null) {
	        	erosion.accumulateOutput();
	        }
        }

		if (!isOutputDue(currentTime)) {
			return;
		}

		// Written window: end is the current time plus the offset and start is one output interval
		// earlier; for example, 06:00 with offset 0 and a 60 minute interval gives 05:00 to 06:00.
		HecTime endTime = new HecTime(currentTime);
		endTime.addMinutes(getOffsetMinutes());
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(getIntervalMinutes());

		ComponentResults snow = getSnowProcess();
		if (snow != null) {
			snow.writeTimeSeries(startTime, endTime, unitSystem);
		}

	    if (loss != null) {
	        loss.writeTimeSeries(startTime, endTime, unitSystem);
		}

        if (erosion != null) {
            erosion.writeTimeSeries(startTime, endTime, unitSystem);
        }

		// The due time moves one interval past the previous due time, not past the current time.
		advanceNextTime();
    }

    public void writeHeader(String prjPath, String runTitle, String processName) {
        if (DataManager.getModel().isStoreGriddedResults()) {
        	String name = "";
        	// Without meteorology the snow record is not written, and the loss and erosion records
        	// get an empty name.
        	if (getMetData() != null) {
        		name = getMetData().getPrecipSourceName();
		        getSnowProcess().setName(name);
		        getSnowProcess().writeRecord(prjPath, runTitle, processName);
        	}

	        getLossProcess().setName(name);
	        getLossProcess().writeRecord(prjPath, runTitle, processName);

    	    ErosionProcess erosion = getErosionProcess();
        	if (erosion != null) {
	            erosion.setName(name);
	            erosion.writeRecord(prjPath, runTitle, processName);
	        }
        }
    }

    private void alignNextTime(HecTime time) {
		int interval = getIntervalMinutes();
		if (interval > 0) {
			// Starts at midnight of the given day and steps by the output interval until reaching
			// the time. For example, a first step at 00:15 with a 60 minute interval gives 01:00
			// as the first output time.
			HecTime anchor = new HecTime(time.date(), "0000");
			while (anchor.lessThan(time)) {
				anchor.addMinutes(interval);
			}
			nextComputeTime = anchor;
		}
	}

	private void advanceNextTime() {
		getNextTime().addMinutes(getIntervalMinutes());
	}

	private HecTime getNextTime() {
		return nextComputeTime;
	}

	private boolean isOutputDue(HecTime currentTime) {
		boolean outputDue = false;
		// The interval test comes first, so nextComputeTime is never read when alignNextTime left
		// it unset.
		if (getIntervalMinutes() > 0) {
			if (currentTime.greaterThanEqualTo(getNextTime())) {
				outputDue = true;
			}
		}
		return outputDue;
	}

    private ComponentResults getSnowProcess() {
		if (snowProcess == null) {
			snowProcess = createSnowProcess(getMetData().getSnowMethod());
		}
		return snowProcess;
    }

    private ComponentResults createSnowProcess(SnowMethod method) {
		ComponentResults snow = null;
		// Gridded energy budget and gridded temperature index get their own writers; every other
		// snow method falls back to SimpleSnowProcess.
		if (method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
			snow = new GriddedEnergyBudgetSnow(getGridCells());
		} else if (method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
			snow = new GriddedTemperatureIndexSnow(getGridCells());
		} else {
			snow = new SimpleSnowProcess(getGridCells());
		}
		return snow;
    }

    private ComponentResults getLossProcess() {
		if (lossProcess == null) {
			lossProcess = createLossProcess();
		}
		return lossProcess;
    }

    private ComponentResults createLossProcess() {
		LossRateProcess loss = null;
		Iterator iter = getGridCells().iterator();
		List names = new ArrayList(getGridCells().size());
		while (iter.hasNext()) {
			GridCell w = (GridCell)iter.next();
			names.add(w.getName());
		}

		// Both gridded loss methods get a GriddedLossRateProcess, checked in this order against
		// the cell names; any other method gets the plain LossRateProcess.
		if (getBasinModel().hasLossRateMethod(names, LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
			loss = new GriddedLossRateProcess(getGridCells());
		} else if (getBasinModel().hasLossRateMethod(names, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			loss = new GriddedLossRateProcess(getGridCells());
		} else {
			loss = new LossRateProcess(getGridCells());
		}

	    return loss;
    }

    private ErosionProcess getErosionProcess() {
		// A null result is not cached, so without a gridded erosion method each call builds the
		// name list and checks again.
		if (erosionProcess == null) {
			erosionProcess = createErosionProcess();
		}
		return erosionProcess;
    }

    private ErosionProcess createErosionProcess() {
		ErosionProcess erosion = null;
		Iterator iter = getGridCells().iterator();
		List names = new ArrayList(getGridCells().size());
		while (iter.hasNext()) {
			GridCell w = (GridCell)iter.next();
			names.add(w.getName());
		}

		// Erosion output exists only when gridded RHEM applies to the cells; otherwise null is
		// returned.
		if (getBasinModel().hasErosionMethod(names, ErosionMethod.GRIDDED_RHEM)) {
			erosion = new ErosionProcess(getGridCells());
		}
	    return erosion;
    }

	private List copyListeners() {

		List copy;
		synchronized(listeners) {
			// The snapshot is taken under the lock, so callbacks run without holding it and may
			// add or remove listeners.
			copy = new ArrayList(listeners);
		}
		return copy;
	}

	private void notifyBeginStep(HecTime currentTime) {
		List copy = copyListeners();
		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			ElementListener el = (ElementListener)iter.next();
			el.beginStep(currentTime);
		}
	}

	private void notifyEndStep(HecTime currentTime) {
		List copy = copyListeners();
		Iterator iter = copy.iterator();
		while (iter.hasNext()) {
			ElementListener el = (ElementListener)iter.next();
			el.endStep(currentTime);
		}
		// The observer is advanced once per step, after every listener has seen the end of the
		// step.
		if (projectObserver != null) {
			projectObserver.incrementFirstStage();
		}
	}

	/**
	 * reset also clears the observer.
	 */
	public void setProjectObserver(ComponentSettings projectOb) {
		projectObserver = projectOb;
	}
	public void clearProjectObserver() {
		projectObserver = null;
		}
}
