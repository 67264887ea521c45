/*
 * Checks the two-way link between the control panel's grid-write widgets and the ControlSpec.
 * Widget changes set the control, control changes show in the widgets, and both survive a save,
 * close and reopen. Every check runs after flush, an empty invokeAndWait that lets queued Swing
 * work finish.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.project.ControlSpec;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The grid-write interval and time shift set in the control's tab are set on the control, follow
 * its changes, and are kept in the control file and shown after a reopen.
 */
public class ControlPanelGridWriteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void gridWriteRowsAreSetKeptAndShown() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		final ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setTimeInterval(15);
		final ControlPanel panel = new ControlPanel(control, DataManager.getModel());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The 1-hour choice is stored as 60 minutes.
				panel.reportIntervalBox.setSelectedItem(Messages.getString("Control_1hr"));
				panel.valueSpinner.setValue(30);
			}
		});
		flush();
		assertEquals(60, control.getGridWriteInterval());
		assertEquals(30, control.getGridWriteTimeShift());
		// Set on the control directly; after flush the panel shows 120 as the 2-hour choice.
		control.setGridWriteInterval(120);
		control.setGridWriteTimeShift(10);
		flush();
		assertEquals(Messages.getString("Control_2hr"), panel.reportIntervalBox.getSelectedItem());
		assertEquals(10, panel.valueSpinner.getValue());
		panel.release();

		project.saveAll();
		ProjectManager engine = Hms.hmsEngine();
		engine.closeProject();
		// Saved, closed and reopened, so the fresh panel shows what was read from the control
		// file.
		ControlSpec read = engine.openProject(new File(dir, "Creek.hms"), new HashMap()).openControl("Control 1");
		ControlPanel shown = new ControlPanel(read, DataManager.getModel());
		flush();
		assertEquals(Messages.getString("Control_2hr"), shown.reportIntervalBox.getSelectedItem());
		assertEquals(10, shown.valueSpinner.getValue());
		shown.release();
	}

	/**
	 * Returns once an empty task has run on the Swing thread, after all events queued before it.
	 */
	private static void flush() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
