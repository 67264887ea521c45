/*
 * Holds the state and behaviour shared by reservoir routing methods: the routing curve type, the
 * initial condition, the names of the paired-data tables and stage gage that feed the curve, and
 * the storage, elevation, area, observed and residual series a run produces. The load methods
 * fetch each curve from its named table through DataManager. When no table is found, they read the
 * curve from the project DSS file and register it as a new table. prepareTables then converts the
 * loaded HecDoubleArray columns into plain double arrays, scaled by the unit system found while
 * loading. Subclasses supply readTables and the routing step, and during a run they use
 * computeInitialStorage, computeInitialElevation and the storage lookups. Most configuration
 * setters notify ReservoirTable listeners through snapshot copies of the listener list, and
 * watcher objects tie this instance to its named tables and gage until renamed, cleared or
 * disposed.
 */
package hms.model.basin.reservoir;

import hms.model.data.PairedDataReference;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelException;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitValue;
import hms.model.data.statistics.ReservoirStatistics;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;
import hms.util.StringUtil;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import libHydro.HydroInterpolator;
import libHydro.Util;

/**
 * Configuration getters and setters lock the instance, while the listener list has its own monitor
 * that is held only long enough to add, remove or copy entries. Listener callbacks therefore
 * always run against a snapshot.
 */
public abstract class ReservoirRouting implements ParameterOwner
{

/**
 * Parameters that hold the initial storage, elevation and outflow values. getInitialValue,
 * validate and writeSummary read whichever one initialVariable selects. The first constructor
 * leaves all three null, and the copy constructor copies each one the source has.
 */
protected ModelParameter storageTable;
protected ModelParameter elevationTable;
protected ModelParameter outflowTable;


/**
 * Owning element: it supplies the name used in message arguments, the unit system, project
 * settings, DSS path parts and statistics, and it receives markChanged calls.
 */
protected ReservoirElement basinComponent;
/**
 * Supplied by the constructor and never created here; getInflowValue reads the inflow with
 * negatives clamped, and reportCounterWarnings stores the outflow.
 */
private TimeSeriesData inflowSeries;
private TimeSeriesData outflowSeries;
/**
 * Changed only through setModified, which marks the basin element changed on a real transition.
 */
private boolean modified = false;
/**
 * Created lazily by their getters. setTableType nulls the elevation and area series so they are
 * rebuilt empty for a new curve type, and dispose nulls the observed and residual series.
 */
private TimeSeriesData storageSeries;
private TimeSeriesData elevationSeries;
private TimeSeriesData areaSeries;
private TimeSeriesData observedElevationSeries;
private TimeSeriesData residualElevationSeries;

// Reservoir data
protected ReservoirTableType tableType;
/**
 * Kept consistent with outflowEqualsInflow by setOutflowEqualsInflow and the setInitial methods:
 * the flag is true only together with OUTFLOW_EQUALS_INFLOW, or with UNSPECIFIED_VARIABLE when the
 * flag was left untouched.
 */
protected ReservoirInitialVariable initialVariable;
protected boolean outflowEqualsInflow;
/**
 * The primary table of a three-column curve. When two tables disagree on their shared column, the
 * load methods resample the other table onto this one's points.
 */
protected PairedDataType pairedDataType;
/**
 * An empty string means no table. The getters hide names that the current curve type does not use,
 * and the load methods may replace a name with a unique one after importing a curve from the DSS
 * file.
 */
protected String storageOutflowTableName;
protected String elevationAreaTableName;
protected String elevationStorageTableName;
protected String stageFlowTableName;
protected String stageGageName;
/**
 * Raw curve columns filled by the load methods. The copy constructor shares these objects with its
 * source rather than copying them.
 */
protected HecDoubleArray storageArray;
protected HecDoubleArray outflowArray;
protected HecDoubleArray elevationArray;
protected HecDoubleArray areaArray;
/**
 * prepareTables returns at once while this is set; validate clears it so that the next
 * prepareTables rebuilds the arrays.
 */
protected boolean tablesLoaded;
/**
 * 0 means not yet known. The first table loaded sets 1 or 2: 1 when a flow column's units contain
 * CFS or an elevation column's units contain FEET or FT. Every later table must match.
 */
protected int unitSystem;
/**
 * Number of curve points, used for endpoint tests. prepareTables takes it from the outflow column
 * for curves that have one, and from the elevation column otherwise.
 */
protected int tableSize;

// Computational arrays used instead of tables
protected double[] outflowValues;
/**
 * Filled by prepareTables from the HecDoubleArray columns after unit scaling, with storage derived
 * from elevation and area for area-based curves. Every lookup and initial-condition method reads
 * these arrays, so prepareTables must have run first.
 */
protected double[] storageValues;
protected double[] areaValues;
protected double[] elevationValues;

// Counters for warning messages
private int storageToAreaBelowCount;
/**
 * Incremented by out-of-range storage lookups, zeroed by resetCounters and reported by
 * reportCounterWarnings.
 */
private int storageToAreaAboveCount;
private int storageToElevationBelowCount;
private int storageToElevationAboveCount;

protected boolean stale;
// Cleared when tables or stage gage change so observed values must be re-fetched
protected boolean observedLoaded;

// Collection of listeners
private List listeners;

/**
 * Each watcher links this instance to one named paired-data table or the stage gage. A watcher
 * exists only when DataManager found the name; it is released and rebuilt when the name changes,
 * and released in dispose.
 */
private ReservoirPairedDataTable storageOutflowWatcher;
private ReservoirPairedDataTable elevationAreaWatcher;
private ReservoirPairedDataTable elevationStorageWatcher;
private ReservoirPairedDataTable stageFlowWatcher;
private ReservoirSeriesWrapper stageGageWatcher;


/**
 * Starts with no curve type, no initial variable, no initial-value parameters and no table names.
 * The unit system is 0 until a table load sets it, and every series except inflow and outflow is
 * created on first use.
 */
public ReservoirRouting(ReservoirElement basinComponent, TimeSeriesData inflowSeries, TimeSeriesData outflowSeries)
{
	super();
	this.basinComponent = basinComponent;
	this.inflowSeries = inflowSeries;
	this.outflowSeries = outflowSeries;
	this.areaSeries = null;

	tableType = ReservoirTableType.UNSPECIFIED_TABLE;
	initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
	outflowEqualsInflow = false;
	pairedDataType = PairedDataType.UNKNOWN_PD;
	storageTable = null;
	elevationTable = null;
	outflowTable = null;
	
	storageArray = new HecDoubleArray();
	outflowArray = new HecDoubleArray();
	elevationArray = new HecDoubleArray();
	areaArray = new HecDoubleArray();
	unitSystem = 0;
	tableSize = 0;
	outflowValues = null;
	storageValues = null;
	areaValues = null;
	elevationValues = null;
	stale = false;
	storageOutflowTableName = "";
	elevationAreaTableName = "";
	elevationStorageTableName = "";
	stageFlowTableName = "";
	stageGageName = "";	
	observedLoaded = false;
	observedElevationSeries = null;
	residualElevationSeries = null;
	
	listeners = new ArrayList();
	
	storageOutflowWatcher = null;
	elevationAreaWatcher = null;
	elevationStorageWatcher = null;
	stageFlowWatcher = null;
	stageGageWatcher = null;
}


/**
 * Copies the source's settings for a new element and new inflow and outflow series. Parameters and
 * computational arrays are copied element by element, but the HecDoubleArray columns are the same
 * objects. Size or element changes made through either instance therefore show in both until one
 * of them reassigns the field, as prepareTables and the elevation load methods do. Observed data
 * is not carried over, so observedLoaded starts false.
 */
public ReservoirRouting(ReservoirRouting source,
						ReservoirElement basinComponent,
						TimeSeriesData inflowSeries, 
						TimeSeriesData outflowSeries)
{
	super();
	this.basinComponent = basinComponent;
	this.inflowSeries = inflowSeries;
	this.outflowSeries = outflowSeries;
	this.areaSeries = null;

	tableType = source.tableType;
	initialVariable = source.getInitialVariable();
	outflowEqualsInflow = source.isOutflowEqualsInflow();
	pairedDataType = source.getPairedDataType();
	
	storageTable = null;
	if (source.getStorageTable() != null)
		storageTable = new ModelParameter(source.getStorageTable());
	
	elevationTable = null;
	if (source.getElevationTable() != null)
		elevationTable = new ModelParameter(source.getElevationTable());
	
	outflowTable = null;
	if (source.getOutflowTable() != null)
		outflowTable = new ModelParameter(source.getOutflowTable());
	
	// The table arrays are shared with the source
	storageArray = source.storageArray;
	outflowArray  = source.outflowArray;
	areaArray  = source.areaArray;
	elevationArray = source.elevationArray;
	unitSystem = source.unitSystem;
	tableSize = source.tableSize;
	
	outflowValues = null;
	storageValues = null;
	areaValues = null;
	elevationValues = null;
	stale = false;
	storageOutflowTableName = source.storageOutflowTableName;
	elevationAreaTableName = source.elevationAreaTableName;
	elevationStorageTableName = source.elevationStorageTableName;
	stageFlowTableName = source.stageFlowTableName;
	stageGageName = source.stageGageName;	
	observedLoaded = false;
	observedElevationSeries = null;
	residualElevationSeries = null;
	
	// Deep copies, so later prepareTables runs on either instance rebuild their own arrays without
	// disturbing the other.
	if (source.outflowValues != null)
	{
		outflowValues = new double[source.outflowValues.length];
		for (int ii = 0; ii < outflowValues.length; ++ii)
			outflowValues[ii] = source.outflowValues[ii];
	}
	if (source.storageValues != null)
	{
		storageValues = new double[source.storageValues.length];
		for (int ii = 0; ii < storageValues.length; ++ii)
			storageValues[ii] = source.storageValues[ii];
	}
	if (source.areaValues != null)
	{
		areaValues = new double[source.areaValues.length];
		for (int ii = 0; ii < areaValues.length; ++ii)
			areaValues[ii] = source.areaValues[ii];
	}
	if (source.elevationValues != null)
	{
		elevationValues = new double[source.elevationValues.length];
		for (int ii = 0; ii < elevationValues.length; ++ii)
			elevationValues[ii] = source.elevationValues[ii];
	}

	// Listeners are not copied
	listeners = new ArrayList();
	
	storageOutflowWatcher = null;
	elevationAreaWatcher = null;
	elevationStorageWatcher = null;
	stageFlowWatcher = null;
	stageGageWatcher = null;
	
	// Copy gage, recreate watcher
	if ((stageGageName != null) && (stageGageName.length() > 0))
	{
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(stageGageName,
										            TimeSeriesGageType.STAGE_GAGE);
		if (gage != null)
			stageGageWatcher = new ReservoirSeriesWrapper(this, gage);		
	}
	
	// Copy tables, recreate watchers
	if ((storageOutflowTableName != null) &&
		(storageOutflowTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			storageOutflowTableName,
																			PairedDataType.STORAGE_OUTFLOW_TABLE);
		if (table != null)
			storageOutflowWatcher =
					 new ReservoirPairedDataTable(this, table);
	}
	
	if ((elevationAreaTableName != null) &&
		(elevationAreaTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			elevationAreaTableName,
																			PairedDataType.ELEVATION_AREA_TABLE);
		if (table != null)
			elevationAreaWatcher =
				new ReservoirPairedDataTable(this, table);
	}

	if ((elevationStorageTableName != null) &&
		(elevationStorageTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			elevationStorageTableName,
																			PairedDataType.ELEVATION_STORAGE_TABLE);
		if (table != null)
			elevationStorageWatcher =
				new ReservoirPairedDataTable(this, table);
	}

	if ((stageFlowTableName != null) && (stageFlowTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			stageFlowTableName,
																			PairedDataType.STAGE_FLOW_TABLE);
		if (table != null)
			stageFlowWatcher =
				new ReservoirPairedDataTable(this, table);
	}
}


/**
 * The list has its own lock so that the notifiers can take snapshots without the instance lock.
 */
public void addListener(ReservoirTable listener)
{
	synchronized (listeners)
	{
		listeners.add(listener);
	}
}


public void removeListener(ReservoirTable listener)
{
	synchronized (listeners)
	{
		listeners.remove(listener);
	}
}


/**
 * Releases every watcher, drops the observed and residual series, then detaches each listener
 * before clearing the list. The detach calls iterate over a copy, so a listener that changes the
 * list during detach cannot break the loop.
 */
public synchronized void dispose()
{
	if (storageOutflowWatcher != null)
	{
		storageOutflowWatcher.release();
		storageOutflowWatcher = null;
	}
	if (elevationAreaWatcher != null)
	{
		elevationAreaWatcher.release();
		elevationAreaWatcher = null;
	}
	if (elevationStorageWatcher != null)
	{
		elevationStorageWatcher.release();
		elevationStorageWatcher = null;
	}
	if (stageFlowWatcher != null)
	{
		stageFlowWatcher.release();
		stageFlowWatcher = null;
	}
	if (stageGageWatcher != null)
	{
		stageGageWatcher.release();
		stageGageWatcher = null;
	}	
	observedElevationSeries = null;
	residualElevationSeries = null;
	if ((listeners != null) && (listeners.size() > 0))
	{
		synchronized (listeners)
		{
			ArrayList tmp = new ArrayList(listeners);
			Iterator iter = tmp.iterator();
			while (iter.hasNext())
			{
				ReservoirTable next = (ReservoirTable) iter.next();
				next.detach();
			}
			listeners.clear();
			tmp = null;
		}
	}
}


protected ReservoirElement getBasinComponent()
{
	return basinComponent;
}


/**
 * Settings come from the owning element; loadObservedSeries uses them for the read window.
 */
protected ProjectSettings2 getProjectSettings()
{
	return getBasinComponent().getProjectSettings();
}


protected synchronized ModelParameter getElevationTable()
{
	return elevationTable;
}


protected synchronized ModelParameter getOutflowTable()
{
	return outflowTable;
}


protected synchronized ModelParameter getStorageTable()
{
	return storageTable;
}


/**
 * When type is already the initial variable, the matching setXFromString runs, and it replaces the
 * parameter only when setFromString reports a change. When type differs, it becomes the initial
 * variable, the value is parsed, and replaceTable runs with no change check. Returns 0, or -3 when
 * the string does not parse.
 */
public synchronized int setInitialFromString(ReservoirInitialVariable type, String value)
{
	if (initialVariable.equals(type))
	{
		switch (type)
		{
			case STORAGE:
				return setStorageFromString(value);
			case ELEVATION:
				return setElevationFromString(value);
			case OUTFLOW:
				return setOutflowFromString(value);
			case OUTFLOW_EQUALS_INFLOW:
				setOutflowEqualsInflow(true);
				return 0;
			default:
				break;
		}
	}
	else
	{
		// Choosing storage, elevation or outflow clears the outflow-equals-inflow flag. Choosing
		// unspecified leaves the flag as it is, and the OUTFLOW_EQUALS_INFLOW case below sets it.
		initialVariable = type;
		if (!(type.equals(ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW) ||
			  type.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)))
		{
			outflowEqualsInflow = false;
		}
	}

