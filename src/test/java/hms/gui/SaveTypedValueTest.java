package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.basin.ScsLossRatePanel;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.widgets.ValueField;
import hms.model.Project;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A curve number typed in a subbasin's loss tab of the main window, its field still holding the
 * focus, reaches the basin file through File > Save and through the toolbar's Save button.
 */
public class SaveTypedValueTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
	}

	@Test(timeout = 60000)
	public void saveWritesTheValueTypedInTheFocusedTab() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		for (int wait = 0; window.getExplorer() == null || window.getExplorer().findBasinNode("Basin 1") == null; wait++) {
			// the window's first load of the project can meet an earlier test's close: shown again
			if (wait % 50 == 49 && window.getExplorer() != null) {
				window.getExplorer().openProjectLater(project);
			}
			Thread.sleep(100);
		}
		final ExplorerPanel explorer = window.getExplorer();
		SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(
				new TreePath(explorer.findBasinNode("Basin 1").getPath())));
		while (explorer.findBasinElementNode("Basin 1", "Sub-1") == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(
				new TreePath(explorer.findBasinElementNode("Basin 1", "Sub-1").getPath())));
		final ScsLossRatePanel[] loss = new ScsLossRatePanel[1];
		while (loss[0] == null) {
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
					Component view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
					if (view instanceof ScsLossRatePanel) {
						explorer.detailTabs.setSelectedIndex(i);
						loss[0] = (ScsLossRatePanel) view;
					}
				}
			});
		}
		java.lang.reflect.Field field = ScsLossRatePanel.class.getDeclaredField("curveNumberField");
		field.setAccessible(true);
		final ValueField curveNumber = (ValueField) field.get(loss[0]);
		while (KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner() != curveNumber) {
			// a note an earlier test in this JVM left showing would keep the focus
			for (Window note : Window.getWindows()) {
				if (note instanceof JDialog && note.isShowing()) SwingUtilities.invokeLater(note::dispose);
			}
			SwingUtilities.invokeAndWait(() -> curveNumber.requestFocus());
			Thread.sleep(100);
		}
		field = MainFrame.class.getDeclaredField("saveButton");
		field.setAccessible(true);
		final JButton saveButton = (JButton) field.get(window);
		File basinFile = new File(folder.getRoot(), "Trees/Basin_1.basin");
		SwingUtilities.invokeAndWait(() -> curveNumber.setText("72.5"));
		SwingUtilities.invokeAndWait(() -> window.mapSaveItem.doClick());
		assertEquals("[Curve Number: 72.5, Curve Number: 80.0]", curveNumbers(basinFile, "72.5"));
		SwingUtilities.invokeAndWait(() -> curveNumber.setText("65.0"));
		SwingUtilities.invokeAndWait(() -> saveButton.doClick());
		assertEquals("[Curve Number: 65.0, Curve Number: 80.0]", curveNumbers(basinFile, "65.0"));
		synchronized (project) {
			// The save (Project.saveAll, which holds the project) has ended.
		}
	}

	/**
	 * A main window closed (the command server's Stop Interface) and opened again: the closed
	 * window's explorer shows no project and no longer follows the engine, so it loads none of the
	 * projects opened after, while another thread may still be making them.
	 */
	@Test(timeout = 60000)
	public void aClosedWindowsExplorerLoadsNoProjectOpenedAfter() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		Hms.launchInterface(true);
		while (Hms.hmsFrame().getExplorer() == null || Hms.hmsFrame().getExplorer().getProject() != project) {
			Thread.sleep(100);
		}
		ExplorerPanel closed = Hms.hmsFrame().getExplorer();
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(project.projectFileName()), new java.util.HashMap());
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(null, closed.getProject());
	}

	/** The basin file's curve number lines, once they hold the value or after 5 s. */
	private static String curveNumbers(File basinFile, String value) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int wait = 0; wait < 50 && !lines.contains("Curve Number: " + value); wait++) {
			Thread.sleep(100);
			lines.clear();
			for (String line : Files.readAllLines(basinFile.toPath())) {
				if (line.trim().startsWith("Curve Number:")) {
					lines.add(line.trim());
				}
			}
		}
		return lines.toString();
	}
}
