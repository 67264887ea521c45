/*
 * Holds three tests on a controlled-outflow reservoir over a 1 km2 elevation-area table. The first
 * routes a constant inflow over a broad-crested spillway through a full-day run that saves state
 * at noon and an afternoon run that starts from it. That test reloads the project from disk and
 * checks that the afternoon's outflow and spillway records continue the day's. The second test
 * sets up a box culvert and asks only that it validate. The third routes one hour with adaptive
 * steps off and checks the pool elevation that two half-hour sub-steps give.
 */
package hms.model.basin.reservoir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.CulvertControlType;
import hms.model.basin.hydraulics.CulvertOutflowControl;
import hms.model.basin.hydraulics.CulvertShape;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reservoir routing through a spillway saves its state at noon, and a run of the afternoon
 * started from that state continues the first run's records.
 */
public class OutflowStructuresSaveStateTest {

	/**
	 * Each test gets its own new directory from this rule, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRunSavesItsStateAndTheNextRunContinuesIt() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder();
		Project project = Hms.hmsEngine().createProject("Dam", dir.getPath(), "");
		HecTime start = new HecTime("01JAN2020", "0000"), end = new HecTime("02JAN2020", "0000");
		// Q In, 30 m3/s into EA, 1 km2 from 100 to 110 m, from 105.5 m over a 10 m spillway at 105 m
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q In", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] q = new double[25];
		java.util.Arrays.fill(q, 30.0);
		// There are 25 hourly values because the day runs from midnight to midnight with both ends
		// included.
		gage.writeValues(start, end, 60, new HecDoubleArray(q));
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA", "", PairedDataType.ELEVATION_AREA_TABLE);
		table.setUnits("M", "THOU M2", false);
		table.writeData(new HecDoubleArray(new double[] { 100, 110 }), new HecDoubleArray(new double[] { 1000, 1000 }));
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		((GageFlowSource) source.setFlowMethod(SourceFlowMethod.GAGE_FLOW)).setGageName("Q In");
		ReservoirElement res = (ReservoirElement) model.addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA");
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "105.5");
		// The spillway is added as number 1, and its flow is read below under the name
		// Res-1-SPILL-1.
		BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		spillway.setCrestLength("10");
		spillway.setCrestElevation("105");
		spillway.setCoefficient("1.5");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Source-1", "Res-1", false);
		model.connectElements("Res-1", "Outlet", false);
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		// The control and run of each name go together: "Day" starts at midnight and "Afternoon"
		// at noon, and both end at the next midnight.
		for (String name : new String[] { "Day", "Afternoon" }) {
			hms.model.project.ControlSpec control = project.createNewControl(name, "", false);
			control.setStartTime(name.equals("Day") ? start : new HecTime("01JAN2020", "1200"));
			control.setEndTime(end);
			control.setTimeInterval(60);
			project.saveControl();
			assertEquals(0, project.addRun(name, "", "Basin 1", "Met 1", name));
		}
		RunManager runs = project.getRunManager();
		// "Day" writes the state "Noon" at 12:00, and "Afternoon" reads it by that name.
		runs.findRun("Day").getRunData().setSaveStateName("Noon");
		runs.findRun("Day").getRunData().setSaveStateTime(new HecTime("01JAN2020", "1200"));
		runs.findRun("Afternoon").getRunData().setStartStateName("Noon");
		// Saving, closing and reopening means the runs compute only from what was written to the
		// project files.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		runs = Hms.hmsEngine().openProject(new File(dir, "Dam.hms"), new HashMap()).getRunManager();
		ModelElement.setComputeEnabled(true);
		double[][] flow = new double[4][];
		// The loop computes each run once at its even index. Even indexes then read the reservoir
		// outflow and odd ones the spillway flow, filling rows 0 to 3 as day outflow, day
		// spillway, afternoon outflow and afternoon spillway.
		for (int i = 0; i < 4; i++) {
			String name = i < 2 ? "Day" : "Afternoon";
			if (i % 2 == 0) {
				runs.setActiveRun(name, false);
				assertTrue(name, runs.computeActiveRun(false));
			}
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(runs.findRun(name).getDssFile());
			series.setPathname("//Res-1" + (i % 2 == 0 ? "" : "-SPILL-1") + "/FLOW/01JAN2020/1HOUR/" + runs.findRun(name).getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			// read returns the number of values: 25 for the full day and 13 for the afternoon.
			assertEquals(i < 2 ? 25 : 13, series.read(values, true));
			flow[i] = values.values;
		}
		// the spillway passes 1.5 x 10 m x 0.5^1.5 = 5.303 m3/s at first, the pool rising towards 30 m3/s;
		// the afternoon's outflow and spillway records go on from where the day's stood at noon
		assertEquals(5.3033, flow[1][0], 1e-4);
		// Index 12 is noon. Fixing the day's noon outflow gives the loop below a known starting
		// value, rather than checking only that the two runs agree with each other.
		assertEquals(20.187, flow[0][12], 1e-3);
		// Day index 12 + i and Afternoon index i fall at the same hour, and the tolerance is
		// relative to the day's value.
		for (int i = 0; i <= 12; i++) {
			assertEquals(flow[0][12 + i], flow[2][i], 1e-6 * flow[0][12 + i]);
			assertEquals(flow[1][12 + i], flow[3][i], 1e-6 * flow[1][12 + i]);
		}
	}

	@Test
	public void aBoxCulvertWhoseCrownStaysBelowThePoolTopIsValid() throws Exception {
		new Hms(true, true);
		// Only validation is tested here, so no gage, source, met model or run is made.
		Project project = Hms.hmsEngine().createProject("Dam", folder.newFolder().getPath(), "");
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA", "", PairedDataType.ELEVATION_AREA_TABLE);
		table.setUnits("M", "THOU M2", false);
		table.writeData(new HecDoubleArray(new double[] { 100, 110 }), new HecDoubleArray(new double[] { 1000, 1000 }));
		ReservoirElement res = (ReservoirElement) project.createNewBasin("Basin 1", "", false).getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA");
		// The culvert goes in as outflow control number 1 of the route.
		CulvertOutflowControl culvert = (CulvertOutflowControl) route.setOutflowControl(OutflowControlType.CULVERT, 1);
		culvert.setSolutionControl(CulvertControlType.AUTOMATIC);
		culvert.setCulvertShape(CulvertShape.BOX);
		culvert.setChartNumber("8");
		culvert.setScaleNumber("1");
		culvert.setNumberBarrels("1");
		// 7.4676 m is 24.5 ft, the width the check below uses.
		culvert.setSpan("7.4676");
		culvert.setLength("30");
		culvert.setManningsN("0.013");
		culvert.setInletInvertElev("104");
		culvert.setOutletInvertElev("103.5");
		culvert.setEntranceLossCoeff("0.5");
		culvert.setExitLossCoeff("1");
		// update is called after every field is set and before validate.
		culvert.update();
		// a box 24.5 ft wide rises 8.25 ft (2.515 m), so its crown at 106.51 m is below the 110 m top
		assertEquals(0, culvert.validate());
	}

	/**
	 * Without adaptive steps a pool its spillway would drain in half an hour routes the hour in two
	 * half-hour sub-steps: 27,000 m2 from 101 m over a 10 m spillway at 100 m, 1.5 x 10 x h^1.5 m3/s.
	 */
	@Test
	public void aPoolDrainedInSubStepsRoutesTheWholeHour() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder();
		Project project = Hms.hmsEngine().createProject("Pond", dir.getPath(), "");
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA", "", PairedDataType.ELEVATION_AREA_TABLE);
		table.setUnits("M", "THOU M2", false);
		// The area is 27 thousand m2 at every elevation, so storage above the 100 m crest is
		// 27,000 m3 per metre of head.
		table.writeData(new HecDoubleArray(new double[] { 100, 110 }), new HecDoubleArray(new double[] { 27, 27 }));
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		ReservoirElement res = (ReservoirElement) model.addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA");
		// Starting at 101 m gives 1 m of head, or 1.5 x 10 x 1 = 15 m3/s, which would empty the
		// 27,000 m3 above the crest in 1800 s.
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "101");
		// The asserted numbers follow a sub-step balance 27,000 (h1 - h0) = -1800 (Q0 + Q1) / 2
		// with Q = 15 h^1.5. Dividing by 7,500 gives h1^1.5 + 2 h1 = 2 h0 - h0^1.5. From h0 = 1
		// this is 1, and from h0 = 0.381966 it is 0.763932 - 0.236068 = 0.527864.
		route.setAdaptive(false);
		BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		spillway.setCrestLength("10");
		spillway.setCrestElevation("100");
		spillway.setCoefficient("1.5");
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		hms.model.project.ControlSpec control = project.createNewControl("Hour", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// A one-hour window at a 60-minute interval gives two instants, 00:00 and 01:00.
		control.setEndTime(new HecTime("01JAN2020", "0100"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Hour"));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(runs.findRun("Run 1").getDssFile());
		series.setPathname("//Res-1/ELEVATION/01JAN2020/1HOUR/" + runs.findRun("Run 1").getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// Index 1 of the elevation record is the pool at 01:00.
		assertEquals(2, series.read(values, true));
		// h^1.5 + 2h = 1 gives h = 0.381966 at half past, then h^1.5 + 2h = 0.527864 gives 0.214322;
		// without the first sub-step the pool stood at 100.381966 m
		assertEquals(100.214322, values.values[1], 1e-5);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
