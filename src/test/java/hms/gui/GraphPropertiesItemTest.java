/*
 * Computes Run 1, opens its graph for Outlet in the desktop, selects that frame and clicks Graph
 * Properties, then waits for any showing Dialog. close() first disposes every Dialog so that none
 * outlives the test, then shuts the interface down and closes the project.
 */
package hms.gui;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.ResultsFrameBase;
import hms.model.Project;
import hms.model.project.ComputeType;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Results > Graph Properties on a run's selected graph opens the graph's properties dialog.
 */
public class GraphPropertiesItemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog) {
				w.dispose();
			}
		}
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	/**
	 * True if any window is a Dialog and is showing; the test uses this as proof that the
	 * properties dialog opened.
	 */
	private static boolean dialogShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test(timeout = 60000)
	public void graphPropertiesOpensADialog() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.getRunManager().setActiveRun("Run 1", false);
		// The run must compute before a graph of its results can be shown.
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showGraph(ComputeType.RUN, "Run 1", "", "",
				Collections.singletonList("Outlet")));
		JInternalFrame[] graph = { null };
		for (int i = 0; i < 100 && graph[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// Keeps the last ResultsFrameBase among the desktop frames; the polling stops
					// once one appears or after about 10 seconds.
					graph[0] = f instanceof ResultsFrameBase ? f : graph[0];
				}
			});
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsFrame().getDesktop().getDesktop().setSelectedFrame(graph[0]));
		// invokeLater lets the test thread go on polling without waiting for the click's handler,
		// which a dialog it shows may hold up.
		SwingUtilities.invokeLater(() -> Hms.hmsFrame().graphPropertiesMenuItem.doClick());
		// Polls up to 50 times at 100 ms, about 5 seconds.
		for (int i = 0; i < 50 && !dialogShowing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(dialogShowing());
	}
}