	int retval = 0;
	try
	{
		switch (type)
		{
			case STORAGE:
				storageTable.setFromString(value);
				replaceTable(storageTable);
				break;
			case ELEVATION:
				elevationTable.setFromString(value);
				replaceTable(elevationTable);
				break;
			case OUTFLOW:
				outflowTable.setFromString(value);
				replaceTable(outflowTable);
				break;
			case OUTFLOW_EQUALS_INFLOW:
				setOutflowEqualsInflow(true);
				break;
			default:
				break;
		}
	}
	catch (NumberFormatException nfe)
	{
		retval = -3;
	}
	return retval;

}


/**
 * Follows the same two paths as setInitialFromString, but both go through setTableFromValue, so
 * the parameter changes only when the value or its precision differs. The result is
 * assignFromDouble's status, or 0 when nothing changed.
 */
public synchronized int setInitialFromValue(ReservoirInitialVariable type, HecDouble value)
{
	if (initialVariable.equals(type))
	{
		switch (type)
		{
			case STORAGE:
				return setStorageFromValue(value);
			case ELEVATION:
				return setElevationFromValue(value);
			case OUTFLOW:
				return setOutflowFromValue(value);
			case OUTFLOW_EQUALS_INFLOW:
				setOutflowEqualsInflow(true);
				return 0;
			default:
				break;
		}
	}
	else
	{
		initialVariable = type;
		if (!(type.equals(ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW) ||
			  type.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)))
		{
			outflowEqualsInflow = false;
		}
	}

	int retval = 0;
	switch (type)
	{
		case STORAGE:
			retval = setStorageFromValue(value);
			break;
		case ELEVATION:
			retval = setElevationFromValue(value);
			break;
		case OUTFLOW:
			retval = setOutflowFromValue(value);
			break;
		case OUTFLOW_EQUALS_INFLOW:
			setOutflowEqualsInflow(true);
			break;
		default:
			break;
	}
	return retval;
}


/**
 * Only a real change marks the basin element changed, so repeated calls with the same value have
 * no effect.
 */
public synchronized void setModified(boolean modified)
{
	if (this.modified == modified)
		return;
	
	this.modified = modified;
	getBasinComponent().markChanged();
}


public synchronized boolean isModified()
{
	return this.modified;
}


private int setElevationFromString(String elev)
{
	return setTableFromString(getElevationTable(), elev);
}


private int setElevationFromValue(HecDouble elev)
{
	return setTableFromValue(getElevationTable(), elev);
}


private int setOutflowFromString(String flow)
{
	return setTableFromString(getOutflowTable(), flow);
}


private int setOutflowFromValue(HecDouble flow)
{
	return setTableFromValue(getOutflowTable(), flow);
}


private int setStorageFromString(String stor)
{
	return setTableFromString(getStorageTable(), stor);
}


private int setStorageFromValue(HecDouble stor)
{
	return setTableFromValue(getStorageTable(), stor);
}


/**
 * Turning the flag on makes OUTFLOW_EQUALS_INFLOW the initial variable. Turning it off falls back
 * to UNSPECIFIED_VARIABLE only when that was the current variable, so storage, elevation and
 * outflow choices survive. Listeners hear only about real changes.
 */
public synchronized void setOutflowEqualsInflow(boolean outflowEqualsInflow)
{
	if (this.outflowEqualsInflow == outflowEqualsInflow)
		return;
	
	this.outflowEqualsInflow = outflowEqualsInflow;

	if (this.outflowEqualsInflow)
		initialVariable = ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW;
	else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW_EQUALS_INFLOW))
		initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
	notifyOutflowEqualsInflowChanged();
}


/**
 * Listeners are told before the elevation and area series are dropped; the getters then rebuild
 * them empty, so values computed under the old curve type are discarded.
 */
public synchronized void setTableType(ReservoirTableType table)
{
	if (this.tableType.equals(table))
		return;
	
	this.tableType = table;
	notifyTableTypeChanged();

	if (elevationSeries != null)
	{
		elevationSeries = null;
	}
	if (areaSeries != null)
	{
		areaSeries = null;
	}
}


/**
 * Only the two elevation-area curve types carry an area column. Any table type not listed throws
 * IllegalArgumentException, so a new ReservoirTableType needs a case here and in
 * isElevationTableAvailable2.
 */
protected boolean isAreaTableAvailable2()
{
	boolean available = false;
	switch (getTableType())
	{
		case STORAGE_OUTFLOW:
		case ELEVATION_STORAGE_OUTFLOW:
		case ELEVATION_STORAGE:
		case UNSPECIFIED_TABLE:
			available = false;
			break;
		case ELEVATION_AREA_OUTFLOW:
		case ELEVATION_AREA:
			available = true;
			break;
		default:
			throw new IllegalArgumentException(
							"Invalid reservoir table type in isAreaTableAvailable(): " +
							 "tableType = " + getTableType());
	}
	return available;
}


/**
 * Every curve type with an elevation column reports true; only storage-outflow and unspecified do
 * not.
 */
protected boolean isElevationTableAvailable2()
{
	boolean available = false;
	switch (getTableType())
	{
		case STORAGE_OUTFLOW:
		case UNSPECIFIED_TABLE:
			available = false;
			break;
		case ELEVATION_STORAGE_OUTFLOW:
		case ELEVATION_AREA_OUTFLOW:
		case ELEVATION_STORAGE:
		case ELEVATION_AREA:
			available = true;
			break;
		default:
			throw new IllegalArgumentException(
							"Invalid reservoir table type in isElevationTableAvailable(): " +
							 "tableType = " + getTableType());
	}
	return available;
}


/**
 * Returns 0 without notifying when pdt is already set. Any type other than the four curve tables
 * and UNKNOWN_PD is stored as UNKNOWN_PD and returns -1. Listeners are notified whether the type
 * was accepted or rejected.
 */
public synchronized int setPairedDataType(PairedDataType pdt)
{
	int retval = 0;
	
	if (pairedDataType.equals(pdt))
		return retval;
	
	if (!(pdt.equals(PairedDataType.STORAGE_OUTFLOW_TABLE) ||
		  pdt.equals(PairedDataType.ELEVATION_STORAGE_TABLE) ||
		  pdt.equals(PairedDataType.ELEVATION_AREA_TABLE) ||
		  pdt.equals(PairedDataType.STAGE_FLOW_TABLE) ||
		  pdt.equals(PairedDataType.UNKNOWN_PD)))
	{
		pairedDataType = PairedDataType.UNKNOWN_PD;
		retval = -1;
	}
	else
	{
		pairedDataType = pdt;
	}
	
	notifyPairedTypeChanged();
	return retval;
}


/**
 * Equality is decided by the name comparator, so a name it treats as the same is a no-op. A null
 * name bypasses that test and is stored as null, which leaves no watcher. The old watcher is
 * released before the new lookup so only the current table is watched. Both storage and outflow
 * listeners are told, because this table feeds both columns.
 */
public synchronized void setStorageOutflowTableName(String name)
{
	if ((storageOutflowTableName != null) && (name != null) &&
		(DataUtil.getNameComparator().compare(storageOutflowTableName, name) == 0))
		return;
		
	this.storageOutflowTableName = name;

	if (storageOutflowWatcher != null)
	{
		storageOutflowWatcher.release();
		storageOutflowWatcher = null;
	}
	if ((this.storageOutflowTableName != null) &&
		(this.storageOutflowTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			this.storageOutflowTableName,
																			PairedDataType.STORAGE_OUTFLOW_TABLE);
		if (table != null)
			storageOutflowWatcher =
					new ReservoirPairedDataTable(this, table);
	}
	
	notifyStorageChanged();
	notifyOutflowChanged();
}


/**
 * Works like setStorageOutflowTableName, but the table feeds the elevation and area columns, so
 * those listeners are told.
 */
public synchronized void setElevationAreaTableName(String name)
{
	if ((elevationAreaTableName != null) && (name != null) &&
		(DataUtil.getNameComparator().compare(elevationAreaTableName, name) == 0))
		return;
		
	elevationAreaTableName = name;

	if (elevationAreaWatcher != null)
	{
		elevationAreaWatcher.release();
		elevationAreaWatcher = null;
	}
	if ((elevationAreaTableName != null) &&
		(elevationAreaTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			elevationAreaTableName,
																			PairedDataType.ELEVATION_AREA_TABLE);
		if (table != null)
			elevationAreaWatcher =
					new ReservoirPairedDataTable(this, table);
	}
	
	notifyElevationChanged();
	notifyAreaChanged();
}


/**
 * Works like setStorageOutflowTableName, but the table feeds the elevation and storage columns, so
 * those listeners are told.
 */
public synchronized void setElevationStorageTableName(String name)
{
	if ((elevationStorageTableName != null) && (name != null) &&
		(DataUtil.getNameComparator().compare(elevationStorageTableName, name) == 0))
		return;
		
	elevationStorageTableName = name;

	if (elevationStorageWatcher != null)
	{
		elevationStorageWatcher.release();
		elevationStorageWatcher = null;
	}
	if ((elevationStorageTableName != null) &&
		(elevationStorageTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			elevationStorageTableName,
																			PairedDataType.ELEVATION_STORAGE_TABLE);
		if (table != null)
			elevationStorageWatcher =
					new ReservoirPairedDataTable(this, table);
	}
	
	notifyElevationChanged();
	notifyStorageChanged();
}


/**
 * Works like setStorageOutflowTableName, but the table feeds the elevation and outflow columns, so
 * those listeners are told.
 */
public synchronized void setStageFlowTableName(String name)
{
	if ((stageFlowTableName != null) && (name != null) &&
		(DataUtil.getNameComparator().compare(stageFlowTableName, name) == 0))
		return;
		
	stageFlowTableName = name;

	if (stageFlowWatcher != null)
	{
		stageFlowWatcher.release();
		stageFlowWatcher = null;
	}
	
	if ((stageFlowTableName != null) && (stageFlowTableName.length() > 0))
	{
		PairedDataTable table = DataManager.findPairedDataTable(
																			stageFlowTableName,
																			PairedDataType.STAGE_FLOW_TABLE);
		if (table != null)
			stageFlowWatcher = new ReservoirPairedDataTable(this, table);
	}
	
	notifyElevationChanged();
	notifyOutflowChanged();
}


/**
 * Names only the series that the current curve type produces. The observed and residual series are
 * renamed only while hasStageGage holds, which also requires an elevation table. If the observed
 * series' B or F part differs from the project id or run id, observedLoaded is cleared so the gage
 * is read again.
 */
public void updateSeriesNames(String projName, String projId, String runId)
{
	getStorageSeries().setNames(projName, projId, DataUtil.getStorageParameter(), runId);
	if (isElevationTableAvailable2())
	{
		getElevationSeries().setNames(projName, projId, DataUtil.getElevationParameter(), runId);
	}
	if (isAreaTableAvailable2())
	{
		getAreaSeries().setNames(projName, projId, DataUtil.getAreaParameter(), runId);
	}
	if (hasStageGage())
	{
		getObservedElevationSeries().setNames(projName, projId, DataUtil.getObservedElevationParameter(), runId);
		getResidualElevationSeries().setNames(projName, projId, DataUtil.getResidualElevationParameter(), runId);
		
		// If the series has changed, force it to reload.
		TimeSeriesData series = getObservedElevationSeries();
		if (!(projId.equalsIgnoreCase(series.getBPart()) &&
				  runId.equalsIgnoreCase(series.getFPart())))
			setObservedLoaded(false);
	}
}


/**
 * Without a usable stage gage the loaded flag is cleared, so a gage assigned later starts with a
 * fresh read.
 */
public void updateTimeWindow(HecTime ct, HecTime et, int tz)
{
	getStorageSeries().setTimeWindow(ct, et, tz);
	if (isElevationTableAvailable2())
	{
		getElevationSeries().setTimeWindow(ct, et, tz);
	}
	if (isAreaTableAvailable2())
	{
		getAreaSeries().setTimeWindow(ct, et, tz);
	}
	if (hasStageGage())
	{
		getObservedElevationSeries().setTimeWindow(ct, et, tz);
		getResidualElevationSeries().setTimeWindow(ct, et, tz);
	}
	else
		setObservedLoaded(false);
}


public void noteNameChange(String name)
{
	// NOT IMPLEMENTED
}


/**
 * Sets the time step on whichever initial-value parameters exist; null ones are skipped.
 */
public synchronized void setInterval(int interval)
{
	if (elevationTable != null)
		elevationTable.setTimeStep(interval);
	if (outflowTable != null)
		outflowTable.setTimeStep(interval);
	if (storageTable != null)
		storageTable.setTimeStep(interval);
}


/**
 * The base returns UNSPECIFIED; writeSummary and writeRouteHeader print whatever a subclass
 * returns.
 */
public ReservoirRouteMethod getRouteMethod()
{
	return ReservoirRouteMethod.UNSPECIFIED;
}

/** The routing method; the same as getRouteMethod. */
public ReservoirRouteMethod getMethod()
{
	return getRouteMethod();
}


public synchronized PairedDataType getPairedDataType()
{
	return pairedDataType;
}


/**
 * Returns the stored name only for curve types that use a storage-outflow table and "" otherwise,
 * so a name set under another curve type is kept but hidden. copyFrom, renameTable, clearTable and
 * writeSummary go through these getters, while collectSeries and hasElevationTables read the
 * fields directly.
 */
