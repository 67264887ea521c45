package hms.model.project.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.util.task.BasinOptimizerAddTask;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.DeleteOptimizerAction;
import hms.util.task.RenameTrialTask;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial renamed or deleted after a compute takes its message log with it: a new trial given the
 * old name (the wizard) starts with an empty Message Log.
 */
public class TrialLogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void aNewTrialOfARenamedTrialsNameHasNoMessages() throws Exception {
		BasinOptimizerManager trials = computed();
		assertEquals(0, new RenameTrialTask("Trial 1", "Trial 2").call());
		assertEquals(Collections.EMPTY_LIST, wizard(trials));
	}

	@Test
	public void aNewTrialOfADeletedTrialsNameHasNoMessages() throws Exception {
		BasinOptimizerManager trials = computed();
		new DeleteOptimizerAction("Trial 1").call();
		assertEquals(Collections.EMPTY_LIST, wizard(trials));
	}

	/** The project saved and reopened, Trial 1 computed from the toolbar; its log holds the compute. */
	private BasinOptimizerManager computed() throws Exception {
		BasinOptimizerManager trials = ExplorerTreesTest.project(folder).basinOptimizerManager();
		new BasinOptimizerOpenTask("Trial 1", false).call();
		assertTrue(trials.findTrialByName("Trial 1").readLog().size() > 0);
		return trials;
	}

	/** Compute > Create Compute > Optimization Trial, named Trial 1; its Message Log. */
	private static List wizard(BasinOptimizerManager trials) throws Exception {
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
		assertEquals(0, add.call());
		return trials.findTrialByName("Trial 1").readLog();
	}
}
