package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hms.ChangeFlags;
import hms.Hms;
import hms.NodeData;
import hms.model.Project;
import hms.model.project.ProjectEntry;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial's and a depth-area analysis's nodes are of their own kind: their results tree nodes, as
 * the Graph and Time-Series buttons read them, and a trial renamed in place in the compute tree.
 */
public class TrialResultsKindTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ForecastTreeNode node(ChangeFlags type) {
		return new ForecastTreeNode(new NodeData(type, new ProjectEntry()));
	}

	@Test
	public void resultsNodesOfATrialAndADepthAreaAnalysisAreOfTheirKind() {
		// the flags InsertPe3OptTrialNode and InsertPe3DepthAreaNode give them
		assertTrue(node(ChangeFlags.OPT_TRIAL).isTrial());
		assertFalse(node(ChangeFlags.OPT_TRIAL).isRun());
		assertTrue(node(ChangeFlags.DEPTH_AREA).isDepthArea());
		assertFalse(node(ChangeFlags.DEPTH_AREA).isRun());
		assertTrue(node(ChangeFlags.FORECAST).isForecast());
	}

	@Test
	public void trialRenamedInPlaceInTheComputeTreeIsRenamed() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
		});
		SwingUtilities.invokeAndWait(() -> {
			ExplorerNode trial = explorer[0].findPe2TrialNode("Trial 1");
			((EditableTreeModel) explorer[0].runTree.getModel()).valueForPathChanged(new TreePath(trial.getPath()), "Trial B");
			assertEquals("Trial B", ExplorerPanel.nameOf(trial));
		});
		assertNull(project.basinOptimizerManager().findTrialByName("Trial 1"));
		assertEquals("Trial B", project.basinOptimizerManager().findTrialByName("Trial B").getName());
	}

	/** A failed test leaves no project open, whose folder goes after this, to the tests after it. */
	@After
	public void closeProject() {
		if (Hms.hmsEngine() != null) {
			Hms.hmsEngine().closeProject();
		}
	}
}
