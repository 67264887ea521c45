/*
 * Launches the full interface on the shared test project, opens Basin 1's map and the basin model
 * manager (a NotesWindow), and copies Basin 1 through the Copy dialog. It then checks that the
 * manager is still showing and lists both basins. Windows are found by polling Window.getWindows
 * with short sleeps, and the test fails after a minute.
 */
package hms.gui.deptharea;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.CopyComponentDialog;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Basin Model manager (Components > Basin Model Manager) stays open and lists the copy its
 * Copy makes, while the explorer shows the copy's map in place of the one open.
 */
public class BasinManagerCopyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The interface is shut down in a try, so the project is closed even when shutdown throws.
	 */
	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 60000)
	public void theBasinManagerListsItsCopyAtOnce() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		Hms.launchInterface(false);
		// The frame may not have its explorer yet when launchInterface returns, so the test waits
		// for it.
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		// Basin 1's map open, as the Components tab opens it
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openBasinEditor(Hms.hmsFrame(), project.getBasinProxy("Basin 1")));
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openBasinDialog((Window) null));
		NotesWindow manager = null;
		// Polls up to 100 times at 100 ms, about 10 seconds; if no manager shows, basins stays
		// null and the next step throws.
		for (int i = 0; i < 100 && (manager = shown(NotesWindow.class)) == null; i++) {
			Thread.sleep(100);
		}
		NotesWindow basins = manager;
		// the manager's Copy on Basin 1, then the Copy dialog's Copy
		SwingUtilities.invokeAndWait(() -> {
			basins.componentList.setSelectedValue("Basin 1", false);
			basins.copyComponent();
		});
		CopyComponentDialog copy = null;
		for (int i = 0; i < 50 && (copy = shown(CopyComponentDialog.class)) == null; i++) {
			Thread.sleep(100);
		}
		CopyComponentDialog dialog = copy;
		// nameField and okButton are reached by reflection through field.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) field(dialog, "nameField")).setText("Basin 1 copy");
			((JButton) field(dialog, "okButton")).doClick();
		});
		List<Object> listed = null;
		// Polls up to about 5 seconds for the second name; if it never comes, listed keeps the
		// last read and the assertion shows it.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			listed = listed(basins);
			if (listed.size() == 2) break;
		}
		// The showing state and the list go into one string, so a failure shows both; the expected
		// order is Basin 1, then the copy.
		assertEquals("showing [Basin 1, Basin 1 copy]", (basins.isShowing() ? "showing " : "closed ") + listed);
	}

	private static List<Object> listed(NotesWindow manager) throws Exception {
		List<Object> names = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			ListModel model = manager.componentList.getModel();
			for (int i = 0; i < model.getSize(); i++) names.add(model.getElementAt(i));
		});
		return names;
	}

	/**
	 * A missing or renamed field becomes an IllegalStateException, failing the test at once.
	 */
	private static Object field(CopyComponentDialog dialog, String name) {
		try {
			java.lang.reflect.Field field = CopyComponentDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The first showing window of that type, or null when none is showing.
	 */
	private static <T> T shown(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}
}
