/*
 * Computes each set-up twice, once in a metric basin and once in an English one, and compares the
 * records. compute builds a one-element basin that drains to an outlet under a 100 mm SCS storm,
 * then saves it, reopens it and runs it. read pulls a record of Element-1 from the run's DSS file.
 * twin runs the metric case and then the English case, checks every value against the metric one
 * through a conversion factor, and returns the English record for hand checks. griddedFlow builds
 * its own project with gridded rain and parameter grids; the after-method closes the project and
 * restores the metric default unit system.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The same subbasin and source set-ups typed in a U.S. basin (cfs, tons) and in its metric twin
 * (m3/s, tonnes), saved, reopened and computed as the Compute menu runs them: the English records
 * are the metric ones converted, and the hand figures.
 */
public class EnglishUnitsRunTest {

	/**
	 * Cubic metres in one cubic foot: a flow in cfs times CFS is in m3/s, and the metric set-ups
	 * type their values already converted with it.
	 */
	private static final double CFS = 0.0283168466;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs the element Element-1 set up by the consumer in a basin of the given unit system. */
	private Run compute(int units, ComponentType type, BiConsumer<BasinComponent, Boolean> setUp) throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		// Unit system 1 is English and 2 is metric, as the english flag handed to the set-up
		// shows.
		model.setUnitSystem(units);
		BasinComponent element = (BasinComponent) model.addElement("Element-1", type);
		// The set-up runs before the outlet is added and connected, so it works on the lone
		// element.
		setUp.accept(element, units == 1);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Element-1", "Outlet", false);
		basin.release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("100");
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Saving, closing and reopening makes the run use the settings as written to and read back
		// from the project files.
		project = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// Compute is switched on before the run, and computeActiveRun must then return true.
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		return runs.findRun("Run 1");
	}

	private static double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// Hourly records starting 01JAN2020, matching the control's 60-minute interval.
		series.setPathname("//Element-1/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	/** The English run's record, checked against the metric twin's converted by the factor. */
	private double[] twin(ComponentType type, String cPart, double factor, BiConsumer<BasinComponent, Boolean> setUp) throws Exception {
		// The metric run goes first, and its project is closed before compute creates the English
		// project.
		double[] metric = read(compute(2, type, setUp), cPart);
		Hms.hmsEngine().closeProject();
		double[] english = read(compute(1, type, setUp), cPart);
		assertEquals(metric.length, english.length);
		for (int i = 0; i < metric.length; i++) {
			// a record's undefined first value stays undefined
			assertEquals(cPart + " " + i, metric[i] < -1e30, english[i] < -1e30);
			if (metric[i] > -1e30)
				assertEquals(cPart + " " + i, metric[i], english[i] * factor, 0.001 * Math.abs(metric[i]) + 1e-9);
		}
		return english;
	}

	/** Sediment on in the basin, as its editor's Sediment box stores it, and gradation curve Grade 1. */
	private static void sediment(BasinComponent element) {
		BasinModel model = element.getOwner();
		model.setEvapotranspirationEnabled(true);
		model.getComputeSettings().setGradeScale(SedimentGradeScaleType.SIMPLE_4);
		// Created in the current project's data, so each new project that compute makes gets its
		// own Grade 1.
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		// Four diameters in mm, paired with percentages rising to 100.
		grades.writeData(new HecDoubleArray(new double[] { 0.01, 0.1, 1.0, 10.0 }), new HecDoubleArray(new double[] { 10.0, 40.0, 80.0, 100.0 }));
	}

	/** A subbasin of 10 km2 (3.861 sq mi) with no loss, transform or baseflow. */
	private static BasinElement2 subbasin(BasinComponent element, boolean english) {
		BasinElement2 sub = (BasinElement2) element;
		// The area is typed in the basin's own units: 10 km2 divided by 2.58998811 km2 per square
		// mile for English.
		sub.setArea(new HecDouble(english ? 10.0 / 2.58998811 : 10.0, 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		sub.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		return sub;
	}

	@Test
	public void subbasinBaseflowsGiveTheirTypedCfs() throws Exception {
		// Constant Monthly: January 50 cfs
		double[] base = twin(ComponentType.SUB_BASIN, "FLOW-BASE", CFS, (element, english) -> {
			MonthlyConstantBaseflow monthly = (MonthlyConstantBaseflow) subbasin(element, english).setBaseflowMethod(BaseflowMethod.MONTHLY_CONSTANT);
			monthly.setMonthFromString(0, english ? "50" : String.valueOf(50 * CFS));
		});
		// Index 12 is the hourly value at 12:00, which must equal the typed 50.
		assertEquals(50.0, base[12], 1e-6);
		// Each twin leaves its English project open, so it is closed before the next twin starts.
		closeProject();
		// Simple canopy and surface, Soil Moisture Accounting losses over linear-reservoir groundwater from 20 and 10 cfs
		double[] flow = twin(ComponentType.SUB_BASIN, "FLOW", CFS, (element, english) -> {
			BasinElement2 sub = subbasin(element, english);
			// in converts millimetre depths to inches for the English basin, while the initial
			// percentages and route values are typed the same in both.
			double in = english ? 1 / 25.4 : 1.0;
			SoilMoistureAccount2 sma = (SoilMoistureAccount2) sub.setLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
			sma.setSoilInitial(new HecDouble(40.0, 2));
			sma.setGw1Initial(new HecDouble(20.0, 2));
			sma.setGw2Initial(new HecDouble(10.0, 2));
			sma.setSoilInfil(new HecDouble(10.0 * in, 6));
			sma.setSoilCapacity(new HecDouble(30.0 * in, 6));
			sma.setSoilTension(new HecDouble(10.0 * in, 6));
			sma.setSoilPerc(new HecDouble(3.0 * in, 6));
			sma.setGw1Capacity(new HecDouble(20.0 * in, 6));
			sma.setGw1Perc(new HecDouble(2.0 * in, 6));
			sma.setGw1Route(new HecDouble(20.0, 2));
			sma.setGw2Capacity(new HecDouble(30.0 * in, 6));
			sma.setGw2Perc(new HecDouble(1.0 * in, 6));
			sma.setGw2Route(new HecDouble(50.0, 2));
			SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
			canopy.setInitialStorage("0");
			canopy.setCapacity(new HecDouble(5.0 * in, 6));
			SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
			surface.setInitialStorageByName("0");
			surface.setCapacity(new HecDouble(10.0 * in, 6));
			SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
			for (int layer = 1; layer <= 2; layer++) {
				LinearReservoir lr = (LinearReservoir) gw.getOrAddLayer(layer, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
				// Layer 1 gets 30 - 10 = 20 cfs and layer 2 gets 10 cfs.
				double cfs = 30.0 - 10.0 * layer;
				lr.setBaseflowFromString(english ? String.valueOf(cfs) : String.valueOf(cfs * CFS));
				lr.setRouteCoefficientFromString("12");
				lr.setReservoirCountFromString("1");
			}
		});
		// the layers start from 20 and 10 cfs
		assertEquals(30.0, flow[0], 1e-6);
		closeProject();
		// MUSLE erosion of the runoff above 20 cfs
		twin(ComponentType.SUB_BASIN, "LOAD-SED", 0.90718474, (element, english) -> {
			sediment(element);
			MusleErosion musle = (MusleErosion) subbasin(element, english).setErosionMethod(ErosionMethod.MUSLE);
			musle.setExponent("1.0");
			musle.getErosionData().setCurveName("Grade 1");
			// Only the threshold flow is converted, and the other factors are typed the same in
			// both.
			musle.setFlowRateThreshold(english ? "20" : String.valueOf(20 * CFS));
			musle.setSoilErodibility("0.3");
			musle.setLengthSlopeFactor("1.2");
			musle.setCoverManagementFactor("0.2");
			musle.setErosionControlFactor("0.8");
		});
		closeProject();
		// Bounded Recession: 30 cfs receding by 0.8 a day under a 25 cfs limit
		base = twin(ComponentType.SUB_BASIN, "FLOW-BASE", CFS, (element, english) -> {
			BoundedRecessionBaseflow bounded = (BoundedRecessionBaseflow) subbasin(element, english).setBaseflowMethod(BaseflowMethod.BOUNDED_RECESSION);
			bounded.setInitialBaseflow(new HecDouble(english ? 30.0 : 30.0 * CFS, 4));
			bounded.setRecessionFactor(new HecDouble(0.8, 2));
			for (int month = 0; month < 12; month++) {
				// The limit is set for all 12 months.
				bounded.setMonthlyLimit(english ? "25" : String.valueOf(25 * CFS), month);
			}
		});
		for (int k = 0; k < base.length; k++) {
			// Hour k is k/24 days, so the expected value is 30 × 0.8^(k/24) capped at 25: step 19
			// gives 30 × 0.838 = 25.14 and is capped to 25, while step 20 gives 24.91 and every
			// later step falls further below the cap.
			assertEquals("step " + k, Math.min(25.0, 30.0 * Math.pow(0.8, k / 24.0)), base[k], 1e-4);
		}
	}

	@Test
	public void sourceConstantFlowAndAnnualLoadAreTheTypedCfsAndTons() throws Exception {
		// The same set-up serves both twins below, one reading flow and the other sediment load.
		BiConsumer<BasinComponent, Boolean> source = (element, english) -> {
			sediment(element);
			SourceComponent src = (SourceComponent) element;
			((ConstantFlowMethod) src.setFlowMethod(SourceFlowMethod.CONSTANT_FLOW)).setFlow(english ? "283" : String.valueOf(283 * CFS));
			AnnualSedimentMethod load = (AnnualSedimentMethod) src.setSedimentMethod(SourceSedimentMethod.ANNUAL_LOAD);
			// The metric load in tonnes is the tons times 0.90718474.
			load.setAnnualLoad(english ? "40234" : String.valueOf(40234 * 0.90718474));
			load.setExponent("1.5");
			load.getSedimentCalc().setCurveName("Grade 1");
		};
		double[] flow = twin(ComponentType.SOURCE, "FLOW", CFS, source);
		assertEquals(283.0, flow[12], 1e-4);
		closeProject();
		double[] load = twin(ComponentType.SOURCE, "SEDIMENT-LOAD", 0.90718474, source);
		// 40234 tons spread over the 8760 hours of a 365-day year gives 4.593 at hour 12.
		assertEquals(40234 / 8760.0, load[12], 1e-3);
	}

	@Test
	public void sourceOnANewFlowGageGivesItsTypedCfs() throws Exception {
		// a flow gage made in the data manager, its hourly values typed 100 ... 1100 cfs
		double[] flow = twin(ComponentType.SOURCE, "FLOW", CFS, (element, english) -> {
			// as File > New sets the project's unit system
			DataManager.getModel().setDefaultUnitSystem(english ? 1 : 2);
			HecTime start = new HecTime("01JAN2020", "0000");
			HecTime end = new HecTime("02JAN2020", "0000");
			// The gage is added to the current project's data and given a window over the run's
			// day before its values are written.
			TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q-IN", "", TimeSeriesGageType.FLOW_GAGE);
			gage.addTimeWindow(gage.getRecord(), start, end);
			double[] typed = new double[25];
			for (int i = 0; i < typed.length; i++) {
				// Value i is 100 × (i + 1) capped at 1100, so the 25 hourly values rise from 100,
				// reach 1100 at i = 10 and stay there; metric values are typed converted to m3/s.
				typed[i] = Math.min(100.0 * (i + 1), 1100.0) * (english ? 1.0 : CFS);
			}
			// writeValues must return 0 for the 25 values, 60 minutes apart, written from start to
			// end.
			assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(typed)));
			((GageFlowSource) ((SourceComponent) element).setFlowMethod(SourceFlowMethod.GAGE_FLOW)).setGageName("Q-IN");
		});
		// Hour 12 is past the cap, so the source must pass on 1100.
		assertEquals(1100.0, flow[12], 1e-4);
	}

	/**
	 * A subbasin over cells (600, 400) of 1 km2 and (601, 400) of 2 km2 (ModClark, Tc and R 1 h) under
	 * 2 mm of gridded rain a 15-minute step for 8 hours, its loss method read from its grids.
	 */
	private double[] griddedFlow(int units, LossRateMethod method, BiConsumer<LossRateBase, BiFunction<String, Double, String>> typed) throws Exception {
		File dir = folder.newFolder();
		// The cell file is written into the new folder before the project is created there.
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		cells.write("Subbasin: Element-1\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		GriddedData grids = new GriddedData();
		String file = new File(dir, "grids.dss").getPath();
		grids.setDSSFileName(file);
		// store takes "pathname|units" and a pair of cell values: rain is stored in MM with type
		// code 1, other grids with the units after the bar and code 0, and it returns the pathname
		// without the units.
		BiFunction<String, double[], String> store = (parts, value) -> {
			GridInfo info = new GridInfo();
			// Each grid starts at cell (600, 400) and holds the two values, one for each cell
			// listed in the cell file.
			info.setCellInfo(600, 400, 2, 1, 2000f);
			info.setParameterInfo(parts.contains("RAIN") ? "MM" : parts.split("\\|")[1], parts.contains("RAIN") ? 1 : 0);
			parts = parts.split("\\|")[0];
			grids.setPathname(parts);
			assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] {(float) value[0], (float) value[1]}, info)));
			return parts;
		};
		HecTime time = new HecTime("01JAN2020", "0000");
		// 48 steps of 15 minutes cover 12 hours, and the first 32 steps, 8 hours, carry 2 mm each.
		for (int step = 1; step <= 48; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			double rain = step <= 32 ? 2 : 0;
			// Each record's D and E parts are its own start and end times, so every step is stored
			// as a separate grid.
			store.apply("/SHG/RAIN/PRECIPITATION/" + from.date(104) + ":" + from.hourMinutes() + "/" + time.date(104) + ":" + time.hourMinutes() + "/TEST/", new double[] {rain, rain});
		}
		// The Rain grid's pathname leaves D and E blank so that it takes in every stored step.
		DataManager.getParameterGridManager().createGrid("Rain", "", ParameterGridType.PRECIPITATION).setFileAndPathname(file, false, "/SHG/RAIN/PRECIPITATION///TEST/");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setUnitSystem(units);
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Element-1", ComponentType.SUB_BASIN);
		// 3 km2, the two cells' 1 + 2 km2, converted to square miles for English.
		sub.setArea(new HecDouble(units == 1 ? 3.0 / 2.58998811 : 3.0, 6));
		TransformSettings transform = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		transform.setTcValue(new HecDouble(1.0));
		transform.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		// a parameter grid of the cells' value, stored and chosen by its name (name|C part|units|type)
		typed.accept(sub.setLossRateMethod(method), (name, first) -> {
			String[] spec = name.split("\\|");
			String parts = "/SHG/" + spec[0] + "/" + spec[1] + "///TEST/";
			store.apply(parts + "|" + spec[2], new double[] {first, first});
			DataManager.getParameterGridManager().createGrid(spec[0], "", ParameterGridType.valueOf(spec[3])).setFileAndPathname(file, false, parts);
			return spec[0];
		});
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// A 12-hour run at 15-minute steps lines up with the 48 rain steps.
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("Rain");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(runs.findRun("Run 1").getDssFile());
		series.setPathname("//Element-1/FLOW/01JAN2020/15MIN/" + runs.findRun("Run 1").getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// Closed here because griddedFlow runs twice for each loss kind, once per unit system.
		closeProject();
		return values.values;
	}

	@Test
	public void griddedLossesOverCellsGiveTheirMetricTwin() throws Exception {
		BiConsumer<LossRateBase, BiFunction<String, Double, String>> scs = (loss, grid) -> ((GriddedScsLossRate) loss).setCurveNumberGrid(grid.apply("CN|CURVE NUMBER|UNDEF|SCS_CURVE_NUMBER", 80.0));
		BiConsumer<LossRateBase, BiFunction<String, Double, String>> greenAmpt = (loss, grid) -> {
			// 8 mm/h of rain on a soil that ponds after 1.25 h (K 2 mm/h, suction x deficit 30 mm)
			GriddedGreenAmpt ga = (GriddedGreenAmpt) loss;
			ga.setInitialContentGridName(grid.apply("Initial|WATER CONTENT|UNDEF|WATER_CONTENT", 0.15));
			ga.setMaximumContentGridName(grid.apply("Saturated|WATER CONTENT|UNDEF|WATER_CONTENT", 0.45));
			ga.setConductivityGridName(grid.apply("Ks|PERCOLATION|MM/HR|PERCOLATION_RATE", 2.0));
			ga.setSuctionGridName(grid.apply("Suction|WATER POTENTIAL|MM|WATER_POTENTIAL", 100.0));
			ga.setImperviousGridName(grid.apply("Impervious|IMPERVIOUS|%|IMPERVIOUS_AREA", 0.0));
		};
		// Each row pairs a gridded loss method with the set-up that types its grids, and the same
		// set-up serves both unit systems.
		for (Object[] kind : new Object[][] { { LossRateMethod.GRIDDED_SCS_LOSS, scs }, { LossRateMethod.GRIDDED_GREEN_AMPT, greenAmpt } }) {
			@SuppressWarnings("unchecked")
			BiConsumer<LossRateBase, BiFunction<String, Double, String>> typed = (BiConsumer<LossRateBase, BiFunction<String, Double, String>>) kind[1];
			double[] metric = griddedFlow(2, (LossRateMethod) kind[0], typed);
			double[] english = griddedFlow(1, (LossRateMethod) kind[0], typed);
			double volume = 0;
			for (int i = 0; i < metric.length; i++) {
				// Same 0.1 % plus 1e-9 tolerance as twin, converting the English flow to m3/s.
				assertEquals(kind[0] + " " + i, metric[i], english[i] * CFS, 0.001 * Math.abs(metric[i]) + 1e-9);
				volume += metric[i];
			}
			// The metric flows must sum above 1, so the test cannot pass on two runs that both
			// produce no runoff.
			assertTrue(kind[0] + " runs off", volume > 1.0);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// Restores the metric default, which the flow-gage test switches to English.
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
