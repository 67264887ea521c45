/*
 * Base class for reservoir sediment methods: it holds the owning reservoir element, three output
 * SedimentState series and a list of SedimentListener objects, and leaves computing, validating,
 * copying and state reading to subclasses. Protected helpers read the element's inflow, outflow,
 * limit, elevation, area and storage time series into new arrays, converting unit system 1 to unit
 * system 2. The series methods depend on order: createSeries must run before updateSeries,
 * setDataLength, applyTimeStep, resetSeries or getAllSeriesItems, because those use the bottom and
 * suspended series without null checks. The auxiliary series exists only when the element reports
 * a specified flow, so every use of it checks for null.
 */
package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.stringContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.ReservoirElement;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.SedimentState;
import hms.model.basin.sediment.FallVelocityTable;
import hms.model.data.DataCollection;
import hms.model.data.DataUtil;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ProjectSettings2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * An abstract class for reservoir sediment methods
 */
public abstract class ReservoirSediment {
	/**
	 * Set by both constructors and cleared by dispose; every accessor that goes through getBasin
	 * fails once dispose has run.
	 */
	private ReservoirElement basin;
	/**
	 * Created only by createSeries when the element has a specified flow; otherwise it stays null.
	 */
	private SedimentState auxiliarySediment;
	private SedimentState bottomSediment;
	private SedimentState suspendedSediment;

	/**
	 * Guarded by synchronizing on the list itself in addListener, removeListener, dispose and
	 * notifyListeners.
	 */
	protected List listeners;

	/**
	 * Creates a new ReservoirSediment
	 * @param argBasin the associated ReservoirElement
	 */
	public ReservoirSediment(ReservoirElement argBasin) {
		basin = argBasin;
		auxiliarySediment = null;
		bottomSediment = null;
		suspendedSediment = null;
		listeners = new ArrayList();
	}

	/**
	 * argSource is not read; the new instance starts with the same empty series and listener list
	 * as the other constructor.
	 */
	public ReservoirSediment(ReservoirSediment argSource, ReservoirElement argBasin) {
		basin = argBasin;
		auxiliarySediment = null;
		bottomSediment = null;
		suspendedSediment = null;
		listeners = new ArrayList();
	}

// listener methods

	public void addListener(SedimentListener argListener) {
		synchronized (listeners) {
			listeners.add(argListener);
		}
	}

	public void removeListener(SedimentListener argListener) {
		synchronized (listeners) {
			listeners.remove(argListener);
		}
	}

	protected List getListeners() {
		return listeners;
	}

	public void dispose() {
		if (listeners != null && listeners.size() > 0) {
			// The loop walks a copy because each detach calls removeListener on this list, and
			// changing the list while iterating it directly would throw a
			// ConcurrentModificationException; the lock is reentrant, so those nested calls from
			// the same thread do not block.
			synchronized (listeners) {
				//	release listeners
				Iterator i = new ArrayList(listeners).iterator();
				while (i.hasNext()) {
					((SedimentListener) i.next()).detach();
				}
				listeners.clear();
			}
		}
		basin = null;
	}

//	Accessor methods

	ReservoirElement getBasin() {
		return basin;
	}

	protected ProjectSettings2 getProject() {
		return getBasin().getProjectSettings();
	}

	/**
	 * Subclasses override this; writeReport and writeHeader print whatever it returns.
	 */
	public ReservoirSedimentMethod getSedimentMethod() {
		return ReservoirSedimentMethod.UNSPECIFIED;
	}

	public abstract void setUnitSystem(int argUnitSystem);

	public abstract int validate();

	public abstract int compute();

	public abstract void copyFrom(ReservoirSediment argSource);

	public abstract int readState(List argSeries);

	public abstract int prepare(boolean argVolumeOnly);

	/**
	 * Writes the sediment method to the report
	 * @param argOut the report writer
	 */
	public int writeReport(PrintWriter argOut) {
		argOut.println("  Sediment: " + getSedimentMethod().toString());
		return 0;
	}

	public ElementSet getSedimentParameters() {
		return getBasin().getSedimentParameters();
	}

	protected double getSedimentDensity() {
		// Density is taken as the specific gravity from the element's fall velocity table.
		return getSedimentData().getSpecificGravity().getValue().value();
	}

	protected FallVelocityTable getSedimentData() {
		return getBasin().getSedimentSizes();
	}

	protected FallVelocityMethod getFallVelocityMethod() {
		return getBasin().getFallVelocityMethod();
	}

	protected SedimentState getSedimentInflowSeries() {
		return getBasin().getSedimentInflowSeries();
	}

	protected SedimentState getSedimentOutflowSeries() {
		return getBasin().getSedimentComponent();
	}

