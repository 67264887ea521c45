/*
 * Builds a project with one subbasin draining to an outlet, saves it, closes it and opens it
 * again, so each test works on what was read back from disk. The project(withLag) helper decides
 * whether the subbasin's SCS transform gets a lag. Without the lag, the check counts one error and
 * the compute fails without writing outlet flow. With the lag, the run computes and
 * GlobalSummaryPanel builds its rows from the results. The rename test opens the run's graph,
 * renames on the engine pool while a listener reads the project on the Swing thread, and expects
 * the graph to close.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.EngineExecutors;
import hms.util.task.RenameProjectTask;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A subbasin under an SCS storm drains to an outlet, saved and opened again: the check of the run
 * reports a subbasin left without its lag, and the global summary of the computed run lists the
 * outlet's peak. A rename with the run's graph open completes and closes the graph.
 */
public class RunResultsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A rename that deadlocks fails instead of hanging, its closing of the project included. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Creates the engine with new Hms(true, true) and then defines Basin 1, Met 1 (an SCS type II
	 * storm of depth 100) and Control 1 (one day at 15-minute steps). It adds Run 1 and saves
	 * everything. Closing and reopening Sum.hms means the tests see the saved files rather than
	 * the objects built here.
	 */
	private Project project(boolean withLag) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Sum");
		Project project = Hms.hmsEngine().createProject("Sum", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		ScsTransform transform = (ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM);
		// Only the tests that pass true give the transform a lag, and leaving it unset is the case
		// the check and the failing compute look for.
		if (withLag) transform.setLag(new HecDouble(30.0, 1));
		RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		base.setInitialBaseflow("1");
		base.setRecessionFactor("1");
		base.setThresholdFlowToPeakRatio("0.01");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		// The basin is released before the meteorology is acquired, and every acquire in this
		// helper is paired with a release.
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		// addRun returns 0 when the run is added.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Sum.hms"), new HashMap());
	}

	/** The check of a run, as Compute > Check makes it: the run's basin with its meteorology. */
	private int check(Project project) {
		// The model is given the run's meteorology before its connections are checked. The check
		// covers the elements listed for ComponentType.UNSPECIFIED, and the error count is kept
		// until the met reference and the basin have been released.
		Basin2 basin = project.getBasinProxy("Basin 1");
		BasinModel model = basin.getModel();
		MetProxy met = project.getMetProxy("Met 1");
		model.setMeteorology(met.acquireData());
		int errors = model.checkElementConnections(model.getElementsOfType(ComponentType.UNSPECIFIED));
		met.releaseReference();
		basin.release();
		return errors;
	}

	@Test
	public void checkReportsTheSubbasinWithoutItsLag() throws Exception {
		assertEquals(1, check(project(false)));
	}

	@Test
	public void runOfTheSubbasinWithoutItsLagStopsWithoutWritingFlows() throws Exception {
		RunManager runs = project(false).getRunManager();
		runs.setActiveRun("Run 1", false);
		// computeActiveRun returns false here because the subbasin has no lag.
		assertFalse(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries flow = new HecTimeSeries();
		flow.setDSSFileName(run.getDssFile());
		// The DSS pathname has an empty A part, then Outlet, FLOW, the run's start date, 15MIN,
		// and the run's record key as the F part.
		flow.setPathname("//Outlet/FLOW/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		// A read status of zero or below is taken to mean that no outlet flow record was written.
		assertTrue(flow.read(new TimeSeriesContainer(), true) <= 0);
	}

	@Test
	public void globalSummaryListsTheOutletOfTheComputedRun() throws Exception {
		Project project = project(true);
		assertEquals(0, check(project));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));

		// With no element list, the panel summarizes every element, here Sub and Outlet, so two
		// rows are expected.
		GlobalSummaryPanel panel = new GlobalSummaryPanel(null, runs.findRun("Run 1"), null);
		Object[][] rows = panel.createTableData();
		panel.dispose();
		assertEquals(2, rows.length);
		// The row order is not assumed: the outlet row is picked by its first column, and column
		// 2, parsed as a double, must be positive.
		Object[] outlet = rows[0][0].equals("Outlet") ? rows[0] : rows[1];
		assertEquals("Outlet", outlet[0]);
		assertTrue(Double.parseDouble((String) outlet[2]) > 0.0);
	}

	@Test
	public void globalSummaryOfTheOutletShowsAllElementsWhenPicked() throws Exception {
		Project project = project(true);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));

		// Passing the outlet as the picked element limits the first table to that one row.
		GlobalSummaryPanel panel = new GlobalSummaryPanel(null, runs.findRun("Run 1"), Collections.singletonList("Outlet"));
		assertEquals(1, panel.createTableData().length);
		// the entry after the initial selection shows all elements
		panel.selectionCombo.setSelectedIndex(1);
		Object[][] rows = panel.createTableData();
		panel.dispose();
		assertEquals(2, rows.length);
	}

	@Test
	public void renameWithTheGraphOfTheRunOpenCompletes() throws Exception {
		Project project = project(true);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Hms.hmsDialogManager().showGraph(ComputeType.RUN, "Run 1", "", "", Collections.singletonList("Outlet"));
		// An empty invokeAndWait returns only after the events already queued on the Swing thread,
		// including the showing of the graph, have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, showingResultWindows());
		// The main window reads the project on the Swing thread while the rename runs.
		ProjectListenerBase mainWindow = new ProjectListenerBase(Hms.hmsEngine()) {
			@Override
			public void onProjectRenaming(Project renamed) {
				// The read is queued rather than run here, so it reaches the project from the
				// Swing thread while the rename is still in progress.
				SwingUtilities.invokeLater(() -> Hms.hmsEngine().project());
			}
		};
		File dir = new File(folder.getRoot(), "Renamed");
		// File > Rename hands the rename to the engine's pool with these arguments.
		Future rename = EngineExecutors.submitParallel(new RenameProjectTask("Renamed", dir.getPath(), ""));
		try {
			// The test waits at most 30 seconds for status 0. The detach in the finally block
			// removes the listener even when the rename fails or times out.
			assertEquals(0, rename.get(30, TimeUnit.SECONDS));
		} finally {
			mainWindow.detach();
		}
		// Drains the Swing events queued by the rename, such as closing the graph, before the
		// windows are counted.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Renamed", project.name());
		assertTrue(new File(dir, "Renamed.hms").exists());
		// Moving the run's DSS file clears its results, and the graph closes.
		assertEquals(0, showingResultWindows());
	}

	/**
	 * Counts ResultsFrame2 windows that are currently showing, so a hidden or disposed graph does
	 * not count.
	 */
	private static int showingResultWindows() {
		int count = 0;
		for (Window window : Window.getWindows()) {
			count += window instanceof ResultsFrame2 && window.isShowing() ? 1 : 0;
		}
		return count;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
