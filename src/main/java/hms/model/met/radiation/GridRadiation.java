package hms.model.met.radiation;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Observes the selected Gridded Solar Radiation.
 */
public class GridRadiation extends RadiationController {

	/** 
	 * The name of the ParameterGrid associated with the 
	 * selected GriddedSolarRadiation object.
	 */
	private String gridName;

	/**
	 * The ParameterGrid associated with the selected 
	 * GriddedSolarRadiation. This value is refreshed according 
	 * to the rules defined in the resolveGrid() method.
	 */
	private ParameterGrid cachedGrid;

	/**
	 * Provides updates whenever the selected ParameterGrid object 
	 * is modified.
	 */
	private GridRadiationListener gridListener;



	/**
	 * Constructs a new GridRadiation object
	 */
	public GridRadiation(Meteorology met, RadiationType type) {
		super(met, type);
		gridName = "";
		cachedGrid = null;
		gridListener = null;
	}
	
	/**
	 * Constructs a new GridRadiation object as a copy of the
	 * supplied Solar Radiation object, attached to the supplied
	 * Meteorology object.
	 * 
	 * @param base the object to copy.
	 * @param met the parent Meteorology object.
	 */
	public GridRadiation(GridRadiation base, Meteorology met) {
		super(base, met);
		gridName = base.gridName;
		
		// The grid is looked up by name at copy time so this copy gets its own listener rather
		// than sharing the one held by the base object.
		ParameterGrid g = hms.model.data.DataManager.findParameterGrid(gridName, ParameterGridType.SOLAR_RADIATION);
		if (g != null)
			gridListener = new GridRadiationListener(this, this, g);
		cachedGrid = g;
	}

	/**
	 * Unregisters all listeners.
	 */
	@Override
	public void dispose() {
		// Disposing the listener first stops grid events from reaching this object once it is
		// being torn down.
		if (gridListener != null) {
			gridListener.release();
			gridListener = null;
		}
		cachedGrid = null;
		super.dispose();
	}

	/**
	 * Signals this radiation method to broadcast any changes in its 
	 * values starting with the specified time index.
	 * 
	 * @param index the first value to broadcast.
	 */
	public void setIndex(int index) {
		// Do nothing.
	}

	/**
	 * @return the Radiation method associated with this object.
	 */
	@Override
	public RadiationMethod getMethod() {
		return RadiationMethod.GRID;
	}

