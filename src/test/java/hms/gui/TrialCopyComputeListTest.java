package hms.gui;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerTreesTest;
import hms.util.task.TrialCopyTask;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial copied (the trial manager's and the Compute tree pop-up's Copy) in a project saved and
 * reopened joins the main window toolbar's compute list at once.
 */
public class TrialCopyComputeListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	@Test(timeout = 60000)
	public void copiedTrialJoinsTheToolbarComputeList() throws Exception {
		ExplorerTreesTest.project(folder);
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		while (window.getExplorer() == null || window.getExplorer().findPe2TrialNode("Trial 1") == null) {
			Thread.sleep(100);
		}
		TrialCopyTask copy = new TrialCopyTask("Trial 1");
		copy.setNewName("Trial C");
		copy.call();
		for (int i = 0; i < 5; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
		String label = Messages.getString("MainFrame_CurrentCompute_Trial") + " Trial C";
		assertTrue(label + " not in the compute list",
				((DefaultComboBoxModel) window.computeCombo.getModel()).getIndexOf(label) > 0);
	}
}
