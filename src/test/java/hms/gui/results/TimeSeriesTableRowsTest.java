/*
 * Computes Run 1, opens the interface, and finds the outlet's outflow node in explorer tree 2 by
 * expanding rows until a path ends with Run 1, Outlet, PE3_D_Outflow. Selecting that node enables
 * a button read from MainFrame by reflection, and clicking the button shows a
 * TimeSeriesTableFrame2 whose panel holds a left table and a right table. The test compares the
 * screen y of the first row in both tables. It then scrolls the right table's pane to the bottom
 * and compares the last rows.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.MainFrame;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;
import hms.model.project.RunManager;

import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Time-Series Table button of the Results tab opens a run's outflow in a table whose values
 * stand level with their dates and times, at the top and scrolled to the end.
 */
public class TimeSeriesTableRowsTest {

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

	/** @return the screen y of the row in the table */
	private static int y(JTable table, int row) {
		// getCellRect gives the row's y inside the table, and adding the table's screen origin
		// puts rows of two separate tables on one scale.
		return table.getLocationOnScreen().y + table.getCellRect(row, 0, true).y;
	}

	@Test(timeout = 60000)
	public void valuesStandLevelWithTheirTimes() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		while (window.getExplorer() == null) {
			Thread.sleep(100);
		}
		final JTree tree = window.getExplorer().getTree(2);
		final TreePath[] outflow = new TreePath[1];
		// getRowCount is read on every pass of the inner loop, so rows added by expandRow are
		// visited in the same sweep.
		while (outflow[0] == null) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < tree.getRowCount(); i++) {
					tree.expandRow(i);
					Object[] nodes = tree.getPathForRow(i).getPath();
					if (Arrays.toString(nodes).endsWith("Run 1, Outlet, PE3_D_Outflow]")) {
						outflow[0] = tree.getPathForRow(i);
					}
				}
			});
		}
		// The field is private, so it is read by reflection after setAccessible lifts the access
		// check.
		java.lang.reflect.Field field = MainFrame.class.getDeclaredField("computeUncertaintyButton");
		field.setAccessible(true);
		final JButton tableButton = (JButton) field.get(window);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(outflow[0]));
		// The button is polled until it becomes enabled, rather than clicked right after the
		// selection.
		while (!tableButton.isEnabled()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(tableButton::doClick);
		final ResultsTablePanel2[] table = new ResultsTablePanel2[1];
		while (table[0] == null || !table[0].isShowing()) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : window.getDesktop().getDesktop().getAllFrames()) {
					if (f instanceof TimeSeriesTableFrame2 && f.isShowing()) {
						table[0] = ((TimeSeriesTableFrame2) f).table;
					}
				}
			});
		}
		// These fixed pauses give layout and scrolling time to settle before screen positions are
		// read.
		Thread.sleep(500);
		final int[] rows = new int[4];
		SwingUtilities.invokeAndWait(() -> {
			rows[0] = y(table[0].leftTable, 0);
			rows[1] = y(table[0].rightTable, 0);
			JScrollBar bar = ((JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
					table[0].rightTable)).getVerticalScrollBar();
			// Only the right table's pane is scrolled. The check on the last rows passes only if
			// the left table moves with it.
			bar.setValue(bar.getMaximum());
		});
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
			// The last index comes from the right table's row count and is used for both tables.
			int last = table[0].rightTable.getRowCount() - 1;
			rows[2] = y(table[0].leftTable, last);
			rows[3] = y(table[0].rightTable, last);
		});
		assertEquals("the first value beside the first time", rows[0], rows[1]);
		assertEquals("the last value beside the last time", rows[2], rows[3]);
	}
}