public synchronized String getStorageOutflowTableName()
{
	String retval = "";
	
	if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW) ||
	         tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
		retval = storageOutflowTableName;

	return retval;
}


public synchronized String getElevationAreaTableName()
{
	String retval = "";
	
	if (tableType.equals(ReservoirTableType.ELEVATION_AREA) ||
	         tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
		retval = elevationAreaTableName;

	return retval;
}


public synchronized String getElevationStorageTableName()
{
	String retval = "";
	
	if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE) ||
	         tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
		retval = elevationStorageTableName;

	return retval;
}


/**
 * Only the elevation-area-outflow curve exposes the elevation-outflow table name.
 */
public synchronized String getStageFlowTableName()
{
	String retval = "";
	
	if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
		retval = stageFlowTableName;

	return retval;
}


public synchronized ReservoirInitialVariable getInitialVariable()
{
	return initialVariable;
}


/**
 * OUTFLOW_EQUALS_INFLOW reports the outflow parameter's value; an unspecified variable gives an
 * empty ParameterValue.
 */
public synchronized ParameterValue getInitialValue()
{
	ParameterValue retval = null; 
	switch (initialVariable)
	{
		case STORAGE:
			retval = new ParameterValue(getStorageTable().getValue());
			break;
		case ELEVATION:
			retval = new ParameterValue(getElevationTable().getValue());
			break;
		case OUTFLOW:
		case OUTFLOW_EQUALS_INFLOW:
			retval = new ParameterValue(getOutflowTable().getValue());
			break;
		default:
			retval = new ParameterValue();
			break;
	}
	return retval;
}


public synchronized boolean isOutflowEqualsInflow()
{
	return outflowEqualsInflow;
}


public synchronized ReservoirTableType getTableType()
{
	return tableType;
}


/**
 * Used by applyProperties to read, and possibly import, curves whose table names are still empty.
 */
private int validateTables() throws ModelException
{
	int retval = readTables();
	return retval;
}


/**
 * Counts problems and reports each through ErrorProcessor; the count is the result, and no
 * exception escapes. The checks run in this order: the initial variable and its value, a
 * readTables pass, the columns that pass filled for the curve type, the named tables' own
 * validation and ordering, then the stage gage. For example, a storage-outflow curve with one
 * point in each column reports 41585, but its equal nonzero counts still let the ordering checks
 * run.
 */
