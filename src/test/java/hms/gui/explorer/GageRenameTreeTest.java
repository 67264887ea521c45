package hms.gui.explorer;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A time-series gage renamed (as its node's rename in the explorer does) takes its sorted place
 * among the gages of its type in the components tree.
 */
public class GageRenameTreeTest {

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
		DataManager.getTimeSeriesGageManager().addGage("Gage A", "", TimeSeriesGageType.FLOW_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("Gage B", "", TimeSeriesGageType.FLOW_GAGE);
		settle();
		DataManager.getTimeSeriesGageManager().renameGage("Gage A", "Gage C", TimeSeriesGageType.FLOW_GAGE);
		settle();
		TreeNode group = explorer[0].timeSeriesGroupNode(TimeSeriesGageType.FLOW_GAGE);
		assertEquals(2, group.getChildCount());
		assertEquals("Gage B", ExplorerPanel.nameOf(group.getChildAt(0)));
		assertEquals("Gage C", ExplorerPanel.nameOf(group.getChildAt(1)));
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
