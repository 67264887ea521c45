/*
 * Base for one outflow structure (spillway, outlet, dam top, pump, breach, release, seepage) that
 * belongs to a basin component. Subclasses supply the hydraulics through computeDischarge,
 * getCrestElevation, validate and the read/write methods, while this class runs the shared steps.
 * computeOutflow chooses an elevation from a fixed value or a rating curve and turns it into a
 * discharge. A lazily built flow time series, named from the control type and index, records
 * per-step flow adjustments. Edits call onStructureChanged and fireChanged, which tell the owning
 * reservoir or diversion and every registered ElementListener.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.ParameterOwner;
import hms.model.basin.BasinComponent;
import hms.model.basin.Diversion;
import hms.model.basin.BasinAttributes;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RootFinder;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.model.project.ComponentType;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OutflowControl implements ParameterOwner
{
/**
 * Owning component; set to null by dispose, after which getBasin-based calls such as update and
 * getProject cannot be used.
 */
protected BasinComponent basin;
private boolean diversion;
private double flowAdjustment;
private double upperBound;
private double threshold;
protected double levelOffset;
protected BasinAttributes ratingCurve;
boolean hasElevation;
private double elevation;
private TimeSeriesData series;
protected int index;
private RootFinder solver = null;
protected List listeners;

public OutflowControl(BasinComponent outflowContainer) {
	basin = outflowContainer;
	diversion = basin instanceof Diversion;
	// -Float.MAX_VALUE serves as the "not set" marker for these doubles; setElevation and
	// computeOutflow compare against it.
	upperBound = -Float.MAX_VALUE;
	threshold = -Float.MAX_VALUE;
	levelOffset = -Float.MAX_VALUE;
	ratingCurve = null;
	hasElevation = false;
	elevation = -Float.MAX_VALUE;
	index = -1;
	listeners = new ArrayList();
}

public OutflowControl(OutflowControl clone, BasinComponent outflowContainer) {
	basin = outflowContainer;
	// Only the diversion flag and index come from the source; bounds, offset, rating curve, fixed
	// elevation and listeners start empty, as in the other constructor.
	diversion = clone.diversion;
	upperBound = -Float.MAX_VALUE;
	threshold = -Float.MAX_VALUE;
	levelOffset = -Float.MAX_VALUE;
	ratingCurve = null;
	hasElevation = false;
	elevation = -Float.MAX_VALUE;
	index = clone.index;
	listeners = new ArrayList();
}

public void dispose() {
	if (listeners != null && listeners.size() > 0) {
		synchronized (listeners) {
			// Iterates over a copy so that a detach which calls removeListener does not disturb
			// the loop.
			for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
				((ElementListener)it.next()).detach();
			}
			listeners.clear();
		}
	}
	basin = null;
	if (ratingCurve != null) {
		ratingCurve.dispose();
		ratingCurve = null;
	}
}

public void addListener(ElementListener listener) {
	synchronized (listeners) {
		listeners.add(listener);
	}
}

public void removeListener(ElementListener listener) {
	synchronized (listeners) {
		listeners.remove(listener);
	}
}

public void prepare() {}

public void reset() {}

/** Writes the flow record the run has left in the buffer. */
public void reportWarnings() {
	getSeries().writeBuffer();
}

public int applyTime(HecTime dataTime, double flow) {
	return 0;
}

protected ProjectSettings2 getProject() {
	return getBasin().getProjectSettings();
}

protected BasinComponent getBasin() {
	return basin;
}

protected ReservoirElement getModelBasin() {
	if (basin instanceof ReservoirElement)
		return(ReservoirElement)basin;
	return null;
}

private TimeSeriesData getSeries() {
	if (series == null) {
		// Built on first use as instantaneous values, with metric and English flow units and a
		// factor between them; clearData, storeValue and the other store calls all reach the
		// series through here.
		double flow = UnitValue.conversionFactor(120, 220);
		series = new TimeSeriesData(DssDataType.INST_VAL, 2, new UnitValue("M3/S", "CFS", flow));
	}
	return series;
}

public HmsTimeSeries getTimeSeries() {
	return getSeries().getTimeSeries();
}