public int validate()
{
	int errors = 0;
	Object[] args = new Object[1];
	args[0] = basinComponent.getName();

	/* Validate initial variable */
	if (initialVariable.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE))
	{
		if (!isOutflowEqualsInflow())
		{
			ErrorProcessor.notifyError(41540, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
	}
	else if (initialVariable.equals(ReservoirInitialVariable.STORAGE))
	{
		ParameterValue pv = getStorageTable().getValue();
		if (pv.isDefined() == false)
		{
			ErrorProcessor.notifyError(41541, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			if (pv.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(41542, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		// Besides the value checks, STORAGE is rejected for an elevation-area-outflow curve, and
		// ELEVATION below is rejected for a storage-outflow curve, which has no elevation column.
		if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
		{
			ErrorProcessor.notifyError(41543, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
	}
	else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION))
	{
		ParameterValue pv = getElevationTable().getValue();
		if (pv.isDefined() == false)
		{
			ErrorProcessor.notifyError(41544, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			if (pv.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(41545, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW))
		{
			ErrorProcessor.notifyError(41546, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
	}
	else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW))
	{
		ParameterValue pv = getOutflowTable().getValue();
		if (pv.isDefined() == false)
		{
			ErrorProcessor.notifyError(41547, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			if (pv.checkStatus() != 0)
			{
				ErrorProcessor.notifyError(41548, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
	}

	/* Validate reservoir curves */
	try
	{
		// Runs only to fill the columns checked below. A ModelException counts as one error, and
		// checking continues with whatever the columns then hold.
		readTables();
	}
	catch (ModelException e)
	{
		ErrorProcessor.notifyError(41593, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++errors;
	}
	
	// Makes the next prepareTables call read the tables again instead of trusting arrays filled
	// during validation.
	tablesLoaded = false;

	// Check table type
	if (tableType.equals(ReservoirTableType.UNSPECIFIED_TABLE))
	{
		ErrorProcessor.notifyError(41549, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++errors;
	}
	// Storage-Outflow
	else if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW))
	{
		// Fewer than two points in either column is reported by itself. The count test below is
		// separate, so both messages can appear for the same table.
		if ((storageArray.numberValidElements() < 2) ||
			 (outflowArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = storageOutflowTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41585, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		args = null;
		if ((storageArray.numberValidElements() !=
					   outflowArray.numberValidElements()) ||
				(storageArray.numberValidElements() == 0))
		{
			args = new Object[2];
			args[0] = storageOutflowTableName;
			args[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41550, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			boolean tablesOk = true;
			if ((storageOutflowTableName != null) &&
				(storageOutflowTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
			    storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
				// If findPairedDataTable returns null, table.validate throws NullPointerException,
				// which is caught here, so a name that does not resolve adds no error in this
				// block.
				try
				{
					errors += table.validate();
					if (!table.isOrdered(2, 0))
					{
						args = new Object[2];
						args[0] = storageOutflowTableName;
						args[1] = basinComponent.getName();
						ErrorProcessor.notifyError(41551, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
						++errors;
					}
					// A failed second ordering check is only a warning and is not counted.
					if (!table.isOrdered(2, 2))
					{
						args = new Object[2];
						args[0] = storageOutflowTableName;
						args[1] = basinComponent.getName();
						ErrorProcessor.notifyError(41598, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
				catch (NullPointerException e)
				{
				}
					
			}
		}
	}
	// Storage-Outflow-Elevation
	else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		if ((elevationArray.numberValidElements() < 2) ||
			 (outflowArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = stageFlowTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41587, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		if ((storageArray.numberValidElements() < 2) ||
			 (outflowArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = storageOutflowTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41585, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		args = null;
		args = new Object[1];
		args[0] = basinComponent.getName();
		if ((storageArray.numberValidElements() !=
						 outflowArray.numberValidElements()) ||
				(storageArray.numberValidElements() !=
						 elevationArray.numberValidElements()) ||
				(storageArray.numberValidElements() == 0))
		{
			ErrorProcessor.notifyError(41552, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			// ok1 and ok2 stay true when a name is empty or its table is not found, so only a
			// table that is found and fails its ordering check raises 41553.
			boolean ok1 = true;
			if ((elevationStorageTableName != null) &&
				(elevationStorageTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			elevationStorageTableName,
																			PairedDataType.ELEVATION_STORAGE_TABLE);
				try
				{
					errors += table.validate();
					ok1 = table.isOrdered(2, 2);
				}
				catch (NullPointerException e)
				{
				}
			}
			boolean ok2 = true;
			if ((storageOutflowTableName != null) &&
				(storageOutflowTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			storageOutflowTableName,
																			PairedDataType.STORAGE_OUTFLOW_TABLE);
				try
				{
					errors += table.validate();
					ok2 = table.isOrdered(2, 1);
				}
				catch (NullPointerException e)
				{
				}
			}
			// One message covers either table's ordering failure.
			if ((ok1 == false) || (ok2 == false))
			{
				ErrorProcessor.notifyError(41553, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
	}
	// Area-Outflow-Elevation
	else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
	{
		if ((elevationArray.numberValidElements() < 2) ||
			 (outflowArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = stageFlowTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41587, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		if ((areaArray.numberValidElements() < 2) ||
			 (elevationArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = elevationAreaTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41588, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		args = null;
		args = new Object[1];
		args[0] = basinComponent.getName();
		// All three columns must have the same nonzero length after loading, which the resampling
		// in loadElevationAreaTable aims to give.
		if ((elevationArray.numberValidElements() !=
						 outflowArray.numberValidElements()) ||
				(elevationArray.numberValidElements() !=
						 areaArray.numberValidElements()) ||
				(elevationArray.numberValidElements() == 0))
		{
			ErrorProcessor.notifyError(41554, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			// Same pattern as the storage-elevation-outflow block: missing tables leave the flags
			// true.
			boolean ok1 = true;
			if ((elevationAreaTableName != null) &&
				(elevationAreaTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			elevationAreaTableName,
																			PairedDataType.ELEVATION_AREA_TABLE);
				try
				{
					errors += table.validate();
					ok1 = table.isOrdered(2, 1);
				}
				catch (NullPointerException e)
				{
				}
			}
			boolean ok2 = true;
			if ((stageFlowTableName != null) &&
				(stageFlowTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			stageFlowTableName,
																			PairedDataType.STAGE_FLOW_TABLE);
				try
				{
					errors += table.validate();
					ok2 = table.isOrdered(2, 1);
				}
				catch (NullPointerException e)
				{
				}
			}
			if ((ok1 == false) || (ok2 == false))
			{
				ErrorProcessor.notifyError(41555, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
	}
	// Elevation-Storage
	else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE))
	{
		if ((elevationArray.numberValidElements() < 2) ||
			 (storageArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = elevationStorageTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41586, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		args = null;
		args = new Object[2];
		args[0] = elevationStorageTableName;
		args[1] = basinComponent.getName();
		// Elevation and storage must have the same nonzero count before the ordering test runs.
		if ((elevationArray.numberValidElements() !=
						 storageArray.numberValidElements()) ||
				(elevationArray.numberValidElements() == 0))
		{
			ErrorProcessor.notifyError(41556, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			boolean ok1 = true;
			if ((elevationStorageTableName != null) &&
				(elevationStorageTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			elevationStorageTableName,
																			PairedDataType.ELEVATION_STORAGE_TABLE);
				try
				{
					errors += table.validate();
					ok1 = table.isOrdered(2, 2);
				}
				catch (NullPointerException e)
				{
				}
			}
			if (ok1 == false)
			{
				ErrorProcessor.notifyError(41557, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
	}
	// Elevation-Area
	else if (tableType.equals(ReservoirTableType.ELEVATION_AREA))
	{
		if ((areaArray.numberValidElements() < 2) ||
			 (elevationArray.numberValidElements() < 2))
		{
			Object[] tmp = new Object[2];
			tmp[0] = elevationAreaTableName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41588, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		args = null;
		args = new Object[2];
		args[0] = elevationAreaTableName;
		args[1] = basinComponent.getName();
		if ((elevationArray.numberValidElements() !=
						 areaArray.numberValidElements()) ||
			 (elevationArray.numberValidElements() == 0))
		{
			ErrorProcessor.notifyError(41558, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			boolean ok1 = true;
			if ((elevationAreaTableName != null) &&
				(elevationAreaTableName.length() > 0))
			{
				PairedDataTable table = DataManager.findPairedDataTable(
																			elevationAreaTableName,
																			PairedDataType.ELEVATION_AREA_TABLE);
				try
				{
					errors += table.validate();
					ok1 = table.isOrdered(2, 1);
				}
				catch (NullPointerException e)
				{
				}
			}
			if (ok1 == false)
			{
				ErrorProcessor.notifyError(41559, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
	}
	else
	{
		// Any other table type is counted as one error.
		args = null;
		args = new Object[1];
		args[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41560, args, ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
		++errors;
	}

	/* Validate Stage Gage */
	if ((stageGageName != null) && (stageGageName.length() > 0))
	{
		TimeSeriesGage tseries =
			DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE);
		if (tseries == null)
		{
			Object[] tmp = new Object[2];
			tmp[0] = stageGageName;
			tmp[1] = basinComponent.getName();
			ErrorProcessor.notifyError(41592, tmp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		else
		{
			int tmp = tseries.validate();
			if (tmp > 0)
			{
				ErrorProcessor.notifyError(41595, args, ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				errors += tmp;
			}
		}
	}

	return errors;
}


/**
 * Base default of unit system 1; subclasses may override.
 */
public int getDefaultUnits()
{
	return 1;
}


/**
 * Also applies the element's unit system to the area, elevation and storage series, creating the
 * area and elevation series even for curve types that never fill them.
 */
public void resetCounters()
{
	int elementUnitSystem = getBasinComponent().getUnitSystem();
	getAreaSeries().setUnitSystem(elementUnitSystem);
	getElevationSeries().setUnitSystem(elementUnitSystem);
	getStorageSeries().setUnitSystem(elementUnitSystem);

	storageToAreaBelowCount = 0;
	storageToAreaAboveCount = 0;
	storageToElevationBelowCount = 0;
	storageToElevationAboveCount = 0;
}


public abstract void applyInitialCondition(HecTime st, boolean clearCache);


public abstract double getFirstOutflow();


public abstract double getInitialInflow();


public abstract int route();


/**
 * Empty hook; subclasses may override it to prepare for a run.
 */
public void onSimulationStart()
{
}


/**
 * Copies through the setters, so watchers and listeners update as they would for user edits. Table
 * names come from the source's getters, so names hidden by the source's curve type arrive as ""
 * and clear the names here. setOutflowEqualsInflow runs first, and the following
 * setInitialFromValue clears the flag again when the variable switches to storage, elevation or
 * outflow.
 */
public synchronized void copyFrom(ReservoirRouting source)
{
	if (source != null)
	{
		setOutflowEqualsInflow(source.isOutflowEqualsInflow());
		setInitialFromValue(source.getInitialVariable(),
							new HecDouble(source.getInitialValue().getValue()));
		setStorageOutflowTableName(source.getStorageOutflowTableName());
		setElevationAreaTableName(source.getElevationAreaTableName());
		setElevationStorageTableName(source.getElevationStorageTableName());
		setStageFlowTableName(source.getStageFlowTableName());
		setTableType(source.getTableType());
		setStageGageName(source.getStageGageName());
	}
}


/**
 * A table line is printed only when the getter shows that name for the current curve type. A
 * primary-table line is printed only for the two three-column curve types.
 */
public synchronized void writeSummary(PrintWriter out)
{
	out.println();
	out.println("     Route: " + getRouteMethod().toString());
	if ((stageGageName != null) && (stageGageName.length() > 0))
		out.println("     Observed Pool Elevation Gage: " + stageGageName);

	if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW))
		out.println("     Routing Curve: Storage-Outflow");
	else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
		out.println("     Routing Curve: Storage-Elevation-Outflow");
	else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
		out.println("     Routing Curve: Elevation-Area-Outflow");
	else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE))
		out.println("     Routing Curve: Elevation-Storage");
	else if (tableType.equals(ReservoirTableType.ELEVATION_AREA))
		out.println("     Routing Curve: Elevation-Area");

	if (initialVariable.equals(ReservoirInitialVariable.STORAGE))
		getStorageTable().writeValue(out);
	else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION))
		getElevationTable().writeValue(out);
	else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW))
		getOutflowTable().writeValue(out);
	if (isOutflowEqualsInflow())
		out.println("     Initial Outflow Equals Inflow: Yes");
	if (getStorageOutflowTableName().length() > 0)
		out.println("     Storage-Outflow Table: " + storageOutflowTableName);
	if (getElevationStorageTableName().length() > 0)
		out.println("     Elevation-Storage Table: " + elevationStorageTableName);
	if (getElevationAreaTableName().length() > 0)
		out.println("     Elevation-Area Table: " + elevationAreaTableName);
	if (getStageFlowTableName().length() > 0)
		out.println("     Elevation-Outflow Table: " + stageFlowTableName);
	if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		if (pairedDataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
			out.println("     Primary Table: Storage-Outflow");
		else if (pairedDataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
			out.println("     Primary Table: Elevation-Storage");
	}
	else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
	{
		if (pairedDataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
			out.println("     Primary Table: Elevation-Area");
		else if (pairedDataType.equals(PairedDataType.STAGE_FLOW_TABLE))
			out.println("     Primary Table: Elevation-Outflow");
	}
}


/**
 * Always returns 0; only the route method line is written.
 */
public int writeRouteHeader(PrintWriter out)
{
	out.println("  Route: " + getRouteMethod().toString());
	return 0;
}


public abstract int applyExtraProperties(List properties);


/**
 * Applies the key/value records that are not yet marked used, marking each one it handles; keys
 * match without regard to case. After the loop, a curve type whose required table names are still
 * empty triggers validateTables, which may import the curves from the project DSS file under new
 * names; a ModelException there is ignored. Finally, a three-column curve with no primary table
 * defaults to storage-outflow or elevation-outflow.
 */
public void applyProperties(List properties)
{
	String val;
	PropertyRecord rec;
	int sz = properties.size();
	int ii;
	for (ii = 0; ii < sz; ++ii)
	{
		rec = (PropertyRecord) properties.get(ii);
		if (rec.used == true)
			continue;
		if (rec.key.compareToIgnoreCase("routingcurve") == 0)
		{
			val = rec.value.toLowerCase();
			// The substring tests run in this order so that "elevation-area-outflow" is matched
			// before the shorter "elevation-area" it contains. An unrecognised curve text leaves
			// the record unused.
			if (val.indexOf("storage-outflow") > -1)
			{
				rec.used = true;
				setTableType(ReservoirTableType.STORAGE_OUTFLOW);
			}
			else if (val.indexOf("storage-elevation-outflow") > -1)
			{
				rec.used = true;
				setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
			}
			else if (val.indexOf("elevation-area-outflow") > -1)
			{
				rec.used = true;
				setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
			}
			else if (val.indexOf("elevation-storage") > -1)
			{
				rec.used = true;
				setTableType(ReservoirTableType.ELEVATION_STORAGE);
			}
			else if (val.indexOf("elevation-area") > -1)
			{
				rec.used = true;
				setTableType(ReservoirTableType.ELEVATION_AREA);
			}
		}
		else if (rec.key.compareToIgnoreCase("initialstorage") == 0)
		{
			rec.used = true;
			setInitialFromString(ReservoirInitialVariable.STORAGE,
					rec.value);
		}
		else if (rec.key.compareToIgnoreCase("initialelevation") == 0)
		{
			rec.used = true;
			setInitialFromString(ReservoirInitialVariable.ELEVATION,
					rec.value);
		}
		else if (rec.key.compareToIgnoreCase("initialoutflow") == 0)
		{
			rec.used = true;
			setInitialFromString(ReservoirInitialVariable.OUTFLOW,
					rec.value);
		}
		else if (rec.key.compareToIgnoreCase("initialoutflowequalsinflow") == 0)
		{
			rec.used = true;
			// A value containing "yes" in any case turns the option on; every other value turns it
			// off.
			if (rec.value.toLowerCase().indexOf("yes") > -1)
				setOutflowEqualsInflow(true);
			else
				setOutflowEqualsInflow(false);
		}
		else if (rec.key.compareToIgnoreCase("routingtableindss") == 0)
		{
			// Consumed so that later steps skip it, but it changes nothing.
			rec.used = true;
		}
		else if (rec.key.compareToIgnoreCase("storage-outflowtable") == 0)
		{
			rec.used = true;
			setStorageOutflowTableName(rec.value);
		}
		else if (rec.key.compareToIgnoreCase("elevation-areatable") == 0)
		{
			rec.used = true;
			setElevationAreaTableName(rec.value);
		}
		else if (rec.key.compareToIgnoreCase("elevation-storagetable") == 0)
		{
			rec.used = true;
			setElevationStorageTableName(rec.value);
		}
		else if (rec.key.compareToIgnoreCase("elevation-outflowtable") == 0)
		{
			rec.used = true;
			setStageFlowTableName(rec.value);
		}
		else if (rec.key.compareToIgnoreCase("primarytable") == 0)
		{
			rec.used = true;
			// An unrecognised primary table text is marked used yet leaves the paired type
			// unchanged, so the default below may still apply.
			if (rec.value.compareToIgnoreCase("Storage-Outflow") == 0)
				setPairedDataType(
						PairedDataType.STORAGE_OUTFLOW_TABLE);
			else if (rec.value.compareToIgnoreCase("Elevation-Storage") == 0)
				setPairedDataType(
						PairedDataType.ELEVATION_STORAGE_TABLE);
			else if (rec.value.compareToIgnoreCase("Elevation-Area") == 0)
				setPairedDataType(
						PairedDataType.ELEVATION_AREA_TABLE);
			else if (rec.value.compareToIgnoreCase("Elevation-Outflow") == 0)
				setPairedDataType(
						PairedDataType.STAGE_FLOW_TABLE);
		}
	}
	try
	{
		if (getTableType().equals(ReservoirTableType.ELEVATION_AREA))
		{
			if ((getElevationAreaTableName() == null) ||
				(getElevationAreaTableName().length() < 1))
				validateTables();
		}
		else if (getTableType().equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
		{
			if (((getElevationAreaTableName() == null) ||
				 (getElevationAreaTableName().length() < 1)) ||
				((getStageFlowTableName() == null) ||
				 (getStageFlowTableName().length() < 1)))
				validateTables();
		}
		else if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE))
		{
			if ((getElevationStorageTableName() == null) ||
				(getElevationStorageTableName().length() < 1))
				validateTables();
		}
		else if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
		{
			if (((getElevationStorageTableName() == null) ||
				 (getElevationStorageTableName().length() < 1)) ||
				((getStorageOutflowTableName() == null) ||
				 (getStorageOutflowTableName().length() < 1)))
				validateTables();
		}
		else if (getTableType().equals(ReservoirTableType.STORAGE_OUTFLOW))
		{
			if ((getStorageOutflowTableName() == null) ||
					(getStorageOutflowTableName().length() < 1))
					validateTables();
		}
	}
	catch (ModelException ome) {}

	/* Default the primary paired data type when none is set. */
	if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		if (getPairedDataType().equals(PairedDataType.UNKNOWN_PD))
			setPairedDataType(PairedDataType.STORAGE_OUTFLOW_TABLE);
	}
	else if (getTableType().equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
	{
		if (getPairedDataType().equals(PairedDataType.UNKNOWN_PD))
			setPairedDataType(PairedDataType.STAGE_FLOW_TABLE);
	}
}


/**
 * Built once on first use as an instantaneous series with the unit labels shown and a factor from
 * UnitValue.conversionFactor; later calls return the same object until something nulls the field.
 */
protected TimeSeriesData getStorageSeries()
{
	if (storageSeries == null)
	{
		double fac = UnitValue.conversionFactor(
																			122, 222);
		storageSeries = new TimeSeriesData(DssDataType.INST_VAL,
																			 2, new UnitValue("1000 M3", "AC-FT", fac));
		storageSeries.setType(TimeSeriesTypeEnum.STORAGE);
		
	}
	
	return storageSeries;
}


protected TimeSeriesData getElevationSeries()
{
	if (elevationSeries == null)
	{
		double fac = UnitValue.conversionFactor(
																			100, 200);
		elevationSeries = new TimeSeriesData(DssDataType.INST_VAL,
																			 2, new UnitValue("M", "FT", fac));
		elevationSeries.setType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
	}
	
	return elevationSeries;
}


/**
 * Unlike the other series, the factor is multiplied by 1000 before it is given to the UnitValue.
 */
protected TimeSeriesData getAreaSeries()
{
	if (areaSeries == null)
	{
		double fac = UnitValue.conversionFactor(
																			110, 211);
		areaSeries = new TimeSeriesData(DssDataType.INST_VAL,
																			 2, new UnitValue("THOU M2", "ACRE", (fac * 1000.0)));
		areaSeries.setType(TimeSeriesTypeEnum.RESERVOIR_AREA);
	}
	
	return areaSeries;
}


/**
 * Notice that creating these series does not have immediate side effects
 * like writing the DSS times, etc.  They will be filled in lazily as
 * the computation proceeds.
 */
private TimeSeriesData getObservedElevationSeries()
{
	if (observedElevationSeries == null)
	{
		double fac = UnitValue.conversionFactor(100, 200);
		observedElevationSeries = new TimeSeriesData(DssDataType.INST_VAL, 2,
										  new UnitValue("M", "FT", fac));
		observedElevationSeries.setType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
	}
	return observedElevationSeries;	
}


/**
 * Notice that creating these series does not have immediate side effects
 * like writing the DSS times, etc.  They will be filled in lazily as
 * the computation proceeds.
 */
private TimeSeriesData getResidualElevationSeries()
{
	if (residualElevationSeries == null)
	{
		double fac = UnitValue.conversionFactor(100, 200);
		residualElevationSeries = new TimeSeriesData(DssDataType.INST_VAL, 2,
										  new UnitValue("M", "FT", fac));
		residualElevationSeries.setType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION);
	}
	return residualElevationSeries;	
}


protected TimeSeriesData getInflowSeries()
{
	return inflowSeries;
}


protected TimeSeriesData getOutflowSeries()
{
	return outflowSeries;
}


/**
 * Stores the outflow and storage series plus any elevation and area series, then issues one
 * warning for each nonzero out-of-range counter, with the count as an argument. Counters are not
 * reset here, only in resetCounters.
 */
public void reportCounterWarnings()
{
	getOutflowSeries().store();
	getStorageSeries().store();
	if (isElevationTableAvailable2())
	{
		getElevationSeries().store();
	}
	if (isAreaTableAvailable2())
	{
		getAreaSeries().store();
	}

	Object[] args;
	if (storageToElevationBelowCount > 0)
	{
		args = new Object[2];
		args[0] = Integer.toString(storageToElevationBelowCount);
		args[1] = basinComponent.getName();
		ErrorProcessor.notifyError(41581, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}
	if (storageToElevationAboveCount > 0)
	{
		args = new Object[2];
		args[0] = Integer.toString(storageToElevationAboveCount);
		args[1] = basinComponent.getName();
		ErrorProcessor.notifyError(41582, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}
	if (storageToAreaBelowCount > 0)
	{
		args = new Object[2];
		args[0] = Integer.toString(storageToAreaBelowCount);
		args[1] = basinComponent.getName();
		ErrorProcessor.notifyError(41583, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}
	if (storageToAreaAboveCount > 0)
	{
		args = new Object[2];
		args[0] = Integer.toString(storageToAreaAboveCount);
		args[1] = basinComponent.getName();
		ErrorProcessor.notifyError(41584, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}
}


/**
 * Example: a stored -4.2 is returned as 0.0, and 3.0 is returned unchanged; the series itself is
 * not modified.
 */
protected double getInflowValue(int index)
{
	double retval = getInflowSeries().getValue(index);
	// Negative inflow is clamped to zero
	if (retval < 0.0)
		retval = 0.0;
	return retval;
}


/**
 * Sets every negative value among the first size entries of arr to zero in place and returns how
 * many there were. The removed total is reported as a volume: the sum is converted when the
 * element's unit system is not 2, then multiplied by dur*60. For example, with unit system 2,
 * values {-2, 5, -1} and dur 15, two values are cleared and the message shows -2700 cu m.
 */
protected int clampNegatives(double[] arr, int size, int dur)
{
	int numNeg = 0;
	double[] tmp = new double[1];
	tmp[0] = 0.0;
	for (int ii = 0; ii < size; ++ii)
	{
		if (arr[ii] < 0.0)
		{
			++numNeg;
			tmp[0] += arr[ii];
			arr[ii] = 0.0;
		}
	}
	if (numNeg > 0)
	{
		Object[] args = new Object[4];
		args[0] = Integer.toString(numNeg);
		args[1] = basinComponent.getName();
		if (basinComponent.getUnitSystem() == 2)
		{
			args[2] = "cu m";
		}
		else
		{
			// A one-element array is used because convertDoubleUnits works on arrays.
			HecDataConversion.convertDoubleUnits(tmp, 1, 120, 220);
			args[2] = "cu ft";
		}

		double str = tmp[0] * dur * 60.0;
		NumberFormat nf =
				NumberFormat.getNumberInstance(DataUtil.getLocale());
		nf.setMaximumFractionDigits(4);
		args[3] = nf.format(str);
		ErrorProcessor.notifyError(41561, args, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}
	tmp = null;
	return numNeg;
}


/**
 * Computes the initial storage based on the Pools table
 * and the initial variable.
 * @return The initial storage computed or -1 if there's a fatal error.
 */
protected double computeInitialStorage(ReservoirInitialVariable variable,
																			 ParameterValue value)
{
	// Returns NEGATIVE_INFINITY or POSITIVE_INFINITY when the value lies beyond the first or last
	// table point, so callers can tell an out-of-range start from the -1 error result. The range
	// tests compare HecDouble values at equal precision, so a value that matches an endpoint at
	// that precision counts as in range.
	double retval = -1.0;
	doubleContainer alt = new doubleContainer();
	StringBuffer msgs = new StringBuffer();
	HecDouble ovl;
	HecDouble tval;
	int[] stat = new int[1];
	stat[0] = 0;

	if (variable.equals(ReservoirInitialVariable.STORAGE))
	{
		// The SI storage is multiplied by 1000, the same factor prepareTables applies to
		// unit-system-2 storage columns, and it is returned directly once inside the range. For
		// example, with storageValues running from 5000 to 90000, 4000 gives NEGATIVE_INFINITY and
		// 5000 gives 5000.
		alt.value = value.getSiValue().value() * 1000.0;

		if (storageValues != null)
		{
			ovl = new HecDouble(storageValues[0]);
			tval = new HecDouble(alt.value);
			int tprec = getStorageTable().getValue().getValue().precision();
			tval.setPrecision(tprec);
			ovl.setPrecision(tprec);
			if (ovl.greaterThanEqual(tval) && !ovl.equals(tval))
				return Double.NEGATIVE_INFINITY;
			ovl.set(storageValues[tableSize - 1]);
			if (ovl.lessThanEqual(tval) && !ovl.equals(tval))
				return Double.POSITIVE_INFINITY;
		}
	}
	else if (variable.equals(ReservoirInitialVariable.OUTFLOW))
	{
		tval = value.getSiValue();

		if (outflowValues != null)
		{
			ovl = new HecDouble(outflowValues[0]);
			ovl.setPrecision(tval.precision());
			tval.setPrecision(ovl.precision());
			// An exact endpoint match returns the matching storage without interpolating; for
			// example, an outflow equal to outflowValues[0] gives storageValues[0].
			if (ovl.greaterThanEqual(tval))
			{
				if (ovl.equals(tval))
					return storageValues[0];
				else
					return Double.NEGATIVE_INFINITY;
			}
			ovl.set(outflowValues[tableSize - 1]);
			if (ovl.lessThanEqual(tval))
			{
				if (ovl.equals(tval))
					return storageValues[tableSize - 1];
				else
					return Double.POSITIVE_INFINITY;
			}
		}

		HydroInterpolator.interpolate(outflowValues.length,
				outflowValues, storageValues, tval.value(), alt, msgs, stat);
		// A negative interpolated storage is raised to 0 with warning 41562 rather than returned.
		if (alt.value < 0.0)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			alt.value = 0.0;
			ErrorProcessor.notifyError(41562, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		}
	}
	else if (variable.equals(ReservoirInitialVariable.ELEVATION))
	{
		tval = value.getSiValue();

		if (elevationValues != null)
		{
			ovl = new HecDouble(elevationValues[0]);
			ovl.setPrecision(tval.precision());
			tval.setPrecision(ovl.precision());
			if (ovl.greaterThanEqual(tval))
			{
				if (ovl.equals(tval))
					return storageValues[0];
				else
					return Double.NEGATIVE_INFINITY;
			}
			ovl.set(elevationValues[tableSize - 1]);
			if (ovl.lessThanEqual(tval))
			{
				if (ovl.equals(tval))
					return storageValues[tableSize - 1];
				else
					return Double.POSITIVE_INFINITY;
			}
		}
		HydroInterpolator.interpolate(elevationValues.length,
				elevationValues, storageValues, tval.value(), alt, msgs, stat);
		if (alt.value < 0.0)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			alt.value = 0.0;
			ErrorProcessor.notifyError(41562, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		}
	}

	// A nonzero interpolator status is fatal only when processLibHydroError returns nonzero;
	// otherwise the computed value is kept.
	if ((stat[0] != 0) &&
		(ErrorProcessor.processLibHydroError(
				"Error in computing initial storage for ",
				basinComponent.getName(), "", stat[0]) != 0))
		retval = -1.0;
	else
		retval = alt.value;

	return retval;
}


/**
 * Computes the initial elevation based on the Pools table
 * and the initial variable.
 * @return The initial elevation computed or -1 if there's a fatal error.
 */
protected double computeInitialElevation(ReservoirInitialVariable variable,
		ParameterValue value)
{
	double retval = -1.0;
	doubleContainer alt = new doubleContainer();
	StringBuffer msgs = new StringBuffer();
	HecDouble ovl;
	HecDouble tval;
	int[] stat = new int[1];
	stat[0] = 0;
	// The point count comes from elevationArray, which prepareTables leaves the same length as
	// elevationValues.
	int num = elevationArray.numberElements();

	if (variable.equals(ReservoirInitialVariable.ELEVATION))
	{
		tval = value.getSiValue();

		if (elevationValues != null)
		{
			ovl = new HecDouble(elevationValues[0]);
			ovl.setPrecision(tval.precision());
			// Unlike computeInitialStorage, endpoint values are accepted by the >= and <= tests
			// and then handled as any inside value: an elevation is returned as given, and storage
			// or outflow is interpolated onto the elevation column.
			if (!tval.greaterThanEqual(ovl))
				return Double.NEGATIVE_INFINITY;
			ovl.set(elevationValues[tableSize - 1]);
			if (!tval.lessThanEqual(ovl))
				return Double.POSITIVE_INFINITY;
		}
		alt.value = tval.value();
	}
	else if (variable.equals(ReservoirInitialVariable.STORAGE))
	{
		// Scaled by 1000 to match storageValues, with the range test done at the storage
		// parameter's precision.
		double dt = value.getSiValue().value() * 1000.0;

		if (storageValues != null)
		{
			tval = new HecDouble(dt);
			int tprec = getStorageTable().getValue().getValue().precision();
			tval.setPrecision(tprec);
			ovl = new HecDouble(storageValues[0]);
			ovl.setPrecision(tprec);
			if (!tval.greaterThanEqual(ovl))
				return Double.NEGATIVE_INFINITY;
			ovl.set(storageValues[tableSize - 1]);
			if (!tval.lessThanEqual(ovl))
				return Double.POSITIVE_INFINITY;
		}

		HydroInterpolator.interpolate(num, storageValues, elevationValues, 
												dt, alt, msgs, stat);
	}
	else if (variable.equals(ReservoirInitialVariable.OUTFLOW))
	{
		tval = value.getSiValue();
		if (outflowValues != null)
		{
			ovl = new HecDouble(outflowValues[0]);
			ovl.setPrecision(tval.precision());
			if (!tval.greaterThanEqual(ovl))
				return Double.NEGATIVE_INFINITY;
			ovl.set(outflowValues[tableSize - 1]);
			if (!tval.lessThanEqual(ovl))
				return Double.POSITIVE_INFINITY;
		}

		HydroInterpolator.interpolate(num, 
				outflowValues, elevationValues, 
				tval.value(), alt, msgs, stat);
	}

	// Same status handling as computeInitialStorage.
	if ((stat[0] != 0) &&
		(ErrorProcessor.processLibHydroError(
				"Error in computing initial elevation for ",
				basinComponent.getName(), "", stat[0]) != 0))
		retval = -1.0;
	else
		retval = alt.value;

	return retval;
}


/**
 * Interpolates linearly between the bracketing points and divides the result by 1000. For
 * elevations {100, 110} and areas {2000, 4000}, 105 gives (5/10)*2000 + 2000 = 3000, which is
 * returned as 3.0. An elevation outside the table returns -3.4028234663852886E38 and touches no
 * counter. Needs areaValues, which prepareTables fills only for area-based curves.
 */
public double elevationToArea(double elevation)
{
	double area = 0.0;
	int n = elevationValues.length;
	
	if (elevation < elevationValues[0])
	{
		return -3.4028234663852886E38;
	}
	if (elevation > elevationValues[n - 1])
	{
		return -3.4028234663852886E38;
	}
	
	// The loop stops at the first point at or above the elevation, so an elevation equal to
	// elevationValues[0] yields areaValues[0].
	for (int ii=1; ii < n; ++ii)
	{
		if ( elevation <= elevationValues[ii] )
		{
			area = (elevation - elevationValues[ii-1]) / (elevationValues[ii] - elevationValues[ii-1]) * (areaValues[ii] - areaValues[ii-1]) + areaValues[ii-1];
			break;
		}
	}
	
	return area / 1000.0; 
}


/**
 * Uses the same interpolation keyed on storage and counts below-range and above-range calls for
 * reportCounterWarnings. The storageValues used here are the ones prepareTables derived from
 * elevation and area.
 */
public double storageToArea(double storage)
{
	double area = 0.0;
	int n = storageValues.length;
	
	if (storage < storageValues[0])
	{
		++storageToAreaBelowCount;
		return -3.4028234663852886E38;
	}
	if (storage > storageValues[n-1])
	{
		++storageToAreaAboveCount;
		return -3.4028234663852886E38;
	}
	
	for (int ii=1; ii < n; ++ii)
	{
		if ( storage <= storageValues[ii] )
		{
			area = (storage - storageValues[ii-1]) / (storageValues[ii] - storageValues[ii-1]) * (areaValues[ii] - areaValues[ii-1]) + areaValues[ii-1];
			break;
		}
	}
	
	return area / 1000.0;
}



/**
 * Same scheme, but the elevation is returned unscaled: for storages {0, 1000} and elevations {50,
 * 60}, 250 gives 52.5.
 */
public double storageToElevation(double storage)
{
	double elevation = 0.0;
	int n = storageValues.length;
	if (storage < storageValues[0])
	{
		++storageToElevationBelowCount;
		return -3.4028234663852886E38;
	}
	if (storage > storageValues[n-1])
	{
		++storageToElevationAboveCount;
		return -3.4028234663852886E38;
	}
	
	for (int ii=1; ii < n; ++ii)
	{
		if ( storage <= storageValues[ii] )
		{
			elevation = (storage - storageValues[ii-1]) / (storageValues[ii] - storageValues[ii-1]) * (elevationValues[ii] - elevationValues[ii-1]) + elevationValues[ii-1];
			break;
		}
	}
	
	return elevation;
}


/**
 * Builds the computational arrays once per load. Returns 0 at once when tablesLoaded is set, and
 * returns readTables' result unchanged when it is zero or negative, leaving the arrays and the
 * flag as they were.
 */
protected int prepareTables() throws ModelException
{
	if (tablesLoaded)
		return 0;

	int retval = readTables();
	if (retval <= 0)
		return retval;

	// outflow data
	if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) ||
			tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW) ||
			tableType.equals(ReservoirTableType.STORAGE_OUTFLOW))
	{	
		if (outflowValues != null)
		{
			outflowValues = null;
		}
		outflowValues = new double[outflowArray.numberElements()];
		for (int i = 0; i < outflowArray.numberElements(); i++)
		{
			outflowValues[i] = outflowArray.element(i).value();
		}
		// Unit system 1 outflow is converted; unit system 2 values are used as read.
		if (unitSystem == 1)
		{
			HecDataConversion.convertDoubleUnits(outflowValues, outflowArray.numberElements(), 220, 120);
		}
		tableSize = outflowValues.length;
	}
	
	// storage data
	if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW) ||
			tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW) ||
			tableType.equals(ReservoirTableType.ELEVATION_STORAGE))
	{
		if (storageValues != null)
		{
			storageValues = null;
		}
			
		storageValues = new double[storageArray.numberElements()];
		// Unit system 2 storage is scaled by 1000, and any other system is converted. When the
		// curve has an outflow column, tableSize comes from it, so storage sets tableSize only for
		// the elevation-storage curve.
		if (unitSystem == 2)
		{
			for (int i = 0; i < storageArray.numberElements(); i++)
			{
				storageValues[i] = storageArray.element(i).value() * 1000.0;
			}
		}
		else
		{
			for (int i = 0; i < storageArray.numberElements(); i++)
			{
				storageValues[i] = storageArray.element(i).value();
			}
			HecDataConversion.convertDoubleUnits(storageValues, storageArray.numberElements(), 222, 120);
		}
		if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE))
			tableSize = storageValues.length;
	}
	
	// elevation data
	if (isElevationTableAvailable2())
	{
		if (elevationValues != null)
		{
			elevationValues = null;
		}
		
		elevationValues = new double[elevationArray.numberElements()];
		for (int i = 0; i < elevationArray.numberElements(); i++)
		{
			elevationValues[i] = elevationArray.element(i).value();
		}
		if (unitSystem == 1)
		{
			HecDataConversion.convertDoubleUnits(elevationValues, elevationValues.length, 200, 100);
		}
		
		if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE) ||
				tableType.equals(ReservoirTableType.ELEVATION_AREA))
			tableSize = elevationValues.length;
	}
	else // we don't want to hold multiple copies of data
	{
		// Replacing the array also ends any sharing with a copy-constructor source for this
		// column.
		elevationValues = null;
		elevationArray = null;
		elevationArray = new HecDoubleArray();
	}
	if (isAreaTableAvailable2())
	{
		if (areaValues != null)
		{
			areaValues = null;
		}

		areaValues = new double[areaArray.numberElements()];
		if (unitSystem == 2)
		{
			for (int i = 0; i < areaArray.numberElements(); i++)
			{
				areaValues[i] = areaArray.element(i).value() * 1000.0;
			}
		}
		else
		{
			for (int i = 0; i < areaArray.numberElements(); i++)
			{
				areaValues[i] = areaArray.element(i).value();
			}
			HecDataConversion.convertDoubleUnits(areaValues, areaArray.numberElements(), 211, 110);
		}
		
		int n = 0;
		
		if (storageValues != null)
		{
			storageValues = null;
		}
		// For area-based curves storage is derived from elevation and area, replacing any earlier
		// storageValues. A fatal status throws ModelException before tablesLoaded is set, so the
		// next call reads everything again.
		storageValues = new double[elevationArray.numberElements()];
		StringBuffer msgs = new StringBuffer();
		int[] stat = new int[1];
		Util.computeStorage(elevationValues.length, 
										  elevationValues,
										  areaValues,
										  storageValues,
										  msgs,
										  stat);
		if (stat[0] != 0)
		{
			String err = "Error in computing storage-outflow for ";
			if (ErrorProcessor.processLibHydroError(err,
								basinComponent.getName(), "", stat[0]) != 0)
				throw new ModelException(err + basinComponent.getName());
		}
		
	}
	else // we don't want to hold multiple copies of data
	{
		areaValues = null;
		areaArray = null;
		areaArray = new HecDoubleArray();
	}
	
	tablesLoaded = true;
	return 0;
}


/**
 * Reads the routing tables for the selected table type.
 */
protected abstract int readTables() throws ModelException;


/**
 * Loads tables if needed and returns the lowest elevation, multiplied by HecDataConversion's
 * factor when the argument is 1 and returned as stored otherwise. The argument shadows the
 * unitSystem field and only picks the output basis. Curve types without elevation return
 * -3.4028234663852886E38, and a ModelException is rethrown as ModelRuntimeException.
 */
public double getMinElevation(int unitSystem)
{
	double answer = -3.4028234663852886E38;
	ReservoirTableType type = tableType;
	if (type.equals(ReservoirTableType.ELEVATION_AREA) ||
			type.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) ||
			type.equals(ReservoirTableType.ELEVATION_STORAGE) ||
			type.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		try
		{
			prepareTables();
			double v = elevationValues[0];
			if (unitSystem == 1)
				answer = v * HecDataConversion.conversionFactor(100, 200);
			else
				answer = v;
		}
		catch (ModelException ome)
		{
			throw new ModelRuntimeException(ome);
		}
	}
	return answer;
}


public double getMaxElevation(int unitSystem)
{
	double answer = -3.4028234663852886E38;
	ReservoirTableType type = tableType;
	if (type.equals(ReservoirTableType.ELEVATION_AREA) ||
			type.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) ||
			type.equals(ReservoirTableType.ELEVATION_STORAGE) ||
			type.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		try
		{
			prepareTables();
			// Uses tableSize rather than the array length, so both must agree after prepareTables.
			double v = elevationValues[tableSize - 1];
			if (unitSystem == 1)
				answer = v * HecDataConversion.conversionFactor(100, 200);
			else
				answer = v;
		}
		catch (ModelException ome)
		{
			throw new ModelRuntimeException(ome);
		}
	}
	return answer;
}


/**
 * Null or empty names become "". Any accepted change clears observedLoaded, so the next
 * loadObservedSeries reads the new gage. The return value is 0 in every case.
 */
public int setStageGageName(String name)
{
	int retval = 0;
	
	if ((stageGageName != null) && (name != null) &&
		(DataUtil.getNameComparator().compare(stageGageName, name) == 0))
		return retval;
	
	if ((name != null) && (name.length() > 0))
		stageGageName = name;
	else
		stageGageName = "";
	
	setObservedLoaded(false);
	
	if (stageGageWatcher != null)
	{
		stageGageWatcher.release();
		stageGageWatcher = null;
	}
	
	if ((stageGageName != null) && (stageGageName.length() > 0))
	{
		TimeSeriesGage gage = DataManager.findTimeSeriesGage(
																				stageGageName, TimeSeriesGageType.STAGE_GAGE);
		if (gage != null)
			stageGageWatcher = new ReservoirSeriesWrapper(this, gage);
	}
	
	notifyGageListeners();
	return retval;
}


/**
 * True only when the name is set, DataManager finds a stage gage of that name, and some
 * elevation-related table name is set. If the gage exists but no such table does, warning 41596 is
 * issued on every call, and many methods here call this.
 */
public boolean hasStageGage()
{
	boolean retval = false;
	if ((stageGageName != null) && (stageGageName.length() > 0) &&
		(DataManager.findTimeSeriesGage(stageGageName, TimeSeriesGageType.STAGE_GAGE) != null))
	{
		retval = true;
	}
	if (retval && (!hasElevationTables()))
	{
		retval = false;
		Object[] args = new Object[1];
		args[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41596, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	return retval;
}


/**
 * Reads the stored names directly, regardless of curve type, so a name hidden by the getters still
 * counts.
 */
protected boolean hasElevationTables()
{
	boolean retval = false;
	
	if ((elevationAreaTableName != null) && (elevationAreaTableName.length() > 0))
		retval = true;
	else if ((elevationStorageTableName != null) && (elevationStorageTableName.length() > 0))
		retval = true;
	else if ((stageFlowTableName != null) && (stageFlowTableName.length() > 0))
		retval = true;
	
	return retval;
}


public boolean isObservedLoaded()
{
	return observedLoaded;
}


public String getStageGageName()
{
	return stageGageName;
}


/**
 * Returns -1 without a usable gage, otherwise loadObservedSeries' status. values.array is set only
 * on 0, and it then holds the observed series' own values.
 */
public int getObservedValues(doubleArrayContainer values)
{
	int stat = 0;

	if (hasStageGage())
	{
		stat = loadObservedSeries();
		if (stat == 0)
		{
			values.array = getObservedElevationSeries().getValues();
		}
	}
	else
	{
		stat = -1;
	}

	return stat;
}


public HmsTimeSeries getObservedTimeSeries()
{
	if (!hasStageGage())
		return null;
	
	loadObservedSeries();
	return getObservedElevationSeries().toHmsTimeSeries();
}


/**
 * The residual is computed only while the series field is null; afterwards the existing series is
 * returned until dispose clears it.
 */
public HmsTimeSeries getResidualTimeSeries()
{
	if (!hasStageGage())
		return null;
	
	if (residualElevationSeries == null)
		loadResidualSeries();
	
	return getResidualElevationSeries().toHmsTimeSeries();
}


/**
 * Loads the observed elevation series from the stage gage
 * and sets the observed-loaded flag.
 * @return 0 - success
 *         -1 - no stage-gage defined
 *         -2 - no gage data exists
 *         -3 - gage invalid or no observed data found
 *         -4 - no elevation table defined
 */
public int loadObservedSeries()
{

	// Already loaded - return immediately
	if (observedLoaded)
		return 0;

	if ((stageGageName == null) || (stageGageName.length() < 1))
	{
		Object[] tmp = new Object[1];
		tmp[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41589, tmp, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		return -1;
	}

	TimeSeriesGage ctsg = DataManager.findTimeSeriesGage(
																					stageGageName, TimeSeriesGageType.STAGE_GAGE);
	if (ctsg == null)
	{
		Object[] tmp = new Object[1];
		tmp[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41589, tmp, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		return -2;
	}

	if (ctsg.validate() > 0)
	{
		Object[] tmp = new Object[1];
		tmp[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41599, tmp, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		return -3;
	}

	if (!hasElevationTables())
	{
		Object[] tmp = new Object[1];
		tmp[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41596, tmp, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		return -4;
	}

	int val;

	// The destination gets the run window and the element's unit system before the read, so its
	// size matches the window.
	ProjectSettings2 settings = getProjectSettings();
	HecTime ctime = new HecTime(settings.getStartTime());
	HecTime etime = new HecTime(settings.getEndTime());
	int sint = settings.getTimeStep();
	TimeSeriesData series = getObservedElevationSeries();

	// Set the time window of the destination
	series.setTimeWindow(ctime, etime, sint);
	series.setUnitSystem(basinComponent.getUnitSystem());

	int expected = series.getNumberValues();

	// load the data
	doubleArrayContainer contn = new doubleArrayContainer();
	val = ctsg.readValues(ctime, etime, sint, 2, 0, contn);

	// Save a local copy when none exists yet
	if(ctsg.getTimeWindow(ctime, etime) == null)
	{
		String recordName = ctsg.getRecord().getName();
		DataManager.getTimeSeriesGageManager().updateGageData(ctsg.getGageName(), ctsg.getGageType(), recordName, ctime,
				etime);
	}

	// fetch result may be an error or fetch could complete with no data being 
	// returned or it may return valid data
	int expectedUpdates = ctime.computeNumberIntervals(etime, sint);
	int status = 0;
	int warnCounter = 0;
	// expectedUpdates + 1 is the value count with both ends included: a window of six intervals
	// holds seven values, so seven missing values mean no data. A read status of zero or below
	// takes the error branch.
	if (val > 0)
	{
		// Check to see if we actually got data
		warnCounter = StringUtil.countMissing(contn.array);
		if (warnCounter == (expectedUpdates + 1))
		{
			// all the data is missing
			double[] tmp = new double[expectedUpdates + 1];
			Arrays.fill(tmp, -3.4028234663852886E38);
			series.setValues(tmp);
			series.store();
			setObservedLoaded(false);
			status = -3;
			Object[] tmp1 = new Object[1];
			tmp1[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41589, tmp1, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		}
		else
		{
			// copy valid data
			series.setValues(contn.array);
			series.store();
			setObservedLoaded(true);
			// Partly missing data is kept and marked loaded; the missing steps only raise warning
			// 41591.
			if (warnCounter > 0)
			{
				Object[] tmp1 = new Object[2];
				tmp1[0] = stageGageName;
				tmp1[1] = basinComponent.getName();
				ErrorProcessor.notifyError(41591, tmp1, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
			}
		}
	}
	else
	{
		// There was an error
		double[] tmp = new double[expectedUpdates + 1];
		Arrays.fill(tmp, -3.4028234663852886E38);
		series.setValues(tmp);
		series.store();
		setObservedLoaded(false);
		status = -3;
		Object[] tmp1 = new Object[1];
		tmp1[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41589, tmp1, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}

	// Observed values reach the element's statistics even after a failed read, when they are all
	// missing. An element without statistics throws NullPointerException here, which is ignored.
	try
	{
		ReservoirStatistics rs = (ReservoirStatistics)
				basinComponent.getStatistics();
		rs.addObservedPoolValues(series.getValues());
		rs.setObservedPoolWindowSize(series.getNumberValues());
	}
	catch (NullPointerException npe)
	{
		// has no stats - do nothing
	}
	return status;		
}


public void setObservedLoaded(boolean loaded)
{
	observedLoaded = loaded;
}


/**
 * The residual at each step is simulated minus observed elevation; for example, 101.5 simulated
 * and 101.2 observed give 0.3. Steps with no observed value stay missing. The length comes from
 * the elevation series, so the observed values must be at least that long. Returns -1 without a
 * gage, the observed load status when it is negative, -2 when observed values cannot be fetched,
 * and 0 otherwise.
 */
public int loadResidualSeries()
{
	if (!hasStageGage())
		return -1;
	
	int loadObservedStat = loadObservedSeries();
	if (loadObservedStat < 0)
		return loadObservedStat;

	int err = 0;
	TimeSeriesData residual = getResidualElevationSeries();
	residual.setUnitSystem(basinComponent.getUnitSystem());
	int exp = getElevationSeries().getSize();
	if (hasStageGage() && isObservedLoaded())
	{
		doubleArrayContainer series = new doubleArrayContainer();
		doubleArrayContainer obs = new doubleArrayContainer();
		series.array = getElevationSeries().getValues();
		if (getObservedValues(obs) >= -1)
		{
			double[] tmp = new double[exp];
			for (int ii = 0; ii < exp; ++ii)
			{
				if (obs.array[ii] == -3.4028234663852886E38)
					tmp[ii] = -3.4028234663852886E38;
				else
					tmp[ii] = series.array[ii] -
					obs.array[ii];
			}
			residual.setValues(tmp);
			residual.store();
			series = null;
			obs = null;
		}
		else
		{
			double[] tmp = new double[exp];
			Arrays.fill(tmp, -3.4028234663852886E38);
			residual.setValues(tmp);
			residual.store();
			err = -2;
		}
	}
	if (err != 0)
	{
		Object[] tmp1 = new Object[1];
		tmp1[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41590, tmp1, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}

	return err;

}


/**
 * Fills storageArray and outflowArray from the named table when it exists. Otherwise it reads this
 * element's storage-outflow record from the project DSS file; an empty read raises warning 41563
 * and throws ModelException. A successful read is registered as a table under a unique name, so
 * later loads find it by name. Returns the read count.
 */
protected int loadStorageOutflowTable() throws ModelException
{
	int ctyp = 0;
	int retval = 0;
	PairedDataTable table = DataManager.findPairedDataTable(
			storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);

	if (table != null)
	{
		retval = table.getData(storageArray, outflowArray);
		ctyp = table.getPairedData().localUnitSystem();
	}
	else
	{
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(DataManager.getProject().projectDSSFileName());
		pd.setBPart(basinComponent.getBPart());
		pd.setCPart(DataUtil.getStorageOutflowCPart());
		pd.setDPart(" ");
		pd.setEPart(" ");
		pd.setFPart(basinComponent.getOwner().name());

		retval = pd.read(storageArray, outflowArray);
		if (retval <= 0)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41563, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41563,
					args));
		}

		// The unit system is 1 when the Y units mention CFS and 2 otherwise. X unit labels are
		// rewritten to ACRE-FT or THOU M3 before they are saved with the new table.
		if (pd.unitsY().indexOf("CFS") != -1)
			ctyp = 1;
		else
			ctyp = 2;

			if (pd.unitsX().indexOf("ACFT") != -1)
				pd.setXUnits("ACRE-FT");
			if (pd.unitsX().indexOf("M3") != -1)
				pd.setXUnits("THOU M3");

			PairedDataStore store = DataManager.getPairedDataManager();
			storageOutflowTableName = store.uniqueName(
												PairedDataType.STORAGE_OUTFLOW_TABLE,
												basinComponent.getName());
			String label = basinComponent.getName() + " (" +
			(basinComponent.getOwner()).name() + ")";
			// An existing table with the unique name is reused. If none can be created, the name
			// is cleared and the element keeps no storage-outflow table name.
			PairedDataTable tmp = store.getTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);
			if (tmp == null)
				tmp = store.createTable(storageOutflowTableName, PairedDataType.STORAGE_OUTFLOW_TABLE);

			if (tmp != null)
			{
				tmp.setDescription(label);
				tmp.setUnits(pd.unitsX(), pd.unitsY(), false);
				tmp.setData(storageArray, outflowArray);
				store.save();
				Object[] tmp1 = new Object[3];
				tmp1[0] = basinComponent.getName();
				tmp1[1] = tmp.getDataType().toString();
				tmp1[2] = tmp.getName();
				ErrorProcessor.notifyError(41594, tmp1, ErrorLevel.NOTE,
						ErrorDestination.DISPLAYLIST);
				notifyStorageChanged();
				notifyOutflowChanged();
				basinComponent.setChanged(true);
			}
			else
				storageOutflowTableName = "";
			store = null;
	}
	// The first table loaded fixes unitSystem. Every later table must agree, or warning 41580 is
	// issued and ModelException thrown, so curves in mixed unit systems are never combined.
	if (unitSystem == 0)
		unitSystem = ctyp;
	else
	{
		if (unitSystem != ctyp)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41580,
					args));
		}
	}
	return retval;
}


/**
 * Follows the same steps as loadStorageOutflowTable for the elevation-outflow curve, reading into
 * elevationArray and outflowArray, raising warning 41564 on an empty read and relabelling FEET as
 * FT.
 */
protected int loadStageFlowTable() throws ModelException
{
	int retval = 0;
	int ctyp = 0;

	PairedDataTable table = DataManager.findPairedDataTable(
																			stageFlowTableName,
																			PairedDataType.STAGE_FLOW_TABLE);
	if (table != null)
	{
		retval = table.getData(elevationArray, outflowArray);
		ctyp = table.getPairedData().localUnitSystem();
	}
	else
	{
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(DataManager.getProject().projectDSSFileName());
		pd.setBPart(basinComponent.getBPart());
		pd.setCPart(DataUtil.getStageFlowCPart());
		pd.setDPart(" ");
		pd.setEPart(" ");
		pd.setFPart(basinComponent.getOwner().name());

		retval = pd.read(elevationArray, outflowArray);
		if (retval <= 0)
		{
			Object[] tmp = new Object[1];
			tmp[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41564, tmp, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41564,
					tmp));
		}
												 
		if (pd.unitsY().indexOf("CFS") != -1)
			ctyp = 1;
		else
			ctyp = 2;

		if (pd.unitsX().indexOf("FEET") != -1)
			pd.setXUnits("FT");

		PairedDataStore store = DataManager.getPairedDataManager();
		stageFlowTableName = store.uniqueName(
																						PairedDataType.STAGE_FLOW_TABLE,
																						basinComponent.getName());
		String label = basinComponent.getName() + " (" +
									 (basinComponent.getOwner()).name() + ")";
		PairedDataTable tmp = store.getTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
		if (tmp == null)
			tmp = store.createTable(stageFlowTableName, PairedDataType.STAGE_FLOW_TABLE);
		if (tmp != null)
		{
			tmp.setDescription(label);
			tmp.setUnits(pd.unitsX(), pd.unitsY(), false);
			tmp.setData(elevationArray, outflowArray);
			store.save();
			Object[] tmp1 = new Object[3];
			tmp1[0] = basinComponent.getName();
			tmp1[1] = tmp.getDataType().toString();
			tmp1[2] = tmp.getName();
			ErrorProcessor.notifyError(41594, tmp1, ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
			notifyElevationChanged();
			notifyOutflowChanged();
			basinComponent.setChanged(true);
		}
		else
			stageFlowTableName = "";
		store = null;
	}
	if (unitSystem == 0)
		unitSystem = ctyp;
	else
	{
		if (unitSystem != ctyp)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41580,
					args));
		}
	}
	return retval;
}


/**
 * Reads elevation-storage into elevationArray and a local storage array; for the elevation-storage
 * curve that array becomes storageArray. For the three-column curve, the storages are compared
 * with those from the storage-outflow table and one curve is resampled onto the other. This relies
 * on the storage-outflow table being loaded first: with no outflow points, resampling is skipped
 * and storageArray is left as it was.
 */
protected int loadElevationStorageTable() throws ModelException
{
	HecDoubleArray stn = new HecDoubleArray();
	int count = 0;
	int retval = 0;
	int ctyp = 0;
	int ltyppe = 0;

	// Warn when no table is specified; the table is then read from the project DSS file
	if (elevationStorageTableName.length() == 0)
	{
		Object[] tmp = new Object[1];
		tmp[0] = basinComponent.getName();
		ErrorProcessor.notifyError(41597, tmp, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
	}

	PairedDataTable table = DataManager.findPairedDataTable(elevationStorageTableName,
			PairedDataType.ELEVATION_STORAGE_TABLE);
	if (table != null)
	{
		retval = table.getData(elevationArray, stn);
		count = stn.numberElements();
		ctyp = table.getPairedData().localUnitSystem();
	}
	else
	{
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(DataManager.getProject().projectDSSFileName());
		pd.setBPart(basinComponent.getBPart());
		pd.setCPart(DataUtil.getElevationStorageCPart());
		pd.setDPart(" ");
		pd.setEPart(" ");
		pd.setFPart(basinComponent.getOwner().name());

		// The DSS record holds storage as X and elevation as Y. It is read in that order, and the
		// unit system is taken from the elevation units, while the new table stores units and data
		// in elevation-storage order.
		retval = pd.read(stn, elevationArray);
		if (retval <= 0)
		{
			Object[] tmp = new Object[1];
			tmp[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41565, tmp, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41565,
					tmp));
		}

		if (pd.unitsY().indexOf("FEET") != -1)
			ctyp = 1;
		else if (pd.unitsY().indexOf("FT") != -1)
			ctyp = 1;
		else
			ctyp = 2;
		count = stn.numberElements();

				if (pd.unitsY().indexOf("FEET") != -1)
					pd.setYUnits("FT");
				if (pd.unitsX().indexOf("ACFT") != -1)
					pd.setXUnits("ACRE-FT");

				PairedDataStore store = DataManager.getPairedDataManager();
				elevationStorageTableName = store.uniqueName(
													PairedDataType.ELEVATION_STORAGE_TABLE, basinComponent.getName());
				String label = basinComponent.getName() + " (" +
											 (basinComponent.getOwner()).name() + ")";
				PairedDataTable tmp = store.getTable(elevationStorageTableName, PairedDataType.ELEVATION_STORAGE_TABLE);
				if (tmp == null)
					tmp = store.createTable(elevationStorageTableName, PairedDataType.ELEVATION_STORAGE_TABLE);
				if (tmp != null)
				{
					tmp.setDescription(label);
					tmp.setUnits(pd.unitsY(), pd.unitsX(), false);
					tmp.setData(elevationArray, stn);
					store.save();
					Object[] tmp1 = new Object[3];
					tmp1[0] = basinComponent.getName();
					tmp1[1] = tmp.getDataType().toString();
					tmp1[2] = tmp.getName();
					ErrorProcessor.notifyError(41594, tmp1, ErrorLevel.NOTE,
							ErrorDestination.DISPLAYLIST);
					notifyElevationChanged();
					notifyStorageChanged();
					basinComponent.setChanged(true);
				}
				else
					elevationStorageTableName = "";
				store = null;
	}
	if (unitSystem == 0)
		unitSystem = ctyp;
	else
	{
		if (unitSystem != ctyp)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41580,
					args));
		}
	}

	if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
	{
		boolean sareEquiv = true;
		int cnt2 = outflowArray.numberElements();
		// The storages match only when the counts are equal and every element compares equal.
		if (count == cnt2)
		{
			for (int ii = 0; ii < count; ++ii)
			{
				if (storageArray.element(ii).equals(
						stn.element(ii)) == false)
				{
					sareEquiv = false;
					break;
				}
			}
		}
		else
			sareEquiv = false;

		if ((sareEquiv == false) && (cnt2 > 0))
		{
			// With the elevation-storage table as primary, outflow is interpolated at its
			// storages, and storageArray and outflowArray take its length. Otherwise elevation is
			// interpolated at the storage-outflow storages. Example: storages {0, 100, 200}
			// against {0, 50, 100, 200}; the first primary leaves all columns with 4 points, and
			// the other cuts elevationArray to 3.
			if (getPairedDataType().equals(
					PairedDataType.ELEVATION_STORAGE_TABLE))
			{
				int step = 0;
				double[] res = new double[count];
				double[] orp = new double[count];
				for (int ii = 0; ii < count; ++ii)
					orp[ii] = stn.element(ii).value();
				double[] inn = new double[cnt2];
				double[] ovp = new double[cnt2];
				for (int ii = 0; ii < cnt2; ++ii)
				{
					inn[ii] = outflowArray.element(ii).value();
					ovp[ii] = storageArray.element(ii).value();
				}
				StringBuffer msgs = new StringBuffer();
				int[] stat = new int[1];
				HydroInterpolator.interpolateArray(outflowArray.numberElements(),				 
																ovp, inn, 
									   stn.numberElements(), orp, 
									   res, msgs, stat);
				step = stat[0];
				orp = null;
				inn = null;
				ovp = null;
				if (step != 0)
				{
					String err =
									"Error in interpolating " +
									"Elevation-Storage-Outflow curve for ";
					ErrorProcessor.processLibHydroError(err,
							basinComponent.getName(), msgs.toString(), step);
					// On interpolation failure all three columns are emptied before the throw, so
					// a later validate sees empty curves.
					res = null;
					outflowArray.setSize(0);
					storageArray.setSize(0);
					elevationArray.setSize(0);
					throw new ModelException(err + basinComponent.getName());
				}
				storageArray.setSize(count);
				for (int ii = 0; ii < count; ++ii)
					storageArray.element(ii).set(stn.element(ii));
				outflowArray.setSize(count);
				for (int ii = 0; ii < count; ++ii)
					outflowArray.element(ii).set(res[ii]);
				res = null;
			}
			else
			{
				int step = 0;
				double[] res = new double[cnt2];
				double[] orp = new double[cnt2];
				for (int ii = 0; ii < cnt2; ++ii)
					orp[ii] = storageArray.element(ii).value();
				double[] inn = new double[count];
				double[] ovp = new double[count];
				for (int ii = 0; ii < count; ++ii)
				{
					inn[ii] = elevationArray.element(ii).value();
					ovp[ii] = stn.element(ii).value();
				}
				StringBuffer msgs = new StringBuffer();
				int[] stat = new int[1];
				HydroInterpolator.interpolateArray(stn.numberElements(),				 
																ovp, inn, 
									   outflowArray.numberElements(), orp, 
									   res, msgs, stat);
				step = stat[0];
				orp = null;
				inn = null;
				ovp = null;
				if (step != 0)
				{
					String err =
									"Error in interpolating " +
									"Elevation-Storage-Outflow curve for ";
					ErrorProcessor.processLibHydroError(err,
							basinComponent.getName(), msgs.toString(), step);
					// Here only the elevation column is emptied; storage and outflow keep the
					// storage-outflow data.
					res = null;
					elevationArray.setSize(0);
					throw new ModelException(err + basinComponent.getName());
				}
				elevationArray.setSize(cnt2);
				for (int ii = 0; ii < cnt2; ++ii)
					elevationArray.element(ii).set(res[ii]);
				res = null;
			}
		}
	}
	else
		storageArray = stn;
	stn = null;
	return retval;

}


/**
 * Reads elevation-area into a local elevation array and areaArray, takes the unit system from the
 * elevation units, and relabels FEET, ACRES and M2 before registering an imported table. For the
 * elevation-area curve, the local elevations become elevationArray. For elevation-area-outflow,
 * they are compared with the stage-flow elevations, and on a difference outflow is resampled at
 * the elevation-area points (elevation-area primary) or area at the stage-flow points, so the
 * stage-flow table must be loaded first.
 */
protected int loadElevationAreaTable() throws ModelException
{
	HecDoubleArray stn = new HecDoubleArray();
	int count = 0;
	int retval = 0;
	int ctyp = 0;
	int ltyppe = 0;

	PairedDataTable table = DataManager.findPairedDataTable(
																			elevationAreaTableName,
																			PairedDataType.ELEVATION_AREA_TABLE);
	if (table != null)
	{
		retval = table.getData(stn, areaArray);
		count = stn.numberElements();
		ctyp = table.getPairedData().localUnitSystem();
	}
	else
	{
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(DataManager.getProject().projectDSSFileName());
		pd.setBPart(basinComponent.getBPart());
		pd.setCPart(DataUtil.getElevationAreaCPart());
		pd.setDPart(" ");
		pd.setEPart(" ");
		pd.setFPart(basinComponent.getOwner().name());

		retval = pd.read(stn, areaArray);
		if (retval <= 0)
		{
			Object[] tmp = new Object[1];
			tmp[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41566, tmp, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41566,
					tmp));
		}
												 
		if (pd.unitsX().indexOf("FEET") != -1)
			ctyp = 1;
		else if (pd.unitsX().indexOf("FT") != -1)
			ctyp = 1;
		else
			ctyp = 2;
		count = stn.numberElements();

		if (pd.unitsX().indexOf("FEET") != -1)
			pd.setXUnits("FT");
		if (pd.unitsY().indexOf("ACRES") != -1)
			pd.setYUnits("ACRE");
		if (pd.unitsY().indexOf("M2") != -1)
			pd.setYUnits("THOU M2");

		PairedDataStore store = DataManager.getPairedDataManager();
		elevationAreaTableName = store.uniqueName(
																						PairedDataType.ELEVATION_AREA_TABLE,
																						basinComponent.getName());
		String label = basinComponent.getName() + " (" +
									 (basinComponent.getOwner()).name() + ")";
		PairedDataTable tmp = store.getTable(elevationAreaTableName, PairedDataType.ELEVATION_AREA_TABLE);
		if (tmp == null)
			tmp = store.createTable(elevationAreaTableName, PairedDataType.ELEVATION_AREA_TABLE);
		if (tmp != null)
		{
			tmp.setDescription(label);
			tmp.setUnits(pd.unitsX(), pd.unitsY(), false);
			tmp.setData(stn, areaArray);
			store.save();
			Object[] tmp1 = new Object[3];
			tmp1[0] = basinComponent.getName();
			tmp1[1] = tmp.getDataType().toString();
			tmp1[2] = tmp.getName();
			ErrorProcessor.notifyError(41594, tmp1, ErrorLevel.NOTE,
					ErrorDestination.DISPLAYLIST);
			notifyElevationChanged();
			notifyAreaChanged();
			basinComponent.setChanged(true);
		}
		else
			elevationAreaTableName = "";
		store = null;
	}

	if (unitSystem == 0)
		unitSystem = ctyp;
	else
	{
		if (unitSystem != ctyp)
		{
			Object[] args = new Object[1];
			args[0] = basinComponent.getName();
			ErrorProcessor.notifyError(41580, args, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			throw new ModelException(ErrorProcessor.getMessage(41580,
					args));
		}
	}
	if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW))
	{
		boolean esAreEquiv = true;
		int cnt2 = outflowArray.numberElements();
		if (count == cnt2)
		{
			for (int ii = 0; ii < count; ++ii)
			{
				if (elevationArray.element(ii).equals(
						stn.element(ii)) == false)
				{
					esAreEquiv = false;
					break;
				}
			}
		}
		else
			esAreEquiv = false;

		// Resampling happens only when an outflow column already exists; otherwise elevationArray
		// keeps the stage-flow elevations.
		if ((esAreEquiv == false) && (cnt2 > 0))
		{
			if (getPairedDataType().equals(
					PairedDataType.ELEVATION_AREA_TABLE))
			{
				int step = 0;
				double[] res = new double[count];
				double[] orp = new double[count];
				for (int ii = 0; ii < count; ++ii)
					orp[ii] = stn.element(ii).value();
				double[] inn = new double[cnt2];
				double[] ovp = new double[cnt2];
				for (int ii = 0; ii < cnt2; ++ii)
				{
					inn[ii] = elevationArray.element(ii).value();
					ovp[ii] = outflowArray.element(ii).value();
				}
				StringBuffer msgs = new StringBuffer();
				int[] stat = new int[1];
				HydroInterpolator.interpolateArray(outflowArray.numberElements(), 
																inn, ovp, 
									   stn.numberElements(), orp, 
									   res, msgs, stat);
				step = stat[0];
				orp = null;
				inn = null;
				ovp = null;
				if (step != 0)
				{
					String err =
									"Error in interpolating " +
									"Elevation-Area-Outflow curve for ";
					ErrorProcessor.processLibHydroError(err,
							basinComponent.getName(), msgs.toString(), step);
					res = null;
					outflowArray.setSize(0);
					elevationArray.setSize(0);
					areaArray.setSize(0);
					throw new ModelException(err + basinComponent.getName());
				}
				elevationArray.setSize(count);
				for (int ii = 0; ii < count; ++ii)
					elevationArray.element(ii).set(stn.element(ii));
				outflowArray.setSize(count);
				for (int ii = 0; ii < count; ++ii)
					outflowArray.element(ii).set(res[ii]);
				res = null;
			}
			else
			{
				int step = 0;
				double[] res = new double[cnt2];
				double[] orp = new double[cnt2];
				for (int ii = 0; ii < cnt2; ++ii)
					orp[ii] = elevationArray.element(ii).value();
				double[] inn = new double[count];
				double[] ovp = new double[count];
				for (int ii = 0; ii < count; ++ii)
				{
					inn[ii] = stn.element(ii).value();
					ovp[ii] = areaArray.element(ii).value();
				}
				StringBuffer msgs = new StringBuffer();
				int[] stat = new int[1];
				HydroInterpolator.interpolateArray(stn.numberElements(),								
																inn, ovp, 
									   outflowArray.numberElements(), orp, 
									   res, msgs, stat);
				step = stat[0];
				orp = null;
				inn = null;
				ovp = null;
				if (step != 0)
				{
					String err =
									"Error in interpolating " +
									"Elevation-Area-Outflow curve for ";
					ErrorProcessor.processLibHydroError(err,
							basinComponent.getName(), msgs.toString(), step);
					res = null;
					// Only the area column is emptied here, leaving the stage-flow elevation and
					// outflow in place.
					areaArray.setSize(0);
					throw new ModelException(err + basinComponent.getName());
				}
				areaArray.setSize(cnt2);
				for (int ii = 0; ii < cnt2; ++ii)
					areaArray.element(ii).set(res[ii]);
				res = null;
			}
		}
	}
	else
		elevationArray = stn;
	stn = null;
	return retval;
}


/**
 * Answers only the reservoir elevation type, and only for curves with an elevation column. It
 * returns the field itself, so the result is null until getElevationSeries has created it.
 */
public TimeSeriesData getSeriesOfType(TimeSeriesType type)
{
	TimeSeriesData retval = null;
	if (type.equals(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION)))
		if (isElevationTableAvailable2())
			retval = elevationSeries;
	
	return retval;
}


/**
 * Storage is always included, and elevation and area depend on the curve type. Observed and
 * residual are included only when a usable gage exists and observed data is already loaded, so
 * this never performs the first gage read, though getResidualTimeSeries may compute the residual.
 */
public List getTimeSeries()
{
	HmsTimeSeries hts;
	List series = new ArrayList();
	
	hts = getStorageSeries().toHmsTimeSeries();
	hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE));
	series.add(hts);
	
	if (this.isElevationTableAvailable2())
	{
		hts = getElevationSeries().toHmsTimeSeries();
		hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
		series.add(hts);		
	}
	
	if (this.isAreaTableAvailable2())
	{
		hts = getAreaSeries().toHmsTimeSeries();
		hts.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_AREA));
		series.add(hts);
	}

	if (this.hasElevationTables() && this.hasStageGage() && this.isObservedLoaded())
	{
		HmsTimeSeries tmp = getObservedTimeSeries();
		if (tmp != null)
		{
			tmp.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION));
			series.add(tmp);
		}
		tmp = getResidualTimeSeries();
		if (tmp != null)
		{
			tmp.setType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION));
			series.add(tmp);
		}
	}
	
	return series;
}


/**
 * Unlike getTimeSeries, this lists the observed and residual types whenever hasStageGage holds,
 * whether or not data has been loaded.
 */
public List getSeriesTypes()
{
	List types = new ArrayList();
	
	types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.STORAGE));
	if (this.isElevationTableAvailable2())
	{
		types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
	}

	if (this.isAreaTableAvailable2())
	{
		types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESERVOIR_AREA));
	}
	
	if (this.hasStageGage() )
	{
		types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION));
		types.add(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION));
	}
	
	return types;
}


/**
 * Base defaults: no specified flow series and no optional series; subclasses may override them.
 */
public boolean isFlowSpecified()
{
	return false;
}


public TimeSeriesData getOptionalSeries()
{
	return null;
}


public HmsTimeSeries getOptionalTimeSeries()
{
	return null;
}


/**
 * The base has no observed values to fetch: it empties the container and returns -1.
 */
public int fetchObservedValues(boolean recalc, doubleArrayContainer values)
{
	values.setSize(0);
	return -1;
}


public HmsTimeSeries getStorageTimeSeries()
{
	return getStorageSeries().toHmsTimeSeries();
}


public HmsTimeSeries getElevationTimeSeries()
{
	return getElevationSeries().toHmsTimeSeries();
}


public HmsTimeSeries getAreaTimeSeries()
{
	return getAreaSeries().toHmsTimeSeries();
}


protected void notifyModelChanged()
{
	getBasinComponent().markChanged();
}


/**
 * Adds a reference for every non-empty stored name, including names hidden by the current curve
 * type, because the fields are read directly rather than through the getters.
 */
public void collectSeries(DataCollection collection)
{
			
	if ((stageGageName != null) &&
		(stageGageName.length() > 0))
	{
		collection.add(new PairedDataReference(collection, stageGageName,
										   TimeSeriesGageType.STAGE_GAGE));
	}
	
	if ((elevationAreaTableName != null) &&
		(elevationAreaTableName.length() > 0))
	{
		collection.add(new PairedDataReference(collection, elevationAreaTableName,
										   PairedDataType.ELEVATION_AREA_TABLE));
	}
	
	if ((stageFlowTableName != null) &&
		(stageFlowTableName.length() > 0))
	{
		collection.add(new PairedDataReference(collection, stageFlowTableName,
										   PairedDataType.STAGE_FLOW_TABLE));
	}
	
	if ((elevationStorageTableName != null) &&
		(elevationStorageTableName.length() > 0))
	{
		collection.add(new PairedDataReference(collection, elevationStorageTableName,
										   PairedDataType.ELEVATION_STORAGE_TABLE));
	}
	
	if ((storageOutflowTableName != null) &&
		(storageOutflowTableName.length() > 0))
	{
		collection.add(new PairedDataReference(collection, storageOutflowTableName,
										   PairedDataType.STORAGE_OUTFLOW_TABLE));
	}			
}


/**
 * Returns 1 after switching to newName when the type is stage gage and oldName matches the current
 * name under the name comparator, and 0 otherwise.
 */
public int renameStageGage(String oldName, String newName,
											 TimeSeriesGageType type)
{
	int count = 0;

	if (type.equals(TimeSeriesGageType.STAGE_GAGE)
	&&	DataUtil.getNameComparator().equals(oldName, getStageGageName()))
	{
		setStageGageName(newName);
		++count;
	}

	return count;
}


public int clearStageGage(String name, TimeSeriesGageType type)
{
	int count = 0;

	if (type.equals(TimeSeriesGageType.STAGE_GAGE)
	&&	DataUtil.getNameComparator().equals(name, getStageGageName()))
	{
		setStageGageName("");
		++count;
	}

	return count;
}


/**
 * Names are matched through the getters, so a table name hidden by the current curve type is
 * neither renamed nor counted.
 */
public int renameTable(String oldName, String newName,
											 PairedDataType type)
{
	int count = 0;

	if (type.equals(PairedDataType.ELEVATION_AREA_TABLE))
	{
		if (DataUtil.getNameComparator().equals(oldName, getElevationAreaTableName()))
		{
			setElevationAreaTableName(newName);
			++count;
		}
	}
	else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
	{
		if (DataUtil.getNameComparator().equals(oldName, getStageFlowTableName()))
		{
			setStageFlowTableName(newName);
			++count;
		}
	}
	else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
	{
		if (DataUtil.getNameComparator().equals(oldName, getElevationStorageTableName()))
		{
			setElevationStorageTableName(newName);
			++count;
		}
	}
	else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
	{
		if (DataUtil.getNameComparator().equals(oldName, getStorageOutflowTableName()))
		{
			setStorageOutflowTableName(newName);
			++count;
		}
	}



	return count;
}


/**
 * Same matching as renameTable; clearing goes through the setters, so the watcher is released and
 * listeners are told.
 */
public int clearTable(String name,
										PairedDataType type)
{
	int count = 0;

	if (type.equals(PairedDataType.ELEVATION_AREA_TABLE))
	{
		if (DataUtil.getNameComparator().equals(name, getElevationAreaTableName()))
		{
			setElevationAreaTableName("");
			++count;
		}
	}
	else if (type.equals(PairedDataType.STAGE_FLOW_TABLE))
	{
		if (DataUtil.getNameComparator().equals(name, getStageFlowTableName()))
		{
			setStageFlowTableName("");
			++count;
		}
	}
	else if (type.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
	{
		if (DataUtil.getNameComparator().equals(name, getElevationStorageTableName()))
		{
			setElevationStorageTableName("");
			++count;
		}
	}
	else if (type.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
	{
		if (DataUtil.getNameComparator().equals(name, getStorageOutflowTableName()))
		{
			setStorageOutflowTableName("");
			++count;
		}
	}



	return count;
}


/**
 * The copy is taken under the list's lock so callers can iterate it freely.
 */
protected List getListenersCopy()
{
	List answer;
	synchronized (listeners)
	{
		answer = new ArrayList(listeners);
	}
	return answer;
}


/**
 * Runs the general change pass, then sends each listener the gage state and name. hasStageGage is
 * evaluated once per listener, so its warning can repeat. A ClassCastException from a list entry
 * is swallowed, so the remaining listeners are still told.
 */
protected void notifyGageListeners()
{
	notifyListenersChanged();
	
	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
	try
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onDirtyChanged(hasStageGage());
		next.onNameChanged(stageGageName);
	}
	catch (ClassCastException cce)
	{
	}
	}
}


/**
 * Tells the basin element about the replaced parameter, then runs the general change pass.
 */
protected void replaceModelTable(ModelParameter table)
{
	getBasinComponent().notifyListeners(table);
	notifyListenersChanged();
}


/**
 * Every specific notifier below calls this first, so listeners get onSimulationStart before the
 * specific callback, and the basin element is marked changed on each notification.
 */
protected void notifyListenersChanged()
{
	getBasinComponent().markChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}

	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onSimulationStart();
	}
}


/**
 * Each notifier copies the list under its lock and calls the listeners outside that lock, so a
 * listener may add or remove listeners during its callback.
 */
protected void notifyTableTypeChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onTableTypeChanged(tableType);
	}
}


protected void notifyPairedTypeChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onPairedDataChanged(pairedDataType);
	}
}


/**
 * Elevation changes reach listeners as onRunStart, area changes as onRunEnd, storage changes as
 * onReset and outflow changes as onCompute. The table-name setters and the import paths call the
 * pair of notifiers for the columns a table feeds.
 */
protected void notifyElevationChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onRunStart();
	}
}


protected void notifyAreaChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onRunEnd();
	}
}


