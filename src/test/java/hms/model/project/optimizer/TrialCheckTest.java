package hms.model.project.optimizer;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;
import hms.ErrorProcessor;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.explorer.ResultsSeriesNodesTest;
import hms.model.Project;
import hms.util.task.BasinOptimizerAddTask;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compute > Check on a trial reads the outlet's observed flow over the trial's window, as the
 * trial's compute does, and posts only the trial's own mistakes (before: a NullPointerException in
 * computeObservedFlow, and the windows were left disabled).
 */
public class TrialCheckTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void checkReadsTheObservedFlowOverTheTrialsWindow() throws Exception {
		final Project project = ResultsSeriesNodesTest.trialProject(folder);
		BasinOptimizerManager manager = project.basinOptimizerManager();
		int before = ErrorProcessor.numberOfMessages();
		assertEquals(0, manager.checkTrial(manager.findTrialByName("Trial 1")));
		// a trial made with the wizard's task, the explorer showing the project, over a window in
		// which the flow gage has values for the first 25 hours of 37
		SwingUtilities.invokeAndWait(() -> new ExplorerPanel(null, null).loadProject(project));
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 2");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "1200"), 60);
		assertEquals(0, add.call());
		OptimizerTrial trial = manager.findTrialByName("Trial 2");
		// its objective, made as it became current, has its window (before: none, ERROR 14901, 14902)
		assertEquals("02Jan2020, 12:00", trial.getSimulation(true).getObjective().getEndTime().toString());
		trial.getSimulation(true).updateParameter(trial.getSimulation(true).appendParameter(null, null, false), "Sub-1", "Curve Number", false);
		assertEquals(1, manager.checkTrial(trial));
		List<String> errors = new ArrayList<String>();
		for (String message : ErrorProcessor.messageList().subList(before, ErrorProcessor.numberOfMessages())) {
			if (message.startsWith("ERROR")) {
				errors.add(message.substring(0, 11));
			}
		}
		assertEquals("[ERROR 10776]", errors.toString());
	}
}
