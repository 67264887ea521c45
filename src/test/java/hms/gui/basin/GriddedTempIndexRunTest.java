/*
 * Builds a project with one subbasin over two grid cells, dated rain and temperature grids,
 * initial-state grids and two paired data functions. It sets up the gridded temperature-index snow
 * method through its editor panel, then saves and closes the project. Each run test reopens the
 * project, computes a run and reads the subbasin's area-weighted series with read. The expected
 * numbers follow from the stored data: snow builds for 16 steps at -5 C, then melts at a constant
 * 3 mm per degree-day. The grids and file fields are set in makeProject before store and grid use
 * them.
 */
package hms.gui.basin;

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
import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.CreateDataTask;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A gridded temperature-index met model set up in its editor as the window does, saved, opened
 * again and computed by the run manager: each cell's pack is a degree-day pack from its grids.
 */
public class GriddedTempIndexRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The DSS grid writer shared by store; makeProject points it at grids.dss before anything is
	 * stored.
	 */
	private GriddedData grids;

	private String file;

	@Test
	public void griddedTemperatureIndexComputesEachCellsPackFromTheGridsChosenInItsEditor() throws Exception {
		File dir = makeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		// The error count is taken before the compute, so the next assertion shows that the run
		// added no errors.
		int errors = ErrorProcessor.numberErrors();
		assertTrue(runs.computeActiveRun(false));
		assertEquals("errors of the run", errors, ErrorProcessor.numberErrors());
		Run run = runs.findRun("Run 1");
		// the snow fallen on A (10 + 16 x 1 mm) and B (20 + 16 x 4 mm) by 04:00, area-weighted
		double[] swe = read(run, "SWE");
		// Index k is k x 15 minutes after 00:00, so index 16 is 04:00: A holds 10 + 16 = 26 mm, B
		// holds 20 + 64 = 84 mm, weighted 1:2 to give 194 / 3 = 64.667.
		assertEquals((26 + 2 * 84) / 3.0, swe[16], 1e-4);
		// then 3 mm/C/day x 4 C on A and x 8 C on B, 0.125 and 0.25 mm a 15-minute step, 80 steps
		assertEquals((0.125 + 2 * 0.25) / 3, read(run, "LIQUID WATER AT SOIL SURFACE")[40], 1e-4);
		// At 24:00 (index 96): A 26 - 10 = 16 and B 84 - 20 = 64, weighted to 144 / 3 = 48 mm.
		assertEquals((26 - 80 * 0.125 + 2 * (84 - 80 * 0.25)) / 3, swe[96], 1e-4);
	}

	@Test
	public void aRunSavingItsStateAtNoonSavesEachCellAndGoesOnFromIt() throws Exception {
		File dir = makeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		// the run editor's save-state fields
		runs.findRun("Run 1").getRunData().setSaveStateName("Noon");
		runs.findRun("Run 1").getRunData().setSaveStateTime(new HecTime("01JAN2020", "1200"));
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// A holds 26 - 32 x 0.125 mm and B 84 - 32 x 0.25 mm at noon, and both melt on past it
		double[] swe = read(runs.findRun("Run 1"), "SWE");
		// Index 48 is noon, 32 melt steps after 04:00: A 26 - 4 = 22 and B 84 - 8 = 76, weighted
		// to 174 / 3 = 58 mm.
		assertEquals((22 + 2 * 76) / 3.0, swe[48], 1e-4);
		assertEquals((26 - 80 * 0.125 + 2 * (84 - 80 * 0.25)) / 3, swe[96], 1e-4);
		Hms.hmsEngine().closeProject();
		String state = new String(Files.readAllBytes(new File(dir, "basinStates/Noon.state").toPath()));
		// The state file must list cell 600,400 and then cell 601,400, each followed later by its
		// SWE line; the assertion message prints the whole file.
		assertTrue(state, state.matches("(?s).*GridCell: 600,400.*SWE: 21\\.99.*GridCell: 601,400.*SWE: 75\\.99.*"));
		// Run 2, 12:00-24:00, starts from it (the run editor's start state) and melts on as Run 1
		Project project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		ControlSpec control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("01JAN2020", "1200"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		// The step of Run 2 must match Run 1's 15 minutes so its series indexes line up: index 0
		// is noon and index 48 is 24:00.
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 2"));
		runs = project.getRunManager();
		runs.findRun("Run 2").getRunData().setStartStateName("Noon");
		runs.setActiveRun("Run 2", false);
		assertTrue(runs.computeActiveRun(false));
		swe = read(runs.findRun("Run 2"), "SWE");
		assertEquals((22 + 2 * 76) / 3.0, swe[0], 1e-4);
		// Starting from the noon state, Run 2 must end at the same 48 mm as Run 1.
		assertEquals((26 - 80 * 0.125 + 2 * (84 - 80 * 0.25)) / 3, swe[48], 1e-4);
	}

	/** The project made as the window makes it, its met model set up in the method node's editor. */
	File makeProject() throws Exception {
		File dir = folder.newFolder("Creek");
		// S-G, 3 km2, over cell A (600, 400) of 1 km2 and cell B (601, 400) of 2 km2
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		// The last number of each GridCell line is the cell's area in km2, which makes the 1:2
		// weights used in the assertions.
		cells.write("Subbasin: S-G\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		file = new File(dir, "grids.dss").getPath();
		grids = new GriddedData();
		grids.setDSSFileName(file);
		// 1 / 4 mm a step at -5 C for 4 hours, then dry at 4 / 8 C
		HecTime time = new HecTime("01JAN2020", "0000");
		// 96 steps of 15 minutes cover the 24 hours. Steps 1 to 16 (the first 4 hours) carry 1 mm
		// on A and 4 mm on B at -5 C; later steps are dry at 4 C and 8 C.
		for (int step = 1; step <= 96; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			// The pathname's D and E parts are the step's start and end times.
			String window = from.date(104) + ":" + from.hourMinutes() + "/" + time.date(104) + ":" + time.hourMinutes();
			store("/SHG/RAIN/PRECIPITATION/" + window + "/TEST/", "MM", 1, step <= 16 ? 1 : 0, step <= 16 ? 4 : 0);
			store("/SHG/TEMP/TEMPERATURE/" + window + "/TEST/", "DEG C", 0, step <= 16 ? -5 : 4, step <= 16 ? -5 : 8);
		}
		grid("Rain", ParameterGridType.PRECIPITATION, "PRECIPITATION", null, 0, 0);
		grid("Temp", ParameterGridType.TEMPERATURE, "TEMPERATURE", null, 0, 0);
		// Undated initial SWE of 10 mm on A and 20 mm on B; the other initial grids hold 0 on both
		// cells.
		grid("SWE", ParameterGridType.SNOW_WATER_EQUIVALENT, "SWE", "MM", 10, 20);
		grid("CC", ParameterGridType.COLD_CONTENT, "COLD CONTENT", "MM", 0, 0);
		grid("LW", ParameterGridType.LIQUID_WATER_CONTENT, "LIQUID WATER", "MM", 0, 0);
		grid("CCATI", ParameterGridType.COLD_CONTENT_ATI, "COLD CONTENT ATI", "DEG C", 0, 0);
		grid("MRATI", ParameterGridType.MELT_RATE_ATI, "MELT RATE ATI", "DEGC-DAY", 0, 0);
		// the Paired Data Manager's New: a melt rate of 3 mm/C/day and a cold rate of 0
		function(ChangeFlags.ATI_MELTRATE, "MR", PairedDataType.ATI_MELTRATE, 3);
		function(ChangeFlags.ATI_COLDRATE, "CR", PairedDataType.ATI_COLDRATE, 0);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// The grid cell file is set before the subbasin is added, so S-G can be matched to its
		// cells.
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("S-G", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(3.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		// The transform's Tc and R are both 1.0 here; the snow results the tests read do not
		// depend on the transform.
		TransformSettings transform = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		transform.setTcValue(new HecDouble(1.0));
		transform.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("Rain");
		met.setSnowmelt(SnowMethod.GRIDDED_TEMPERATURE_INDEX);
		// the method node's editor: grids and functions chosen in its boxes, values typed
		GridTempIndexPanel[] editor = new GridTempIndexPanel[1];
		// The boxes and fields are set on the event thread, as a user would set them, before
		// checkValues reads them on the test thread.
		SwingUtilities.invokeAndWait(() -> {
			GridTempIndexPanel panel = editor[0] = new GridTempIndexPanel(met);
			panel.tempGridBox.setSelectedItem("Temp");
			panel.initValuesBox.setSelectedItem(Messages.get("GridTempIndex_InitialValues_Grids"));
			panel.initSweGridBox.setSelectedItem("SWE");
			panel.initCcGridBox.setSelectedItem("CC");
			panel.initLwGridBox.setSelectedItem("LW");
			panel.initCcAtiGridBox.setSelectedItem("CCATI");
			panel.initMeltGridBox.setSelectedItem("MRATI");
			panel.dryRateFuncBox.setSelectedItem("MR");
			panel.ccFuncBox.setSelectedItem("CR");
			panel.rainTempField.setText("0");
			panel.baseTempField.setText("0");
			panel.wetRateField.setText("0");
			panel.dryLimitField.setText("0");
			panel.dryRateField.setText("0.98");
			panel.snowLimitField.setText("0");
			panel.ccAtiField.setText("0.98");
			panel.liquidField.setText("0");
			panel.groundMeltField.setText("0");
		});
		// The editor must report true when asked to accept the UNSAVED flag before its values are
		// applied.
		assertTrue(editor[0].accept(ChangeFlags.UNSAVED));
		editor[0].checkValues();
		// The editor is released, and the met reference taken by acquireData is dropped, before
		// the run is added and the project saved.
		editor[0].release();
		project.getMetProxy("Met 1").releaseReference();
		// addRun must return 0 for the run to be made, as in the other tests that build runs.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return dir;
	}

	@Test
	public void leavingTheUnchangedEditorClearsIt() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP);
		met.setSnowmelt(SnowMethod.GRIDDED_TEMPERATURE_INDEX);
		project.saveAll();
		// Switching from the method's node to the met model's own node with nothing typed must
		// bring back the MetPanel2 editor.
		ExplorerPanel explorer = new ExplorerPanel(null, null);
		SwingUtilities.invokeAndWait(() -> {
			explorer.loadProject(project);
			select(explorer, SnowMethod.GRIDDED_TEMPERATURE_INDEX.toString());
		});
		// Each selection gets its own event-thread task, so the tab it builds is in place before
		// the next check reads it.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView() instanceof GridTempIndexPanel);
			// the met model's own node, with nothing typed in the editor
			select(explorer);
		});
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView() instanceof MetPanel2);
		});
	}

	/** Selects the node below the met model's node that the path names, as a click does. */
	private static void select(ExplorerPanel explorer, String... path) {
		DefaultMutableTreeNode node = explorer.findMetChild("Met 1");
		for (String name : path) {
			Enumeration e = node.children();
			// Walks the children until one's text equals the name; a name that matches no child
			// ends in NoSuchElementException from the enumeration rather than a null node.
			while (!name.equals((node = (DefaultMutableTreeNode) e.nextElement()).toString())) {
			}
		}
		explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** A paired data function made as the Paired Data Manager makes it, of one rate at every ATI. */
	private static void function(ChangeFlags kind, String name, PairedDataType type, double rate) throws Exception {
		// 0 is the code the test requires from the task; the new table is then looked up by name
		// and type.
		assertEquals(0, new CreateDataTask(kind, name, "").execute().intValue());
		PairedDataTable table = (PairedDataTable) DataManager.findPairedDataTable(name, type);
		table.setUnits("DEGC-DAY", "MM/DEG-D", false);
		// Two rows, at 0 and 500 degree-days, with the same rate, so the rate is constant across
		// that range.
		assertEquals(0, table.writeData(new HecDoubleArray(new double[] {0, 500}), new HecDoubleArray(new double[] {rate, rate})));
	}

	/** A grid of the record file; with units, one undated grid of the two cells' values. */
	private void grid(String name, ParameterGridType type, String cPart, String units, double first, double second) {
		// The B part is the name in capitals, so "Rain" and "Temp" point at the dated RAIN and
		// TEMP records stored by the loop; their D and E parts stay empty.
		String pathname = "/SHG/" + name.toUpperCase() + "/" + cPart + "///TEST/";
		// Without units, nothing is stored, and the grid only points at records already written.
		if (units != null) {
			store(pathname, units, 0, first, second);
		}
		DataManager.getParameterGridManager().createGrid(name, "", type).setFileAndPathname(file, false, pathname);
	}

	private void store(String pathname, String units, int type, double first, double second) {
		GridInfo info = new GridInfo();
		// Lays out a grid two cells wide and one cell high from cell 600, 400, so the first value
		// lands on cell A and the second on cell B.
		info.setCellInfo(600, 400, 2, 1, 2000f);
		info.setParameterInfo(units, type);
		grids.setPathname(pathname);
		assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] {(float) first, (float) second}, info)));
	}

	/**
	 * Reads one 15-minute series of S-G under the run's record key, starting 01JAN2020; the
	 * assertion fails with the part name when the read returns nothing.
	 */
	static double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//S-G/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
