package hms.model.basin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.ProjectCopyTask;
import hms.util.task.RenameProjectTask;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin over the cells of its basin's grid cell file: a ModClark subbasin routes its cells'
 * excess to its outlet, also from a saved state, and a lumped subbasin under a gridded met method
 * computes.
 */
public class GriddedSubbasinRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Run 1 also saves state "Mid" at 06:00, and Run 2 computes from it to 12:00. */
	private boolean fromState;

	/** The subbasin's area in km2; 0 leaves the cells' own 3 km2. */
	private double area = 3.0;

	@Test
	public void modClarkOutflowIsTheCellsRoutedExcess() throws Exception {
		Run run = compute(true);
		// step 6 (01:30): cell (600, 400) lagged 40 min, 0.11229 + (0.18045 - 0.11229) / 3, and
		// cell (601, 400) lagged 60 min, 0.11036, out of their linear reservoirs (R 1 h)
		assertEquals(0.24537, read(run, "FLOW")[6], 1e-4);
		// step 1: 2 mm of rain less its excess 2^2 / (2 + 63.5)
		assertEquals(1.93893, read(run, "PRECIP-LOSS")[0], 1e-4);
	}

	@Test
	public void modClarkSubbasinWithoutAnAreaRoutesItsCellsExcess() throws Exception {
		area = 0.0;
		Run run = compute(true);
		// as over the cells' 3 km2
		assertEquals(0.24537, read(run, "FLOW")[6], 1e-4);
		assertEquals(1.93893, read(run, "PRECIP-LOSS")[0], 1e-4);
	}

	@Test
	public void modClarkFromSavedStateGoesOnAsTheRunThatSavedIt() throws Exception {
		fromState = true;
		double[] day = read(compute(true), "FLOW");
		double[] afternoon = read(Hms.hmsEngine().project().getRunManager().findRun("Run 2"), "FLOW");
		// Run 2 starts at 06:00 from the cells' lag tables Run 1 saved there
		for (int i = 0; i <= 24; i++) {
			assertEquals(day[24 + i], afternoon[i], 1e-6 * day[24 + i]);
		}
	}

	/** The cell file and the saved state go with the project to File > Rename's and File > Save As's folders. */
	@Test
	public void modClarkFromSavedStateAfterFileRenameAndSaveAs() throws Exception {
		fromState = true;
		compute(true);
		double[] before = computeRun2();
		File root = folder.getRoot();
		// as the dialogs do: Rename to a folder beside the old one, Save As to a folder of its own
		assertEquals(0, new RenameProjectTask("Creek Two", new File(root, "Creek_Two").getPath(), "").call());
		assertArrayEquals(before, computeRun2(), 1e-9);
		assertEquals(0, new ProjectCopyTask("Creek Three", new File(root, "Creek_Three").getPath(), "").call());
		assertArrayEquals(before, computeRun2(), 1e-9);
		for (String project : new String[] { "Creek_Two/Creek_Two.hms", "Creek_Three/Creek_Three.hms" }) {
			Hms.hmsEngine().closeProject();
			Hms.hmsEngine().openProject(new File(root, project), new HashMap());
			assertArrayEquals(project, before, computeRun2(), 1e-9);
		}
	}

	private static double[] computeRun2() {
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 2", false);
		assertTrue("Run 2 computes", runs.computeActiveRun(false));
		return read(runs.findRun("Run 2"), "FLOW");
	}

	@Test
	public void lumpedSubbasinReadsTheGrids() throws Exception {
		Run run = compute(false);
		assertEquals(2.0, read(run, "PRECIP-INC")[0], 1e-6);
		// the 15 minutes to 12:00, step 48: (1 x 348 + 2 x 296) / 3
		assertEquals(313.3333, read(run, "RADIATION-LONG")[47], 1e-4);
	}

	/**
	 * Computes a 3 km2 subbasin (ModClark, or lumped with an SCS unit hydrograph) over cell (600, 400)
	 * of 1 km2 and cell (601, 400) of 2 km2, under 2 mm of gridded rain a step and a longwave grid of
	 * 300 + n W/m2 on the first cell and 200 + 2 n on the second at step n.
	 */
	private Run compute(boolean modClark) throws Exception {
		File dir = folder.newFolder("Creek");
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		cells.write("Subbasin: Sub-1\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(area, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		if (modClark) {
			TransformSettings transform = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
			transform.setTcValue(new HecDouble(1.0));
			transform.setRValue(new HecDouble(1.0));
		} else {
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		}
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(15);
		project.saveControl();
		String file = new File(dir, "grids.dss").getPath();
		GriddedData grids = new GriddedData();
		grids.setDSSFileName(file);
		HecTime time = new HecTime("01JAN2020", "0000");
		for (int step = 1; step <= 48; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			store(grids, "/SHG/LW/RADIATION-LONG/", from, time, "W/M2", 0, 300 + step, 200 + 2 * step);
			store(grids, "/SHG/RAIN/PRECIPITATION/", from, time, "MM", 1, 2, 2);
		}
		grids.done();
		DataManager.getParameterGridManager().createGrid("LW", "", ParameterGridType.SOLAR_RADIATION)
				.setFileAndPathname(file, false, "/SHG/LW/RADIATION-LONG///TEST/");
		DataManager.getParameterGridManager().createGrid("Rain", "", ParameterGridType.PRECIPITATION)
				.setFileAndPathname(file, false, "/SHG/RAIN/PRECIPITATION///TEST/");
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("Rain");
		((GridRadiation) met.setLongWaveRadiation(RadiationMethod.GRID)).setGridName("LW");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		if (fromState) {
			control = project.createNewControl("Control 2", "", false);
			control.setStartTime(new HecTime("01JAN2020", "0600"));
			control.setEndTime(new HecTime("01JAN2020", "1200"));
			control.setTimeInterval(15);
			project.saveControl();
			assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 2"));
			project.getRunManager().findRun("Run 1").getRunData().setSaveStateName("Mid");
			project.getRunManager().findRun("Run 1").getRunData().setSaveStateTime(new HecTime("01JAN2020", "0600"));
			project.getRunManager().findRun("Run 2").getRunData().setStartStateName("Mid");
		}
		project.saveAll();
		Hms.hmsEngine().closeProject();

		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		if (fromState) {
			runs.setActiveRun("Run 2", false);
			assertTrue(runs.computeActiveRun(false));
		}
		return runs.findRun("Run 1");
	}

	private static double[] read(Run run, String parameter) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + parameter + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	private static void store(GriddedData grids, String parts, HecTime from, HecTime to, String units,
			int type, double first, double second) {
		GridInfo info = new GridInfo();
		info.setCellInfo(600, 400, 2, 1, 2000f);
		info.setParameterInfo(units, type);
		info.setGridTimes(from, to);
		grids.setPathname(parts + from.date(104) + ":" + from.hourMinutes() + "/" + to.date(104) + ":"
				+ to.hourMinutes() + "/TEST/");
		assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] {(float) first, (float) second}, info)));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