public String getOutflowName() {
	// Spillway, outlet, overtop and pump names get the index appended, for example "Outlet 2".
	// Breach, release and seepage names do not, and types not listed give an empty string.
	String outflowName = "";
	if (getControlType().equals(OutflowControlType.BROAD_CRESTED_SPILLWAY))
		outflowName = Messages.getString("PE3_D_Spillway").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.OGEE_SPILLWAY))
		outflowName = Messages.getString("PE3_D_Spillway").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.RATING_CURVE_SPILLWAY))
		outflowName = Messages.getString("PE3_D_Spillway").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.ORIFICE))
		outflowName = Messages.getString("PE3_D_Outlet").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.CULVERT))
		outflowName = Messages.getString("PE3_D_Outlet").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.LEVEL_DAM_TOP))
		outflowName = Messages.getString("PE3_D_Overtop").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.NON_LEVEL_DAM_TOP))
		outflowName = Messages.getString("PE3_D_Overtop").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.HEAD_DISCHARGE_PUMP))
		outflowName = Messages.getString("PE3_D_Pump").concat(" " + Integer.toString(index));
	else if (getControlType().equals(OutflowControlType.OVERTOP_BREACH))
		outflowName = Messages.getString("PE3_D_Breach");
	else if (getControlType().equals(OutflowControlType.PIPING_BREACH))
		outflowName = Messages.getString("PE3_D_Breach");
	else if (getControlType().equals(OutflowControlType.GAGE_RELEASE))
		outflowName = Messages.getString("PE3_D_Release");
	else if (getControlType().equals(OutflowControlType.TABULAR_DAM_SEEPAGE))
		outflowName = Messages.getString("PE3_D_DamSeepage");
	
	return outflowName;
}

private String suffixName(String name) {
	// Adds a type suffix to the element name and then the index when it is positive, for example
	// "RES" on an orifice with index 2 becomes "RES-OUTLET-2".
	String suffixName = name;
	if (getControlType().equals(OutflowControlType.BROAD_CRESTED_SPILLWAY))
		suffixName = suffixName.concat("-SPILL");
	else if (getControlType().equals(OutflowControlType.OGEE_SPILLWAY))
		suffixName = suffixName.concat("-SPILL");
	else if (getControlType().equals(OutflowControlType.RATING_CURVE_SPILLWAY))
		suffixName = suffixName.concat("-SPILL");
	else if (getControlType().equals(OutflowControlType.ORIFICE))
		suffixName = suffixName.concat("-OUTLET");
	else if (getControlType().equals(OutflowControlType.CULVERT))
		suffixName = suffixName.concat("-OUTLET");
	else if (getControlType().equals(OutflowControlType.LEVEL_DAM_TOP))
		suffixName = suffixName.concat("-DAMTOP");
	else if (getControlType().equals(OutflowControlType.NON_LEVEL_DAM_TOP))
		suffixName = suffixName.concat("-DAMTOP");
	else if (getControlType().equals(OutflowControlType.HEAD_DISCHARGE_PUMP))
		suffixName = suffixName.concat("-PUMP");
	else if (getControlType().equals(OutflowControlType.OVERTOP_BREACH))
		suffixName = suffixName.concat("-BREACH");
	else if (getControlType().equals(OutflowControlType.PIPING_BREACH))
		suffixName = suffixName.concat("-BREACH");
	else if (getControlType().equals(OutflowControlType.GAGE_RELEASE))
		suffixName = suffixName.concat("-RELEASE");
	else if (getControlType().equals(OutflowControlType.TABULAR_DAM_SEEPAGE))
		suffixName = suffixName.concat("-DAM SEEPAGE");
	
	if (index > 0) suffixName = suffixName.concat("-" + Integer.toString(index));
	
	return suffixName;
}

public void clearData() {
	getSeries().clear();
}

public void storeValue(int valueIndex) {
	// Writes the current flow adjustment into the given slot of the series, so it must follow the
	// step that sets the adjustment.
	getSeries().setValue(valueIndex, flowAdjustment);
}

public void storeRecord(String descriptor, String outflowName, String timeSpec) {
	getSeries().setRecord(descriptor, suffixName(outflowName), DataUtil.getDefaultType(), timeSpec);
}

public void storeInterval(HecTime startTime, HecTime endTime, int index) {
	getSeries().setTimeWindow(startTime, endTime, index);
}

/** Interval, in minutes, of the flow series. */
public void setInterval(int interval) {
	getSeries().setInterval(interval);
}