	/**
	 * Validates data attributes and storage status and returns the
	 * number of problems encountered.
	 * 
	 * @param errorList the error list.
	 * @return the number of errors encountered.
	 */
	@Override
	public int totalCount(List errorList) {
		int errorCount = 0;
		boolean hasGage = true;

		String name = getGridName();
		if (name != null && name.length() != 0) {
			ParameterGrid grid = resolveGrid();

			// A named grid that cannot be found, or whose data is not available, counts as one
			// error.
			if (grid == null || !grid.isDataAvailable(false)) {
				errorCount++;
				ErrorProcessor.notifyError(
					22001,
					new Object[] { name },
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			}
		} else {
			// An empty or null grid name produces two problems: a note naming the radiation type
			// and a separate error below.
			hasGage = false;

			errorCount++;
			ErrorProcessor.notifyError(
				22000,
				new Object[] {getType().displayString()}, /* replacement value */
			ErrorLevel.NOTE, /* error level */
			ErrorDestination.DISPLAYLIST); /* where to display */
		}

		if (!hasGage) {
			errorCount++;
			ErrorProcessor.notifyError(
				22002,
				null, /* no replacement necessary */
			ErrorLevel.ERROR, /* error level */
			ErrorDestination.DISPLAYLIST); /* where to display */
		}

		errorCount += super.totalCount(errorList);

		return errorCount;
	}

	/**
	 * Applies this radiation method to all the subbasins in a list.
	 * 
	 * @param metList the list of subbasins.
	 * @param index the computation interval.
	 * @param time the start time of the computation window.
	 * @param numMinutes the size of the computation window.
	 */
	@Override
	public int firstValue(List metList, int index, HecTime time, int numMinutes) {
		int errorMask = 0;

		// A copy of the supplied time is necessary since the HecTime class is 
		// mutable.
		HecTime endTime = new HecTime(time);
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(numMinutes);

		GridData grid = loadGridData(startTime, endTime);
		// A missing grid stops the whole list with -1 before any subbasin is touched.
		if (grid == null)
			return -1;

		GridRadiation3 loss = null;

		Iterator tor = metList.iterator();

		while (tor.hasNext()) {
			Subbasin met = (Subbasin) tor.next();

			if (isShortWave()) {
				loss = (GridRadiation3) met.getShortWaveRadiation();
			} else {
				loss = (GridRadiation3) met.getLongWaveRadiation();
			}

			// HecTime values are in minutes here, so the duration times 60 gives seconds; a 60
			// minute window passes 3600.
			int duration = endTime.value() - startTime.value();
			loss.applyGrid(time, duration * 60, grid, getType());
		}

		return errorMask;
	}

	/**
	 * Applies this radiation method to all the subbasins in a list.
	 * 
	 * @param baseList the list of basins to process.
	 * @param index the computation interval.
	 * @param time the start time of the computation window.
	 * @param numMinutes the size of the computation window.
	 */
	@Override
	public int applyToBasins(List baseList, int index, HecTime time, int numMinutes) {
		int errorMask = 0;

		// Copy the supplied time because the HecTime class is mutable.
		HecTime endTime = new HecTime(time);
		HecTime startTime = new HecTime(endTime);
		startTime.subtractMinutes(numMinutes);

		// The loaded grid may be null; it is passed to each loss rate unchecked.
		GridData grid = loadGridData(startTime, endTime);

		GridRadiation3 loss = null;
		Iterator tor = baseList.iterator();

		while (tor.hasNext()) {
			BasinElement2 basin = (BasinElement2) tor.next();
			Subbasin met = basin.getMeteorology();

			if (isShortWave()) {
				loss = (GridRadiation3) met.getShortWaveRadiation();
			} else {
				loss = (GridRadiation3) met.getLongWaveRadiation();
			}

			int duration = endTime.value() - startTime.value();
			loss.applyGrid(time, duration * 60, grid, getType());
		}

		return errorMask;
	}

	/**
	 * Loads the radiation grid for the given time window.
	 * 
	 * @param startTime the start of the window.
	 * @param endTime the end of the window.
	 */
	private GridData loadGridData(HecTime startTime, HecTime endTime) {
		intContainer result = new intContainer();
		ParameterGrid grid = resolveGrid();
		GridData grid2 = null;
		// The null check is on the cached field; resolveGrid has just refreshed it, so it matches
		// the grid used below.
		if (cachedGrid != null) {

			// The window read averages the records that overlap the step.
			grid2 = grid.getGridWindow(startTime, endTime, 2, result);

			// A negative result status discards any grid returned, so callers see null.
			if (result.value < 0) {
				ErrorProcessor.notifyError(
					21604,
					new Object[] { startTime.toString(), endTime.toString()},
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				grid2 = null;
			}
		}
		return grid2;
	}

	/**
	 * Retrieves the ParameterGrid object associated with this GridRadiation.
	 * When possible the ParameterGrid is retrieved through a cache.
	 * The cache is reset when the grid name is changed.
	 */
	private ParameterGrid resolveGrid() {
		// Once a grid is found it is reused until setGridName or dispose resets the cache.
		if (cachedGrid == null) {
			ParameterGrid g = null;
			String name = getGridName();
			if (name != null && name.length() > 0) {

				g = DataManager.getParameterGridManager().findGrid(name, ParameterGridType.SOLAR_RADIATION);
			}
			
			// A non-null but empty name also reports a missing grid, since no lookup was made.
			if (name != null && g == null) {
				ErrorProcessor.notifyError(21601, new Object[]{name}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
			
			cachedGrid = g;
		}
		return cachedGrid;
	}

	/**
	 * Retrieves the name of the ParameterGrid associated with this 
	 * GriddedSolarRadiation.
	 */
	public synchronized String getGridName() {
		return gridName;
	}

	/**
	 * Sets the name of the ParameterGrid associated with this GriddedSolarRadiation.
	 */
	public synchronized void setGridName(String name) {
		// Names equal under the data name comparator are ignored, so no listener churn or change
		// notification happens for them.
		if (gridName != null && name != null 
				&& DataUtil.getNameComparator().equals(gridName, name))
			return;

		gridName = name;
			
		// The old listener is dropped before the new grid is looked up so at most one listener is
		// ever held.
		if (gridListener != null) {
			gridListener.release();
			gridListener = null;		
		}
		
		ParameterGrid g = DataManager.findParameterGrid(gridName, 
				ParameterGridType.SOLAR_RADIATION);
		if (g != null)
			gridListener = new GridRadiationListener(this, this, g);
			
		cachedGrid = g;
		// Listeners hear the new name after the cache and grid listener are updated.
		this.notifyGridChanged(gridName);
	}

	/**
	 * Adds the ParameterGrid associated with this GriddedSolarRadiation 
	 * as an internal reference.
	 */
	@Override
	public void addDataReferences(DataCollection dataRoot) {
		if (gridName != null && gridName.length() > 0) {
			dataRoot.add(new PairedDataReference(dataRoot, 
					gridName, ParameterGridType.SOLAR_RADIATION));
		}
	}
	
	/**
	 * Adds the ParameterGrid associated with this GriddedSolarRadiation
	 * to the specified collection.
	 */
	@Override
	public void addDataSetsWithBase(DataCollection dataRoot) {
		super.addDataSetsWithBase(dataRoot);
		
		if (gridName != null && gridName.length() > 0) {
			dataRoot.add(new PairedDataReference(dataRoot, 
					gridName, ParameterGridType.SOLAR_RADIATION));
		}
	}
	
	/**
	 * Handles name change events published by the Time Series Data 
	 * Manager for gridded data.
	 */
	@Override
	public int replaceParameterGrid(String oldName, String newName,
			ParameterGridType type) {
		int matchCount = super.replaceParameterGrid(oldName, newName, type);
		
		if (type.equals(ParameterGridType.SOLAR_RADIATION)) {
			String myName = getGridName();
			// The rename is applied through setGridName so the listener and cache follow the new
			// name.
			if (DataUtil.getNameComparator().equals(oldName, myName)) {
				setGridName(newName);
				matchCount++;
			}
		}
		
		return matchCount;
	}

	/**
	 * Loads any changes to the solar loss rate object's 
	 * properties.
	 * 
	 * @param properties the property records.
	 */
	@Override
	public void readRecords(List properties) {
		// Listening is off while properties load so each setGridName call does not trigger change
		// handling.
		setUpdating(false);
		parseLastModified(properties);
     	Meteorology met = null;
     	
		PropertyRecord property = null;
		int count = properties.size();

		for (int i = 0; i < count; i++) {
			property = (PropertyRecord) properties.get(i);

			if (!property.used) {
				// A long-wave grid name read by a short-wave object is passed on to the sibling
				// long-wave grid radiation, if there is one.
				if (property.key.equalsIgnoreCase("Long-WaveRadiationGridName")) {
					if (isLongWave()) {
						setGridName(property.value);
						property.used = true;
					} else {
						met = getMeteorology();
						RadiationController rad = met.getLongWaveRadiation();
						if (rad != null && rad instanceof GridRadiation) {
							((GridRadiation) rad).setGridName(property.value);
							property.used = true;
						}
					}
				} else if (property.key.equalsIgnoreCase("Short-WaveRadiationGridName")) {
					if (isShortWave()) {
						setGridName(property.value);
						property.used = true;
					} else {
						met = getMeteorology();
						RadiationController rad = met.getShortWaveRadiation();
						if (rad != null && rad instanceof GridRadiation) {
							((GridRadiation) rad).setGridName(property.value);
							property.used = true;
						}
					}
					
				} else if (property.key.equalsIgnoreCase("End")) {
					property.used = true;

				} else if (property.key.equalsIgnoreCase("Long-WaveMethod")) {
					property.used = true;
					
				} else if (property.key.equalsIgnoreCase("EndLong-WaveMethod")) {
					property.used = true;

				} else if (property.key.equalsIgnoreCase("Short-WaveMethod")) {
					property.used = true;

				} else if (property.key.equalsIgnoreCase("EndShort-WaveMethod")) {
					property.used = true;

				} else if (property.key.equalsIgnoreCase("RadiationGridName")) {
					setGridName(property.value);
					property.used = true;

				}
			}
		}

		setUpdating(true);
	}

	/**
	 * Writes any properties for the time series as formatted text to 
	 * the supplied java.io.PrintWriter.
	 * 
	 * @param writer the stream to write to.
	 */
	@Override
	public int writeParams(PrintWriter writer) {
		super.writeParams(writer);

		String gridName = getGridName();
		if (gridName != null && gridName.length() > 0)
			writer.println("     Radiation Grid Name: " + gridName);

		writer.println("End:");
		return 0;
	}
	
	private void notifyGridChanged(String name) {
    	Iterator i = copyListeners().iterator();
    	while (i.hasNext()) {
    		// Listeners that are not GridNameListener are skipped rather than stopping the loop.
    		try {
    			GridNameListener l = (GridNameListener) i.next();
    			l.onGridNameChanged(name);
    		} catch (ClassCastException e) {
    			// Listeners of other kinds are skipped.
    		}
    	}
    }

	@Override
	public RadiationBase copyState(RadiationBase base, Subbasin subbasin) {		
		GridRadiation3 result = new GridRadiation3( (GridRadiation3) base, subbasin);
		result.setName(subbasin.getName());
		return result;
	}
	
	@Override
	public RadiationBase createState(Subbasin subbasin) {
		GridRadiation3 result = new GridRadiation3(subbasin, getCount(), this.getType()); 
		result.setName(subbasin.getName());
		return result;
	}

	/** The grid holds its own times, so no time step is needed. */
	@Override
	public void setTimeStep(int minutes) {
	}

	@Override
	public void collectData(DataCollection collection) {
		addDataSetsWithBase(collection);
	}

	/** The same as applyToBasins. */
	public int applyGridToBasins(List p0, int p1, HecTime p2, int p3) {
		return applyToBasins(p0, p1, p2, p3);
	}

	/** The same as addDataReferences. */
	public void addGridReferences(DataCollection p0) {
		addDataReferences(p0);
	}
}
