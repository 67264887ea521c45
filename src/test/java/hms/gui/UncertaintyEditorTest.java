/*
 * Checks that selecting an analysis in the uncertainty manager and pressing its Edit button opens
 * that analysis's editor. An analysis is created before the interface launches, and the manager is
 * opened on the event thread. The two helpers walk the Swing component tree and the open windows
 * to find what the test then drives, and window polls for up to ten seconds.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.util.task.MonteCarloConfigTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The uncertainty analysis manager's Edit button opens the editor of the analysis selected in it.
 */
public class UncertaintyEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	/**
	 * Depth-first search from c that returns the first component of the given type, or null when
	 * none matches. A non-null text casts the match to JButton and compares its label, so text is
	 * passed only when type is JButton.
	 */
	static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
			return type.cast(c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Polls every open window each 100 ms, up to 100 times, for a showing window of the type. When
	 * several show, the last one in Window.getWindows() order wins. Returns null after about ten
	 * seconds without one.
	 */
	static <T> T window(Class<T> type) throws Exception {
		Object[] found = { null };
		for (int i = 0; i < 100 && found[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					found[0] = type.isInstance(w) && w.isShowing() ? w : found[0];
				}
			});
		}
		return type.cast(found[0]);
	}

	@Test(timeout = 60000)
	public void managerEditOpensTheAnalysisEditor() throws Exception {
		ExplorerTreesTest.project(folder);
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		// Compute > Uncertainty Analysis Manager, the analysis selected, Edit
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openUncertaintyManagerDialog(null));
		Window manager = window(hms.gui.deptharea.SummaryDialog.class);
		// Selects row 0 of the first list found in the manager; the project holds only the one
		// analysis created above.
		SwingUtilities.invokeAndWait(() -> find(manager, JList.class, null).setSelectedIndex(0));
		JButton edit = find(manager, JButton.class, "UAMD_Edit");
		assertTrue(edit != null && edit.isEnabled());
		SwingUtilities.invokeAndWait(edit::doClick);
		UncertaintyEditor editor = window(UncertaintyEditor.class);
		assertTrue(editor != null);
		// The expected title is the editor's title text followed by the analysis name in brackets.
		assertEquals("UncertaintyEditor_Title [Analysis 1]", editor.getTitle());
	}
}
