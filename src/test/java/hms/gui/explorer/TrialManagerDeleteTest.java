/*
 * Loads a trial project into an explorer panel on the Swing thread, turns compute on and opens
 * Trial 1's optimizer, then deletes that trial while a default handler records any exception that
 * a thread leaves uncaught. The handler is swapped in only around the delete and the wait after
 * it, and the finally block puts the earlier one back even if the delete fails. The test passes
 * when the trial can no longer be found and nothing was recorded.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertNull;

import hms.Hms;
import hms.model.Project;
import hms.model.ModelElement;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.DeleteOptimizerAction;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The optimization trial manager's Delete (Compute > Optimization Trial Manager) of a computed
 * trial while the explorer shows its results.
 */
public class TrialManagerDeleteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test(timeout = 60000)
	public void deletingAComputedTrialThrowsNothingOnTheSwingThread() throws Exception {
		final Project project = ResultsSeriesNodesTest.trialProject(folder);
		SwingUtilities.invokeAndWait(() -> new ExplorerPanel(null, null).loadProject(project));
		ModelElement.setComputeEnabled(true);
		new BasinOptimizerOpenTask("Trial 1", false).call();
		final Throwable[] thrown = { null };
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Each uncaught throwable overwrites the last, so only the latest one survives, and null
		// means none reached the handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
		try {
			new DeleteOptimizerAction("Trial 1").call();
			// Ten empty Swing round trips, each followed by a 100 ms pause, give work queued by
			// the delete about a second to run before the handler is restored.
			for (int i = 0; i < 10; i++) {
				SwingUtilities.invokeAndWait(() -> { });
				Thread.sleep(100);
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertNull(project.basinOptimizerManager().findTrialByName("Trial 1"));
		assertNull("thrown on the Swing thread: " + thrown[0], thrown[0]);
	}

	@After
	public void closeProject() {
		if (Hms.hmsEngine() != null) {
			Hms.hmsEngine().closeProject();
		}
	}
}
