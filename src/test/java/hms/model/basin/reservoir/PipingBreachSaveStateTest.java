/*
 * Holds two tests on a reservoir with a piping breach. The first feeds a constant inflow through a
 * full-day run that saves state at noon and an afternoon run that starts from it, reloads the
 * project from disk, and checks that the afternoon's outflow and breach records continue the
 * day's. The second drains a pool with no inflow for six hours. At each hour it checks the breach
 * flow against an orifice formula, using the pipe size at that hour's development and the pool
 * elevation read from the same run.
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
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.hydraulics.PipingBreachControl;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reservoir whose piping breach gave way to open weir flow in the morning saves its state at
 * noon; a run of the afternoon started from that state goes on in the same regime.
 */
public class PipingBreachSaveStateTest {

	/**
	 * Each test gets its own new directory from this rule, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aPipingBreachReadFromSavedStateKeepsItsRegime() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder();
		Project project = Hms.hmsEngine().createProject("Dam", dir.getPath(), "");
		HecTime start = new HecTime("01JAN2020", "0000"), end = new HecTime("02JAN2020", "0000");
		// Q In, 30 m3/s into EA, 1 km2 from 100 to 110 m, from 105.5 m
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q In", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// There are 25 hourly values, from midnight to midnight with both ends included.
		double[] q = new double[25];
		java.util.Arrays.fill(q, 30.0);
		gage.writeValues(start, end, 60, new HecDoubleArray(q));
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA", "", PairedDataType.ELEVATION_AREA_TABLE);
		table.setUnits("M", "THOU M2", false);
		// An area of 1000 thousand m2 at both ends gives a constant 1 km2, so each metre of rise
		// holds 1,000,000 m3.
		table.writeData(new HecDoubleArray(new double[] { 100, 110 }), new HecDoubleArray(new double[] { 1000, 1000 }));
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		((GageFlowSource) source.setFlowMethod(SourceFlowMethod.GAGE_FLOW)).setGageName("Q In");
		ReservoirElement res = (ReservoirElement) model.addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA");
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "105.5");
		// a pipe at 102 m set off at once (trigger at the piping elevation), growing in 10 h to 5 m
		// wide from 100 to 107 m, sides 1:1; the pipe's top reaches the pool at 8 h and the flow
		// turns to the breach's weir flow
		PipingBreachControl breach = (PipingBreachControl) route.setBreach(OutflowControlType.PIPING_BREACH);
		breach.setBottomElevation("107");
		breach.setCrestElevation("100");
		breach.setTopElevation("5");
		breach.setBreachWidth("1");
		breach.setCrestWidth("1");
		breach.setBottomFromString("102");
		breach.setTopFromString("0.6");
		breach.setTriggerType("W.S. Elevation");
		breach.setStartElevation("102");
		breach.setSecondaryElevation("10");
		breach.setProgressionType("Linear");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Source-1", "Res-1", false);
		model.connectElements("Res-1", "Outlet", false);
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		// "Day" starts at midnight and "Afternoon" at noon, both ending at the next midnight. Each
		// run uses the control of its own name.
		for (String name : new String[] { "Day", "Afternoon" }) {
			ControlSpec control = project.createNewControl(name, "", false);
			control.setStartTime(name.equals("Day") ? start : new HecTime("01JAN2020", "1200"));
			control.setEndTime(end);
			control.setTimeInterval(60);
			project.saveControl();
			assertEquals(0, project.addRun(name, "", "Basin 1", "Met 1", name));
		}
		RunManager runs = project.getRunManager();
		// The state name that "Day" saves at 12:00 must be the same name "Afternoon" starts from.
		runs.findRun("Day").getRunData().setSaveStateName("Noon");
		runs.findRun("Day").getRunData().setSaveStateTime(new HecTime("01JAN2020", "1200"));
		runs.findRun("Afternoon").getRunData().setStartStateName("Noon");
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The runs are taken from the reopened project, so only what was saved to disk reaches the
		// compute.
		runs = Hms.hmsEngine().openProject(new File(dir, "Dam.hms"), new HashMap()).getRunManager();
		ModelElement.setComputeEnabled(true);
		double[][] flow = new double[4][];
		// Each run is computed once at its even index. Even indexes read Res-1 outflow and odd
		// ones Res-1-BREACH flow, giving rows for day outflow, day breach, afternoon outflow and
		// afternoon breach.
		for (int i = 0; i < 4; i++) {
			String name = i < 2 ? "Day" : "Afternoon";
			if (i % 2 == 0) {
				runs.setActiveRun(name, false);
				assertTrue(name, runs.computeActiveRun(false));
			}
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(runs.findRun(name).getDssFile());
			series.setPathname("//Res-1" + (i % 2 == 0 ? "" : "-BREACH") + "/FLOW/01JAN2020/1HOUR/" + runs.findRun(name).getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			// read returns 25 values for the full day and 13 for the afternoon.
			assertEquals(i < 2 ? 25 : 13, series.read(values, true));
			flow[i] = values.values;
		}
		// at noon the breach lets out 108.427 m3/s; the afternoon goes on from there
		assertEquals(108.427, flow[0][12], 0.001);
		// Day index 12 + i and Afternoon index i are the same hour, compared within one millionth
		// of the day's value.
		for (int i = 0; i <= 12; i++) {
			assertEquals(flow[0][12 + i], flow[2][i], 1e-6 * flow[0][12 + i]);
			assertEquals(flow[1][12 + i], flow[3][i], 1e-6 * flow[1][12 + i]);
		}
	}

	/**
	 * A pipe at 106 m under a 107 m top grows 7 m in all over 10 h, half up and half down; the
	 * 1 m the top has room for is soon taken, and the rest of the upper half goes down, so the
	 * pipe is 7 d high at development d: a 108.5 m pool over 1 km2 lets out 0.6 x 5 d x 7 d x
	 * sqrt(2 g (z - 106)).
	 */
	@Test
	public void aPipeNearTheTopGrowsDownWhatTheTopHasNoRoomFor() throws Exception {
		// This project has no source, so the pool only drains through the breach.
		new Hms(true, true);
		File dir = folder.newFolder();
		Project project = Hms.hmsEngine().createProject("Dam", dir.getPath(), "");
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA", "", PairedDataType.ELEVATION_AREA_TABLE);
		table.setUnits("M", "THOU M2", false);
		table.writeData(new HecDoubleArray(new double[] { 100, 110 }), new HecDoubleArray(new double[] { 1000, 1000 }));
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		ReservoirElement res = (ReservoirElement) model.addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA");
		// 108.5 m is above the 106 m trigger, so the breach starts on the first step.
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "108.5");
		PipingBreachControl breach = (PipingBreachControl) route.setBreach(OutflowControlType.PIPING_BREACH);
		breach.setBottomElevation("107");
		breach.setCrestElevation("100");
		breach.setTopElevation("5");
		breach.setBreachWidth("1");
		breach.setCrestWidth("1");
		breach.setBottomFromString("106");
		breach.setTopFromString("0.6");
		breach.setTriggerType("W.S. Elevation");
		breach.setStartElevation("106");
		breach.setSecondaryElevation("10");
		breach.setProgressionType("Linear");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Res-1", "Outlet", false);
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// Six hours at a 60-minute interval give 7 instants, from 00:00 to 06:00.
		control.setEndTime(new HecTime("01JAN2020", "0600"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		double[][] read = new double[2][];
		for (int i = 0; i < 2; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(runs.findRun("Run 1").getDssFile());
			// i = 0 reads Res-1 ELEVATION and i = 1 reads Res-1-BREACH FLOW, both from the one
			// run.
			series.setPathname("//Res-1" + (i == 0 ? "/ELEVATION" : "-BREACH/FLOW") + "/01JAN2020/1HOUR/" + runs.findRun("Run 1").getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			assertEquals(7, series.read(values, true));
			read[i] = values.values;
		}
		// k starts at 1 because at k = 0 both d and the expected flow are 0, where a relative
		// tolerance would be zero.
		for (int k = 1; k < 7; k++) {
			// With linear growth over 10 h and hourly values, development at hour k is k / 10. For
			// example, k = 3 gives a pipe 1.5 m wide and 2.1 m high.
			double d = k / 10.0;
			// The expected flow uses the pool elevation at the same hour and standard gravity
			// 9.80665 m/s2, with the tolerance relative to the computed breach flow.
			assertEquals(0.6 * 5 * d * 7 * d * Math.sqrt(2 * 9.80665 * (read[0][k] - 106)), read[1][k], 1e-6 * read[1][k]);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
