package hms.gui.explorer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hms.DialogStrings;
import hms.Hms;
import hms.model.Project;
import hms.model.project.RunManager;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's components, compute and results trees draw each node with the icon of its kind,
 * and the results of a run that is there draw enabled.
 */
public class ExplorerTreeIconsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() throws Exception {
		Hms.hmsEngine().closeProject();
	}

	/** @return the label the tree draws for its first node of that name, all rows expanded */
	private static JLabel row(final JTree tree, final String name) throws Exception {
		final JLabel[] label = new JLabel[1];
		// after the updates the explorer queued
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int i = tree.getRowCount() - 1; i >= 0; i--) {
				Object node = tree.getPathForRow(i).getLastPathComponent();
				if (name.equals(ExplorerPanel.nameOf(node))) {
					label[0] = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false,
							tree.isExpanded(i), tree.getModel().isLeaf(node), i, false);
				}
			}
		});
		return label[0];
	}

	@Test(timeout = 60000)
	public void nodesShowTheIconsOfTheirKind() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].setUpdatingSelection(true);
			explorer[0].loadProject(project);
		});
		assertSame(DialogStrings.getIcon("EX_Basin"), row(explorer[0].getTree(0), "Basin 1").getIcon());
		assertSame(DialogStrings.getIcon("EX_Run"), row(explorer[0].getTree(1), "Run 1").getIcon());
		JLabel graph = row(explorer[0].getTree(2), "RM_Run_Graph_L");
		assertSame(DialogStrings.getIcon("EX_Graph"), graph.getIcon());
		assertTrue(graph.isEnabled());
	}
}
