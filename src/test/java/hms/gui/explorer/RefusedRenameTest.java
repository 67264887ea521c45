package hms.gui.explorer;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.RenameDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.util.EngineExecutors;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A rename to a name another item of its kind holds is refused: typed in place in the components
 * tree, the rows keep their names; in a manager's Rename dialog, the dialog's description goes
 * onto no item, in the saved files too.
 */
public class RefusedRenameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void aTakenNameTypedInPlaceLeavesTheRowsAsTheyWere() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		settle(); // an earlier test's explorer loads the met models on the Swing thread as the project opens
		DataManager.getTimeSeriesGageManager().addGage("P A", "", TimeSeriesGageType.PRECIP_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("P B", "", TimeSeriesGageType.PRECIP_GAGE);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].setUpdatingSelection(true);
		});
		settle();
		typeInPlace(explorer[0], "Met 2", "met_rename", "Met 1");
		typeInPlace(explorer[0], "P B", "gage_rename", "P A");
		settle();
		assertEquals("[Met 1, Met 2, P A, P B]", rows(explorer[0].projectTree).toString());
		assertEquals(2, project.getMetNameList().size());
	}

	@Test
	public void aTakenNameGivenInTheRenameDialogChangesNoDescription() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		settle(); // an earlier test's explorer loads the met models on the Swing thread as the project opens
		for (String met : new String[] { "Met 1", "Met 2" }) {
			project.getMetProxy(met).acquireData().setDescription("met " + met);
			project.getMetProxy(met).releaseReference();
		}
		DataManager.getTimeSeriesGageManager().addGage("P A", "precip P A", TimeSeriesGageType.PRECIP_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("P B", "precip P B", TimeSeriesGageType.PRECIP_GAGE);
		// the managers' Rename opens the dialog on the item, its description field holding the item's
		rename(project.getMetProxy("Met 2"), "Met 1");
		rename(DataManager.findTimeSeriesGage("P B", TimeSeriesGageType.PRECIP_GAGE), "P A");
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field(EngineExecutors.class, null, "pool");
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			Thread.sleep(50);
		}
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(folder.getRoot(), "Trees/Trees.hms"), new HashMap());
		assertEquals("met Met 1 / met Met 2 / precip P A / precip P B",
				project.getMetProxy("Met 1").getDescription() + " / " + project.getMetProxy("Met 2").getDescription() + " / "
				+ DataManager.findTimeSeriesGage("P A", TimeSeriesGageType.PRECIP_GAGE).getDescription() + " / "
				+ DataManager.findTimeSeriesGage("P B", TimeSeriesGageType.PRECIP_GAGE).getDescription());
	}

	/** The node's pop-up Rename, the taken name typed in the field and Enter pressed. */
	private static void typeInPlace(final ExplorerPanel explorer, final String name, final String command, final String typed)
			throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = explorer.projectTree;
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
				if (name.equals(ExplorerPanel.nameOf(tree.getPathForRow(i).getLastPathComponent()))) {
					tree.setSelectionPath(tree.getPathForRow(i));
				}
			}
			explorer.actionPerformed(new java.awt.event.ActionEvent(tree, 0, command));
			JTextField field = (JTextField) ((java.awt.Container) tree.getComponent(tree.getComponentCount() - 1)).getComponent(0);
			field.setText(typed);
			field.postActionEvent();
		});
		settle();
	}

	/** The names of the met model and precipitation gage rows, every node expanded. */
	private static List<String> rows(final JTree tree) throws Exception {
		final List<String> rows = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
				String name = ExplorerPanel.nameOf(tree.getPathForRow(i).getLastPathComponent());
				if (name.matches("Met \\d|P [AB]")) {
					rows.add(name);
				}
			}
		});
		return rows;
	}

	/** The Rename dialog of a manager on the item: the new name typed and Rename pressed. */
	private static void rename(final Object item, final String typed) throws Exception {
		final RenameDialog[] dialog = new RenameDialog[1];
		SwingUtilities.invokeAndWait(() -> (dialog[0] = new RenameDialog((java.awt.Dialog) null, item)).scheduleRefresh());
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JTextField) field(RenameDialog.class, dialog[0], "nameField")).setText(typed);
				((JButton) field(RenameDialog.class, dialog[0], "okButton")).doClick();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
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
