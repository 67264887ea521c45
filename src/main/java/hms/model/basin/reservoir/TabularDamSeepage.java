package hms.model.basin.reservoir;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelParameter;
import hms.model.Parameter2;
import hms.model.basin.BasinComponent;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.hydraulics.RatingCurveHandler;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tabular Dam Seepage parameter, extending {@link OutflowControl}.
 * Dam seepage loss is based on a pair of tabular stage-flow functions.
 * <li>The first function computes dam seepage from the pool through the dam
 * into the tailwater.</li> 
 * <li>The second function computes seepage from the tailwater into the
 * pool.</li> 
 */
public class TabularDamSeepage extends OutflowControl {

	/**
	 * Stage-flow table names; an empty string means no table, and an empty tailwater name is
	 * allowed while an empty pool name fails validation.
	 */
	private String poolTableName;
	private String tailwaterTableName;
	private RatingCurveHandler poolCurve;
	private RatingCurveHandler tailwaterCurve;
	/**
	 * Cached minimum stage of the pool table; -Float.MAX_VALUE marks it as not yet computed, so
	 * every table change resets it to that value.
	 */
	private double minimumCache;

	/**
	 * Lazily resolved tables; null means look the name up again on next use.
	 */
	private PairedDataTable poolTable;
	private PairedDataTable tailwaterTable;
	
	/**
	 * Creates a new Dam Seepage (loss) parameter.
	 * @param basin this Basin that parents this parameter
	 */
	public TabularDamSeepage(BasinComponent basin) {
		super(basin); // create parameter group node
		poolTableName = "";
		tailwaterTableName = "";
		poolCurve = null;
		tailwaterCurve = null;
		// -Float.MAX_VALUE is the undefined sentinel used throughout this class for stages and
		// results.
		minimumCache = -Float.MAX_VALUE;
		poolTable = null;
		tailwaterTable = null;
	}

