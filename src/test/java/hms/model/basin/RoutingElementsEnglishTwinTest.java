package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.diversion.ConstantDiverter;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.diversion.LateralWeirDiverter;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.hydraulics.DamBreach;
import hms.model.basin.hydraulics.GateControl2;
import hms.model.basin.hydraulics.GateControlType;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.GateType;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.LevelDamTopControl;
import hms.model.basin.hydraulics.NonLevelDamTop;
import hms.model.basin.hydraulics.OgeeSpillway;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.PercolationLoss;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.LagRouting;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.MonthlyEvaporation;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.reservoir.TabularDamSeepage;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSource;
import hms.model.data.DataManager;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reaches, reservoirs and diversions set up in an English basin with the values of a metric one
 * typed in feet, cfs, acres and acre-feet give the metric run's records converted: a source on a
 * gage of 5 to 50 m3/s (an hourly triangle over 01-03Jan2020) feeds the element, the project is
 * saved, opened again and computed as the Compute menu starts it.
 */
public class RoutingElementsEnglishTwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final double FOOT = 0.3048;

	private static final double CFS = 0.028316846592;

	/** An acre-foot in 1000 m3. */
	private static final double ACRE_FOOT = 1.23348183754752;

	/** An acre in 1000 m2. */
	private static final double ACRE = 4.0468564224;

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	/** 2 while the metric basin is set up, 1 while the English one is. */
	private int units;

	private File dir;

	/** Whether Met 1 gives a 50 mm SCS storm. */
	private boolean storm;

	private String length(double metres) {
		return text(units == 2 ? metres : metres / FOOT);
	}

	private String flow(double cms) {
		return text(units == 2 ? cms : cms / CFS);
	}

	private static String text(double value) {
		return String.valueOf((float) value);
	}

	/** Source-1 on gage Q In, in the basin's units. */
	private BasinModel basin() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder(units == 2 ? "Metric" : "English");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		model.setUnitSystem(units);
		double[] q = new double[49];
		for (int i = 0; i < q.length; i++) {
			q[i] = Double.parseDouble(flow(5.0 + 45.0 * Math.max(0.0, 1.0 - Math.abs(i - 12) / 12.0)));
		}
		gage("Q In", q);
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		((GageFlowSource) source.setFlowMethod(SourceFlowMethod.GAGE_FLOW)).setGageName("Q In");
		model.addElement("Outlet", ComponentType.SINK);
		return model;
	}

	private void gage(String name, double[] values) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units == 2 ? "M3/S" : "CFS", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(values)));
	}

	/** A table of the given type, x in m or ft and y in the units given for each system. */
	private void table(String name, PairedDataType type, String[] xUnits, String[] yUnits, double xFactor, double yFactor,
			double[] x, double[] y) {
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData(name, "", type);
		int u = units == 2 ? 0 : 1;
		table.setUnits(xUnits[u], yUnits[u], false);
		double[] xs = x.clone();
		double[] ys = y.clone();
		for (int i = 0; i < xs.length; i++) {
			xs[i] = units == 2 ? x[i] : x[i] / xFactor;
			ys[i] = units == 2 ? y[i] : y[i] / yFactor;
		}
		assertEquals(0, table.writeData(new HecDoubleArray(xs), new HecDoubleArray(ys)));
	}

	private static final String[] LENGTH = { "M", "FT" };

	private static final String[] FLOW = { "M3/S", "CFS" };

	private static final String[] AREA = { "THOU M2", "ACRE" };

	private static final String[] VOLUME = { "THOU M3", "ACRE-FT" };

	/** Saves, opens again and computes Run 1; closes the project. */
	private Run compute() throws Exception {
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.project();
		project.getBasinProxy("Basin 1").release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		if (storm) {
			((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		}
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		engine.closeProject();
		return run;
	}

	private static double[] read(Run run, String element, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertEquals(element + " " + cPart, 49, series.read(values, true));
		return values.values;
	}

	interface Setup {
		void build(BasinModel model) throws Exception;
	}

	/**
	 * Runs the set-up metric and English and checks each record "ELEMENT/C PART/factor": the
	 * English values times the factor are the metric ones within 0.1 %. Returns the metric run.
	 */
	private Run assertTwins(Setup setup, String... records) throws Exception {
		Run[] runs = new Run[2];
		for (units = 2; units >= 1; units--) {
			BasinModel model = basin();
			setup.build(model);
			runs[units - 1] = compute();
		}
		StringBuilder failures = new StringBuilder();
		for (String record : records) {
			String[] part = record.split("/");
			double[] metric = read(runs[1], part[0], part[1]);
			double[] english = read(runs[0], part[0], part[1]);
			double factor = Double.parseDouble(part[2]);
			for (int i = 0; i < metric.length; i++) {
				if (Math.abs(metric[i] - english[i] * factor) > 0.001 * Math.abs(metric[i]) + 1e-6) {
					failures.append(record + " at " + i + ": " + metric[i] + " metric, " + english[i] * factor + " English\n");
					break;
				}
			}
		}
		assertEquals("", failures.toString());
		return runs[1];
	}

	@Test
	public void reservoirsComputeAlikeInEnglishUnits() throws Exception {
		assertTwins(model -> {
			// Res-1, an orifice and a gated spillway on elevation-area table EA: 50 to 150 (1000 m2) over 100 to 120 m
			table("EA", PairedDataType.ELEVATION_AREA_TABLE, LENGTH, AREA, FOOT, ACRE,
					new double[] { 100, 110, 120 }, new double[] { 50, 100, 150 });
			ReservoirElement res = (ReservoirElement) model.addElement("Res-1", ComponentType.RESERVOIR);
			ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
			route.setTableType(ReservoirTableType.ELEVATION_AREA);
			route.setElevationAreaTableName("EA");
			route.setInitialFromString(ReservoirInitialVariable.ELEVATION, length(104));
			Orifice orifice = (Orifice) route.setOutflowControl(OutflowControlType.ORIFICE, 1);
			orifice.setCenterElev(length(101));
			orifice.setCrossSectionArea(text(units == 2 ? 2.0 : 2.0 / FOOT / FOOT));
			orifice.setDischargeCoefficient("0.6");
			orifice.setNumberBarrels("1");
			BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
			spillway.setCrestLength(length(10));
			spillway.setCrestElevation(length(105));
			spillway.setCoefficient(text(units == 2 ? 1.5 : 1.5 / Math.sqrt(FOOT)));
			// its sluice gate, 10 m wide, open 0.5 m
			GateStructure gate = spillway.setGate(GateType.SLUICE, 1);
			((GateControl2) gate.setControl(GateControlType.FIXED_OPENING)).setStringValue(length(0.5));
			gate.setGateWidth(length(10));
			gate.setNumberGates("1");
			gate.setGateCoefficient("0.6");
			gate.setOrificeCoefficient("0.8");
			// its seepage, 0 to 2 m3/s over heads of 0 to 20 m, and 300 mm of evaporation in January
			table("SP", PairedDataType.STAGE_FLOW_TABLE, LENGTH, FLOW, FOOT, CFS, new double[] { 0, 20 }, new double[] { 0, 2 });
			((TabularDamSeepage) route.setSeepage(OutflowControlType.TABULAR_DAM_SEEPAGE)).setPoolTableName("SP");
			route.setLossMethod(ReservoirLossMethod.MONTHLY_EVAPORATION);
			((MonthlyEvaporation) route.getEvaporation()).setMonthlyValue(text(units == 2 ? 300 : 300 / 25.4), 0);
			// Res-2, an outflow curve: 0 to 100 m3/s over 0 to 2000 (1000 m3)
			table("SO", PairedDataType.STORAGE_OUTFLOW_TABLE, VOLUME, FLOW, ACRE_FOOT, CFS,
					new double[] { 0, 500, 2000 }, new double[] { 0, 20, 100 });
			ReservoirElement res2 = (ReservoirElement) model.addElement("Res-2", ComponentType.RESERVOIR);
			ReservoirRouting puls = res2.createRoute(ReservoirRouteMethod.MODIFIED_PULS);
			puls.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
			puls.setStorageOutflowTableName("SO");
			puls.setInitialFromString(ReservoirInitialVariable.STORAGE, text(units == 2 ? 100 : 100 / ACRE_FOOT));
			// Res-3, a specified outflow: gage Q Rel, 0.5 m3/s an hour more, on elevation-storage ES
			double[] release = new double[49];
			for (int i = 0; i < release.length; i++) {
				release[i] = Double.parseDouble(flow(0.5 * i));
			}
			gage("Q Rel", release);
			table("ES", PairedDataType.ELEVATION_STORAGE_TABLE, LENGTH, VOLUME, FOOT, ACRE_FOOT,
					new double[] { 0, 100 }, new double[] { 0, 10000 });
			ReservoirElement res3 = (ReservoirElement) model.addElement("Res-3", ComponentType.RESERVOIR);
			SpecifiedOutflowRoute specified = (SpecifiedOutflowRoute) res3.createRoute(ReservoirRouteMethod.SPECIFIED_OUTFLOW);
			specified.setOutflowGageName("Q Rel");
			specified.setTableType(ReservoirTableType.ELEVATION_STORAGE);
			specified.setElevationStorageTableName("ES");
			specified.setInitialFromString(ReservoirInitialVariable.STORAGE, text(units == 2 ? 500 : 500 / ACRE_FOOT));
			model.connectElements("Source-1", "Res-1", false);
			model.connectElements("Res-1", "Res-2", false);
			model.connectElements("Res-2", "Res-3", false);
			// Res-4 on EA: an ogee spillway at 105 m, a level dam top at 107 m, the pool at 106 m, and a tailwater fixed at 101 m
			ReservoirElement res4 = (ReservoirElement) model.addElement("Res-4", ComponentType.RESERVOIR);
			ControlledOutflowRoute dam = (ControlledOutflowRoute) res4.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
			dam.setTableType(ReservoirTableType.ELEVATION_AREA);
			dam.setElevationAreaTableName("EA");
			dam.setInitialFromString(ReservoirInitialVariable.ELEVATION, length(106));
			OgeeSpillway ogee = (OgeeSpillway) dam.setSpillway(OutflowControlType.OGEE_SPILLWAY, 1);
			ogee.setCrestLength(length(15));
			ogee.setCrestElevation(length(105));
			ogee.setDesignHead(length(2));
			ogee.setApronElevation(length(100));
			ogee.setApronWidth(length(15));
			ogee.setApproachDepth(length(5));
			ogee.setApproachLoss(length(0));
			ogee.setAbutmentCount("2");
			ogee.setAbutmentType("Concrete Abutment");
			LevelDamTopControl top = (LevelDamTopControl) dam.setDamTop(OutflowControlType.LEVEL_DAM_TOP, 1);
			top.setTopElevation(length(107));
			top.setTopLength(length(50));
			top.setOverflowCoefficient(text(units == 2 ? 1.5 : 1.5 / Math.sqrt(FOOT)));
			// and a non-level dam top, 20 m at 105.5 m rising to 108 m 50 m either side of its middle
			table("DE", PairedDataType.DISTANCE_ELEVATION_TABLE, LENGTH, LENGTH, FOOT, FOOT, new double[] { 0, 10, 20, 30, 50, 70, 90, 100 },
					new double[] { 108, 107, 106, 105.5, 105.5, 106, 107, 108 });
			NonLevelDamTop notch = (NonLevelDamTop) dam.setDamTop(OutflowControlType.NON_LEVEL_DAM_TOP, 2);
			notch.setTableName("DE");
			notch.setOverflowCoefficient(text(units == 2 ? 1.5 : 1.5 / Math.sqrt(FOOT)));
			// and an overtop breach from 107 m to 104 m, 10 m wide at its bottom, its sides 1:1,
			// triggered at 105.5 m (at once) and developing linearly over an hour
			DamBreach breach = dam.setBreach(OutflowControlType.OVERTOP_BREACH);
			breach.setBottomElevation(length(107));
			breach.setCrestElevation(length(104));
			breach.setTopElevation(length(10));
			breach.setBreachWidth("1");
			breach.setCrestWidth("1");
			breach.setTriggerType("W.S. Elevation");
			breach.setStartElevation(length(105.5));
			breach.setSecondaryElevation("1");
			breach.setProgressionType("Linear");
			dam.getTailwater().setType("Fixed Stage");
			dam.getTailwater().setFixedStageText(length(101));
			model.connectElements("Res-3", "Res-4", false);
			model.connectElements("Res-4", "Outlet", false);
		}, "RES-4/FLOW/" + CFS, "RES-4/ELEVATION/" + FOOT, "RES-1/FLOW/" + CFS, "RES-1/ELEVATION/" + FOOT, "RES-1/STORAGE/" + ACRE_FOOT, "RES-2/FLOW/" + CFS,
				"RES-2/STORAGE/" + ACRE_FOOT, "RES-3/FLOW/" + CFS, "RES-3/ELEVATION/" + FOOT, "RES-3/STORAGE/" + ACRE_FOOT);
	}

	@Test
	public void reachesRouteAlikeInEnglishUnits() throws Exception {
		Run run = assertTwins(model -> {
			String[] reaches = { "R1", "R2", "R3", "R4", "R5", "R6" };
			String from = "Source-1";
			for (String name : reaches) {
				model.addElement(name, ComponentType.REACH);
				model.connectElements(from, name, false);
				from = name;
			}
			model.connectElements(from, "Outlet", false);
			MuskingumRoute muskingum = (MuskingumRoute) ((Reach) model.getElement("R1")).selectRouter(RouteMethod.MUSKINGUM);
			muskingum.setKFromString("2");
			muskingum.setXFromString("0.2");
			muskingum.setStepsFromString("2");
			ConstantChannelLoss r1Loss = (ConstantChannelLoss) ((Reach) model.getElement("R1")).selectChannelLoss(ChannelLossMethod.CONSTANT);
			r1Loss.setLossRateText(flow(0.5));
			r1Loss.setLossFractionText("0.1");
			((LagRouting) ((Reach) model.getElement("R2")).selectRouter(RouteMethod.LAG)).setValue(new HecDouble(60.0));
			StraddleStaggerRouting straddle = (StraddleStaggerRouting) ((Reach) model.getElement("R3")).selectRouter(RouteMethod.STRADDLE_STAGGER);
			straddle.setLagValue(new HecDouble(60.0));
			straddle.setSpanValue(new HecDouble(120.0));
			// R4, Modified Puls on SQ (0 to 100 m3/s over 0 to 500 (1000 m3)), percolation below rating SF
			table("SQ", PairedDataType.STORAGE_OUTFLOW_TABLE, VOLUME, FLOW, ACRE_FOOT, CFS,
					new double[] { 0, 100, 500 }, new double[] { 0, 10, 100 });
			table("SF", PairedDataType.STAGE_FLOW_TABLE, LENGTH, FLOW, FOOT, CFS,
					new double[] { 10, 12, 15 }, new double[] { 0, 10, 100 });
			Reach r4 = (Reach) model.getElement("R4");
			ModifiedPulsRoute puls = (ModifiedPulsRoute) r4.selectRouter(RouteMethod.MODIFIED_PULS);
			puls.setStorageOutflowTable("SQ");
			puls.setNumberSteps("1");
			puls.setInitialFlow(flow(5));
			puls.setStageFlowTable("SF");
			puls.setInvertElev(length(10));
			((PercolationLoss) r4.selectChannelLoss(ChannelLossMethod.PERCOLATION)).setParameter(text(units == 2 ? 0.01 : 0.01 * 142.91338582677164));
			// R5, Muskingum-Cunge 2000 m of a 20 m trapezoid, side slope 2, losing 0.5 m3/s and 10 %
			Reach r5 = (Reach) model.getElement("R5");
			r5.selectRouter(RouteMethod.MUSKINGUM_CUNGE).setShape(RoutingShape.TRAPEZOID);
			TrapezoidalChannelRoute channel = (TrapezoidalChannelRoute) r5.getRouter().getChannelParams();
			channel.setLeftValue(length(2000));
			channel.setCenterValue("0.002");
			channel.setRightValue("0.035");
			channel.setBottomWidthFromString(length(20));
			channel.setSideSlopeFromString("2");
			ConstantChannelLoss loss = (ConstantChannelLoss) r5.selectChannelLoss(ChannelLossMethod.CONSTANT);
			loss.setLossRateText(flow(0.5));
			loss.setLossFractionText("0.1");
			// R6, Kinematic Wave 2000 m of a 25 m rectangle, its invert at 100 m
			KinematicWaveRoute wave = (KinematicWaveRoute) ((Reach) model.getElement("R6")).selectRouter(RouteMethod.KINEMATIC_WAVE_ROUTE);
			wave.setShape("Rectangle");
			wave.setInvertElevation(length(100));
			wave.setLength(length(2000));
			wave.setEnergySlope("0.002");
			wave.setManningsN("0.035");
			wave.setWidth(length(25));
		}, "R1/FLOW/" + CFS, "R1/FLOW-LOSS/" + CFS, "R2/FLOW/" + CFS, "R3/FLOW/" + CFS, "R4/FLOW/" + CFS, "R4/FLOW-LOSS/" + CFS,
				"R5/FLOW/" + CFS, "R5/FLOW-LOSS/" + CFS, "R6/FLOW/" + CFS, "R6/VELOCITY/" + FOOT, "R6/STAGE/" + FOOT);
		// below 10 m3/s SQ and SF give R4 50 000 m2 wet (its storage over its depth above the
		// invert), losing 0.01 m3/s per 1000 m2 of it
		assertEquals(0.5, read(run, "R4", "FLOW-LOSS")[1], 0.0005);
	}

	@Test
	public void diversionsDivertAlikeInEnglishUnits() throws Exception {
		assertTwins(model -> {
			String from = "Source-1";
			for (int i = 1; i <= 4; i++) {
				model.addElement("D" + i, ComponentType.DIVERSION);
				model.addElement("T" + i, ComponentType.SINK);
				model.connectElements(from, "D" + i, false);
				model.connectOutflow("D" + i, "T" + i, false);
				from = "D" + i;
			}
			model.connectElements(from, "Outlet", false);
			((ConstantDiverter) ((Diversion) model.getElement("D1")).setDiversionMethod(DiversionMethod.CONSTANT)).setFlowFromString(flow(2));
			// D2 diverts 0 to 20 m3/s of 0 to 100 m3/s in
			table("ID", PairedDataType.INFLOW_DIVERSION_TABLE, FLOW, FLOW, CFS, CFS, new double[] { 0, 100 }, new double[] { 0, 20 });
			((InflowDiversion) ((Diversion) model.getElement("D2")).setDiversionMethod(DiversionMethod.INFLOW_DIVERSION)).setTableName("ID");
			// D3 and D4 on the channel rating RC: 0 to 100 m3/s over 0 to 10 m
			table("RC", PairedDataType.STAGE_FLOW_TABLE, LENGTH, FLOW, FOOT, CFS, new double[] { 0, 10 }, new double[] { 0, 100 });
			LateralWeirDiverter weir = (LateralWeirDiverter) ((Diversion) model.getElement("D3")).setDiversionMethod(DiversionMethod.LATERAL_WEIR);
			weir.setDiverterTableName("RC");
			weir.setWeirCoefficient(text(units == 2 ? 1.5 : 1.5 / Math.sqrt(FOOT)));
			weir.setWeirElevation(length(0.5));
			weir.setWeirLength(length(10));
			// D4 pumps to 5 m by HQ, 6 m3/s at no head to 2 m3/s at 10 m, on at 0.5 m, off at 0.2 m
			table("HQ", PairedDataType.STAGE_FLOW_TABLE, LENGTH, FLOW, FOOT, CFS, new double[] { 0, 10 }, new double[] { 6, 2 });
			PumpDiverter pumps = (PumpDiverter) ((Diversion) model.getElement("D4")).setDiversionMethod(DiversionMethod.PUMP);
			pumps.setDiverterTableName("RC");
			HeadDischargePump pump = (HeadDischargePump) pumps.setOutflowControl(OutflowControlType.HEAD_DISCHARGE_PUMP);
			pump.setIntakeElevation(length(0));
			pump.setDischargeElevation(length(5));
			pump.setSwitchOnElevation(length(0.5));
			pump.setSwitchOffElevation(length(0.2));
			pump.setMinimumRunTime("0");
			pump.setMinimumRestTime("0");
			pump.setNumberOfPumps("1");
			pump.setStringValue("0");
			pump.setTableName("HQ");
		}, "D1/FLOW-DIVERSION/" + CFS, "D2/FLOW-DIVERSION/" + CFS, "D3/FLOW-DIVERSION/" + CFS, "D4/FLOW-DIVERSION/" + CFS,
				"D4/FLOW/" + CFS);
	}

	/**
	 * A Fort Worth Snyder transform in a metric basin reads its slope in ft/mi: L 10 mi, Lca 5 mi
	 * and S 25 ft/mi (typed in km and m/km) give Tp = 10^(0.3833 log10(10 x 5 / 5) + log10 0.92)
	 * = 2.224 h, so Sub-1 gives the flow of Sub-2, a standard Snyder transform with that Tp.
	 */
	@Test
	public void fortWorthSnyderReadsItsSlopeInEnglishUnits() throws Exception {
		units = 2;
		BasinModel model = basin();
		TransformSource[] snyder = new TransformSource[2];
		for (int i = 0; i < 2; i++) {
			BasinElement2 sub = (BasinElement2) model.addElement("Sub-" + (i + 1), ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			sub.setLossRateMethod(hms.model.basin.lossrate.LossRateMethod.LOSS_RATE_NONE);
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
			snyder[i] = (TransformSource) sub.setTransformMethod(TransformMethod.SNYDER);
			snyder[i].findCp("0.6");
			model.connectElements("Sub-" + (i + 1), "Outlet", false);
		}
		snyder[0].setMethodType(SnyderMethodType.FT_WORTH);
		snyder[0].findStreamLength("16.0934");
		snyder[0].findCentroidLength("8.0467");
		snyder[0].findWeightedSlope(text(25 * FOOT / 1.609344));
		snyder[0].findPercentSand("0");
		snyder[0].findPercentUrban("0");
		snyder[0].findCp("0.6");
		snyder[1].findTp("2.224");
		storm = true;
		Run run = compute();
		double[] flow = read(run, "SUB-2", "FLOW");
		assertEquals(flow[6], read(run, "SUB-1", "FLOW")[6], 0.001 * flow[6]);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