	public SedimentState getAuxiliarySeries() {
		return auxiliarySediment;
	}

	public SedimentState getBottomTimeSeries() {
		return bottomSediment;
	}

	public SedimentState getSuspendedTimeSeries() {
		return suspendedSediment;
	}

//	Flow Time Series accessor methods

	protected double[] getInflowData() {

		// The container's data is copied into a new array of container.length values, so the unit
		// conversion below changes only the returned copy.
		HmsTimeSeries source = getBasin().getInflowSeries().getTimeSeries();
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		// Only unit system 1 is converted, to unit system 2; series in any other system are
		// returned as stored.
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		return result;
	}

	protected double[] getOutflowData() {

		// Same copy-and-convert steps as getInflowData, applied to the element's outflow series.
		HmsTimeSeries source = getBasin().getOutflowTimeSeries();
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		return result;
	}

	protected double[] getLimitData() {

		HmsTimeSeries source = getBasin().getOptionalTimeSeries();
		// Returns null when the element has no optional series, so callers must handle a null
		// array.
		if (source == null) return null;
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		return result;
	}

	protected double[] getDepthData() {

		HmsTimeSeries source = getBasin().getElevationTimeSeries();
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		//	get outflow offset
		double offsetValue = getBasin().getRouting().getMinElevation(2);
		//	check for undefined
		if (offsetValue != -3.4028234663852886E38) {
			//	subtract offset, with minimum of zero
			for (int i = 0; i < result.length; i++) {
				// Each elevation becomes a depth above the routing's minimum elevation, floored at
				// zero: with an offset of 100.0, 103.5 gives 3.5 and 98.0 gives 0.0.
				result[i] = result[i] - offsetValue;
				if (result[i] < 0.0) result[i] = 0.0;
			}
		} else {
			//	offset undefined: use values unchanged, but issue warning
			ErrorProcessor.notifyError(
				45300,
				new Object[]{getBasin().getName()},
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}
		// When the offset is the undefined value, the elevations come back unchanged after warning
		// 45300 is posted with the element name.
		return result;
	}

	protected double[] getAreaData() {

		HmsTimeSeries source = getBasin().getAreaTimeSeries();
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		// Scaling runs after conversion, so unit system 1 data is first converted and then
		// multiplied; a stored 2.5 in either system returns as 2500.0, while other systems are
		// left unscaled.
		if (source.getUnitSystem() == 1 || source.getUnitSystem() == 2) {
			for (int i = 0; i < count; i++) result[i] *= 1000.0;
		}

		return result;
	}

	protected double[] getStorageData() {

		HmsTimeSeries source = getBasin().getStorageTimeSeries();
		doubleArrayContainer container = new doubleArrayContainer();
		source.getData(container);
		int count = container.length;
		double[] result = new double[count];
		System.arraycopy(container.array, 0, result, 0, count);
		if (source.getUnitSystem() == 1) {
			stringContainer units = new stringContainer();
			units.string = source.units();
			HecDataConversion.convertUnits(
				result,           // array
				count,            // count
				1,
				2,
				units);
		}
		// Same factor of 1000 as getAreaData, applied after any conversion.
		if (source.getUnitSystem() == 1 || source.getUnitSystem() == 2) {
			for (int i = 0; i < count; i++) result[i] *= 1000.0;
		}

		return result;
	}

	/**
	 * Order is sediment inflow, then auxiliary when present, then bottom; the suspended series is
	 * not added here.
	 */
	public List getAllSeriesItems() {
		List result = new ArrayList();

		result.addAll(getSedimentInflowSeries().toSeriesList());

		SedimentState aux = getAuxiliarySeries();
		if (aux != null) {
			result.addAll(aux.toSeriesList());
		}

		result.addAll(getBottomTimeSeries().toSeriesList());

		return result;
	}

//	create SedimentState objects for series output
	public void createSeries(String argA, String argP, String argRunName) {
		ElementSet prm = getBasin().getSedimentParameters();
		//	bottom sediment
		DssDataType type = DssDataType.INST_CUM;
		// Each series is built once and reused on later calls, but its path parts are reset every
		// time from argA, argP and argRunName.
		if (bottomSediment == null)
			bottomSediment = new SedimentState(prm, TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.BOTTOM_SEDIMENT), type);
		bottomSediment.setPathParts(argA, argP, DataUtil.getBottomSedimentPart(), argRunName);
		//	suspended sediment
		type = DssDataType.PER_CUM;
		if (suspendedSediment == null)
			suspendedSediment = new SedimentState(prm, TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SUSPENDED_SEDIMENT), type);
		suspendedSediment.setPathParts(argA, argP, DataUtil.getSuspendedSedimentPart(), argRunName);
		//	auxiliary
		if (getBasin().isFlowSpecified()) {
			type = DssDataType.PER_CUM;
			if (auxiliarySediment == null)
				auxiliarySediment = new SedimentState(prm, TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.AUXILIARY_SEDIMENT), type);
			auxiliarySediment.setPathParts(argA, argP, DataUtil.getAuxiliarySedimentPart(), argRunName);
		}
	}

	//	set the dates and intervals
	public void updateSeries(HecTime argStart, HecTime argEnd, int argInterval) {
		// Bottom and suspended series must already exist from createSeries.
		bottomSediment.setTimeWindow(argStart, argEnd, argInterval);
		suspendedSediment.setTimeWindow(argStart, argEnd, argInterval);
		if (auxiliarySediment != null) {
			auxiliarySediment.setTimeWindow(argStart, argEnd, argInterval);
		}
	}

	//	output data management
	public void setDataLength(int argLength) {
		// The sediment outflow series comes from the element, while the others come from
		// createSeries; all of them except auxiliary must exist.
		getSedimentOutflowSeries().saveSeries(argLength);
		// Each saveSeries call gets the same length, so all series are kept to one size.
		getSuspendedTimeSeries().saveSeries(argLength);
		getBottomTimeSeries().saveSeries(argLength);
		SedimentState aux = getAuxiliarySeries();
		if (aux != null) {
			aux.saveSeries(argLength);
		}
	}

	public abstract void readProperties(List argList);

	public synchronized void writeHeader(PrintWriter pw) {
		pw.println();
		pw.println("     Sediment Method: " + getSedimentMethod());

	}

