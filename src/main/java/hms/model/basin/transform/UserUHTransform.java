/*
 * Holds a user unit hydrograph and turns it into ordinates for the run's time step. The hydrograph
 * comes from a named UHG_TABLE time pattern or, if that is not found, from a DSS pattern.
 * loadTable fills ordinates2, the interval in params and unitSystem from that source.
 * getOrdinateFlag reloads the table and validates it, including a ±2% volume check against the
 * subbasin area. refreshUnits then copies or spline-resamples ordinates2 to the run step, rescales
 * it when unitSystem is 1, and saves the result. A PatternWatcher resets the basin when the named
 * table changes, and the setters notify listeners, giving TabularTransformListener subscribers
 * name or parameter callbacks.
 */
package hms.model.basin.transform;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ModelRuntimeException;
import hms.model.ParameterOwner;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataReference;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.util.PropertyRecord;
import hms.util.RecordUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.UnivariateInterpolator;

/** 
 * User defined unit hydrograph.
 * 
 */
public class UserUHTransform extends TransformComponent {

/**
 * Name of the UHG_TABLE pattern holding the ordinates. Empty means no table is chosen, and
 * setTableName can also store null.
 */
protected String tableName = "";
/**
 * Raw ordinates at the params interval, in unitSystem units. This stays null until loadTable runs,
 * and both setRunIndex (when converting) and refreshUnits dereference it.
 */
protected HecDoubleArray ordinates2;
/**
 * Ordinate time interval in minutes. It is compared with the run time step in minutes and
 * multiplied by 60 to get seconds.
 */
protected ParameterValue params;
/**
 * Unit system of ordinates2. A value of 0 means not yet known, so setRunIndex skips conversion. A
 * value of 1 makes refreshUnits and the volume check rescale the values.
 */
protected int unitSystem;
/**
 * Present only while tableName names an existing pattern. It resets this basin when that pattern
 * changes.
 */
private PatternWatcher watcher;

/**
 * The interval starts at 0. getOrdinateFlag reports that as an error, and loadTable's DSS fallback
 * refuses to run with it.
 */
public UserUHTransform(BasinElement2 basin) {
	super(basin);
	params = new ParameterValue(Constants.UH_TIME_INTERVAL, 
		getUnitSystem());
	params.parseValue("0");
	unitSystem = 0;
	watcher = null;
}

/**
 * Copies the name, unit system and interval but not ordinates2, so loadTable must run before the
 * copy is used. The copy gets its own watcher when the named table exists.
 */
public UserUHTransform(UserUHTransform source, BasinElement2 basin) {
	super(basin);
	this.tableName = new String(source.tableName);
	this.unitSystem = source.unitSystem;
	this.params = new ParameterValue(source.params);
	watcher = null;
	if (tableName != null && tableName.length() > 0) {
		PairedData pd = 
			DataManager.getPairedDataManager().findEntry(tableName, 
				PairedDataType.UHG_TABLE);
		if (pd != null) {
			watcher = new PatternWatcher(this, this, (TimePattern) pd);
		}
	}
}


@Override
public void dispose() {
	// The watcher is released so that later table edits no longer reset this basin.
	super.dispose();
	if (null != watcher) {
		watcher.release();
		watcher = null;
	}
	this.ordinates2 = null;
	this.params = null;
}

/**
 * Names are compared with the DataUtil name comparator. An equal name returns without notifying
 * anyone. Any other name, including empty, drops the old watcher, watches the new pattern if one
 * is found, and notifies listeners.
 */
public synchronized void setTableName(String name) {
	if (tableName != null && name != null) {
		if (DataUtil.getNameComparator().compare(this.tableName, name) == 0) {
			return;
		}	
	}
	this.tableName = name;
	if (watcher != null) {
		watcher.release();
		watcher = null;
	}
	if (tableName != null && tableName.length() > 0) {
		TimePattern tp = 
			DataManager.findTimePattern(tableName, PairedDataType.UHG_TABLE);
		if (tp != null)
			watcher = new PatternWatcher(this, this, tp);
	}
	notifyTableChanged();
}

/**
 * An equal value returns 0 with no notification. Otherwise the result code from setHecValue is
 * returned after listeners are told.
 */
public synchronized int setParamValue(HecDouble hd) {
	 if (this.params.getValue().equals(hd)) {
		return 0;
	}
	int ret = this.params.setHecValue(hd);
	notifyParamsChanged();
	return ret;
}

/**
 * Compares the text case-insensitively with the current label before parsing, so unchanged text
 * sends no notification.
 */
public synchronized int setParamLabel(String text) {
	if (this.params.toString().compareToIgnoreCase(text) == 0) {
		return 0;
	}
	int ret = this.params.parseValue(text);
	notifyParamsChanged();
	return ret;
}

/**
 * When the ordinates already have a known system different from index, each one is converted in
 * place through a scratch ParameterValue. unitSystem then becomes index. If unitSystem is 0,
 * nothing is converted and it stays 0.
 */
@Override
public synchronized void setRunIndex(int index) {
	if (this.unitSystem != index && this.unitSystem != 0) {
			// convert the ordinates to the new unit system
		ParameterValue temp = new ParameterValue(Constants.UH_ORDINATE, 
				getUnitSystem());
		temp.setSystem(this.unitSystem);
		int size = this.ordinates2.numberElements();
		for (int i = 0; i < size; i++) {
			temp.setHecValue(this.ordinates2.element(i));
			this.ordinates2.element(i).set(temp.getValueInSystem(index));
		}
		this.unitSystem = index;
    }
    params.setSystem(index);
	super.setRunIndex(index);
}

@Override
public TransformMethod getTransformMethod() {
	return TransformMethod.TABULAR_TRANSFORM;
}

public synchronized String getTableName() {
	return tableName;
}

/**
 * Returns a copy, so callers cannot change the stored interval without going through the setters.
 */
public synchronized ParameterValue getParams() {
	return new ParameterValue(this.params);
}

/**
 * Forces table to reload. 
 */
public int reloadTable() {
	return loadTable();
}

/**
 * Reloads the table and checks the ordinates and the time interval.
 * 
 * @return number of errors found
 */
@Override
public int getOrdinateFlag() {
	// Only the first failing ordinate check is reported, in this order: no name, no values,
	// missing values, invalid values, fewer than 3 values, pattern not found. The interval check
	// always runs as well. The volume mismatch is only a warning and does not add to the count.
	int flag = 0;
	loadTable();
	if (this.tableName == null || this.tableName.length() < 1) {
		ErrorProcessor.notifyError(42367, 
			new Object[]{getElementName()}, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	} else if (this.ordinates2 == null || this.ordinates2.numberElements() == 0) {
		ErrorProcessor.notifyError(42360, 
			new Object[]{this.tableName, getElementName()}, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	} else if (this.ordinates2.numberMissingElements() > 0) {
		ErrorProcessor.notifyError(42365, 
			new Object[]{this.tableName, getElementName()}, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	} else if (this.ordinates2.numberElements()!= this.ordinates2.numberValidElements() ) {
		ErrorProcessor.notifyError(42366, 
			new Object[]{this.tableName, getElementName()}, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	} else if (this.ordinates2.numberElements() < 3) {
		ErrorProcessor.notifyError(42368, 
			new Object[]{this.tableName, getElementName()}, 
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	} else {
		TimePattern tp = 
			DataManager.findTimePattern(tableName, PairedDataType.UHG_TABLE);
		if (tp != null) {
			// Invalid entries counted by the pattern itself are added to the error count.
			flag += tp.countInvalid();
			double total[] = new double[1];
			total[0] = 0.0;
			// 2% allowable error in unit hydrograph volume
			for (int i = 0; i < this.ordinates2.numberElements(); i++) {
				total[0] += this.ordinates2.element(i).value();
			}
			// The sum of the flows is multiplied by the interval in seconds to give a volume.
			// Example: ordinates summing to 2.7778 at 60 minutes give 2.7778*3600 ≈ 10000.
			total[0] *= this.params.getIntValue() * 60.0;
			if (this.unitSystem == 1) {
				HecDataConversion.convertDoubleUnits(
						total, 1, 
						220, 
						120);
				total[0] /= 25.4;
			} 
			// With an area of 10, the target is 10000, so the example above has error 0%. A total
			// of 9700 would give 3% and a warning. The floor of 1.0 keeps a zero area from
			// dividing by zero.
			double area = 1000 * getSubbasin().getArea().getSiValue().value();
			if (area < 1.0) {
				area = 1.0;
			}
			double error = (1.0 - total[0] / area) * 100.0;
			if (error > 2.0 || error < -2.0) {
				HecDouble temp = new HecDouble(error, 1);
				ErrorProcessor.notifyError(42361, 
				new Object[]{this.tableName, getElementName(), temp.string()}, 
				ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
		} else {
			ErrorProcessor.notifyError(42369, 
				new Object[]{getElementName()}, 
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			flag++;
		}
	}
	// Checked whatever the outcome above, because loadTable may have replaced the interval from
	// the pattern.
	if (this.params.getIntValue() <= 0) {
		ErrorProcessor.notifyError(42362, 
				new Object[]{getElementName()}, 
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		flag++;
	}
	return flag;
}

/**
 * Writes the transform parameters of the current transform method to the 
 * specified output stream in HEC-HMS basin file format.
 * 
 * @param out - output stream
 * @return result code, 0 if successful.
 */
@Override
public int writeTransform(PrintWriter out) {
	// Residual state is written between the base parameters and the end marker. A nonzero code
	// from the base writer stops before either is written.
	int stat = super.writeTransform(out);
	if (stat != 0)
		return stat;
	writeResiduals(out);
    out.println("  End Transform:");
	return 0;
}

/**
 * Despite its name, this reads records. Only unused records are read, stopping at the first end
 * key, and each recognised key is marked used. Name and interval go through the setters, so
 * listeners are notified.
 */
@Override
public void storeParameters(List out) {
	int size = out.size();
	new ParameterValue().setPrecision(2);
	for (int i = 0; i < size; i++) {
		PropertyRecord pr = (PropertyRecord) out.get(i);
		if (!pr.used) {
			if (pr.key.compareToIgnoreCase("UnitHydrographName") == 0) {
				pr.used = true;
				setTableName(pr.value);
			} else if (pr.key.compareToIgnoreCase("UnitHydrographTimeInterval") == 0) {
				pr.used = true;
				setParamLabel(pr.value);
			} else if (pr.key.compareToIgnoreCase("UnitHydrographInDSS") == 0) {
				pr.used = true;
			} else if (RecordUtil.isEndKey(pr.key)) {
				break;
			}
		}
	}
	// With no table named, reloadTable tries the DSS fallback, which may create and name a new
	// table.
	if (getTableName() == null || getTableName().length() < 1) {
		reloadTable();
	}
}

@Override
public void setDataSource(DataCollection coll) {
	super.setDataSource(coll);
	// Registers the named table as a dependency of the data collection.
	if (tableName != null && tableName.length() > 0) {
		coll.add(new PairedDataReference(coll, tableName, 
					PairedDataType.UHG_TABLE));
	}
}

/**
 *  Set transformation parameters read from the specified list.
 *  
 * @param in - property records to read
 * @return result code, 0 if successful.
 */
@Override
public int loadParameters(List in) {
	int s = 0;
	s = this.parseRecords(in);
	return s;
}

@Override
public synchronized void writeSummary(PrintWriter out) {
	super.writeSummary(out);
	if (tableName.length() > 0)
		out.println("     Unit Hydrograph Name: " + tableName);
}

@Override
public int getTransformType() {
	// The per-step flow is produced by the base class from the ordinates saved in refreshUnits.
	return super.applyDssPattern();
}

@Override
public synchronized void copyFrom(TransformComponent other) {
	// Only another tabular transform is copied; any other method is ignored. The ordinates are not
	// copied and must be reloaded.
	if (other.getTransformMethod().equals(TransformMethod.TABULAR_TRANSFORM)) {
		UserUHTransform source = (UserUHTransform) other;
		setTableName(source.getTableName());
		setParamValue(source.getParams().getValue());
		if (source.unitSystem != this.unitSystem) {
			this.unitSystem = source.unitSystem;
		}
	}
}

@Override
public void refreshUnits() {
	super.refreshUnits();
    // An empty ordinate set is a run-time failure. A null one fails here as well, so loadTable
    // must have filled it.
    if (this.ordinates2.numberElements() == 0)
    	throw new ModelRuntimeException();
	// run interval in minutes
	int dt = getRunSettings().getTimeStep();
	if (ordinates != null) 
		ordinates = null;

	// Example: interval 60 and time step 15 go through the spline branch. A 60-minute table with a
	// 60-minute step is copied as-is.
	if (dt == params.getIntValue()) {
		// parameter time interval is equal to run time
		// interval - no interpolation required
		ordinateCount = this.ordinates2.numberElements();
		ordinates = new double[ordinateCount];
		for (int i = 0; i < ordinateCount; i++) {
			ordinates[i] = ordinates2.element(i).value();
		}
	} else {
		// parameter time interval not equal to run time
		// interval - use spline interpolation
		HecDoubleArray interped = new HecDoubleArray();
		this.interpolateOrdinates(ordinates2, 
				this.params.getIntValue(), dt, interped);
		ordinateCount = interped.numberElements();
		ordinates = new double[ordinateCount];
		int zeros = 0;
		for (int i = 0; i < ordinateCount; i++) {
			ordinates[i] = interped.element(i).value();
			// The spline can undershoot below zero between knots. Such flows are clamped to 0 and
			// their count is reported as a single warning.
			if (ordinates[i] < 0) {
				// Account for spline interpolation error
				ordinates[i] = 0;
				zeros++;
			}	
		}
		if (zeros > 0) {
			ErrorProcessor.notifyError(42370, 
					new Object[]{Integer.toString(zeros), 
					getElementName()}, 
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}
	// The same rescaling as the volume check, so the ordinates saved below are in one system
	// whatever the table's units.
	if (this.unitSystem == 1) {
		HecDataConversion.
			convertDoubleUnits(ordinates, ordinateCount,
					220, 
					120);
		for (int i = 0; i < ordinateCount; i++)
			ordinates[i] /= 25.4;
	}
	super.saveToDss();
}

@Override
public void computeOrdinates(boolean fromReset) {
	super.resetResiduals(fromReset);
}

@Override
public double getPeakFlow() {
	return this.getFirstResidual();
}

/**
 * Returns 0 on success and -1 when no values could be obtained. The DSS fallback builds its
 * pathname from the basin B part, the unit hydrograph C part and the transform method name as F
 * part.
 */
protected int loadTable() {
	TimePattern tp = 
		DataManager.findTimePattern(tableName, PairedDataType.UHG_TABLE);
	if (tp != null) {
		if (ordinates2 == null)
			ordinates2 = new HecDoubleArray();
		tp.readValues(ordinates2);
		this.params.parseValue(String.valueOf(tp.getInterval()));
		this.unitSystem = tp.getUnitSystem();
	} else {
		// Attempt to retrieve HMS pattern from DSS
		// with DSS parameters from transform
		if (this.params.getIntValue() > 0) {
			HecTimePattern pat = new HecTimePattern();
			pat.setBPart(getBasin().getBPart());
			pat.setCPart(DataUtil.getUnitHydrographCPart());
			pat.setInterval(this.params.getIntValue());
			pat.setFPart(getBasin().getTransformMethod().name());
			int status;
			if (ordinates2 == null)
				ordinates2 = new HecDoubleArray();
			status = pat.read(this.ordinates2);
			// A status of 0 or below means nothing was read, and ordinates2 may hold stale or
			// empty values.
			if (status <= 0) {
				ErrorProcessor.notifyError(42360, 
							new Object[]{getElementName()}, 
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			this.unitSystem = pat.localUnitSystem();
			PairedDataStore manager = DataManager.getPairedDataManager();
			// The DSS values are stored in a new uniquely named table. Later loads then find the
			// pattern directly instead of reading DSS again.
			this.tableName = manager.uniqueName(PairedDataType.UHG_TABLE, 
											getBasin().getName());
			String label = getBasin().getName() + " ("
				 + getBasin().getTransformMethod().name()
					 + ")";
			
			tp = 
				manager.getTimePattern(tableName, PairedDataType.UHG_TABLE);
			if (tp == null) {
				tp = manager.getOrCreatePattern(tableName, 
						PairedDataType.UHG_TABLE);
			}
			if (tp != null) {
				tp.setDescription(label);
				tp.setUnits(pat.units(), false);
				tp.writeValues(this.params.getIntValue(), this.ordinates2);
				PairedDataStore.convertUnits(tp);
				updateViews();
				setModified(true);
			} else {
				// With no table created, the name is cleared so later checks report a missing
				// table.
				tableName = "";
			}
		} else {
			return -1;
		}
	}
	return 0;
}

/**
 * Performs a natural cubic spline fit of the specified ordinate set.
 * 
 * @param rawOrdinates - array of ordinates
 * @param fromDT - ordinate time interval in minutes
 * @param toDT - return time interval in minutes
 * @param interpOrdinates - output ordinate array
 * @return 0
 */
protected int interpolateOrdinates(HecDoubleArray rawOrdinates, 
			int fromDT, int toDT, HecDoubleArray interpOrdinates) {
	double cumulativeFlow;
	int i;
	// Only values up to the last defined element are used. SplineInterpolator needs at least three
	// points, which getOrdinateFlag checks.
	int count = 1 + rawOrdinates.lastDefined();
	double XArray[] = new double[count];
	double XYArray[] = new double[count];
	for (i = 0; i < count; i++) {
		if (i > 0) {
			// The spline is fitted to cumulative volume, not to flow, so differencing the samples
			// keeps the volume. Note that XY[0] already holds the first ordinate's volume.
			XYArray[i] = XYArray[i - 1] + 
							(rawOrdinates.element(i).value() * fromDT);
		} else {
			XYArray[i] = (rawOrdinates.element(i).value() * fromDT);
		}
		XArray[i] = i * fromDT;
	}
	int limit = (count - 1) * fromDT;
	// Example: ordinates [0,10,0], fromDT 60, toDT 30. Then XY is [0,600,600], limit is 120 and
	// count is 120/30+1 = 5.
	count = limit / (toDT) + 1;
	// Z has one extra slot. A sample past the limit repeats the previous cumulative value, so its
	// difference is zero.
	double Z[] = new double[count + 1];
	cumulativeFlow = 0.0;
	double var = 0.0;
	
	UnivariateInterpolator interpolator = new SplineInterpolator();
	UnivariateFunction f ;
	
	f = interpolator.interpolate(XArray, XYArray);
		
	for (i = 0; i <= count; i++) {
		if (var <= limit) {
			try {
				cumulativeFlow = f.value(var);
			} catch (IllegalArgumentException e) {
				cumulativeFlow = 0.0;
			}
		} else {
			cumulativeFlow = Z[i - 1];
		}
		var += toDT;
		Z[i] = cumulativeFlow;
	}
	
	// In the example, Z at 0,60,120 is 0,600,600. Outputs 1 to 4 times 30 therefore sum to 600,
	// conserving the volume. Output 0 is always 0, whatever the first raw ordinate was.
	interpOrdinates.resize(count);
	for (i = 0; i < count; i++) {
		if (i > 0) {
			interpOrdinates.element(i).set(
					(Z[i] - Z[i - 1]) / toDT);
		} else {
			interpOrdinates.element(i).set(0);
		}
	}
	
	return 0;
}

private void notifyTableChanged() {
	super.notifyListeners();
	List list;
	// The listener list is copied under its lock so that callbacks run without holding it and may
	// detach themselves.
	synchronized (listeners) {
		list = new ArrayList(listeners);
	}
	TabularTransformListener listener;
	Iterator iter = list.iterator();
	while (iter.hasNext()) {
		try {
			// Every listener gets the general notification above. Only TabularTransformListener
			// instances also get the name; others are skipped by the cast failure.
			listener = (TabularTransformListener)iter.next();
			listener.onTableNameChanged(this.tableName);
		} catch (ClassCastException e) {
			// Reference was not a TabularTransformListener - do nothing
		}
	}
}

private void notifyParamsChanged() {
	super.notifyListeners();
	List list;
	synchronized (listeners) {
		list = new ArrayList(listeners);
	}
	TabularTransformListener listener;
	// All listeners share one copy of the parameters, not the live field.
	ParameterValue temp = new ParameterValue(this.params);
	Iterator iter = list.iterator();
	while (iter.hasNext()) {
		try {
			listener = (TabularTransformListener)iter.next();
			listener.onParamsChanged(temp);
		} catch (ClassCastException e) {
			// Reference was not a TabularTransformListener - do nothing
		}
	}
}

@Override
public int renamePairedData(String oldName, String newName, PairedDataType type) {
	int numChanged = super.renamePairedData(oldName, newName, type);
	// Follows a rename of its own table and counts it as one change beyond the base count.
	if (type.equals(PairedDataType.UHG_TABLE) && 
		DataUtil.getNameComparator().equals(oldName, this.getTableName())) {
			setTableName(newName);
			numChanged++;
	}
	return numChanged;
}

@Override
public int removePairedData(String name, PairedDataType type) {
	int numChanged = super.removePairedData(name, type);
	// Removing its table clears the name through setTableName, which also drops the watcher and
	// notifies listeners.
	if (type.equals(PairedDataType.UHG_TABLE) && 
		DataUtil.getNameComparator().equals(name, this.getTableName())) {
			setTableName("");
			numChanged++;
	}
	return numChanged;
}

@Override
protected void applyModelParam(ModelParameter param) {
	super.applyAndNotify(param);
}

@Override
public int setParamValue(ModelParameter param, HecDouble value) {
	// Model parameters are not applied to this transform, and 0 is reported.
	return 0;
}

@Override
public ParameterValue getResultFor(ModelParameter param) {
	return new ParameterValue();
}

@Override
public ParameterOwner visit(ModelParameter param) {
	return null;
}

@Override
public List getDataSets() {
	// A new empty list on each call. The table dependency is added in setDataSource instead.
	return new ArrayList();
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

}