public synchronized void setOrdinal(int index) {}

public OutflowControlType getControlType() {
	return OutflowControlType.UNDEFINED;
}

public synchronized boolean isDiversion() {
	return diversion;
}

public synchronized boolean isNotDiversion() {
	return !diversion;
}

public synchronized void setDiversion(boolean diversion) {
	// Returns early when the flag is unchanged, so listeners are notified only on a real change.
	if(this.diversion == diversion) return;
	this.diversion = diversion;
	fireChanged();
}

public int getIndex() {
	return index;
}

public void setIndex(int index)
{
	this.index = index;
}

public void handleData(DataCollection dataContainer)
{
	return;
}

protected void refreshBasin()
{
	getBasin().resetListeners();
}


public List getChildren() {
	return new ArrayList();
}

public abstract int validate();
public abstract double computeFlow(double stage);

public void copyFrom(OutflowControl outflowModel) {
	setIndex(outflowModel.getIndex());
	// Goes through setDiversion rather than the field so that a changed flag fires the usual
	// notifications.
	if (outflowModel.isDiversion())
		setDiversion(true);
	else
		setDiversion(false);
}

public abstract void writeData(PrintWriter out);
public abstract void loadData(List data);
protected abstract double computeDischarge(double headwaterElevation);
public abstract double getCrestElevation();

public void update() {
	// prepare runs first so subclass state is ready before the series is tagged with the basin's
	// index and unit system.
	prepare();
	getSeries().setElementIndex(getBasin().getIndex());
	getSeries().setOutputUnits(getBasin().getUnitSystem());
		
}

public void clearFlowAdjustment(boolean isRestart) {
	flowAdjustment = 0;
}

public double getFlowAdjustment() {
	return flowAdjustment;
}

protected void setFlowAdjustment(double adjustment) {
	flowAdjustment = adjustment;
}

protected double getThreshold() {
	return threshold;
}

protected void setThreshold(double thresh) {
	threshold = thresh;
}

/*if you add or remove fields to this class, also modify the
  equals method appropriately for any new fields */
@Override
public boolean equals(Object object) {
	if (object == null)
		return false;
	try {
		OutflowControl outflowControl = (OutflowControl)object;
		if (!basin.equals(outflowControl.basin) ||
			!getControlType().equals(outflowControl.getControlType()) ||
				getIndex() != outflowControl.getIndex()) 
			return false;
		return true;
	}
	catch (ClassCastException cce) {return false;}
}

/**
 * discharge carries the target flow in and the computed flow out. It is kept as the threshold, and
 * the headwater elevation is kept as the upper bound for the search. With a fixed elevation that
 * elevation is used. Otherwise the rating curve supplies it, and with neither the value is left
 * unchanged.
 */
