/*
 * Builds a project whose only reservoir has a controlled-outflow route with a broad-crested
 * spillway, loads it into an explorer on the Swing thread, and selects the spillway's node so that
 * its editor appears in the first detail tab. The test then changes the editor's gate count
 * spinner and checks the spillway model and the tree built from it, from the test thread. An empty
 * invokeAndWait between the edit and the checks lets every event the edit queued run first. The
 * second test also expands the Outlets group beforehand and checks that rebuilding the gate nodes
 * leaves it expanded.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.project.ComponentType;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A spillway made in the window gets its gates and weir coefficient in the tab its node opens;
 * its gate nodes follow at once.
 */
public class SpillwayGatesTest {

	/**
	 * TemporaryFolder gives each test a fresh directory, so both tests can create a "Creek" folder
	 * without meeting the other's files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void gateCountTypedInTheSpillwayTabAddsTheGatesAndTheirNodes() throws Exception {
		// The instance is not kept; constructing it is what gives Hms.hmsEngine() an engine to
		// create the project with.
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		// The spillway is kept so the assertions can read the model object the tab edits after the
		// Swing work is done.
		BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		// One-element arrays carry the explorer and the editor out of the lambdas, since a local
		// captured by a lambda must be effectively final.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SpillwayEditor[] tab = new SpillwayEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			// The basin node gets its element nodes here, before findBasinElementNode looks for
			// Res-1 under it.
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			DefaultMutableTreeNode node = explorer[0].findBasinElementNode("Basin 1", "Res-1");
			// With no outlet set, the reservoir node's first child is the group holding the
			// spillway, and that group's first child is the spillway node; the second test adds an
			// orifice and so finds the same node at child 1.
			node = (DefaultMutableTreeNode) node.getFirstChild().getChildAt(0);
			explorer[0].projectTree.setSelectionPath(new TreePath(node.getPath()));
			// Selecting the node puts the spillway editor, wrapped in a scroll pane, in tab 0 of
			// detailTabs.
			tab[0] = (SpillwayEditor) ((JScrollPane) explorer[0].detailTabs.getComponentAt(0)).getViewport().getView();
			tab[0].coefficientField.setText("1.5");
			// The coefficient must pass checkValues before the spinner changes, because the test
			// later expects 1.5 in the model as well as the two gates.
			assertTrue(tab[0].checkValues());
			tab[0].gateCountSpinner.setValue(2);
		});
		// This empty task returns only after everything the spinner change posted to the event
		// queue has run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(2, spillway.gateCount());
		assertEquals(1.5, spillway.getCoefficientValue().getValue().value(), 1e-9);
		DefaultMutableTreeNode node = explorer[0].findBasinElementNode("Basin 1", "Res-1");
		// Two gates give the spillway node two child nodes, one per gate.
		assertEquals(2, node.getFirstChild().getChildAt(0).getChildCount());
		// Releases the basin taken with createNewBasin before the project is closed.
		basin.release();
	}

	@Test
	public void gateCountTypedInTheSpillwayTabKeepsTheOutletsGroupOpen() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		// With an orifice present, the Outlets group is child 0 of the reservoir node and the
		// spillway group moves to child 1.
		route.setOutflowControl(OutflowControlType.ORIFICE, 1);
		route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			DefaultMutableTreeNode res1 = explorer[0].findBasinElementNode("Basin 1", "Res-1");
			// the Outlets group open, the spillway (a leaf) selected
			explorer[0].projectTree.expandPath(new TreePath(((DefaultMutableTreeNode) res1.getChildAt(0)).getPath()));
			// The spillway node is the first child of the spillway group at index 1.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) res1.getChildAt(1).getChildAt(0);
			explorer[0].projectTree.setSelectionPath(new TreePath(node.getPath()));
			((SpillwayEditor) ((JScrollPane) explorer[0].detailTabs.getComponentAt(0)).getViewport().getView())
					.gateCountSpinner.setValue(1);
		});
		// Flushes the events queued by the spinner change before the tree is read.
		SwingUtilities.invokeAndWait(() -> { });
		DefaultMutableTreeNode res1 = explorer[0].findBasinElementNode("Basin 1", "Res-1");
		// One gate gives the spillway node one child.
		assertEquals(1, res1.getChildAt(1).getChildAt(0).getChildCount());
		// The Outlets group expanded before the edit must still be expanded after the gate nodes
		// are rebuilt.
		assertTrue(explorer[0].projectTree.isExpanded(new TreePath(((DefaultMutableTreeNode) res1.getChildAt(0)).getPath())));
		basin.release();
	}

	@After
	public void closeProject() {
		// Closes each test's project, so the next test can create its own.
		Hms.hmsEngine().closeProject();
	}
}