//	event listener method

	public void handleEvent(DataCollection argType) {
		//	superclass does nothing with events
	}

//	event-handling methods

	/**
	 * Notifies the basin element of a change.
	 */
	protected void onRouteChanged() {
		// Marks the element changed without calling the sediment listeners, unlike
		// notifyListeners.
		getBasin().markChanged();
	}

//	data management methods

	/**
	 * Validates a gage; always returns 0.
	 * @param argBasinName the basin name
	 * @param argElementName the element name
	 * @param argType the type of data
	 * @return  0
	 */
	public int validateGage(String argBasinName, String argElementName, TimeSeriesGageType argType) {
 		// This and the three validators below accept any input and return 0.
 		int result = 0;
 		return result;
 	}

 	/**
	 * Validates a gage name; always returns 0.
	 * @param argGage the name of the gage
	 * @param argType the type of data
	 * @return  0
	 */
	public int validateGageName(String argGage, TimeSeriesGageType argType) {
 		int result = 0;
 		return result;
 	}

 	/**
	 * Validates paired data; always returns 0.
	 * @param argBasinName the basin name
	 * @param argElementName the element name
	 * @param argType the type of data
	 * @return  0
	 */
	public int validatePairedData(String argBasinName, String argElementName, PairedDataType argType) {
 		int result = 0;
 		return result;
 	}

	/**
	 * Validates a Paired Data Name; always returns 0.
	 * @param argName the name of the PairedData object
	 * @param argType the type of data
	 * @return  0
	 */
	public int validatePairedName(String argName, PairedDataType argType) {
 		int result = 0;
 		return result;
 	}

 	/**
 	 * The element is marked changed first; the listener list is then copied under the lock and the
 	 * callbacks run outside it, so a listener may add or remove listeners during
 	 * onSedimentChanged. A ClassCastException from an entry is ignored and the rest still receive
 	 * the call.
 	 */
 	protected void notifyListeners() {
		//	mark basin modified
		getBasin().markChanged();
		List temp = null;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		Iterator i = temp.iterator();
		while (i.hasNext()) {
			try {
				((SedimentListener) i.next()).onSedimentChanged(this);
			} catch (ClassCastException cce) { }
		}
 	}

	public void applyTimeStep(int argStep) {
		//	set data series to correct intervals
		getSedimentOutflowSeries().setValueCount(argStep);
		// Every series gets argStep as its value count, but only the suspended series is then
		// zeroed, so bottom and auxiliary values carry over between steps.
		getSuspendedTimeSeries().setValueCount(argStep);
		getBottomTimeSeries().setValueCount(argStep);
		SedimentState aux = getAuxiliarySeries();
		if (aux != null) aux.setValueCount(argStep);
		getSuspendedTimeSeries().zeroValues();
	}

	public void resetSeries() {
		// Discards stored values in the outflow, suspended, bottom and auxiliary series, leaving
		// the series objects in place for the next run.
		getSedimentOutflowSeries().discardValues();
		getSuspendedTimeSeries().discardValues();
		getBottomTimeSeries().discardValues();
		SedimentState aux = getAuxiliarySeries();
		if (aux != null) aux.discardValues();
	}
}
