/*
 * Checks that the components tree keeps its time-series gage nodes in step with the gage manager.
 * A renamed gage moves to its sorted place and its node still opens the editor and pop-up. An
 * empty name typed in place leaves no blank row. Time windows added or removed change the gage
 * node's children, and the selection stays on a window node. Each test loads the shared
 * ExplorerTreesTest project into an ExplorerPanel on the Swing thread with setUpdatingSelection
 * on, then changes gages through DataManager. It calls settle() before reading any node, so the
 * panel's posted updates have run.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;

import hec.heclib.util.HecTime;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A time window added to a gage (as the gage manager's New Window does) gets its node below the
 * gage's node, and the window node selected stays selected with its editor; a window removed (as
 * the time-series remove task does) leaves, the selection going to the window left.
 * A time-series gage renamed (as its node's rename in the explorer does) takes its sorted place
 * among the gages of its type in the components tree, and its node opens the gage editor and the
 * gage pop-up; an empty name typed in place leaves no blank node.
 */
public class GageTreeNodesTest {

	/**
	 * ExplorerTreesTest.project creates its Trees subfolder here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void renamedGageMovesToItsSortedPlace() throws Exception {
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		final hms.model.Project project = ExplorerTreesTest.project(folder);
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		// Gage A and Gage B start in sorted order; renaming A to C should move its node after B,
		// so the flow group reads Gage B then Gage C.
		DataManager.getTimeSeriesGageManager().addGage("Gage A", "", TimeSeriesGageType.FLOW_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("Gage B", "", TimeSeriesGageType.FLOW_GAGE);
		settle();
		DataManager.getTimeSeriesGageManager().renameGage("Gage A", "Gage C", TimeSeriesGageType.FLOW_GAGE);
		settle();
		TreeNode group = explorer[0].timeSeriesGroupNode(TimeSeriesGageType.FLOW_GAGE);
		// Exactly two children means the rename replaced Gage A's node rather than adding one.
		assertEquals(2, group.getChildCount());
		assertEquals("Gage B", ExplorerPanel.nameOf(group.getChildAt(0)));
		assertEquals("Gage C", ExplorerPanel.nameOf(group.getChildAt(1)));
	}

	@Test
	public void renamedGagesNodeOpensItsEditorAndPopup() throws Exception {
		final ExplorerPanel explorer = explorerWith(TimeSeriesGageType.TEMPERATURE_GAGE, "T A");
		DataManager.getTimeSeriesGageManager().renameGage("T A", "T C", TimeSeriesGageType.TEMPERATURE_GAGE);
		settle();
		final DefaultMutableTreeNode node = explorer.findTimeSeriesChild("T C", TimeSeriesGageType.TEMPERATURE_GAGE);
		// Selecting the renamed node and then settling is expected to open the DATA editor tab
		// holding a GagePanel2.
		SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(new TreePath(node.getPath())));
		settle();
		EditorTab<?> tab = explorer.editorTab(ExplorerPanel.DATA);
		assertTrue(tab != null && tab.panel instanceof hms.gui.basin.GagePanel2);
		final StringBuilder commands = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			// The pop-up is built for the node directly; only JMenuItem components are read, and
			// their action commands are joined with ';' in menu order.
			for (java.awt.Component item : new PopupMenuBuilder(explorer).createPopupMenu(node, 0).getComponents()) {
				if (item instanceof javax.swing.JMenuItem) {
					commands.append(((javax.swing.JMenuItem) item).getActionCommand()).append(';');
				}
			}
		});
		assertEquals("gage_copy;gage_rename;gage_delete;time_window_create;", commands.toString());
	}

	@Test
	public void emptyNameTypedInPlaceLeavesNoBlankNode() throws Exception {
		final ExplorerPanel explorer = explorerWith(TimeSeriesGageType.TEMPERATURE_GAGE, "T B");
		final DefaultMutableTreeNode node = explorer.findTimeSeriesChild("T B", TimeSeriesGageType.TEMPERATURE_GAGE);
		SwingUtilities.invokeAndWait(() -> {
			explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
			// gage_rename starts the tree's in-place editor; the editor is taken as the tree's
			// last child component and its first child as the text field, and posting its action
			// commits the empty text.
			explorer.actionPerformed(new java.awt.event.ActionEvent(explorer.projectTree, 0, "gage_rename"));
			javax.swing.JTextField field = (javax.swing.JTextField) ((java.awt.Container) explorer.projectTree
					.getComponent(explorer.projectTree.getComponentCount() - 1)).getComponent(0);
			field.setText("");
			field.postActionEvent();
		});
		// Polls until T B is gone from DataManager; the Timeout rule ends the test if it never
		// goes.
		while (DataManager.findTimeSeriesGage("T B", TimeSeriesGageType.TEMPERATURE_GAGE) != null) {
			Thread.sleep(50);
		}
		settle();
		// Only Gage 1 remains in the temperature group: T B's node left and no blank node took its
		// place.
		TreeNode group = explorer.timeSeriesGroupNode(TimeSeriesGageType.TEMPERATURE_GAGE);
		assertEquals(1, group.getChildCount());
		assertEquals("Gage 1", ExplorerPanel.nameOf(group.getChildAt(0)));
	}

	/** An explorer on a new project holding one gage of the given type. */
	private ExplorerPanel explorerWith(TimeSeriesGageType type, String gage) throws Exception {
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		final hms.model.Project project = ExplorerTreesTest.project(folder);
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		// The gage is added after loadProject, so its node comes from the panel's update, not from
		// the initial load.
		DataManager.getTimeSeriesGageManager().addGage(gage, "", type);
		settle();
		return explorer[0];
	}

	@Test
	public void addedWindowKeepsTheSelectedWindow() throws Exception {
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		final hms.model.Project project = ExplorerTreesTest.project(folder);
		// Q gets a manual-entry source and one time window before the panel loads, so its node
		// starts with one window child.
		final TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"));
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		final DefaultMutableTreeNode gageNode = explorer[0].findTimeSeriesChild("Q", TimeSeriesGageType.FLOW_GAGE);
		final TreePath first = new TreePath(((DefaultMutableTreeNode) gageNode.getChildAt(0)).getPath());
		SwingUtilities.invokeAndWait(() -> explorer[0].projectTree.setSelectionPath(first));
		settle();
		// Adding a second window while the first is selected must give two children and leave that
		// same node selected.
		gage.addTimeWindow(gage.getRecord(), new HecTime("01FEB2020", "0000"), new HecTime("02FEB2020", "0000"));
		settle();
		assertEquals(2, gageNode.getChildCount());
		assertEquals(first.getLastPathComponent(), explorer[0].projectTree.getSelectionPath().getLastPathComponent());
		// replaceGageData over the first window's range is expected to leave one window and move
		// the selection to the remaining child.
		DataManager.getTimeSeriesGageManager().replaceGageData("Q", TimeSeriesGageType.FLOW_GAGE, gage.getRecord().getName(),
				new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"));
		settle();
		assertEquals(1, gageNode.getChildCount());
		assertEquals(gageNode.getChildAt(0), explorer[0].projectTree.getSelectionPath().getLastPathComponent());
	}

	private static void settle() throws Exception {
		// Three empty round trips through the Swing queue, as in ExplorerTreesTest.settle.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
