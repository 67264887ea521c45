package hms.gui.explorer;

import static org.junit.Assert.assertEquals;

import hms.ChangeFlags;
import hms.Hms;
import hms.NodeData;
import hms.model.Project;
import hms.model.basin.Basin2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * An element edited gets the changed mark on its node, which the tree's renderer shows.
 * With sediment and water quality turned on in the basin model's tab, each subbasin's node shows
 * its erosion method and its water quality node; turned off, these nodes go.
 */
public class ElementNodesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void sedimentAndQualityNodesFollowTheBasinOptions() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(Hms.hmsEngine(), null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		select(explorer[0], "Basin 1");
		Basin2 basin = project.getBasinProxy("Basin 1");
		// the Sediment and Water Quality boxes of the basin model's tab
		final hms.model.basin.BasinModel model = basin.getModel();
		SwingUtilities.invokeAndWait(() -> model.setEvapotranspirationEnabled(true));
		settle();
		SwingUtilities.invokeAndWait(() -> model.setSnowMeltEnabled(true));
		settle();
		select(explorer[0], "Basin 1");
		assertEquals("[SUBBASIN_SEDIMENT, SUBBASIN_QUALITY]", kinds(explorer[0]).toString());
		SwingUtilities.invokeAndWait(() -> model.setEvapotranspirationEnabled(false));
		settle();
		SwingUtilities.invokeAndWait(() -> model.setSnowMeltEnabled(false));
		settle();
		assertEquals("[]", kinds(explorer[0]).toString());
		basin.release();
	}

	@Test
	public void anEditedElementsNodeIsMarkedChanged() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		Basin2 basin = project.getBasinProxy("Basin 1");
		final hms.model.basin.BasinComponent sub = basin.getModel().findElement("Sub-1");
		sub.setChanged(false);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		select(explorer[0], "Basin 1");
		DefaultMutableTreeNode node = explorer[0].findBasinElementNode("Basin 1", "Sub-1");
		assertEquals(false, ((NodeData) node.getUserObject()).getChanged());
		SwingUtilities.invokeAndWait(() -> sub.markChanged());
		settle();
		assertEquals(true, ((NodeData) node.getUserObject()).getChanged());
		basin.release();
	}

	/** The sediment and water quality kinds of the nodes below Sub-1's node. */
	private static List<ChangeFlags> kinds(ExplorerPanel explorer) {
		List<ChangeFlags> kinds = new ArrayList<ChangeFlags>();
		DefaultMutableTreeNode sub = explorer.findBasinElementNode("Basin 1", "Sub-1");
		for (int i = 0; i < sub.getChildCount(); i++) {
			ChangeFlags type = ((NodeData) ((DefaultMutableTreeNode) sub.getChildAt(i)).getUserObject()).getType();
			if (type.name().endsWith("_SEDIMENT") || type.name().endsWith("_QUALITY")) {
				kinds.add(type);
			}
		}
		return kinds;
	}

	private static void select(final ExplorerPanel explorer, final String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = explorer.projectTree;
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath path = tree.getPathForRow(i);
				if (name.equals(ExplorerPanel.nameOf(path.getLastPathComponent()))) {
					tree.setSelectionPath(path);
					return;
				}
			}
		});
		settle();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 4; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
