/*
 * Computes two runs, opens the main window, and waits until the explorer's tree at index 2 shows
 * the Outlet's PE3_D_Outflow series under both runs. It selects both paths, waits for
 * computeForecastButton to become enabled, clicks it, and searches every open window for
 * ResultsPanelBase instances. Exactly one such panel must exist, and its private _infoList must
 * hold two entries. The after method shuts the window before closing the project, so the temporary
 * folder goes last.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.ResultsPanelBase;
import hms.model.Project;
import hms.model.project.RunManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Series selected in the explorer's Results tab are graphed together by the toolbar's Graph button.
 */
public class ResultsSeriesGraphTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The window goes, and then the project, failed test or not, before its folder goes. */
	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	/** @return the results tree's path that ends in the given names, or null */
	private static TreePath path(JTree tree, String... names) {
		// getRowCount is read again on each pass, and expanding row i adds its children after it,
		// so one forward loop expands the whole tree.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object[] nodes = tree.getPathForRow(i).getPath();
			// Names are matched against the last nodes of the path by toString, comparing from the
			// end. "Run 1", "Outlet", "PE3_D_Outflow" matches any row whose path ends in those
			// three nodes, whatever lies above them. A path shorter than names never matches.
			boolean match = nodes.length >= names.length;
			for (int j = 1; match && j <= names.length; j++) {
				match = names[names.length - j].equals(nodes[nodes.length - j].toString());
			}
			if (match) {
				return tree.getPathForRow(i);
			}
		}
		return null;
	}

	/**
	 * Depth-first walk that adds every ResultsPanelBase under c to found, nested ones included.
	 */
	private static void graphs(Component c, List<ResultsPanelBase> found) {
		if (c instanceof ResultsPanelBase) {
			found.add((ResultsPanelBase) c);
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			graphs(child, found);
		}
	}

	@Test(timeout = 60000)
	public void twoSelectedSeriesAreGraphedInOneWindow() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		RunManager runs = project.getRunManager();
		for (String run : new String[] { "Run 1", "Run 2" }) {
			runs.setActiveRun(run, false);
			assertTrue(runs.computeActiveRun(false));
		}
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		while (window.getExplorer() == null) {
			Thread.sleep(100);
		}
		final JTree tree = window.getExplorer().getTree(2);
		final TreePath[] series = new TreePath[2];
		// Run 2's path is looked up only after Run 1's is found, and the loop ends only when both
		// exist; otherwise the test timeout ends it.
		while (series[1] == null) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				series[0] = path(tree, "Run 1", "Outlet", "PE3_D_Outflow");
				series[1] = series[0] == null ? null : path(tree, "Run 2", "Outlet", "PE3_D_Outflow");
			});
		}
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPaths(series));
		// The selection enables the button asynchronously, so the click waits until it is enabled.
		while (!window.computeForecastButton.isEnabled()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(window.computeForecastButton::doClick);
		List<ResultsPanelBase> found = new ArrayList<>();
		// Every top-level window is searched, because the graph may open inside the desktop or
		// outside it.
		while (found.isEmpty()) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					graphs(w, found);
				}
			});
		}
		java.lang.reflect.Field infos = ResultsPanelBase.class.getDeclaredField("_infoList");
		infos.setAccessible(true);
		// A single panel means both series went into one graph rather than one graph each.
		assertEquals(1, found.size());
		assertEquals(2, ((List) infos.get(found.get(0))).size());
	}
}
