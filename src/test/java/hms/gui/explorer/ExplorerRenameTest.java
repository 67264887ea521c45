package hms.gui.explorer;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.basin.ScsLossRatePanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.ScsLoss;
import hms.util.EngineExecutors;
import hms.util.task.RenameProjectTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * File > Rename closes the basin models and opens them again from the renamed project's folder:
 * the explorer's editor follows, so a curve number typed in a subbasin's Loss tab afterwards
 * reaches the basin model.
 */
public class ExplorerRenameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void curveNumberTypedAfterARenameReachesTheBasin() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			// no main window: the map is not opened
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		selectSub1(explorer[0]);
		File dir = new File(folder.getRoot(), "Renamed");
		// File > Rename hands the rename to the engine's pool with these arguments.
		assertEquals(0, EngineExecutors.submitParallel(new RenameProjectTask("Renamed", dir.getPath(), "")).get(30, TimeUnit.SECONDS));
		settle();
		// 85 typed in the Loss tab shown (Sub-1 clicked again when none is) and the field left
		if (explorer[0].editorTab(ExplorerPanel.LOSS) == null) {
			selectSub1(explorer[0]);
		}
		java.lang.reflect.Field cn = ScsLossRatePanel.class.getDeclaredField("curveNumberField");
		cn.setAccessible(true);
		final JTextField field = (JTextField) cn.get(explorer[0].editorTab(ExplorerPanel.LOSS).panel);
		SwingUtilities.invokeAndWait(() -> {
			field.setText("85");
			explorer[0].commitEditor(field);
		});
		Basin2 basin = project.getBasinProxy("Basin 1");
		ScsLoss loss = (ScsLoss) ((BasinElement2) basin.getModel().findElement("Sub-1")).getLossRate1();
		assertEquals(85.0, loss.getCurveNumberData().getValue2(), 1e-9);
		basin.release();
	}

	/** Basin 1 clicked (its element nodes are made), then Sub-1 below it. */
	private static void selectSub1(final ExplorerPanel explorer) throws Exception {
		select(explorer, "Basin 1");
		select(explorer, "Sub-1");
	}

	private static void select(final ExplorerPanel explorer, final String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTree tree = explorer.projectTree;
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
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
