/*
 * Computes Run 1 in the shared test project, opens the main window, and asks the dialog manager
 * for the Outlet's time-series table. It then polls the desktop's internal frames on the Swing
 * thread until a ResultsFrame holds a table with at least one row. The after method shuts the
 * window, and then closes the project even if the shutdown throws.
 */
package hms.gui;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.ResultsFrame;
import hms.model.Project;
import hms.model.project.ComputeType;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An element's time-series table opens in the main window's desktop, where the program settings
 * show results unless they float them outside it.
 */
public class ResultsInDesktopTest {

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
	 * Returns the largest row count of any JTable under c, searched depth first, or 0 if there is
	 * none; tables of 24 and 0 rows give 24.
	 */
	private static int rows(Component c) {
		int n = c instanceof JTable ? ((JTable) c).getRowCount() : 0;
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			n = Math.max(n, rows(child));
		}
		return n;
	}

	@Test(timeout = 60000)
	public void timeSeriesTableOpensInTheDesktop() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showTimeSeries(ComputeType.RUN, "Run 1", "", "",
				Collections.singletonList("Outlet")));
		int[] found = { 0 };
		// Up to 100 polls 100 ms apart, about ten seconds, before the assertion is reached with
		// whatever was found.
		for (int i = 0; i < 100 && found[0] == 0; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// Only ResultsFrame instances count, and other internal frames add 0. Each
					// frame's whole component tree is read on the Swing thread.
					found[0] += f instanceof ResultsFrame ? rows(f) : 0;
				}
			});
		}
		assertTrue(found[0] > 0);
	}
}
