/*
 * Drives the Multiple Compute dialog through the event thread. The first test ticks and unticks
 * rows through the table's cell editor and reads the Compute button's enabled state after each
 * click. The second test checks which rows the dialog lists for a project with no runs. Each test
 * builds its own project, launches the interface, opens the dialog, polls Window.getWindows until
 * it is showing, and closes it at the end. settle() lets queued event-thread work finish between
 * steps.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.Project;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Compute > Multiple Compute: the Compute button follows the ticks as each click leaves them
 * (before: it followed the ticks before the click, so a run ticked alone could not be computed).
 */
public class MultiComputeTicksTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	/**
	 * Five rounds of a 100 ms sleep followed by an empty invokeAndWait, so events queued by
	 * earlier steps have run before the test reads any state.
	 */
	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** Ticks or unticks the run's row as a mouse click does: the table's editor, then its check box. */
	private static boolean click(final MultiComputeDialog dialog, final String run) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TableModel model = dialog.computeTable.getModel();
			// The row is found by the name of the ComputeRow in column 0; if no row matches,
			// nothing is clicked and the returned state reflects earlier clicks.
			for (int i = 0; i < model.getRowCount(); i++) {
				if (run.equals(((ComputeRow) model.getValueAt(i, 0)).getName())) {
					dialog.computeTable.editCellAt(i, 0);
					((JCheckBox) dialog.computeTable.getEditorComponent()).doClick();
				}
			}
		});
		settle();
		// Read after settle() so the button reflects the tick state the click left.
		return dialog.computeButton.isEnabled();
	}

	@Test(timeout = 120000)
	public void theComputeButtonFollowsTheTicksOfEachClick() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false);
		project.createNewControl("Control 1", "", false);
		// The control is saved before the runs that name it are added.
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 1");
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		settle();
		// invokeLater keeps the test thread free to look for the dialog, since the menu item's
		// handler may not return while the dialog is open.
		SwingUtilities.invokeLater(() -> window.computeMultipleItem.doClick());
		MultiComputeDialog dialog = null;
		// No cap on the polling here; the test's 120-second timeout ends it if the dialog never
		// shows.
		while (dialog == null) {
			settle();
			for (Window shown : Window.getWindows()) {
				if (shown instanceof MultiComputeDialog && shown.isShowing()) {
					dialog = (MultiComputeDialog) shown;
				}
			}
		}
		// With no row ticked, Compute starts disabled.
		assertEquals(false, dialog.computeButton.isEnabled());
		// Trace: Run 2 ticked alone enables Compute, unticking it disables Compute, ticking Run 1
		// enables it, and adding Run 2 keeps it enabled.
		assertEquals("Run 2 ticked alone", true, click(dialog, "Run 2"));
		assertEquals("Run 2 unticked", false, click(dialog, "Run 2"));
		assertEquals("Run 1 ticked", true, click(dialog, "Run 1"));
		assertEquals("Run 1 and Run 2 ticked", true, click(dialog, "Run 2"));
		SwingUtilities.invokeAndWait(dialog::close);
	}

	/** With no runs, the list is that of the type the combo shows (before: the empty run list). */
	@Test(timeout = 120000)
	public void withoutRunsTheListFollowsTheShownType() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		project.getForecastManager().addForecast(project.getForecastManager().createForecast("Alt B"));
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		settle();
		// The dialog is built and initialized directly rather than through the menu item; the
		// project has a forecast but no runs.
		SwingUtilities.invokeLater(() -> new MultiComputeDialog(window, project).initialize());
		MultiComputeDialog dialog = null;
		while (dialog == null) {
			settle();
			for (Window shown : Window.getWindows()) {
				if (shown instanceof MultiComputeDialog && shown.isShowing()) {
					dialog = (MultiComputeDialog) shown;
				}
			}
		}
		// The single row is the forecast alternative, not an empty run list.
		assertEquals(1, dialog.computeTable.getModel().getRowCount());
		assertEquals("Alt B", ((ComputeRow) dialog.computeTable.getModel().getValueAt(0, 0)).getName());
		SwingUtilities.invokeAndWait(dialog::close);
	}
}