protected void notifyStorageChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onReset();
	}
}


protected void notifyOutflowChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onCompute();
	}
}


protected void notifyOutflowEqualsInflowChanged()
{
	notifyListenersChanged();

	List tmp;
	synchronized (listeners)
	{
		tmp = new ArrayList(listeners);
	}
	
	Iterator iter = tmp.iterator();
	while (iter.hasNext())
	{
		ReservoirTable next = (ReservoirTable) iter.next();
		next.onEnabledChanged(outflowEqualsInflow);
	}	
}


/**
 * Example: a stored 10.0 at precision 1 and a new 10.00 at precision 2 differ in precision, so the
 * parameter is reassigned and replaceTable runs. The same value at the same precision returns 0
 * with no change.
 */
protected int setTableFromValue(ModelParameter table, HecDouble value)
{
	// Only replace the table when the value or its precision changed
	HecDouble hd = new HecDouble(table.getValue().getValue());
	if ((hd.precision() != value.precision()) ||
		(!hd.equals(value)))
	{
		int retval = 0;
		
		retval = table.assignFromDouble(value);
		replaceTable(table);
		return retval;
	}
	return 0;
}


/**
 * A false result from setFromString means nothing changed, so replaceTable is skipped and 0
 * returned; a parse failure returns -3 before replaceTable is reached.
 */
protected int setTableFromString(ModelParameter table, String value)
{
	try
	{
		if (!table.setFromString(value))
			return 0;
	}
	catch (NumberFormatException e)
	{
		return -3;
	}
	replaceTable(table);
	return 0;
}


/**
 * Called after an initial-value parameter receives a new value, by setInitialFromString and by
 * setTableFromValue and setTableFromString.
 */
protected abstract void replaceTable(ModelParameter table);


public abstract int applyTableValue(ModelParameter param, HecDouble value);


public abstract ParameterValue getTableValue(ModelParameter table);


@Override
public abstract ParameterOwner visit(ModelParameter table);


public abstract List getRouteTables();

}
