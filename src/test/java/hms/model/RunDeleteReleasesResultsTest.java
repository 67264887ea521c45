package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;
import hms.util.task.RenameRunTask;
import hms.util.task.RunSetupTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run's results element follows its run through the run manager (ProjectEventListener):
 * deleting the run lets the element's listener go; ForecastDepthAreaTest does the same for a
 * depth-area analysis (AnalysisProjectListener). A renamed run computed again summarizes the
 * records of its new name.
 */
public class RunDeleteReleasesResultsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deletingARunReleasesItsResultsListeners() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Release", folder.newFolder("Release").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		MetProxy met = project.createNewMet("Met 1", "", false);
		met.acquireData().setBasinUsed("Basin 1", true);
		met.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		assertTrue(runs.findRun("Run 1").getRunHandle().getElement("Outlet") != null);
		assertTrue(resultsListeners(runs) > 0);
		assertEquals(0, project.deleteRun("Run 1"));
		assertEquals(0, resultsListeners(runs));
		basin.release();
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void aRenamedRunComputedAgainSummarizesItsRecords() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		assertEquals(0, new RunSetupTask("Run 1", false).execute().intValue());
		double peak = outletPeak(project, "Run 1");
		assertTrue(peak > 1);
		assertEquals(0, new RenameRunTask("Run 1", "Run R").execute().intValue());
		assertEquals(0, new RunSetupTask("Run R", false).execute().intValue());
		assertEquals(peak, outletPeak(project, "Run R"), 1e-6);
		Hms.hmsEngine().closeProject();
	}

	/** @return the peak of the run's Outlet summary, as its summary table reads it (SummaryRecord.minValue) */
	private static double outletPeak(Project project, String run) {
		return project.getRunManager().findRun(run).getRunHandle().getElement("Outlet").getValues().minValue.value();
	}

	static int resultsListeners(ModelComponent manager) {
		int count = 0;
		for (Object observer : new ArrayList((List) manager.observers)) {
			// the results provider's own ComputeListener follows the manager, not an element
			if (observer.getClass().getName().startsWith("hms.analysis.")
					&& !observer.getClass().getSimpleName().equals("ComputeListener")) count++;
		}
		return count;
	}
}