	/**
	 * Copy constructor for tabular function of Dam Seepage.
	 * @param source the object to copy
	 * @param basin the Basin that will parent this parameter
	 */
	public TabularDamSeepage(TabularDamSeepage source, BasinComponent basin) {
	
		super(source, basin);
		poolTableName = source.poolTableName;
		tailwaterTableName = source.tailwaterTableName;
		// Curves and tables are resolved again from the DataManager rather than shared with the
		// source, so each copy owns its own RatingCurveHandler.
		poolCurve = null;
		poolTable = null;
		if ((poolTableName != null) && (poolTableName.length() > 0)) {
			PairedDataTable ratingTable = DataManager.findPairedDataTable(poolTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (ratingTable != null) {
				poolCurve = new RatingCurveHandler(this, this, ratingTable);
				poolTable = ratingTable;
			}
		}
		tailwaterCurve = null;
		tailwaterTable = null;
		if ((tailwaterTableName != null) && (tailwaterTableName.length() > 0)) {
			PairedDataTable ratingTable = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (ratingTable != null) {
				tailwaterCurve = new RatingCurveHandler(this, this, ratingTable);
				tailwaterTable = ratingTable;
			}
		}
		minimumCache = -Float.MAX_VALUE;
	}

	/**
	 * Returns OutflowControlType.TABULAR_DAM_SEEPAGE
	 */
	@Override
	public OutflowControlType getControlType() {
		return OutflowControlType.TABULAR_DAM_SEEPAGE;
	}

	/**
     * Checks semantic content of this Loss Parameter.
     * Reports errors through the ErrorProcessor.
     * @return number of errors found; 0 if no errors
     */
	@Override
    public int validate() {
		int errors = 0;

		// The pool table is required, so an empty name is an error, while the tailwater table is
		// optional and only checked when named.
		String tableName = getPoolTableName();
		if ((tableName == null) || (tableName.length() == 0)) {
			ErrorProcessor.notifyError(
					43400,
					new Object[] {getModelBasin().getName()},
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			++errors;
		} else { // name has positive length
			PairedDataTable seepageTable = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
			if (seepageTable == null) { // table reference not found
				ErrorProcessor.notifyError(
						43401,
						new Object[] {tableName, getModelBasin().getName()},
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				++errors;
			} else { // check paired data table
				errors += seepageTable.validate();
			} // table reference found
		} // name has positive length
		
		tableName = getTailwaterTableName();
		if ((tableName != null) && (tableName.length() > 0)) {
			PairedDataTable seepageTable = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW_TABLE);
			if (seepageTable == null) { // table reference not found
				ErrorProcessor.notifyError(
						43401,
						new Object[] {tableName, getModelBasin().getName()},
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				++errors;
			} else { // check paired data table
				errors += seepageTable.validate();
			} // table reference found
		} // name has positive length
		return errors;
	}

	/**
	 * Computes outflow from the headwater for dam seepage parameter that
	 * is based on tabular values.
	 * The head is computed as <code>stage - minElev</code>, where minElev
	 * is the minimum elevation of the controlled outflow route.
	 * @param stage headwater stage
	 * @return outflow from the dam seepage parameter, given current headwater
	 * stage, as the flow adjustment after the outlet computation
	 */
	@Override
	public double computeFlow(double stage) {
		// An undefined stage passes through as undefined instead of being used as a number.
		if (stage == -Float.MAX_VALUE) {
			return -Float.MAX_VALUE;
		}
		// The adjustment is zeroed first so a missing pool table yields zero rather than the
		// previous step's value.
		setFlowAdjustment(0.0);
		double outflow = 0.0;
		double head = 0.0;
		// min elev can throw null pointer exception
		ControlledOutflowRoute route = (ControlledOutflowRoute) getModelBasin().getRouting();
		double minElev = route.getMinElevation(2);
		head = stage - minElev;
		PairedDataTable seepageTable = getPoolTable();
		if (seepageTable != null) {
			// No seepage is taken from the pool while the stage is at or below the route's minimum
			// elevation; for example, stage 105 with minimum 100 looks up head 5.
			if (head > 0) { // flow can be from pool through the dam
				outflow = seepageTable.interpolate(head, 2);
			} 
			setFlowAdjustment(outflow);
		}
		// The base computeOutflow may replace the table value through the container, and its
		// result becomes the final adjustment.
		doubleContainer flowContainer = new doubleContainer();
		flowContainer.value = outflow; // user variable for outflow
		computeOutflow(stage, flowContainer);
		setFlowAdjustment(flowContainer.value);

		return getFlowAdjustment();
	}

	/**
	 * Resolves the name on demand because the setters and reset() clear the cached table.
	 */
	private PairedDataTable getPoolTable() {
		if ((poolTable == null) && (poolTableName != null) &&
				(poolTableName.length() > 0)) {
			poolTable = DataManager.findPairedDataTable(poolTableName, PairedDataType.STAGE_FLOW_TABLE);
		}
		return poolTable;
	}

	private PairedDataTable getTailwaterTable() {
		if ((tailwaterTable == null) && (tailwaterTableName != null) &&
				(tailwaterTableName.length() > 0)) {
			tailwaterTable = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
		}
		return tailwaterTable;
	}

	/**
	 * Copies values from the given outflow control if it is a
	 * TabularDamSeepage.
	 * @param source the TabularDamSeepage to copy values from
	 */
	@Override
	public void copyFrom(OutflowControl source) {
		if (source instanceof TabularDamSeepage) {
			super.copyFrom(source);
			TabularDamSeepage otherParameter = (TabularDamSeepage) source;
			this.setPoolTableName(otherParameter.getPoolTableName());
			this.setTailwaterTableName(otherParameter.getTailwaterTableName());
		}
	}

	/**
	 * Getter of Pool-to-Tailwater Seepage Table name.
	 * Synchronized for thread-safe use of internal name variable.
	 * @return name of Pool-to-Tailwater Seepage Paired Data table
	 */
	public synchronized String getPoolTableName() {
		return poolTableName;
	}

	/**
	 * Getter of Tailwater-to-Pool Seepage Table name.
	 * Synchronized for thread-safe use of internal name variable.
	 * @return name of Tailwater-to-Pool Seepage Paired Data table
	 */
	public synchronized String getTailwaterTableName() {
		return tailwaterTableName;
	}

	/**
	 * Setter of Pool Table name.
	 * Resets name to given String value, resets the cache, and notifies
	 * listeners (if any) of the name change.
	 * Synchronized for thread-safe modification of internal name variable.
	 * A new Rating Curve Handler is created if given table name matches a
	 * table name that exists in the DataManager.
	 * If the given new name is the same as the name already in this 
	 * component, then the name is not reset, and no other actions take place.
	 * @param newName new name of Pool Table
	 */
	public synchronized void setPoolTableName(String newName) {
		// A name equal under the string comparator leaves everything untouched and fires no
		// listeners; a null on either side always counts as a change.
		if ((poolTableName != null) && (newName != null) &&
				(DataUtil.getNameComparator().compare(poolTableName, newName) == 0)) {
			// no need to do anything
			return;
		}
		poolTableName = newName;
		// This must run before the lookup below, because it nulls poolTable, and the lookup then
		// refills it only if the new table exists.
		poolTableChanged();
		PairedDataTable ratingTable;
		// The old handler is disposed before being replaced so it no longer refers to this
		// parameter.
		if (poolCurve != null) {
			poolCurve.release();
			poolCurve = null;
		}
		if ((poolTableName != null) && (poolTableName.length() > 0)) {
			ratingTable = DataManager.findPairedDataTable(poolTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (ratingTable != null) {
				poolCurve = new RatingCurveHandler(this, this, ratingTable);
				poolTable = ratingTable;
			}
		}
	}

	/**
	 * Setter of Tailwater Table name.
	 * Resets name to given String value, resets the cache, and notifies
	 * listeners (if any) of the name change.
	 * Synchronized for thread-safe modification of internal name variable.
	 * A new Rating Curve Handler is created if given table name matches a
	 * table name that exists in the DataManager.
	 * If the given new name is the same as the name already in this 
	 * component, then the name is not reset, and no other actions take place.
	 * @param newName new name of Tailwater Table
	 */
	public synchronized void setTailwaterTableName(String newName) {
		if ((tailwaterTableName != null) && (newName != null) &&
				(DataUtil.getNameComparator().compare(tailwaterTableName, newName) == 0)) {
			// no need to do anything
			return;
		}
		tailwaterTableName = newName;
		// Same order as the pool setter: clear the cached table first, then rebind it if the new
		// name resolves.
		tailwaterTableChanged();
		PairedDataTable ratingTable;
		if (tailwaterCurve != null) {
			tailwaterCurve.release();
			tailwaterCurve = null;
		}
		if ((tailwaterTableName != null) && (tailwaterTableName.length() > 0)) {
			ratingTable = DataManager.findPairedDataTable(tailwaterTableName, PairedDataType.STAGE_FLOW_TABLE);
			if (ratingTable != null) {
				tailwaterCurve = new RatingCurveHandler(this, this, ratingTable);
				tailwaterTable = ratingTable;
			}
		}
	}

	/**
	 * Resets the cache and notifies the ReservoirSeepageListener listeners
	 * of the new pool table name.
	 */
	private void poolTableChanged() {
		// cache needs to be reinitialized
		minimumCache = -Float.MAX_VALUE;
		poolTable = null;
		// Listeners that are not ReservoirSeepageListener are skipped by catching the cast
		// failure.
		List listenersCopy;
		// Copy the list so that listeners are called outside the lock.
		synchronized (listeners) {
			listenersCopy = new ArrayList(listeners);
		}
		for (Iterator it = listenersCopy.iterator(); it.hasNext(); ) {
			try { // invoking proper method of listener instance, if it can
				((ReservoirSeepageListener) it.next()).onPoolTableChanged
					(poolTableName);
			} catch (ClassCastException e) {} // eat the exception
		} // next listener
	}

	/**
	 * Resets the cache and notifies the ReservoirSeepageListener listeners
	 * of the new tailwater table name.
	 */
	private void tailwaterTableChanged() {
		// cache needs to be reinitialized
		minimumCache = -Float.MAX_VALUE;
		tailwaterTable = null;
		List listenersCopy;

		// Copy the list so that listeners are called outside the lock.
		synchronized (listeners) {
			listenersCopy = new ArrayList(listeners);
		}
		for (Iterator it = listenersCopy.iterator(); it.hasNext(); ) {
			try { // invoking proper method of listener instance, if it can
				((ReservoirSeepageListener) it.next()).onTailwaterTableChanged
					(tailwaterTableName);
			} catch (ClassCastException e) {} // eat the exception
		} // next listener
	}

	/**
	 * Does nothing.
	 * @param anyParam the parameter that changed
	 */
	@Override
	protected void bindTo(ModelParameter anyParam) {
	}

	/**
	 * Returns the minimum stage of the pool-to-tailwater table, which is
	 * computed once and cached.
	 * @return minimum stage of the pool table; -Float.MAX_VALUE if the table
	 * is not found
	 */
	@Override
	public double getCrestElevation() {
		// The value is computed once; it is cached again only after a reset or a table change, and
		// stays undefined while the table is missing.
		if (minimumCache == -Float.MAX_VALUE) {
			if (poolTable == null) {
				poolTable = DataManager.findPairedDataTable(getPoolTableName(),
					PairedDataType.STAGE_FLOW_TABLE);
			}
			if (poolTable != null) {
				HecDoubleArray storageVal = new HecDoubleArray();
				HecDoubleArray flowVal = new HecDoubleArray();
				poolTable.readData(storageVal, flowVal);
				minimumCache = storageVal.minimum().value();
				// A table in unit system 1 has its stage converted before caching, so the cached
				// minimum is always in one unit system.
				if (poolTable.getUnitSystem() == 1) {
					// convert the stage value from the table's unit system
					minimumCache *= HecDataConversion.conversionFactor
						(200, 100);
				}
			}
		}
		return minimumCache;
	}

	/** 
	 * Writes itemized content of this tabular function to PrintWriter.
	 * @param printWriter PrintWriter opened to the HMS project file
	 */
	@Override
	public void writeData (PrintWriter printWriter) {
		printWriter.println();
		printWriter.println("     Dam Seepage: " + getControlType().toString());
		String outlet = "Main";
		if (isDiversion()) {
			outlet = "Auxiliary";
		}
		printWriter.println("     Dam Seepage Outlet: " + outlet);
		printWriter.println("     Pool-To-Tailwater Table Name: " + getPoolTableName());
		String name = getTailwaterTableName();
		if ((name != null) && (name.length() > 0)) {
			printWriter.println("     Tailwater-To-Pool Table Name: " + name);
		}
		printWriter.println ("     End Dam Seepage:");
	}

	/**
	 * Scans through the list of records, applying values to internal
	 * variables, and flagging lines that are handled. Lines that are
	 * already flagged are skipped; unrecognized lines are left unflagged.
	 * @param records List (range: PropertyRecord)
	 */
	@Override
	public void loadData (List records) {
		int numberRecords = records.size();
		for (int j = 0; j < numberRecords; j++) {
			PropertyRecord propertyRecord = 
				(PropertyRecord) records.get(j);
			if (!propertyRecord.used) {
				if (propertyRecord.key.equalsIgnoreCase ("DamSeepageOutlet")) {
					// Any outlet value other than "Auxiliary", matched ignoring case, selects the
					// main outlet.
					setDiversion (propertyRecord.value.equalsIgnoreCase ("Auxiliary"));
					propertyRecord.used = true;
				} else if (propertyRecord.key.equalsIgnoreCase 
						("Pool-To-TailwaterTableName")) {
					setPoolTableName(propertyRecord.value);
					propertyRecord.used = true;
				} else if (propertyRecord.key.equalsIgnoreCase 
						("Tailwater-To-PoolTableName")) {
					setTailwaterTableName(propertyRecord.value);
					propertyRecord.used = true;
				} else if (propertyRecord.key.equalsIgnoreCase ("EndDamSeepage")) {
					propertyRecord.used = true;
				} else if (propertyRecord.key.equalsIgnoreCase ("End")) {
					propertyRecord.used = true;
				}
			} // propertyRecord not handled
		} // next record
	}

	/**
	 * Computes seepage flow for the given stage relative to the upper bound.
	 * Below the controlled outflow route's minimum elevation, the current
	 * flow adjustment is returned. If stage is above the upper bound, the
	 * tailwater table is used with the head above the upper bound and the
	 * flow is negative; otherwise the pool table is used with the head below
	 * the upper bound.
	 * @param stage headwater stage
	 * @return seepage flow; 0 if the needed table is not found;
	 * -Float.MAX_VALUE if stage or upper bound are undefined
	 */
	@Override
	protected double computeDischarge(double stage) {
		if (stage == -Float.MAX_VALUE) {
			return -Float.MAX_VALUE;
		}
		ControlledOutflowRoute route = (ControlledOutflowRoute) getModelBasin().getRouting();
		double heightOfReference = route.getMinElevation(2);
		// Below the reference elevation nothing is looked up, and the current adjustment is
		// returned unchanged.
		if (stage < heightOfReference) {
			return(getFlowAdjustment());
		}
		double outflow = 0.0;
		double h = 0.0; // distance from reference
		double upperBound = getUpperBound();
		if (upperBound == -Float.MAX_VALUE) {
			return -Float.MAX_VALUE;
		}
		PairedDataTable seepageTable = null;
		// Above the upper bound, flow goes from the tailwater into the pool and is returned as
		// negative; at or below it, the pool table is used with the depth under the bound. For
		// example, with bound 120, stage 123 gives -f(3) from the tailwater table and stage 118
		// gives f(2) from the pool table.
		if (stage > upperBound) { // use tailwater table
			h = stage - upperBound; // height is above the reference
			seepageTable = getTailwaterTable();
		} else {
			h = upperBound - stage; // height is below the reference
			seepageTable = getPoolTable();
		}
		// A missing optional tailwater table means no seepage, not an error.
		if (seepageTable == null) {
			return 0.0;
		}
		if (stage > upperBound) { // h is the head
			outflow = - seepageTable.interpolate(h, 2);
		} else { // h is the head
			outflow = seepageTable.interpolate(h, 2);
		}

		return outflow;
	}

	/**
	 * Resets tabular outlet records to clean state (no computations),
	 * without losing their name (if any).
	 * Overrides {@link OutflowControl#reset()}
	 */
	@Override
	public void reset() {
		super.reset();
		// Names are kept, and only the derived caches are dropped so they are rebuilt on next use.
		minimumCache = -Float.MAX_VALUE;
		poolTable = null;
		tailwaterTable = null;
	}

	/**
	 * Notifies this Tabular Dam Seepage to rename any internal tables having
	 * the given oldName and type to the given newName.
	 * @param oldName to be replaced with given newName
	 * @param newName String replacement for oldName
	 * @param type data type for name-replacement
	 * @return number of affected tables, 0 or greater.
	 */
	@Override
	public int addPairedValue(String oldName, String newName, PairedDataType type) {
		int numberReplaced = super.addPairedValue(oldName, newName, type);
		if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			// Each table that matches is renamed and counted on its own, so one name used for both
			// tables counts as 2.
			if (DataUtil.getNameComparator().equals(oldName, getPoolTableName())) {
				setPoolTableName(newName);
				++numberReplaced;
			}
			if (DataUtil.getNameComparator().equals(oldName, getTailwaterTableName())) {
				setTailwaterTableName(newName);
				++numberReplaced;
			}
		}
		return numberReplaced;
	}

	/**
	 * Notifies this Tabular Dam Seepage to replace any internal table having 
	 * the given oldName and type with blank Strings.
	 * @param oldName to be replaced with blank names
	 * @param type data type for name-replacement
	 * @return number of affected tables, 0 or greater.
	 */
	@Override
	public int addPairedData(String oldName, PairedDataType type) {
		int numberReplaced = super.addPairedData(oldName, type);
		if (type.equals(PairedDataType.STAGE_FLOW_TABLE)) {
			if (DataUtil.getNameComparator().equals(oldName, getPoolTableName())) {
				// An empty name, not null, is used so that later checks treat the table as
				// unnamed.
				setPoolTableName("");
				++numberReplaced;
			}
			if (DataUtil.getNameComparator().equals(oldName, getTailwaterTableName())) {
				setTailwaterTableName("");
				++numberReplaced;
			}
		}
		return numberReplaced;
	}

	/**
	 * Adds references to the pool and tailwater tables (if named) to the
	 * given collection.
	 * @param collection DataCollection to add references to
	 */
	@Override
	public void handleData(DataCollection collection) {
		super.handleData(collection);
		String tableName = getPoolTableName();
		if ((tableName != null) && (tableName.length() > 0)) {
			collection.add(new PairedDataReference(collection,
						tableName, PairedDataType.STAGE_FLOW_TABLE));
		}
		tableName = getTailwaterTableName();
		if ((tableName != null) && (tableName.length() > 0)) {
			collection.add(new PairedDataReference(collection,
						tableName, PairedDataType.STAGE_FLOW_TABLE));
		}
	}

	/**
	 * Returns no Parameter for Dam Seepage (tabular).
	 * @param parameterName
	 * @param index
	 * @return null
	 */
	public static Parameter2 createParameter(String parameterName, int index) {
		// Tabular seepage exposes no parameter, so callers must handle a null result.
		Parameter2 parameter2 = null;
		return parameter2;
	}
}
