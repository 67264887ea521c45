/*
 * Holds the gridded RHEM erosion settings of a basin element: four numeric values and the names of
 * a flow-length grid and a slope grid. Setters skip unchanged values and otherwise notify every
 * ErosionListener among the inherited listeners. Grids are looked up by name lazily and cached
 * with a GridChangeListener that calls fireChanged on grid edits. They are closed when their name
 * changes or on release. compute installs a SubBasinAverager that writes weighted averages into
 * the sediment series, and getSize reads that series to derive loads and concentrations.
 */
package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.Parameterized;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesData;
import hms.model.data.UnitValue;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GridData2 extends ErosionParams implements Parameterized {
	private ParameterValue splashSheetFactor;
	private ParameterValue concentratedFlowFactor;
	private ParameterValue criticalShearStress;
	/**
	 * Unlike the other three values, this one is never given this object as converter, so
	 * readValue and readAlternateValue are not consulted for it.
	 */
	private ParameterValue numberOfSteps;
	private String flowLengthGridName;
	private String slopeGridName;
	/**
	 * Cached grids: null until a lookup by name succeeds, and reset to null by the clear methods.
	 */
	private ParameterGrid flowLengthGrid;
	private ParameterGrid slopeGrid;
	/**
	 * A watcher exists only while its grid is cached, and it is released together with that grid.
	 */
	private GridChangeListener flowLengthWatcher;
	private GridChangeListener slopeWatcher;
	/**
	 * Read only through getSedimentSeries, which creates it on first use.
	 */
	private TimeSeriesData sedimentSeries2;

	public GridData2(BasinElement2 model2) {
		super(model2);
		splashSheetFactor = new ParameterValue(ErosionParameter.KSS, 0.0,
				20000.0, 2, DimensionType.OTHER_DIMENSION, "", "");
		splashSheetFactor.setConverter(this);
		concentratedFlowFactor = new ParameterValue(ErosionParameter.KC, 0.0,
				0.001, 5, DimensionType.OTHER_DIMENSION, "S/M", "S/FT");
		concentratedFlowFactor.setConverter(this);
		criticalShearStress = new ParameterValue(ErosionParameter.TAU_C, 0.0,
				3.0, 2, DimensionType.OTHER_DIMENSION, "PA", "LB/FT2");
		criticalShearStress.setConverter(this);
		criticalShearStress.setPrecision(2);
		// Only critical shear stress and number of steps get starting values here, 1.12 and 5.
		criticalShearStress.setHecValue(new HecDouble(1.12, 2));
		numberOfSteps = new ParameterValue(ErosionParameter.NUMBER_STEPS, 1.0,
				200.0, 0, DimensionType.NON_DIMENSIONAL, "", "");
		numberOfSteps.setHecValue(new HecDouble(5.0));
		// Passes the basin's unit-system code to setPrecision of the three converted values; this
		// replaces the precision 2 set on critical shear stress above.
		setInterval(model2.getUnitSystem());
		// Empty names are what validate reports as a missing grid name.
		flowLengthGridName = "";
		slopeGridName = "";
		flowLengthGrid = null;
		slopeGrid = null;
		flowLengthWatcher = null;
		slopeWatcher = null;
	}

	/**
	 * Copies the four values into new ParameterValue objects and points three converters at this
	 * copy. Grid names are copied, but grids and watchers are not, so the copy looks its grids up
	 * again on first use.
	 */
	public GridData2(GridData2 erosionparamsgridded,
			BasinElement2 basinelement) {
		super(erosionparamsgridded, basinelement);
		splashSheetFactor = new ParameterValue(
				erosionparamsgridded.getSplashSheetFactor());
		splashSheetFactor.setConverter(this);
		concentratedFlowFactor = new ParameterValue(
				erosionparamsgridded.getConcentratedFlowFactor());
		concentratedFlowFactor.setConverter(this);
		criticalShearStress = new ParameterValue(
				erosionparamsgridded.getCriticalShearStress());
		criticalShearStress.setConverter(this);
		numberOfSteps = new ParameterValue(
				erosionparamsgridded.getNumberOfSteps());
		flowLengthGridName = erosionparamsgridded.getFlowLengthGridName();
		slopeGridName = erosionparamsgridded.getSlopeGridName();
		flowLengthGrid = null;
		slopeGrid = null;
		flowLengthWatcher = null;
		slopeWatcher = null;
	}

	/**
	 * Closes the cached grids and their watchers before the superclass releases the rest.
	 */
	@Override
	public void release() {
		clearFlowLengthGrid();
		clearSlopeGrid();
		super.release();
	}

	@Override
	public ErosionMethod getMethod() {
		return ErosionMethod.GRIDDED_RHEM;
	}

	/**
	 * Returns the superclass count plus one per problem found. Each numeric value is reported as
	 * undefined or, if defined, as failing checkStatus. Each grid name is reported as empty, not
	 * found, or without available data. With every value undefined and both names empty, the count
	 * rises by six.
	 */
	@Override
	public int validate() {
		int i = super.validate();
		Object aobj[] = new Object[1];
		aobj[0] = getBasin().getName();
		ParameterValue parametervalue = getSplashSheetFactor();
		if (!parametervalue.isDefined()) {
			ErrorProcessor.notifyError(45350, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else if (parametervalue.checkStatus() != 0) {
			ErrorProcessor.notifyError(45351, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		}
		ParameterValue parametervalue1 = getConcentratedFlowFactor();
		if (!parametervalue1.isDefined()) {
			ErrorProcessor.notifyError(45352, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else if (parametervalue1.checkStatus() != 0) {
			ErrorProcessor.notifyError(45353, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		}
		ParameterValue parametervalue2 = getCriticalShearStress();
		if (!parametervalue2.isDefined()) {
			ErrorProcessor.notifyError(45354, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else if (parametervalue2.checkStatus() != 0) {
			ErrorProcessor.notifyError(45355, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		}
		ParameterValue parametervalue3 = getNumberOfSteps();
		if (!parametervalue3.isDefined()) {
			ErrorProcessor.notifyError(45356, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else if (parametervalue3.checkStatus() != 0) {
			ErrorProcessor.notifyError(45357, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		}
		String s = getFlowLengthGridName();
		if (s.length() == 0) {
			ErrorProcessor.notifyError(45358, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else {
			// Looking the grid up here also caches it and attaches a watcher.
			ParameterGrid parametergrid = getFlowLengthGrid();
			if (parametergrid == null) {
				Object aobj1[] = new Object[2];
				aobj1[0] = s;
				aobj1[1] = basin.getName();
				ErrorProcessor.notifyError(45360, aobj1, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				i++;
			} else if (!parametergrid.isDataAvailable(true)) {
				Object aobj2[] = new Object[2];
				aobj2[0] = s;
				aobj2[1] = basin.getName();
				ErrorProcessor.notifyError(45359, aobj2, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				i++;
			}
		}
		String s1 = getSlopeGridName();
		if (s1.length() == 0) {
			ErrorProcessor.notifyError(45361, aobj, ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);
			i++;
		} else {
			ParameterGrid parametergrid1 = getSlopeGrid();
			if (parametergrid1 == null) {
				Object aobj3[] = new Object[2];
				aobj3[0] = s1;
				aobj3[1] = basin.getName();
				ErrorProcessor.notifyError(45363, aobj3, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				i++;
			} else if (!parametergrid1.isDataAvailable(true)) {
				Object aobj4[] = new Object[2];
				aobj4[0] = s1;
				aobj4[1] = basin.getName();
				ErrorProcessor.notifyError(45362, aobj4, ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				i++;
			}
		}
		return i;
	}

	/**
	 * Only the three converted values take k as precision; numberOfSteps keeps its own.
	 */
	@Override
	public void setInterval(int k) {
		splashSheetFactor.setPrecision(k);
		concentratedFlowFactor.setPrecision(k);
		criticalShearStress.setPrecision(k);
	}

	@Override
	public void setActive(boolean flag) {
	}

	@Override
	public int readRecords(List list) {
		return 0;
	}

	/**
	 * Also switches the sediment series output units to the basin's current unit system.
	 */
	@Override
	public void updateInterval() {
		super.updateInterval();
		int k = getBasin().getUnitSystem();
		getSedimentSeries().setOutputUnits(k);
	}

	/**
	 * Walks time steps 1 to k. It puts each sediment value times 0.001 into ad2 for applyEquation
	 * and writes a concentration into the concentration series. Example: time step 15 gives d1 =
	 * 900, and outflows 2 then 4 give d5 = 0.5*900*6 = 2700. A sediment value of 540 then gives
	 * concentration 540/2700*1000 = 200 and ad2 entry 0.54. Always returns 0.
	 */
	@Override
	public int getSize() {
		ProjectSettings2 projectsettings = getProjectModel();
		int k = projectsettings.getTimeSteps();
		// Length k+1 so index l matches step l; slot 0 is not filled and stays 0.
		double ad2[] = new double[k + 1];
		TimeSeriesData timeseriesdata = getSedimentSeries();
		TimeSeriesData timeseriesdata1 = getConcentrationSeries();
		TimeSeriesData timeseriesdata2 = getBasin().getOutflowSeries();
		double d = 60D;
		double d1 = projectsettings.getTimeStep() * 60D;
		double d2 = 1000D;
		double d3 = 0.001D;
		// Starts at 1 because each step needs the previous outflow at l-1.
		for (int l = 1; l <= k; l++) {
			double d4 = timeseriesdata.getValue(l);
			ad2[l] = d4 * d3;
			// flow volume over the step, by the trapezoid rule
			double d5 = 0.5D * d1
					* (timeseriesdata2.getValue(l - 1) + timeseriesdata2
							.getValue(l));
			double d6;
			// A zero or negative volume gives concentration 0 rather than dividing by it.
			if (d5 > 0.0D)
				d6 = d4 / d5 * d2;
			else
				d6 = 0.0D;
			timeseriesdata1.setValue(l, d6);
		}

		// applyEquation gets the scaled loads before finishUpdate refreshes and flushes the
		// sediment series.
		applyEquation(ad2);
		finishUpdate();
		return 0;
	}

	public synchronized ParameterValue getSplashSheetFactor() {
		return splashSheetFactor;
	}

	/**
	 * Each numeric setter returns early when the value is equal, so listeners hear only real
	 * changes.
	 */
	public synchronized void setSplashSheetFactor(HecDouble hecdouble) {
		if (splashSheetFactor.getValue().equals(hecdouble))
			return;
		splashSheetFactor.setHecValue(hecdouble);
		fireSplashSheetChanged(splashSheetFactor);
	}

	public synchronized ParameterValue getConcentratedFlowFactor() {
		return concentratedFlowFactor;
	}

	public synchronized void setConcentratedFlowFactor(HecDouble hecdouble) {
		if (concentratedFlowFactor.getValue().equals(hecdouble))
			return;
		concentratedFlowFactor.setHecValue(hecdouble);
		fireConcentratedFlowChanged(concentratedFlowFactor);
	}

	public synchronized ParameterValue getCriticalShearStress() {
		return criticalShearStress;
	}

	public synchronized void setCriticalShearStress(HecDouble hecdouble) {
		if (criticalShearStress.getValue().equals(hecdouble))
			return;
		criticalShearStress.setHecValue(hecdouble);
		fireCriticalShearChanged(criticalShearStress);
	}

	public synchronized ParameterValue getNumberOfSteps() {
		return numberOfSteps;
	}

	public synchronized void setNumberOfSteps(HecDouble hecdouble) {
		if (numberOfSteps.getValue().equals(hecdouble))
			return;
		numberOfSteps.setHecValue(hecdouble);
		fireNumberOfStepsChanged(numberOfSteps);
	}

	public synchronized String getFlowLengthGridName() {
		return flowLengthGridName;
	}

	/**
	 * The cached grid and watcher for the old name are dropped before listeners are told, so the
	 * next lookup uses the new name.
	 */
	public synchronized void setFlowLengthGridName(String s) {
		if (flowLengthGridName.equals(s))
			return;
		flowLengthGridName = s;
		clearFlowLengthGrid();
		fireFlowLengthGridChanged(flowLengthGridName);
	}

	private void clearFlowLengthGrid() {
		if (flowLengthWatcher != null) {
			flowLengthWatcher.release();
			flowLengthWatcher = null;
		}
		if (flowLengthGrid != null) {
			flowLengthGrid.close();
			flowLengthGrid = null;
		}
	}

	/**
	 * Looks the grid up by name and FLOW_LENGTH type only while none is cached. A failed lookup
	 * leaves it null and is retried on the next call.
	 */
	private ParameterGrid getFlowLengthGrid() {
		if (flowLengthGrid == null) {
			flowLengthGrid = DataManager.getParameterGridManager()
					.findParameterGrid(getFlowLengthGridName(),
							ParameterGridType.FLOW_LENGTH);
			if (flowLengthGrid != null)
				flowLengthWatcher = new GridChangeListener(this, flowLengthGrid);
		}
		return flowLengthGrid;
	}

	public synchronized String getSlopeGridName() {
		return slopeGridName;
	}

	public synchronized void setSlopeGridName(String s) {
		if (slopeGridName.equals(s))
			return;
		slopeGridName = s;
		clearSlopeGrid();
		fireSlopeGridChanged(slopeGridName);
	}

	private void clearSlopeGrid() {
		if (slopeWatcher != null) {
			slopeWatcher.release();
			slopeWatcher = null;
		}
		if (slopeGrid != null) {
			slopeGrid.close();
			slopeGrid = null;
		}
	}

	/**
	 * Same lazy lookup as the flow-length grid, using the SLOPE type.
	 */
	private ParameterGrid getSlopeGrid() {
		if (slopeGrid == null) {
			slopeGrid = DataManager.getParameterGridManager()
					.findParameterGrid(getSlopeGridName(),
							ParameterGridType.SLOPE);
			if (slopeGrid != null)
				slopeWatcher = new GridChangeListener(this, slopeGrid);
		}
		return slopeGrid;
	}

	/**
	 * Returns the cell value, or the fixed large negative value when no grid is found for the
	 * name.
	 */
	public double getFlowLengthValue(int k, int l) {
		ParameterGrid parametergrid = getFlowLengthGrid();
		if (parametergrid != null)
			return parametergrid.getValue(k, l);
		else
			return -3.4028234663852886E+38D;
	}

	/**
	 * A "%" grid turns 12.5 into 0.125; other units pass through unchanged. With no grid it
	 * returns the same large negative value as getFlowLengthValue.
	 */
	public double getSlopeValue(int k, int l) {
		ParameterGrid parametergrid = getSlopeGrid();
		if (parametergrid != null) {
			double d = parametergrid.getValue(k, l);
			// percent slopes are returned as fractions
			if (parametergrid.getDataUnits2().equals("%"))
				d /= 100D;
			return d;
		} else {
			return -3.4028234663852886E+38D;
		}
	}

	/**
	 * Writes after the superclass block and ends with "End Erosion:". readProperties compares keys
	 * in the same words without spaces. Number of steps is written as an integer.
	 */
	@Override
	public synchronized void writeProperties(PrintWriter printwriter) {
		super.writeProperties(printwriter);
		printwriter.println((new StringBuilder()).append(
				"     Splash & Sheet Erosion Factor: ").append(
				getSplashSheetFactor().format(2)).toString());
		printwriter.println((new StringBuilder()).append(
				"     Concentrated Flow Erosion Factor: ").append(
				getConcentratedFlowFactor().format(2)).toString());
		printwriter.println((new StringBuilder()).append(
				"     Critical Shear Stress: ").append(
				getCriticalShearStress().format(2)).toString());
		printwriter.println((new StringBuilder()).append(
				"     Number of Steps: ").append(
				getNumberOfSteps().getIntValue()).toString());
		printwriter.println((new StringBuilder()).append(
				"     Flow Length Grid Name: ").append(getFlowLengthGridName())
				.toString());
		printwriter.println((new StringBuilder()).append(
				"     Slope Grid Name: ").append(getSlopeGridName())
				.toString());
		printwriter.println("     End Erosion:");
	}

	/**
	 * Takes only records not yet marked used and marks each one it consumes, so records the
	 * superclass took are skipped and unknown keys are left alone. Values go through the setters,
	 * so each real change fires its listener event and a new grid name drops the cached grid.
	 */
	@Override
	public void readProperties(List list) {
		super.readProperties(list);
		// One ParameterValue is reused to parse every numeric record.
		ParameterValue parametervalue = new ParameterValue();
		parametervalue.setParseMode(2);
		int k = list.size();
		for (int l = 0; l < k; l++) {
			PropertyRecord propertyrecord = (PropertyRecord) list.get(l);
			if (propertyrecord.used)
				continue;
			if (propertyrecord.key.equalsIgnoreCase("Splash&SheetErosionFactor")) {
				propertyrecord.used = true;
				parametervalue.parseValue(propertyrecord.value);
				setSplashSheetFactor(parametervalue.getValue());
				continue;
			}
			if (propertyrecord.key.equalsIgnoreCase("ConcentratedFlowErosionFactor")) {
				propertyrecord.used = true;
				parametervalue.parseValue(propertyrecord.value);
				setConcentratedFlowFactor(parametervalue.getValue());
				continue;
			}
			if (propertyrecord.key.equalsIgnoreCase("CriticalShearStress")) {
				propertyrecord.used = true;
				parametervalue.parseValue(propertyrecord.value);
				setCriticalShearStress(parametervalue.getValue());
				continue;
			}
			if (propertyrecord.key.equalsIgnoreCase("NumberofSteps")) {
				propertyrecord.used = true;
				parametervalue.parseValue(propertyrecord.value);
				setNumberOfSteps(parametervalue.getValue());
				continue;
			}
			if (propertyrecord.key.equalsIgnoreCase("FlowLengthGridName")) {
				propertyrecord.used = true;
				setFlowLengthGridName(propertyrecord.value);
				continue;
			}
			if (propertyrecord.key.equalsIgnoreCase("SlopeGridName")) {
				propertyrecord.used = true;
				setSlopeGridName(propertyrecord.value);
				continue;
			}
			// The end marker is consumed but changes nothing.
			if (propertyrecord.key.equalsIgnoreCase("EndErosion"))
				propertyrecord.used = true;
		}

	}

	/**
	 * Adds one reference per non-empty grid name, typed as flow length or slope; empty names add
	 * nothing.
	 */
	@Override
	public void addDataReferences(DataCollection datacollection) {
		super.addDataReferences(datacollection);
		String s = getFlowLengthGridName();
		if (s != null && s.length() > 0) {
			PairedDataReference paireddatareference = new PairedDataReference(
					datacollection, s, ParameterGridType.FLOW_LENGTH);
			datacollection.add(paireddatareference);
		}
		String s1 = getSlopeGridName();
		if (s1 != null && s1.length() > 0) {
			PairedDataReference paireddatareference1 = new PairedDataReference(
					datacollection, s1, ParameterGridType.SLOPE);
			datacollection.add(paireddatareference1);
		}
	}

	/**
	 * Returns a new list of the ErosionListener entries, so each fire loop iterates that list
	 * rather than the shared listeners.
	 */
	private List getErosionListeners() {
		ArrayList arraylist = new ArrayList();
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			MethodListener methodlistener = (MethodListener) iterator.next();
			if (methodlistener instanceof ErosionListener)
				arraylist.add((ErosionListener) methodlistener);
		}

		return arraylist;
	}

	/**
	 * Each fire method calls one callback on every ErosionListener, placing the call in the loop's
	 * update clause.
	 */
	private void fireFlowLengthGridChanged(String s) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onFlowLengthGridName(s))
			;
	}

	private void fireSlopeGridChanged(String s) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onSlopeGridName(s))
			;
	}

	private void fireSplashSheetChanged(ParameterValue parametervalue) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onSplashSheetChanged(parametervalue))
			;
	}

	private void fireConcentratedFlowChanged(ParameterValue parametervalue) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onConcentratedFlowChanged(parametervalue))
			;
	}

	private void fireCriticalShearChanged(ParameterValue parametervalue) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onCriticalShearChanged(parametervalue))
			;
	}

	private void fireNumberOfStepsChanged(ParameterValue parametervalue) {
		for (Iterator iterator = getErosionListeners().iterator(); iterator.hasNext(); ((ErosionListener) iterator
				.next()).onNumberOfStepsChanged(parametervalue))
			;
	}

	/**
	 * Converter hook: for system 2, KC, KSS and TAU_C are scaled by fixed factors and precision is
	 * raised. For example, KC with getValue2 of 0.001 at precision 5 becomes 0.0003048 at
	 * precision 6. Other parameters or systems get a new HecDouble from the stored value.
	 */
	@Override
	public HecDouble readValue(ParameterValue parametervalue) {
		HecDouble hecdouble = new HecDouble(parametervalue.getValue());
		if (parametervalue.getSystem() == 2)
			if (parametervalue.getModel().equals(ErosionParameter.KC)) {
				double d = parametervalue.getValue2() * 0.3048D;
				int k = parametervalue.getValue().precision();
				hecdouble.set(d, k + 1);
			} else if (parametervalue.getModel().equals(ErosionParameter.KSS)) {
				double d1 = parametervalue.getValue2() * 0.029046D;
				int l = parametervalue.getValue().precision();
				hecdouble.set(d1, l + 2);
			} else if (parametervalue.getModel().equals(ErosionParameter.TAU_C)) {
				double d2 = parametervalue.getValue2() * 0.02088543D;
				int i1 = parametervalue.getValue().precision();
				hecdouble.set(d2, i1 + 2);
			}
		return hecdouble;
	}

	/**
	 * Inverse of readValue for system 1, lowering precision but not below 0. For example, TAU_C of
	 * 1.12 at precision 2 gives about 53.6 at precision 0.
	 */
	@Override
	public HecDouble readAlternateValue(ParameterValue parametervalue) {
		HecDouble hecdouble = new HecDouble(parametervalue.getValue());
		if (parametervalue.getSystem() == 1)
			if (parametervalue.getModel().equals(ErosionParameter.KC)) {
				double d = parametervalue.getValue2() / 0.3048D;
				int k = parametervalue.getValue().precision();
				hecdouble.set(d, Math.max(k - 1, 0));
			} else if (parametervalue.getModel().equals(ErosionParameter.KSS)) {
				double d1 = parametervalue.getValue2() / 0.029046D;
				int l = parametervalue.getValue().precision();
				hecdouble.set(d1, Math.max(l - 2, 0));
			} else if (parametervalue.getModel().equals(ErosionParameter.TAU_C)) {
				double d2 = parametervalue.getValue2() / 0.02088543D;
				int i1 = parametervalue.getValue().precision();
				hecdouble.set(d2, Math.max(i1 - 2, 0));
			}
		return hecdouble;
	}

	/**
	 * Created once, so setDssPaths, setTimeWindow, finishUpdate and the averager all share one
	 * series. It is package-visible for SubBasinAverager.
	 */
	final TimeSeriesData getSedimentSeries() {
		if (sedimentSeries2 == null) {
			double d = UnitValue.conversionFactor(170, 270);
			sedimentSeries2 = new TimeSeriesData(DssDataType.INST_VAL, 2,
					new UnitValue("KG", "LB", d));
		}
		return sedimentSeries2;
	}

	/**
	 * Gives the sediment series the same path parts as the superclass, with the sediment-load
	 * parameter in the third place.
	 */
	@Override
	public void setDssPaths(String s, String s1, String s2) {
		super.setDssPaths(s, s1, s2);
		TimeSeriesData timeseriesdata = getSedimentSeries();
		String s3 = DataUtil.getSedimentLoadParameter();
		timeseriesdata.setPathnameParts(s, s1, s3, s2);
	}

	/**
	 * Keeps the sediment series on the same window and interval as the superclass.
	 */
	@Override
	public void setTimeWindow(HecTime hectime, HecTime hectime1, int k) {
		super.setTimeWindow(hectime, hectime1, k);
		TimeSeriesData timeseriesdata = getSedimentSeries();
		timeseriesdata.setTimeWindow(hectime, hectime1, k);
	}

	/**
	 * Refreshes the sediment series in the basin's current unit system, then flushes it.
	 */
	@Override
	protected void finishUpdate() {
		super.finishUpdate();
		int k = basin.getUnitSystem();
		TimeSeriesData timeseriesdata = getSedimentSeries();
		timeseriesdata.refresh(k);
		timeseriesdata.flush();
	}

	/**
	 * Installs a new SubBasinAverager with a zero sum, replacing any earlier accumulator.
	 */
	@Override
	public void compute() {
		accumulator = new SubBasinAverager(this);
	}
}
