/*
 * Creates a project with a basin, a meteorologic model and a control but no run, opens the main
 * window, and checks that simRunReportItem is disabled. After a run is added from the test thread,
 * the same item must become enabled. settle gives queued Swing work time to finish between the
 * steps.
 */
package hms.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.Project;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tools > Reports > Simulation Run comes on when the first run is made in a new project, not only
 * when a project holding one is opened.
 */
public class RunReportItemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	private static void settle() throws Exception {
		// Ten rounds of a 100 ms sleep followed by an empty invokeAndWait, about one second in
		// all, let work started off the Swing thread reach it and run.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test(timeout = 120000)
	public void runReportItemFollowsTheFirstRun() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false);
		project.createNewControl("Control 1", "", false);
		project.saveControl();
		Hms.launchInterface(false);
		MainFrame window = Hms.hmsFrame();
		settle();
		assertFalse(window.simRunReportItem.isEnabled());
		// The run is added from the test thread, not the Swing thread, so settle waits for the
		// window to react before the check.
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		settle();
		assertTrue(window.simRunReportItem.isEnabled());
	}
}
