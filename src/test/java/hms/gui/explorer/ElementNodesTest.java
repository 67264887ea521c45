/*
 * Builds an ExplorerPanel on the shared test project and reads the project tree to check element
 * nodes. It covers the changed mark after markChanged, the sediment and quality child nodes of
 * Sub-1 as basin model options switch on and off, and the label of a reservoir's sediment node for
 * two sediment methods. Model changes are made on the event thread and followed by settle, which
 * drains queued tree updates. select expands every row and selects a node by name, so Basin 1's
 * element nodes exist before they are read.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertEquals;

import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.NodeData;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.project.ComponentType;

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

	/**
	 * Each test here fails after 60 seconds.
	 */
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
		// Basin 1 is selected first, so its element nodes exist when findBasinElementNode looks
		// for them.
		select(explorer[0], "Basin 1");
		Basin2 basin = project.getBasinProxy("Basin 1");
		// the Sediment and Water Quality boxes of the basin model's tab
		final hms.model.basin.BasinModel model = basin.getModel();
		// Each switch is made on the event thread and followed by settle, so the tree's updates
		// have run.
		SwingUtilities.invokeAndWait(() -> model.setEvapotranspirationEnabled(true));
		settle();
		SwingUtilities.invokeAndWait(() -> model.setSnowMeltEnabled(true));
		settle();
		select(explorer[0], "Basin 1");
		// With both switches on, Sub-1's node must have exactly these two kinds, sediment first.
		assertEquals("[SUBBASIN_SEDIMENT, SUBBASIN_QUALITY]", kinds(explorer[0]).toString());
		SwingUtilities.invokeAndWait(() -> model.setEvapotranspirationEnabled(false));
		settle();
		SwingUtilities.invokeAndWait(() -> model.setSnowMeltEnabled(false));
		settle();
		// With both switched off, no sediment or quality node may remain below Sub-1.
		assertEquals("[]", kinds(explorer[0]).toString());
		basin.release();
	}

	/**
	 * Below an outflow structures reservoir's node, the sediment node names its method: zero and
	 * pass-through each by their own label.
	 */
	@Test
	public void aReservoirsSedimentNodeNamesItsMethod() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		Basin2 basin = project.getBasinProxy("Basin 1");
		final hms.model.basin.BasinModel model = basin.getModel();
		SwingUtilities.invokeAndWait(() -> {
			// Both reservoirs are added on the event thread before the explorer is built.
			reservoir(model, "Res-Z", ReservoirSedimentMethod.ZERO);
			reservoir(model, "Res-P", ReservoirSedimentMethod.PASS_THROUGH);
		});
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(Hms.hmsEngine(), null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		select(explorer[0], "Basin 1");
		// Only evapotranspiration is switched on here; a missing sediment node makes
		// sedimentNodeName return null and the assertion fail.
		SwingUtilities.invokeAndWait(() -> model.setEvapotranspirationEnabled(true));
		settle();
		select(explorer[0], "Basin 1");
		// ZERO must be labelled with RSZ_Name and PASS_THROUGH with RSC_Name.
		assertEquals(Messages.getString("RSZ_Name"), sedimentNodeName(explorer[0], "Res-Z"));
		assertEquals(Messages.getString("RSC_Name"), sedimentNodeName(explorer[0], "Res-P"));
		basin.release();
	}

	/** An outflow structures reservoir with one orifice outlet, draining to the Outlet. */
	private static void reservoir(hms.model.basin.BasinModel model, String name, ReservoirSedimentMethod method) {
		ReservoirElement res = (ReservoirElement) model.addElement(name, ComponentType.RESERVOIR);
		((ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).setOutflowControl(OutflowControlType.ORIFICE, 1);
		res.setSedimentMethod(method);
		// Connected to "Outlet", which the shared test project has to contain.
		model.connectElements(name, "Outlet", false);
	}

	private static String sedimentNodeName(ExplorerPanel explorer, String element) {
		DefaultMutableTreeNode node = explorer.findBasinElementNode("Basin 1", element);
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			// The first child of RESERVOIR_SEDIMENT kind gives the label; null when there is none.
			if (((NodeData) child.getUserObject()).getType().equals(ChangeFlags.RESERVOIR_SEDIMENT)) {
				return ExplorerPanel.nameOf(child);
			}
		}
		return null;
	}

	@Test
	public void anEditedElementsNodeIsMarkedChanged() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		Basin2 basin = project.getBasinProxy("Basin 1");
		final hms.model.basin.BasinComponent sub = basin.getModel().findElement("Sub-1");
		// The flag is cleared before the explorer is built, so the node starts unmarked.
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
		// The node found before the change is read again afterwards, so the node the tree already
		// holds must carry the mark.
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
			// Kinds are picked by the suffix of their enum name, keeping their order below the
			// node.
			if (type.name().endsWith("_SEDIMENT") || type.name().endsWith("_QUALITY")) {
				kinds.add(type);
			}
		}
		return kinds;
	}

	private static void select(final ExplorerPanel explorer, final String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = explorer.projectTree;
			// getRowCount is read again on each pass, so rows added by expanding are expanded too.
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath path = tree.getPathForRow(i);
				if (name.equals(ExplorerPanel.nameOf(path.getLastPathComponent()))) {
					tree.setSelectionPath(path);
					// Selects the first row with that name and stops.
					return;
				}
			}
		});
		settle();
	}

	private static void settle() throws Exception {
		// Four empty tasks in turn, so updates that queue further updates have also run.
		for (int i = 0; i < 4; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
