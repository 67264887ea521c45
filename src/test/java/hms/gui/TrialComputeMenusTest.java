package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ResultsSeriesNodesTest;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.util.task.BasinOptimizerOpenTask;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window's compute menus follow a trial computed with its basin's map shown, and post no
 * error for its elements while the trial's results are being written (before: ERROR 13400).
 */
public class TrialComputeMenusTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test(timeout = 120000)
	public void trialComputedWithItsMapShownPostsNoError() throws Exception {
		Project project = ResultsSeriesNodesTest.trialProject(folder);
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		// Sub-1 clicked in the components tree: the basin's map opens with Sub-1 selected
		while (window.getMapFrame() == null || !"Basin 1".equals(window.getMapFrame().getBasinName()) || DataManager.getBasinCount() == 0) {
			settle();
			SwingUtilities.invokeAndWait(() -> {
				JTree tree = window.getExplorer() == null ? null : window.getExplorer().getTree(0);
				for (int i = 0; tree != null && i < tree.getRowCount(); i++) {
					tree.expandRow(i);
				}
				for (String node : new String[] { "Basin 1", "Sub-1" }) {
					for (int i = 0; tree != null && i < tree.getRowCount(); i++) {
						if (node.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
							tree.setSelectionRow(i);
						}
					}
				}
			});
		}
		SwingUtilities.invokeAndWait(() -> window.computeCombo.setSelectedItem(Messages.getString("MainFrame_CurrentCompute_Trial") + " Trial 1"));
		settle();
		ResultsSeriesNodesTest.holdUntilShown(project.basinOptimizerManager().findTrialByName("Trial 1"));
		ModelElement.setComputeEnabled(true);
		int before = ErrorProcessor.numberOfMessages();
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		settle();
		for (String message : ErrorProcessor.messageList().subList(before, ErrorProcessor.numberOfMessages())) {
			assertFalse(message, message.startsWith("ERROR 13400"));
		}
		// once the results are written the trial's results items come on
		assertTrue(window.optGraphMenuItem.isEnabled());
		assertTrue(window.computeDepthButton.isEnabled());
	}
}
