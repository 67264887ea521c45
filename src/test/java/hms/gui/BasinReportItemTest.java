package hms.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.Project;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;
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
		assertFalse(window.basinModelReportItem.isEnabled());
		project.createNewBasin("Basin 1", "", false).release();
		settle();
		assertTrue(window.basinModelReportItem.isEnabled());
	}

	/** The report of a basin whose file name is under three characters is written (before: the task died). */
	@Test(timeout = 120000)
	public void reportOfShortNamedBasinIsWritten() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Hms.hmsEngine().createProject("Creek", dir.getPath(), "").createNewBasin("B1", "", false).release();
		File xsl = folder.newFile("report.xsl");
		Files.write(xsl.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><html/></xsl:template></xsl:stylesheet>").getBytes());
		Hms.launchInterface(false);
		settle();
		ModeDialog dialog = new ModeDialog(Hms.hmsFrame(), null, 0);
		dialog.styleSheetField = new JTextField(xsl.getPath());
		SwingUtilities.invokeAndWait(new ReportGenerateTask(dialog, "B1"));
		assertTrue(dir.list((d, name) -> name.startsWith("B1") && name.endsWith(".html")).length == 1);
	}
}
