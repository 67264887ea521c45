/*
 * Computes the shared test project's Run 1, launches the interface, and checks Edit-menu copying
 * against results frames found on the desktop. Each test waits for the explorer to exist, asks the
 * dialog manager to open a frame, then polls the desktop on the Swing thread until a matching
 * internal frame appears. The first test copies a time-series table to a local clipboard and
 * counts its lines. The second makes a graph frame the clipboard target and reads the enabled
 * state of the Edit items.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;
import hms.model.project.ComputeType;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Edit > Copy on a run's time-series table (MainFrame.copySelection on the frame as clipboard
 * target) puts the table's rows on the clipboard. On a run's graph, Edit offers Copy, not Paste.
 */
public class CopyTimeSeriesTableTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		// The finally block closes the project even if shutting down the interface throws, so the
		// next test never starts with a project still open.
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 60000)
	public void copyPutsTheTableOnTheClipboard() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		// launchInterface can return before the main frame has built its explorer, so this poll
		// keeps the dialog calls from reaching a half-built frame.
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showTimeSeries(ComputeType.RUN, "Run 1", "", "",
				Collections.singletonList("Outlet")));
		// A one-element array lets the lambda, which runs on the Swing thread, hand the found
		// frame back to the test thread.
		ResultsFrame[] frame = { null };
		// The loop polls at most 100 times at 100 ms, about ten seconds, and stops as soon as a
		// frame is found.
		for (int i = 0; i < 100 && frame[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// The last ResultsFrame in the desktop's frame order wins, and frames of other
					// types leave an earlier match in place.
					frame[0] = f instanceof ResultsFrame ? (ResultsFrame) f : frame[0];
				}
			});
		}
		// A named local Clipboard receives the copy, so the system clipboard is neither needed nor
		// changed.
		Clipboard clipboard = new Clipboard("test");
		assertTrue(frame[0].canCopy());
		SwingUtilities.invokeAndWait(() -> frame[0].copyTo(clipboard));
		String text = (String) clipboard.getData(DataFlavor.stringFlavor);
		// 01Jan2020 00:00 to 02Jan2020 00:00 every 15 minutes: 97 rows
		assertEquals(text, 97, text.split("\n").length);
	}

	/**
	 * Searches only the items directly under each top-level menu and compares their text with the
	 * localized string for key. It returns null when nothing matches. getMenu and getItem can
	 * return null for components that are not menus or menu items, such as separators, hence both
	 * null checks.
	 */
	private static JMenuItem item(String key) {
		JMenuBar bar = Hms.hmsFrame().getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; menu != null && j < menu.getItemCount(); j++) {
				JMenuItem it = menu.getItem(j);
				if (it != null && Messages.getString(key).equals(it.getText())) {
					return it;
				}
			}
		}
		return null;
	}

	@Test(timeout = 60000)
	public void editOffersCopyNotPasteOnAGraph() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showGraph(ComputeType.RUN, "Run 1", "", "",
				Collections.singletonList("Outlet")));
		ResultsFrameBase[] frame = { null };
		for (int i = 0; i < 100 && frame[0] == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					frame[0] = f instanceof ResultsFrameBase ? (ResultsFrameBase) f : frame[0];
				}
			});
		}
		// Makes the graph frame the main frame's clipboard target, which drives the enabled state
		// of the Edit items.
		SwingUtilities.invokeAndWait(() -> Hms.hmsFrame().setClipboard(frame[0]));
		// the Edit items follow the target on the Swing thread
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue("copy", item("ED_Copy_L").isEnabled());
		assertFalse("paste", item("ED_Paste_L").isEnabled());
	}
}