protected void computeOutflow(double headwaterElevation, doubleContainer discharge) {
	setThreshold(discharge.value);
	setUpperBound(headwaterElevation);
	
	if (hasElevation) {
		discharge.value = computeDischarge(elevation);
	}
	else if (ratingCurve != null) {
		// The rating curve is read at the target flow shifted by levelOffset; a failed lookup
		// reports error 41320 and returns the -Float.MAX_VALUE marker.
		double level = discharge.value + levelOffset;
		double elev = ratingCurve.getStageFromFlow(level, false);
		if (elev == -Float.MAX_VALUE) {
			Object [] objs = new Object[1];
			objs[0] = basin.getName();
			ErrorProcessor.notifyError(41320, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			discharge.value = -Float.MAX_VALUE;
			return;
		}
		discharge.value = computeDischarge(elev);
		// discharge below the threshold: solve for an elevation up to 67% of the way to the upper bound
		if (discharge.value != -Float.MAX_VALUE && discharge.value < getThreshold()) {
			double minElevation = elev;
			// Example: crest 100 and upper bound 110 give a search ceiling of 106.7, with the
			// floor at the rating-curve elevation.
			double maxElevation = getCrestElevation() + 0.67*(upperBound - getCrestElevation());
			OutflowControlFunction objFunction = new OutflowControlFunction(this);
			double errorTolerance = 0.00001;//10 ^ -5
			// One solver is created on demand and reused across calls. It looks for an elevation
			// where OutflowControlFunction is zero, to a tolerance of 1e-5.
			if (solver == null) solver = new RootFinder();
			elev = solver.findRoot(objFunction, 0, minElevation, maxElevation, errorTolerance);
			discharge.value = computeDischarge(elev);
		}
	}
}

public void setRatingCurve(BasinAttributes curve) {
	ratingCurve = curve;
}

public void setElevation(double elevation) {
	this.elevation = elevation;
	// Passing -Float.MAX_VALUE clears the fixed elevation, so computeOutflow falls back to the
	// rating curve.
	hasElevation = this.elevation != -Float.MAX_VALUE;
}

protected void setUpperBound(double upperBound) {
	this.upperBound = upperBound;
}

protected double getUpperBound() {
	return upperBound;
}

public void setLevelOffset(double levelOffset) {
	this.levelOffset = levelOffset;
}

/**
 * Needs a rating curve. The result is levelOffset plus this structure's discharge minus the
 * curve's flow at the same elevation, for example 5 + 20 - 22 = 3. A failed lookup reports error
 * 41321 and returns the marker.
 */
public double convertFlow(double headwaterElevation) {
	double level = ratingCurve.getFlowFromStage(headwaterElevation, false);
	if (level == -Float.MAX_VALUE) {
		Object [] objs = new Object[1];
		objs[0] = basin.getName();
		ErrorProcessor.notifyError(41321, objs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return -Float.MAX_VALUE;
	}
	else
		return levelOffset + computeDischarge(headwaterElevation) - level;
}

public int saveOutput (PrintWriter out) {
	return 0;
}

public int readOutput (List data) {
	return 0;
}

public int addPairedValue(String sLine, String sType, PairedDataType volumeCurve) {
	return 0;
}

public int addPairedData(String sLine, PairedDataType volumeCurve) {
	return 0;
}

protected void onStructureChanged() {
	// The owner is told first: a reservoir's routing, cast to ControlledOutflowRoute, or a
	// diversion's diverter listeners.
	if (basin != null) {
		if (basin.getComponentType().equals(ComponentType.RESERVOIR))
			((ControlledOutflowRoute)((ReservoirElement)basin).getRouting()).notifyControlChanged(this);
		else if (basin.getComponentType().equals(ComponentType.DIVERSION))
			((Diversion)basin).notifyDiverterListeners();
	}
	// Listeners are copied under the lock and called outside it, so a callback can add or remove
	// listeners without deadlock or concurrent modification.
	List listeners2 = null;		
	 synchronized (listeners) {
		 listeners2 = new ArrayList(listeners);
	 }
	for (Iterator it = listeners2.iterator(); it.hasNext();) {
		((ElementListener)it.next()).onModelChanged();
	}
}

private void fireChanged() {
	// Structure notifications go out first, then each listener gets onValidityChanged with the new
	// diversion flag.
	onStructureChanged();
	List listeners2 = null;		
	 synchronized (listeners) {
		 listeners2 = new ArrayList(listeners);
	 }
	 for (Iterator it = listeners2.iterator(); it.hasNext();) {
		((ElementListener)it.next()).onValidityChanged(diversion);
	}
}

protected int setDoubleValue(ModelParameter parameter, HecDouble d) {
	HecDouble value = parameter.getValue().getValue();
	// Assigns only when the precision or the value differs. It then binds the parameter and
	// returns assignFromDouble's code; an unchanged value returns 0 with no binding.
	if(value.precision() != d.precision() ||
			!value.equals(d)) {
		int ret = 0;
		ret = parameter.assignFromDouble(d);
		bindTo(parameter);
		return ret;
	}
	return 0;
}

protected abstract void bindTo(ModelParameter parameter);

public int applyDouble(ModelParameter _parameter, HecDouble value) { return 0; }

public ParameterValue getResult(ModelParameter parameter) { return new ParameterValue();}

@Override
public ParameterOwner visit(ModelParameter parameter) {return null;}

protected int setStringValue(ModelParameter parameter, String d) {
	// A false return from setFromString gives 0 without binding, a NumberFormatException gives -3,
	// and success binds the parameter and gives 0.
	try {
		boolean ret = parameter.setFromString(d);
		if(!ret) {
			return 0;
		}
	}	
	catch(NumberFormatException e) {
		return -3;
	}	
	bindTo(parameter);
	return 0;
}
}
