/*
 * Checks that a computed run's global summary and one subbasin's summary end up as built internal
 * frames in the main window's desktop, and that closing the project closes them. The project is
 * built and Run 1 computed before the interface launches. Both summaries are requested on the
 * event thread, and the desktop is then polled from that thread until both are seen or about ten
 * seconds pass. The teardown closes the project even when shutting down the interface throws.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.GlobalSummaryInternalFrame;
import hms.gui.results.SummaryPanel3;
import hms.model.Project;
import hms.model.project.ComputeType;

import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run's global summary and a subbasin's summary open in the main window's desktop, where the
 * program settings show results unless they float them outside it.
 */
public class SummaryInDesktopTest {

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

	@Test(timeout = 60000)
	public void summariesOpenInTheDesktop() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		// The explorer being set marks the main window as built; this wait is bounded only by the
		// test's 60 second timeout.
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			Hms.hmsDialogManager().showGlobalSummary("Run 1");
			Hms.hmsDialogManager().showSummary(ComputeType.RUN, "Run 1", "", "", Collections.singletonList("Sub-1"));
		});
		boolean[] found = { false, false };
		// Up to 100 polls of 100 ms each; the flags are OR-ed, so a frame seen once stays found.
		for (int i = 0; i < 100 && !(found[0] && found[1]); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// A frame counts only when it is visible and holds content, so a frame added
					// but not yet filled is not taken as opened.
					boolean built = f.isVisible() && f.getContentPane().getComponentCount() > 0;
					found[0] |= built && f instanceof GlobalSummaryInternalFrame;
					found[1] |= built && f.getContentPane().getComponent(0) instanceof SummaryPanel3;
				}
			});
		}
		assertTrue("global summary", found[0]);
		assertTrue("Sub-1 summary", found[1]);
		// closed with the project, they let go of its listeners
		Hms.hmsEngine().closeProject();
		int[] open = { 0 };
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
				// Counts the visible frames implementing Closeable; any still showing after the
				// project closed makes the count nonzero.
				open[0] += f instanceof Closeable && f.isVisible() ? 1 : 0;
			}
		});
		assertEquals(0, open[0]);
	}
}
