package hms.model.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.map.tooltip.VolumeTooltip;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.CellData;
import hms.model.basin.GridCell2;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.diversion.ConstantDiverter;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.routing.LagRouting;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.RouteBase;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.basin.waterquality.UniformWaterQuality2;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.EvapotranspirationRecord;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.util.RunSummaryExporter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run of two subbasins under an SCS storm is computed through the run manager, and the outlet's
 * volume is the SCS runoff depth times the area plus the baseflow, in metric and in English units.
 */
public class RunComputeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runComputesTheOutletVolumeOfTheScsRunoffDepth() throws Exception {
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// SCS runoff of 100 mm on CN 80: S = 25400 / 80 - 254 = 63.5 mm, Q = 100^2 / 163.5 = 61.16 mm
		// over 30 km2, plus 1 m3/s of baseflow from each subbasin for two days; the reaches hold
		// back less than 1 %.
		double hand = 61.162 * 30.0e3 + 2.0 * 2 * 86400.0;
		assertEquals(hand, volume, 0.01 * hand);
	}

	@Test
	public void englishUnitsAreReadInSquareMilesInchesAndCfs() throws Exception {
		double volume = outletVolume(1, 10.0, 0.5, "10", 4.0, 60, "1HOUR", 49, true, false) / 43560.0;
		// 4 in on CN 80 with Ia 0.5 in: S = 1000 / 80 - 10 = 2.5 in, Q = 3.5^2 / 6 = 2.0417 in over
		// 30 sq mi (19,200 acres), through Clark unit hydrographs, plus 10 cfs of baseflow from each subbasin for two days, in ac-ft
		double hand = 2.0417 / 12.0 * 19200.0 + 20.0 * 2 * 86400.0 / 43560.0;
		assertEquals(hand, volume, 0.01 * hand);
	}

	@Test
	public void theMapsVolumeTooltipShowsTheOutletVolumeOfTheCurrentRun() throws Exception {
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		Project project = Hms.hmsEngine().project();
		DataManager.setProjectSettings(project.getRunManager().findRun("Run 1"), RunComputeTest.class);
		String tooltip = new VolumeTooltip().getTooltip(project.getBasinProxy("Basin 1").getModel().getElement("Outlet"));
		// the volume in 1000 m3, between the label and the unit
		String shown = tooltip.substring(tooltip.indexOf("<br>") + 4, tooltip.lastIndexOf(" ("));
		assertEquals(volume / 1000.0, Double.parseDouble(shown.substring(shown.indexOf(' ') + 1)), 0.01 * volume / 1000.0);
	}

	@Test
	public void muskingumCungeAttenuatesThePeakThroughATrapezoidAndKeepsTheVolume() throws Exception {
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, true);
		// the junction's peak of about 164 m3/s is cut by more than a quarter in a 20 km trapezoid
		// (routed without its width and side slope it passes almost whole), and the outlet gets the
		// hand volume less the water still in the reach at the end of the run
		assertTrue(peak < 125.0);
		double hand = 61.162 * 30.0e3 + 2.0 * 2 * 86400.0;
		assertEquals(hand, volume, 0.05 * hand);
	}

	@Test
	public void lossRecordIsThePrecipitationLessTheExcess() throws Exception {
		outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// 100 mm on CN 80 gives 61.16 mm of excess and so 38.84 mm of loss, step by step and as
		// the running totals of the cumulative records
		double[] loss = record("Sub-1", "PRECIP-LOSS");
		double[] excess = record("Sub-1", "INSTANTANEOUS");
		double lossSum = 0.0;
		double excessSum = 0.0;
		for (int i = 0; i < loss.length; i++) {
			lossSum += loss[i];
			excessSum += excess[i];
		}
		assertEquals(100.0 - 61.162, lossSum, 0.01);
		assertEquals(100.0 - excessSum, lossSum, 1e-6);
		double[] cumulative = record("Sub-1", "PRECIP-LOSS-CUM");
		assertEquals(lossSum, cumulative[cumulative.length - 1], 1e-6);
		cumulative = record("Sub-1", "CUMULATIVE");
		assertEquals(excessSum, cumulative[cumulative.length - 1], 0.01);
	}

	/** The values of the element's record of the given C part in the run's output file. */
	private double[] record(String element, String cPart) throws Exception {
		return record("Run 1", element, cPart);
	}

	private double[] record(String runName, String element, String cPart) throws Exception {
		Run run = Hms.hmsEngine().project().getRunManager().findRun(runName);
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void aReservoirBelowTheReachStoresThePeakAndPassesTheVolume() throws Exception {
		pond = true;
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// the junction's peak of about 164 m3/s goes into storage (a reservoir of 10,000 s), whose
		// outflow starts equal to its inflow; the outlet gets the hand volume less what is left
		// in storage at the end of the run
		assertTrue(peak < 100.0);
		double hand = 61.162 * 30.0e3 + 2.0 * 2 * 86400.0;
		assertEquals(hand, volume, 0.05 * hand);
	}

	@Test
	public void theRunSummaryGivesTheReservoirsStorageItsOwnTag() throws Exception {
		pond = true;
		outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		File xml = new File(folder.getRoot(), "Run_1.xml");
		assertEquals(0, RunSummaryExporter.saveRunSummary("Run 1", xml.getPath(), true));
		String text = new String(Files.readAllBytes(xml.toPath()));
		String block = text.substring(text.indexOf("name=\"Pond\""));
		block = block.substring(0, block.indexOf("</HMS:element>"));
		// one peak outflow, and the peak storage under its own tag
		assertEquals(block.indexOf("<HMS:peak_outflow"), block.lastIndexOf("<HMS:peak_outflow"));
		assertTrue(block.contains("<HMS:peak_storage"));
	}

	@Test
	public void aConstantDiversionIsTakenInTheBasinsFlowUnit() throws Exception {
		diverted = "Taken";
		outletVolume(1, 10.0, 0.5, "10", 4.0, 60, "1HOUR", 49, true, false);
		// 100 cfs is diverted while the inflow is above it: the divert-to sink peaks at 100 cfs,
		// not at 100 m3/s (3531 cfs)
		assertEquals(100.0, peak, 0.01);
	}

	@Test
	public void theBasinsSedimentOptionIsSavedAndASourcesAnnualLoadIsComputed() throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Sed");
		Project project = engine.createProject("Sed", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.01, 0.1, 1.0, 10.0 }), new HecDoubleArray(new double[] { 10.0, 40.0, 80.0, 100.0 }));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		// what the basin editor's Sediment box stores
		model.setEvapotranspirationEnabled(true);
		model.getComputeSettings().setGradeScale(SedimentGradeScaleType.SIMPLE_4);
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		((ConstantFlowMethod) source.setFlowMethod(SourceFlowMethod.CONSTANT_FLOW)).setFlow("5");
		AnnualSedimentMethod load = (AnnualSedimentMethod) source.setSedimentMethod(SourceSedimentMethod.ANNUAL_LOAD);
		load.setAnnualLoad("365");
		load.setExponent("1.5");
		load.getSedimentCalc().setCurveName("Grade 1");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Source-1", "Outlet", false);
		basin.release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		engine.closeProject();

		project = engine.openProject(new File(dir, "Sed.hms"), new HashMap());
		assertTrue(project.getBasinProxy("Basin 1").getModel().isEvapotranspirationEnabled());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Source-1/SEDIMENT-LOAD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		double total = 0.0;
		for (int i = 0; i < values.numberValues; i++) {
			total += values.values[i];
		}
		// 365 tonnes a year for two days
		assertEquals(2.0, total, 1e-6);
	}

	/** The sink a constant diversion below the last reach diverts to, whose flow is read. */
	private String diverted;

	/** Whether the last reach drains into a reservoir above the outlet. */
	@Test
	public void aFlowRatioOnTheSubbasinsScalesTheOutletVolume() throws Exception {
		flowRatio = 0.5;
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		double hand = 0.5 * (61.162 * 30.0e3 + 2.0 * 2 * 86400.0);
		assertEquals(hand, volume, 0.01 * hand);
	}

	@Test
	public void aRunSavingStateInsideItsWindowComputesTheSameOutletAndWritesTheState() throws Exception {
		double whole = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		closeProject();
		folder.delete();
		folder.create();
		saveState = "Day 1";
		assertEquals(whole, outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false), 1e-6 * whole);
		assertTrue(new File(DataUtil.getStateDirectory(), "Day_1.state").length() > 0);
		// a second run over the second day started from the state continues the first run's outlet
		double[] first = record("Outlet", "FLOW");
		String state = new String(java.nio.file.Files.readAllBytes(new File(DataUtil.getStateDirectory(), "Day_1.state").toPath()));
		assertTrue(state.contains("Cumulative Precip: 99.99") && state.contains("Subreach Outflow: 10.61"));
		Project project = Hms.hmsEngine().project();
		ControlSpec control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("02JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		// the storm of the first run's met model is over by then
		MetProxy metProxy = project.createNewMet("Met 2", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(0.0, 1));
		metProxy.releaseReference();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 2", "Control 2"));
		RunManager runs = project.getRunManager();
		runs.findRun("Run 2").getRunData().setStartStateName("Day 1");
		runs.setActiveRun("Run 2", false);
		assertTrue(runs.computeActiveRun(false));
		double[] second = record("Run 2", "Outlet", "FLOW");
		assertEquals(97, second.length);
		for (int i = 0; i < second.length; i++) {
			assertEquals(first[96 + i], second[i], 1e-6 * first[96 + i]);
		}
	}

	@Test
	public void aRunWhoseStartStateIsMissingComputesFromTheStartOfItsWindow() throws Exception {
		startState = "Deleted";
		double volume = outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		double hand = 61.162 * 30.0e3 + 2.0 * 2 * 86400.0;
		assertEquals(hand, volume, 0.01 * hand);
	}

	@Test
	public void aRunWithTheBasinsWaterQualityOptionOnComputesTheSubbasinsAndOutletsQuality() throws Exception {
		quality = true;
		outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// Sub-1's uniform 2 mg/l of nitrate is its record, saved with the basin and read back; the
		// junction and the outlet combine the reaches' records (zero: the reaches' Zero method)
		assertEquals(2.0, record("Sub-1", "NITRATE")[100], 1e-9);
		assertEquals(193, record("Outlet", "NITRATE").length);
	}

	@Test
	public void aSimpleCanopyTakesTheFirstFiveMillimetresAndLosesThemToEvapotranspiration() throws Exception {
		canopy = true;
		outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// the 5 mm canopy, empty at the start, fills from the storm and passes the other 95 mm to
		// the SCS loss (excess 95^2 / 158.5 = 56.94 mm); on the dry second day it loses 62 mm a
		// month times 0.7 (1.4 mm a day, the potential ET of both days) to ET
		double[] storage = record("Sub-1", "STORAGE-CANOPY");
		assertEquals(5.0, storage[96], 1e-9);
		assertEquals(3.6, storage[192], 1e-6);
		assertEquals(95.0, sum(record("Sub-1", "EXCESS-CANOPY")), 1e-6);
		assertEquals(56.94, sum(record("Sub-1", "INSTANTANEOUS")), 0.01);
		assertEquals(1.4, sum(record("Sub-1", "ET-CANOPY")), 1e-6);
		assertEquals(2.8, sum(record("Sub-1", "ET-POTENTIAL")), 1e-6);
	}

	@Test
	public void aSimpleSurfaceStartsFromItsInitialStorageAndSpillsWhatTheLossLeavesAboveItsCapacity() throws Exception {
		canopy = true;
		surface = true;
		outletVolume(2, 10.0, 0.0, "1", 100.0, 15, "15MIN", 193, false, false);
		// the 10 mm surface starts at 10 %; the SCS loss takes its share of the canopy's 95 mm excess
		// (95 - 56.94), the surface fills from 1 to 10 mm and spills the other 47.94 mm; the canopy's
		// ET of the dry second day leaves the surface full
		double[] storage = record("Sub-1", "STORAGE-SURFACE");
		assertEquals(1.0, storage[0], 1e-9);
		assertEquals(10.0, storage[96], 1e-9);
		assertEquals(10.0, storage[192], 1e-6);
		assertEquals(47.940063, sum(record("Sub-1", "INSTANTANEOUS")), 1e-6);
	}

	@Test
	public void aGriddedCellWithoutSurfaceRoutesItsScsExcessThroughTheModClarkTransform() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Grid", folder.newFolder("Grid").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		TransformSettings modClark = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		modClark.setTcValue(new HecDouble(1.0));
		modClark.setRValue(new HecDouble(1.0));
		basin.release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		// one 1 km2 cell at the far end of the grid, 15-minute steps, as GridCell.applyAreaCorrection
		// and initializeState set it up
		CellData data = new CellData();
		data.xCoord = 1;
		data.yCoord = 1;
		data.travelLength = 2.0;
		data.area = 1.0;
		GridCell2 cell = new GridCell2();
		cell.setCellData(data);
		cell.applyCanopy(sub.getCanopy());
		cell.applySurface(sub.getSurface());
		cell.applyEvapotranspiration(met.getBasin("Sub-1").getEvapotranspiration());
		cell.applyLossRate(sub.getLossRate(), 900);
		cell.setTransform(modClark, 2.0, 900);
		cell.setIndex(900);
		cell.setFlagState(false);
		cell.updateCell();
		HecTime time = new HecTime("01JAN2020", "0000");
		double volume = 0.0;
		for (int step = 1; step <= 200; step++) {
			time.addMinutes(15);
			GridCell2.fixedValue = step <= 4 ? 25.0 : 0.0;
			cell.loadGridValue(null, 1.0, time, new intContainer());
			assertEquals(0, cell.computeSeriesValue(step, time, 15));
			assertEquals(0, cell.routeTransform(time));
			volume += cell.getRoutedFlow() * 900.0;
		}
		GridCell2.fixedValue = -1;
		// the SCS runoff of 100 mm on CN 80, 61.16 mm, over 1 km2
		assertEquals(61.162e3, volume, 0.001 * 61.162e3);
	}

	private static double sum(double[] values) {
		double total = 0.0;
		for (double value : values) {
			total += value;
		}
		return total;
	}

	/** Whether Sub-1 has a Simple canopy under a met model with monthly ET. */
	private boolean canopy;

	/** Whether Sub-1 has a Simple surface, of 10 mm starting at 10 %. */
	private boolean surface;

	/** Whether the basin editor's Water Quality option is set once the elements are in place. */
	private boolean quality;

	/** The state the run saves at 02JAN2020 00:00, when named. */
	private String saveState;

	/** The start state the run names, when set. */
	private String startState;

	/** The run's flow ratio on the subbasins, when set. */
	private double flowRatio;

	private boolean pond;

	/** The outlet's peak of the last run, in the basin's flow unit. */
	private double peak;

	/** The outlet's volume, in the basin's flow unit times seconds. */
	private double outletVolume(int units, double area, double abstraction, String baseflow,
			double depth, int minutes, String interval, int count, boolean clark, boolean cunge) throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Storm");
		Project project = engine.createProject("Storm", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(units);
		String[] subs = { "Sub-1", "Sub-2" };
		for (int i = 0; i < 2; i++) {
			BasinElement2 sub = (BasinElement2) model.addElement(subs[i], ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(area * (i + 1), 2));
			ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
			loss.setCurveNumber(new HecDouble(80.0, 1));
			loss.setInitialAbstraction(new HecDouble(abstraction, 1));
			if (clark) {
				ClarkMethod transform = (ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK);
				transform.setTcFromString("1");
				transform.setRFromString("1");
			} else {
				((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
			}
			RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
			base.setInitialBaseflow(baseflow);
			base.setRecessionFactor("1");
			base.setThresholdFlowToPeakRatio("0.001");
		}
		model.addElement("Junction-1", ComponentType.JUNCTION);
		((LagRouting) ((Reach) model.addElement("Reach-1", ComponentType.REACH)).selectRouter(RouteMethod.LAG)).setValue(new HecDouble(60.0, 1));
		Reach reach = (Reach) model.addElement("Reach-2", ComponentType.REACH);
		if (cunge) {
			// a trapezoid 20 km long, 20 m wide with side slopes 2, energy slope 0.001, n 0.04
			RouteBase route = reach.selectRouter(RouteMethod.MUSKINGUM_CUNGE);
			route.setShape(RoutingShape.TRAPEZOID);
			TrapezoidalChannelRoute channel = (TrapezoidalChannelRoute) route.getChannelParams();
			channel.setLeftValue("20000");
			channel.setCenterValue("0.001");
			channel.setRightValue("0.04");
			channel.setBottomWidthFromString("20");
			channel.setSideSlopeFromString("2");
		} else {
			MuskingumRoute musk = (MuskingumRoute) reach.selectRouter(RouteMethod.MUSKINGUM);
			musk.setKFromString("1");
			musk.setXFromString("0.2");
			musk.setStepsFromString("1");
		}
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub-1", "Reach-1", false);
		model.connectElements("Reach-1", "Junction-1", false);
		model.connectElements("Sub-2", "Junction-1", false);
		model.connectElements("Junction-1", "Reach-2", false);
		if (pond) {
			PairedDataTable curve = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("SO 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);
			curve.setValues(new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }), new HecDoubleArray(new double[] { 0.0, 100.0, 10000.0 }));
			ReservoirElement res = (ReservoirElement) model.addElement("Pond", ComponentType.RESERVOIR);
			res.getRouting().setTableType(ReservoirTableType.STORAGE_OUTFLOW);
			res.getRouting().setStorageOutflowTableName("SO 1");
			res.getRouting().setOutflowEqualsInflow(true);
			model.connectElements("Reach-2", "Pond", false);
			model.connectElements("Pond", "Outlet", false);
		} else if (diverted != null) {
			Diversion diversion = (Diversion) model.addElement("Diversion-1", ComponentType.DIVERSION);
			((ConstantDiverter) diversion.setDiversionMethod(DiversionMethod.CONSTANT)).setFlowFromString("100");
			model.addElement(diverted, ComponentType.SINK);
			model.connectElements("Reach-2", "Diversion-1", false);
			model.connectElements("Diversion-1", "Outlet", false);
			model.connectOutflow("Diversion-1", diverted, false);
		} else {
			model.connectElements("Reach-2", "Outlet", false);
		}
		if (quality) {
			model.setSnowMeltEnabled(true);
			assertTrue(model.getElement("Reach-2").getWaterQualityParameters() != null);
			// the subbasin's quality tab, where every value is needed
			UniformWaterQuality2 uniform = (UniformWaterQuality2) ((BasinElement2) model.getElement("Sub-1")).setWaterQualityMethod(SubbasinQualityMethod.UNIFORM);
			uniform.setNitrite("0.1");
			uniform.setNitrate("2.0");
			uniform.setAmmonia("0.3");
			uniform.setOrganicNitrogen("1.0");
			uniform.setOrganicPhosphorus("0.2");
			uniform.setInorganicPhosphorus("0.05");
			uniform.setDissolvedOxygen("8.0");
			uniform.setCarbonBod("4.0");
			uniform.setChlorophyllA("0.01");
		}
		if (canopy) {
			SimpleCanopy simple = (SimpleCanopy) ((BasinElement2) model.getElement("Sub-1")).setCanopyMethod(CanopyMethod.SIMPLE);
			simple.setCapacity("5");
			simple.setInitialStorage("0");
		}
		if (surface) {
			SimpleSurface simple = (SimpleSurface) ((BasinElement2) model.getElement("Sub-1")).setSurfaceMethod(SurfaceMethod.SIMPLE);
			simple.setInitialStorageByName("10");
			simple.setCapacityByName("10");
		}
		basin.release();

		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setUnitSystem(units);
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(depth, 1));
		if (canopy) {
			met.setEvapotranspiration(EvapotransMethod.MONTHLY_EVAP);
			String[] rates = new String[12];
			String[] coefficients = new String[12];
			Arrays.fill(rates, "62");
			Arrays.fill(coefficients, "0.7");
			for (String sub : new String[] { "Sub-1", "Sub-2" }) {
				EvapotranspirationRecord et = (EvapotranspirationRecord) met.getBasin(sub).getEvapotranspiration();
				et.setPanEvapStrings(rates, 12);
				et.setCoefficientStrings(coefficients, 12);
			}
		}
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(minutes);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		engine.closeProject();

		project = engine.openProject(new File(dir, "Storm.hms"), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		if (flowRatio > 0.0) {
			// the run editor's Ratio tab
			RunSettings ratio = runs.findRun("Run 1").getRunData();
			ratio.setRatioType(RatioType.FLOW_RATIO);
			ratio.setRatioValue(new HecDouble(flowRatio));
			ratio.setUseFlowRatioForSubbasins(true);
		}
		if (saveState != null) {
			// the run editor's save-state fields
			RunSettings state = runs.findRun("Run 1").getRunData();
			state.setSaveStateName(saveState);
			state.setSaveStateTime(new HecTime("02JAN2020", "0000"));
		}
		if (startState != null) {
			runs.findRun("Run 1").getRunData().setStartStateName(startState);
		}
		// a stop asked for in an earlier compute (WatPlugin.cancelCompute) does not stop this one
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));

		// the outlet's record in the run's own output file, as the result readers look it up
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		outlet.setPathname("//" + (diverted != null ? diverted : "Outlet") + "/FLOW/31DEC2019/" + interval + "/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		assertEquals(count, outlet.read(flow, true));
		double volume = 0.0;
		peak = flow.values[0];
		for (int i = 1; i < flow.numberValues; i++) {
			peak = Math.max(peak, flow.values[i]);
			volume += 60.0 * minutes * (flow.values[i - 1] + flow.values[i]) / 2.0;
		}
		return volume;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
