package hms.gui.results;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.data.DataManager;
import hms.model.project.RunManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run computed from an opened project is current for its elements, as the results graphs ask
 * before they note "execution expired", until an element is changed after the compute.
 */
public class ExecutionExpiredTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}

	@Test(timeout = 60000)
	public void runIsCurrentUntilItsSubbasinChanges() throws Exception {
		// the basin file keeps its time to the minute and the run's execution time has seconds:
		// made and computed within one minute, past its first second, the run is after the file
		while (java.time.LocalTime.now().getSecond() < 1 || java.time.LocalTime.now().getSecond() > 50) {
			Thread.sleep(200);
		}
		Project project = ExplorerTreesTest.project(folder);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// the run's basin is read from its file for the compute, after the run's execution time
		assertTrue(DataManager.getRunManager().isOutOfDate("Run 1", "Sub-1"));

		Basin2 basin = project.getBasinProxy("Basin 1");
		ScsLoss loss = (ScsLoss) ((BasinElement2) basin.getModel().getElement("Sub-1")).getLossRate();
		loss.setCurveNumber(new HecDouble(72.5, 1));
		assertFalse(DataManager.getRunManager().isOutOfDate("Run 1", "Sub-1"));
		basin.release();
	}
}
