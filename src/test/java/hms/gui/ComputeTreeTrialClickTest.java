/*
 * Builds the shared explorer test project, adds a second trial through BasinOptimizerAddTask, and
 * launches the main window. It then drives the explorer and the toolbar combo on the event thread.
 * It checks which node runTree has selected and which trial the current project settings name,
 * first after a combo change and then after a tree click.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.data.DataManager;
import hms.util.task.BasinOptimizerAddTask;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial clicked in the main window's Compute tree stays selected while the toolbar combo holds
 * another trial, and the tree still follows a trial chosen in the combo.
 */
public class ComputeTreeTrialClickTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
	}

	private static void settle() throws Exception {
		// Each empty invokeAndWait returns only after everything queued before it has run. Six
		// passes let events posted by earlier events run as well.
		for (int i = 0; i < 6; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	private static String selected(JTree tree) {
		// With no selection, getSelectionPath is null and the test fails with a
		// NullPointerException.
		return ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject().toString();
	}

	@Test(timeout = 60000)
	public void trialClickedStaysSelectedWithAnotherTrialInTheCombo() throws Exception {
		ExplorerTreesTest.project(folder);
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 2");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
		assertEquals(0, add.call());
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		// The explorer is built after launch, off this thread, so the test polls until Trial 2's
		// node exists.
		while (window.getExplorer() == null || window.getExplorer().findPe2TrialNode("Trial 2") == null) {
			Thread.sleep(100);
		}
		final ExplorerPanel explorer = window.getExplorer();
		SwingUtilities.invokeAndWait(() -> {
			explorer.tabbedPane.setSelectedIndex(1);
			// The combo's item text is the localized trial prefix, a space, and the trial name.
			window.computeCombo.setSelectedItem(Messages.getString("MainFrame_CurrentCompute_Trial") + " Trial 1");
		});
		settle();
		assertEquals("Trial 1", selected(explorer.runTree));
		SwingUtilities.invokeAndWait(() -> explorer.runTree.setSelectionPath(new TreePath(explorer.findPe2TrialNode("Trial 2").getPath())));
		settle();
		assertEquals("Trial 2", selected(explorer.runTree));
		// The tree click selects Trial 2 without moving the current settings off Trial 1, the
		// trial the combo chose.
		assertEquals("Trial 1", DataManager.getCurrentProjectSettings().getName());
	}
}
