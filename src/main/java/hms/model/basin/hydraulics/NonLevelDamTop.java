/*
 * Models overflow across a dam top whose crest is not level, described by a distance-elevation
 * paired-data table. loadTable reads the raw points into storages and elevations; if no table is
 * found it reads a record from the project DSS file and builds a new table from it. computeLevels
 * turns the raw points into sorted levels and storageByLevel values. computeFlow and
 * computeDischarge then sum the coefficient times each strip's value times its head to the 1.5
 * power. update must run before the flow methods, getCrestElevation or applyTime, because only
 * computeLevels fills the arrays and maxElevation they read. Table name changes go through
 * setTableName, which rebinds a RatingCurveHandler and passes the name to each
 * NonLevelDamTopListener.
 */
package hms.model.basin.hydraulics;

import hms.model.ModelElement;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.ValueType;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.Parameter2;
import hms.model.ParameterOwner;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.DataCollection;
import hms.model.data.PairedDataReference;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class NonLevelDamTop 
	extends DamTop
{
	/**
	 * Template for the one parameter of this control; each instance takes its own copy in the
	 * element's unit system, and findParameter hands out copies bound to a slot.
	 */
	private static final ModelParameter overflowCoefficient =
		new ModelParameter(
				NonLevelDamTopParameterType.OVERFLOW_COEFFICIENT,
				new ParameterValue(
					0.0,
					100., 
					4,
					DimensionType.OTHER_DIMENSION,
					"M^0.5/S",
					"FT^0.5/S"));
	/**
	 * Lookup list searched by findParameter; the static block fills it with overflowCoefficient
	 * alone.
	 */
	private static List parameters = new java.util.ArrayList();

	static
	{
		parameters.add(overflowCoefficient);
	}

	protected String tableName;
	/**
	 * Raw x values read by loadTable, paired element by element with elevations and converted in
	 * place by convertUnits.
	 */
	protected HecDoubleArray storages;  //  raw data
	protected HecDoubleArray elevations;

	/**
	 * Unit system of the raw arrays; 0 means nothing has been loaded, which makes convertUnits
	 * return at once, and loadTable sets 1 or 2.
	 */
	protected int unitSystem;

	/**
	 * Live binding to the named table; it is released and rebuilt whenever the name changes, and
	 * released in dispose.
	 */
	private RatingCurveHandler tableBinding;
	/**
	 * Filled by computeLevels, sized pointCount + 1; storageByLevel[k] is the summed x extent of
	 * the profile lying at or below levels[k].
	 */
	protected double[] storageByLevel;
	protected double[] levels;
	/**
	 * Holds the raw point count after loadTable but the number of distinct levels after
	 * computeLevels, which is the meaning the flow loops use.
	 */
	protected int pointCount;

	/**
	 * Largest entry of levels, set by computeLevels; applyTime rejects stages above it, and it
	 * stays 0.0 until the first update.
	 */
	protected double maxElevation;


public NonLevelDamTop(ReservoirElement basinElement)
	{
	super(basinElement);
	int i = basinElement.getUnitSystem();
	// The copy is made in the basin element's unit system, and setUnit ties it back to this owner.
	parameterSet = new ModelParameter(overflowCoefficient, i);
	parameterSet.setUnit(this);
	tableName = "";
	unitSystem = 0;
	storages = null;
	elevations = null;
	storageByLevel = null;
	levels = null;
	pointCount = 0;
	tableBinding = null;
	}
public NonLevelDamTop(
	NonLevelDamTop damtop,
	ReservoirElement element)
	{
	super(damtop,element);
	// Only the table name is copied; the arrays start empty and are rebuilt by the next update.
	// The binding is made directly here, so, unlike setTableName, no listeners are told.
	tableName = damtop.tableName;

	unitSystem = 0;
	storages = null;  //  raw data
	elevations = null;

	storageByLevel = null;
	levels = null;
	pointCount = 0;
	tableBinding = null;
	if(tableName != null && tableName.length() > 0)
		{
		PairedDataTable pd = 
			DataManager.findPairedDataTable(
				tableName,
				PairedDataType.DISTANCE_ELEVATION_TABLE);
		if(pd != null)
			tableBinding = 
				new RatingCurveHandler(
					this,
					this,
					pd);
		}
	}
@Override
public void dispose()
	{
	// The binding is released before the base class is disposed, and nulled so a second dispose
	// does not release it twice.
	if(tableBinding != null)
		{
		tableBinding.release();
		tableBinding = null;
		}
	super.dispose();
	}
@Override
public void setIndex(int index)
	{
	// getResult and applyDouble compare mp.getIndex() with getIndex(), so the parameter set's
	// index must follow this control's index.
	super.setIndex(index);
	getParameterSet().setIndex(index);
	}

public synchronized void setTableName(String tablename)
	{
	// A name equal under the data name comparator returns early, with no rebind and no listener
	// calls; a null on either side always falls through and is assigned.
	if(tableName != null && tablename != null
			&& DataUtil.getNameComparator().compare(tableName, tablename) == 0)
		return;
	tableName = tablename;
	// The old binding goes first; if no table of the new name exists, the name is still kept and
	// listeners are still notified, but nothing is bound.
	if(tableBinding != null)
		{
		tableBinding.release();
		tableBinding = null;
		}
	if(tableName != null && tableName.length() > 0)
		{
		PairedDataTable pd = 
			DataManager.findPairedDataTable(
				tableName,
				PairedDataType.DISTANCE_ELEVATION_TABLE);
		if (pd != null)
			tableBinding = 
				new RatingCurveHandler(
					this,
					this,
					pd);
		}
	notifyListeners();
	}


@Override
public synchronized void setOrdinal(int ordinal)
	/**
	 * Sets the unit system ordinal, passes it on to the
	 * dam top settings and converts the raw table data to it.
	 * @param ordinal the unit system needed
	 */
	{
	// Only the raw arrays are converted here; levels and storageByLevel are rebuilt from them on
	// the next update.
	super.setOrdinal(ordinal);
	damTopSettings.setUnitSystem(ordinal);
	convertUnits(ordinal);
	}
public synchronized String getTableName() 
	{ 
	return tableName; 
	}
@Override
public OutflowControlType getControlType()
	{
	return OutflowControlType.NON_LEVEL_DAM_TOP;
	}
@Override
public int validate()
	{
	// Returns the number of errors found; the warning raised for unequal end elevations does not
	// add to it.
	int rval = 0;
	rval = super.validate();
	if(tableName.length() == 0)
		{
		Object[] args = new Object[2];
		args[0] = Integer.toString(index);
		args[1] = basin.getName();
		ErrorProcessor.notifyError(
			41220, 
			args,
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);

		rval += 1;
		}
	else
		{
		//******  at this point we have a non-empty tablename
		if(loadTable() != 0)
			{
			Object[] args = new Object[3];
			args[0] = tableName;
			args[1] = Integer.toString(index);
			args[2] = basin.getName();
			ErrorProcessor.notifyError(
				41221,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			rval += 1;
			}
		}
	// With no points, or with fewer than eight, one error is counted; only with eight or more do
	// the shape and elevation-range checks run.
	if(pointCount <= 0)
		{
		Object[] args = new Object[1];
		args[0] = tableName;
		ErrorProcessor.notifyError(
			41223,
			args,
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);
			rval += 1;
		}
	else if(pointCount < 8)
		{
		Object[] args = new Object[3];
		args[0] = tableName;
		args[1] = Integer.toString(index);
		args[2] = basin.getName();
		ErrorProcessor.notifyError(
			41225,
			args,
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);
		rval += 1;
		}
	else
		{
		//*********  pointCount exists
		boolean isAccending = true;
		boolean isSingleValueElevation = true;
		if(tableName != null && tableName.length() > 0)
			{
			PairedDataTable pd = 
				DataManager.findPairedDataTable(
					tableName,
					PairedDataType.DISTANCE_ELEVATION_TABLE);
			// A null table makes the first call throw NullPointerException, which is caught,
			// leaving both flags true so neither shape error is raised.
			try
				{
				rval += pd.validate();
				isAccending = pd.isOrdered(2, 0);
				HecDoubleArray storage = new HecDoubleArray();
				HecDoubleArray elevation = new HecDoubleArray();
				pd.readData(storage, elevation);
				// The first and last elevations must be equal, or a warning is given: ends at 105
				// and 105 pass, 105 and 104 warn.
				if(!elevation.element(0).equals(
					elevation.element(elevation.numberElements() - 1)))
					isSingleValueElevation = false;
				}
			catch(java.lang.NullPointerException e)
				{
				; // table not found
				}
			}
		if(!isAccending)
			{
			Object[] args = new Object[3];
			args[0] = tableName;
			args[1] = Integer.toString(index);
			args[2] = basin.getName();
			ErrorProcessor.notifyError(
				41224,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			rval += 1;
			}
		if(!isSingleValueElevation)
			{
			Object[] args = new Object[3];
			args[0] = tableName;
			args[1] = Integer.toString(index);
			args[2] = basin.getName();
			ErrorProcessor.notifyError(
				41227,
				args,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
			}
		// A routing that is not a ControlledOutflowRoute throws ClassCastException here and skips
		// both range checks.
		try
			{
			//*** check min and max elevation
			ControlledOutflowRoute cor =
				(ControlledOutflowRoute)(((ReservoirElement)basin).getRouting());
			double dd = cor.getMinElevation(2);
			double ee = elevations.absoluteMinimum().value();
			// getMinElevation is asked for unit system 2, so raw elevations held in another system
			// are scaled by conversionFactor(200, 100) before comparing.
			if(unitSystem != 2)
				ee *= 
					HecDataConversion.conversionFactor(
						200, 100);
			// The comparison is skipped when either value equals -3.4028234663852886E38.
			if(dd != -3.4028234663852886E38
					&& ee != -3.4028234663852886E38
					&& ee < dd)
				{
				Object[] args = new Object[2];
				args[0] = Integer.toString(index);
				args[1] = basin.getName();
				ErrorProcessor.notifyError(
					41229,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				rval += 1;
				}
			dd = cor.getMaxElevation(2);
			ee = elevations.absoluteMaximum().value();
			if(unitSystem != 2)
				ee *= 
					HecDataConversion.conversionFactor(
						200, 100);
			if(dd != -3.4028234663852886E38
					&& ee != -3.4028234663852886E38
					&& ee > dd)
				{
				Object[] args = new Object[2];
				args[0] = Integer.toString(index);
				args[1] = basin.getName();
				ErrorProcessor.notifyError(
					41228,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
				rval += 1;
				}
			}
		catch(ClassCastException e)
			{
			// do nothing
			}
		}
	return rval;
	}
@Override
public void update()
	{
	// Order matters: loadTable refreshes the raw arrays and pointCount before computeLevels
	// consumes them; then the current coefficient is passed to damTopSettings.
	super.update();
	//  compute the non-level data
	loadTable();
	computeLevels();
	damTopSettings.setCoefficient(
		getParameterSet().getValue());
	}
@Override
public void clearFlowAdjustment(boolean isRestart)
	{
	super.clearFlowAdjustment(isRestart);
	}
@Override
public void handleData(DataCollection dc)
	{
	super.handleData(dc);
	// A table reference is registered with the collection only when a name is set.
	if(tableName != null && tableName.length() > 0)
		{
		PairedDataReference pdr = 
			new PairedDataReference(
				dc,
				tableName, 
				PairedDataType.DISTANCE_ELEVATION_TABLE);
		dc.add(pdr);
		}
	}
@Override
public int applyTime(HecTime time, double stage)
	{
	// maxElevation comes from computeLevels, so before the first update any stage above 0.0 is
	// reported here and -1 is returned.
	if(stage > maxElevation)
		{
		Object [] args = new Object[2];
		args[0] = Integer.toString(index);
		args[1] = getBasin().getName();
		ErrorProcessor.notifyError(
			41230,
			args,
			ErrorLevel.ERROR,
			ErrorDestination.DISPLAYLIST);
		return -1;
		}
	else
		{
		return 0;
		}
	}
@Override
public double computeFlow(double stage)
	{
	// The value -3.4028234663852886E38 is returned unchanged. Each strip from levels[i-1] to
	// levels[i] below the stage adds C times its storageByLevel increase times head^1.5, with head
	// measured from the strip's midpoint. For levels 0,0,5 and storageByLevel 0,0,20 at stage 3:
	// factor = 0.6, midPoint = 1.5, head = 1.5, and the strip value is 12.
	if(stage == -3.4028234663852886E38)
		return -3.4028234663852886E38;
	double q = 0;
	for(int i = 1; i <= pointCount; i++)
		{
		if(stage > levels[i - 1])
			{
			double factor = 1.0;
			if(stage < levels[i])
				factor = (stage - levels[i - 1]) /
						(levels[i] - levels[i - 1]);

			double midPoint = 
				levels[i - 1] + .5 * factor * (levels[i] - levels[i - 1]);

			double headDelta = stage - midPoint;
			double storageForDam = 
				factor * (storageByLevel[i] - storageByLevel[i - 1]);
			// When computeFlow2 at the midpoint exceeds the strip's lower storageByLevel, the
			// excess is taken from the strip value, which is floored at zero.
			if(outletGate != null)
				{
				double flowInTopWaterSurface = 
					outletGate.computeFlow2(midPoint)
					- storageByLevel[i - 1];
				// exclude shielded storage from bowl calculation
				if(flowInTopWaterSurface > 0.0)
					{
					storageForDam -= flowInTopWaterSurface;
					if(storageForDam < 0.0)
						storageForDam = 0.0;
					}
				}
			q += getParameterSet().getValue().getSiValue().value() * storageForDam 
				* Math.pow(headDelta, 1.5);
			}
		}
	// q is stored first; only a positive q goes through computeOutflow, which may rewrite it
	// through the container. The return value is whatever is stored after that.
	this.setFlowAdjustment(q);
	if(q > 0.0)
		{
		doubleContainer dc = new doubleContainer();
		dc.value = q;
		// let outflow() adjust the flow, then keep its result
		computeOutflow(stage, dc);
		this.setFlowAdjustment(dc.value);
		}
	return getFlowAdjustment();

	}
@Override
public synchronized void copyFrom(OutflowControl element)
	{
	// Any other control type is ignored completely, including the base-class copy.
	if(element instanceof NonLevelDamTop)
		{
		super.copyFrom(element);
		NonLevelDamTop nldt = (NonLevelDamTop)element;
		setTableName(nldt.getTableName());  
		// have to use this call to establish binding
		}
	}
@Override
synchronized public void writeData(PrintWriter out)
	{
	super.writeData(out);
	out.println("     Top Cross-Section: " + tableName);
	out.println("     End Dam Top:");
	}

@Override
public void loadData(List records)
	{
	// Records already consumed are skipped. endDamTop closes the block and stops the scan; end is
	// consumed but the scan goes on.
	super.loadData(records);
	int n = records.size();
	for(int i = 0; i < n; i++)
		{
		PropertyRecord rec = (PropertyRecord)(records.get(i));
		if(rec.used)
			continue;
		if(rec.key.compareToIgnoreCase("topcross-section") == 0)
			{
			setTableName(rec.value);
			rec.used = true;
			}
		else if(rec.key.compareToIgnoreCase("endDamTop") == 0)
			{
			rec.used = true;
			return;
			}
		else if(rec.key.compareToIgnoreCase("end") == 0)
			{
			rec.used = true;
			}
		}
	}
protected int loadTable()
	{
	// Looks up the named table and fills storages, elevations, pointCount and unitSystem; returns
	// -1 only when the DSS fallback has no data.
	PairedDataTable table = 
		DataManager.findPairedDataTable(
			tableName,
			PairedDataType.DISTANCE_ELEVATION_TABLE);
	// The arrays are allocated once and reused, so convertUnits and validate work on the same
	// objects that readData fills.
	if (storages == null)
		storages = new HecDoubleArray();  //  raw data

	if (elevations == null)
		elevations = new HecDoubleArray();

	if(table != null)
		{
		pointCount = table.readData(storages, elevations);
		unitSystem = table.getPairedData().localUnitSystem();
		}
	else
		{
		//******  table not found: read the paired data from the project DSS file
		HecPairedData pd = new HecPairedData();
		pd.setDSSFileName(DataManager.getProject().projectDSSFileName());
		pd.setBPart(basin.getName());
		pd.setCPart(DataUtil.damTopCPart());
		pd.setDPart(" ");
		pd.setEPart(" ");
		pd.setFPart(getBasin().getOwner().name());
		// Record path: B part is the basin name, C part is DataUtil.damTopCPart(), F part is the
		// owner name.
		pointCount = pd.read(storages, elevations);
		if( pointCount <= 0)
			{
			Object[] args = new Object[1];
			args[0] = basin.getName();
			ErrorProcessor.notifyError(
				41222,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			return -1;
			}
		// The unit system is taken from the X units: cfs gives 1, anything else gives 2.
		if(pd.unitsX().compareToIgnoreCase("cfs") == 0)
			unitSystem = 1;
		else
			unitSystem = 2;
		PairedDataStore ps = DataManager.getPairedDataManager();
		// The data is copied into a new, uniquely named table described as "basin (owner)".
		// tableName is assigned directly, so no binding is made and no listeners are told.
		tableName = ps.uniqueName(
			PairedDataType.DISTANCE_ELEVATION_TABLE, basin.getName());
		String descrip = 
			getBasin().getName() + " (" 
			+ (getBasin().getOwner()).name() + ")";

		PairedDataTable pt = ps.getTable(
			tableName, 
			PairedDataType.DISTANCE_ELEVATION_TABLE);
		if(pt != null)
			;
		else
			{
			pt = ps.getOrCreateTable(
				tableName, 
				PairedDataType.DISTANCE_ELEVATION_TABLE);
			}
		if(pt != null)
			{
			pt.setDescription(descrip);
			pt.setUnits(pd.unitsX(), pd.unitsY(), false);
			pt.writeData(storages, elevations);
			PairedDataStore.convertUnits(pt);
			}
		else
			{
			// With the name cleared, the next validate reports a missing table.
			tableName = "";
			}
		}
	// Also returns 0 when the fallback table could not be created and the name was cleared.
	return 0;
	}
/**
* transform the raw data (storage versus elevation at some specific levels)
* into the storage versus level data needed for the dam top calculation;
* the results go to the local arrays levels and storageByLevel
*/
private void computeLevels()
	{
	storageByLevel = null;
	levels = null;
	int nAccending = 0;
	// Counts later points higher than the first; more than one such point is reported and thrown
	// as ModelRuntimeException, and the same test is then run against the last point.
	for(int i = 1; i < pointCount; i++)
		{
		if(elevations.element(i).greaterThan(elevations.element(0)))
			nAccending += 1;
		}
	if(nAccending > 1)
		{
		//error condition;
		Object[] args = new Object[3];
		args[0] = tableName;
		args[1] = Integer.toString(index);
		args[2] = basin.getName();
		ErrorProcessor.notifyError(
			41226, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		throw new ModelRuntimeException(
			ErrorProcessor.getMessage(41226, args));
		}
	int nDecending = 0;
	for(int i = pointCount - 2; i >= 0; i--)
		{
		if(elevations.element(i).greaterThan(
			elevations.element(pointCount - 1)))
			nDecending += 1;
		}
	if(nDecending > 1)
		{
		//  error condition;
		Object[] args = new Object[3];
		args[0] = tableName;
		args[1] = Integer.toString(index);
		args[2] = basin.getName();
		ErrorProcessor.notifyError(
			41226, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		throw new ModelRuntimeException(
			ErrorProcessor.getMessage(41226, args));
		}

	// Builds levels as a sorted list of distinct elevations in indices 0..m-1: a higher value is
	// appended, a lower one is inserted before the first larger entry, and an equal one is
	// dropped.
	storageByLevel = new double[pointCount + 1];
	levels = new double[pointCount + 1];
	levels[0] = elevations.element(0).value();
	int m = 1;
	for(int i = 1; i < pointCount; i++)
		{
		double x = elevations.element(i).value();
		if(x > levels[m - 1])
			{
			levels[m] = x;
			m += 1;
			}
		else
			{
			// *** either x is an interem point or it is a duplicate of a prev
			//     point, or it could be out of sequence...
			for(int j = 0; j < m; j++)
				{
				if(x < levels[j])
					{
					//******  insert x before the first higher level
					for(int i1 = m - 1; i1 >= j; i1--)
						{
						levels[i1 + 1] = levels[i1];
						}
					levels[j] = x;
					m += 1;
					break;
					}
				else if(x == levels[j])
					{
					// ***** do nothing;  x is a duplicate elevation
					break;
					}
				}
			}
		}
		//******  shift the levels up by one place, keeping levels[0]
		for(int i = pointCount; i > 0; i--)
			levels[i] = levels[i - 1];
		
		// After the shift, levels[0] repeats the lowest level. For elevations 5,0,5 at x 0,10,20,
		// levels becomes 0,0,5,0 with m = 2. storageByLevel[k] sums each segment's x change below
		// levels[k], giving 0,0,20.
		storageByLevel[0] = 0.0;
		for(int k = 1; k <= m; k++)
			{
			storageByLevel[k] = 0.0;
			for(int i = 1; i < pointCount; i++)
				{
				if(elevations.element(i).value() <= levels[k])
					{
					// A segment with both ends at or below the level counts in full; a segment
					// with one end above counts only the fraction below the level, by linear
					// interpolation; a segment with both ends above adds nothing.
					if(elevations.element(i - 1).value() <= levels[k])
						storageByLevel[k] += 
							storages.element(i).value() 
							- storages.element(i - 1).value();
					else
						{
						//******  point i - 1 is above levels[k]
						double incr = ((storages.element(i).value())
							- storages.element(i - 1).value()) *
							(levels[k] - elevations.element(i).value()) /
							(elevations.element(i - 1).value() -
							elevations.element(i).value());
						storageByLevel[k] += incr;
						}
					}
				else
					{
					//*****  point i is above levels[k]
					if(elevations.element(i - 1).value() <= levels[k])
						{
						//******  point i - 1 is below it
						double incr = (storages.element(i).value()
							- storages.element(i - 1).value()) *
							(levels[k] - elevations.element(i - 1).value()) /
							(elevations.element(i).value() -
							elevations.element(i - 1).value());
						storageByLevel[k] += incr;
						}
					}
				}
			}
		// From here pointCount means the level count m, which the flow loops use as their upper
		// bound.
		pointCount = m;
		//******  convert values if necessary
		if(unitSystem == 1)
			{
			// Only unitSystem 1 is converted, with the same factor pair validate uses, so the flow
			// methods work in the values validate compares against getMinElevation(2).
			HecDataConversion.convertDoubleUnits(
				storageByLevel, 
				pointCount + 1, 
				200, 
				100);
			HecDataConversion.convertDoubleUnits(
				levels, 
				pointCount + 1, 
				200, 
				100);
			}
		// The scan covers the whole levels array, including entries past m left by the shift.
		maxElevation = levels[0];
		for(int i = 1; i < levels.length; i++)
			{
			if(levels[i] > maxElevation)
				maxElevation = levels[i];
			}
	}

/**
* @param ordinal
*		unit system to convert to
* converts the raw table data (storages and elevations) in place
* into the given unit system
*/
protected void convertUnits(int ordinal)
	{
	if(unitSystem == ordinal || unitSystem == 0) //  unit system 0 means uninitialized
		return;

	int count = storages.numberElements();
	if(count > 0)
		{
		// Each value is loaded into pv as a value in the old system and read back in the target
		// system; unitSystem is updated last, so repeating the call does nothing.
		ParameterValue pv = new ParameterValue(
			ValueType.REAL,
			basin.getUnitSystem());

		pv.setSystem(unitSystem);

		for(int i = 0; i < count; i++)
			{
			// synchronize pv
			pv.setHecValue(storages.element(i));

			// set destination location
			storages.element(i).set(pv.getValueInSystem(ordinal));
			}
		}

	count = elevations.numberElements();
	if(count > 0)
		{
		ParameterValue pv = new ParameterValue(
			ValueType.REAL,
			basin.getUnitSystem());

		pv.setSystem(unitSystem);

		for(int i = 0; i < count; i++)
			{
			// synchronize pv
			pv.setHecValue(elevations.element(i));

			// set destination location
			elevations.element(i).set(pv.getValueInSystem(ordinal));
			}
		}
	unitSystem = ordinal;
	}

@Override
protected double computeDischarge(double elevation)
	{
	// The head is taken from getUpperBound() rather than from elevation; elevation is used only by
	// the sentinel check and submergenceFactor. Strips are built as in computeFlow.
	if(elevation == -3.4028234663852886E38)
		return -3.4028234663852886E38;
	double q = 0.;
	double stage = getUpperBound();
	for(int i = 1; i <= pointCount; i++)
		{
		if(stage > levels[i - 1])
			{
			double factor = 1.0;
			if(stage < levels[i])
				factor = (stage - levels[i - 1]) /
						(levels[i] - levels[i - 1]);

			double midPoint = 
				levels[i - 1] + .5 * factor * (levels[i] - levels[i - 1]);

			double headDelta = stage - midPoint;

			double storageForDam = 
				factor * (storageByLevel[i] - storageByLevel[i - 1]);
			if(outletGate != null)
				{
				double flowInTopWaterSurface = 
					outletGate.computeFlow2(midPoint)
					- storageByLevel[i - 1];
				// exclude shielded storage from bowl calculation
				if(flowInTopWaterSurface > 0.0)
					{
					storageForDam -= flowInTopWaterSurface;
					if(storageForDam < 0.0)
						storageForDam = 0.0;
					}
				}

			double bowlFlow = 
				getParameterSet().getValue().getSiValue().value() * storageForDam 
					* Math.pow(headDelta, 1.5);
			// Each strip's flow is scaled by damTopSettings' submergence factor for that strip's
			// midpoint.
			q += damTopSettings.submergenceFactor(stage, midPoint, elevation)
				* bowlFlow;
			}
		}
	return q;
	}

@Override
public double getCrestElevation()
	{
	// After computeLevels, levels[0] is the lowest elevation of the profile.
	return levels[0];
	}
@Override
public int addPairedData(String tableName, PairedDataType type)
	{
	int rval = super.addPairedData(tableName, type);
	// A matching distance-elevation table name clears this control's table name and adds one to
	// the count.
	if(type.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)
		&& DataUtil.getNameComparator().equals(tableName, getTableName())
		)
			{
			setTableName("");
			rval += 1;
			}
	return rval;
	}
@Override
public int addPairedValue(
		String oldName,
		String newName,
		PairedDataType pairedDataType)
	{
	int rval = super.addPairedValue(oldName, newName, pairedDataType); 
	// A renamed distance-elevation table whose old name matches is followed through setTableName,
	// which rebinds and notifies listeners.
	if(pairedDataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE)
			&& DataUtil.getNameComparator().equals(oldName, getTableName()))
		{
		setTableName(newName);
		rval += 1;
		}
	return rval;
	}
protected void notifyListeners()
	{
	// onStructureChanged runs before each NonLevelDamTopListener receives the current name.
	onStructureChanged();
	List listeners = getListeners();
	int n = listeners.size();
	for(int i = 0; i < n; i++)
		{
		NonLevelDamTopListener nldl = 
			(NonLevelDamTopListener)listeners.get(i);
		nldl.setTableName(tableName);
		}
	}

private List getListeners()
	{
	// The list is copied under the lock on listeners, so the callbacks run after the lock is
	// released.
	List listeners = new java.util.ArrayList();
	synchronized(this.listeners)
		{
		int n = this.listeners.size();
		ElementListener el;
		for(int i = 0; i < n; i++)
			{
			el = (ElementListener)this.listeners.get(i);
			if(el instanceof NonLevelDamTopListener)
				listeners.add((NonLevelDamTopListener)el);
			}
		}
	return listeners;
	}

@Override
protected void bindTo(ModelParameter mp)
	{
	// Each NonLevelDamTopListener gets the same copy of the parameter's value; no other parameter
	// types exist to dispatch.
	onStructureChanged();  
	List receivers = getListeners();
	Iterator recips = receivers.iterator();
	NonLevelDamTopListener recip = null;
	ParameterValue pv = new ParameterValue(mp.getValue());
	NonLevelDamTopParameterType desc = 
		(NonLevelDamTopParameterType)mp.getType();
	while(recips.hasNext())
		{
		recip = (NonLevelDamTopListener)recips.next();
		switch(desc)
			{
			case OVERFLOW_COEFFICIENT:
				recip.onParameterChanged(pv);
				break;
			}
		}
	}
@Override
public List getChildren()
	{
	List tmp = new java.util.ArrayList();
	// The overflow coefficient's parameter set is the only child.
	tmp.add(getParameterSet());
	return tmp;
	}
@Override
public ParameterOwner visit(ModelParameter mp)
	{
	NonLevelDamTop rval = null;
	// Claims only NonLevelDamTop parameter types; anything else returns null so the visitor looks
	// elsewhere.
	if(mp.getType() instanceof NonLevelDamTopParameterType)
		{
		rval = this;
		}
	return rval;
	}
@Override
public ParameterValue getResult(ModelParameter mp)
	{
	ParameterValue pv = new ParameterValue();
	// A foreign type or a different index yields an empty ParameterValue, not an exception.
	if(mp.getType() instanceof NonLevelDamTopParameterType)
		{
		NonLevelDamTopParameterType desc =
			(NonLevelDamTopParameterType) mp.getType();
		if(mp.getIndex() == getIndex())
			{
			switch(desc)
				{
				case OVERFLOW_COEFFICIENT:
					pv = getOverflowCoefficient();
					break;
				default:
					throw new IllegalArgumentException (
						"parameter type = " + desc);
				} // switch desc
			}
		}
	return pv;
	}
@Override
public int applyDouble(ModelParameter mp, HecDouble hd)
	{
	int rval = 0;
	// Returns 1 when the value was applied to this control and 0 when the type or index did not
	// match.
	if(mp.getType() instanceof NonLevelDamTopParameterType)
		{
		NonLevelDamTopParameterType desc =
			(NonLevelDamTopParameterType) mp.getType();
		if(mp.getIndex() == getIndex())
			{
			switch(desc)
				{
				case OVERFLOW_COEFFICIENT:
					setDoubleValue(hd);
					rval += 1;
					break;
				default:
					throw new IllegalArgumentException (
						"parameter type = " + desc);
				} // switch desc
			}
		}
	return rval;
	}
public static Parameter2 findParameter(String internalName, int slot)
	{
	// Matching ignores case, and the match is returned as a new ModelParameter bound to the given
	// slot; an unknown name throws IllegalArgumentException.
	Parameter2 tmp = null;
	Iterator opts = parameters.iterator();
	while(opts.hasNext())
		{
		tmp = (Parameter2)opts.next();
		if(tmp.getInternalName().equalsIgnoreCase(internalName))
			if(tmp instanceof ModelParameter)
				{
				tmp = new ModelParameter((ModelParameter)tmp, slot);
				return tmp;
				}
		}
	throw new IllegalArgumentException (internalName +
		" is not a valid NonLevelDamTop parameter");
	}
}
