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
 * Tools > Reports > Basin Model comes on when the first basin model is made in a new project, not
 * only when a project holding one is opened.
 */
public class BasinReportItemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test(timeout = 120000)
	public void basinReportItemFollowsTheFirstBasin() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Hms.launchInterface(false);
		MainFrame window = Hms.hmsFrame();
		settle();
		assertFalse(window.helpItemA.isEnabled());
		project.createNewBasin("Basin 1", "", false).release();
		settle();
		assertTrue(window.helpItemA.isEnabled());
	}
}
