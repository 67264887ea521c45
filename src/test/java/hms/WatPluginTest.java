package hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec2.model.DataLocation;
import hec2.plugin.model.ModelAlternative;
import hms.model.Project;
import hms.model.data.DssProject;
import hms.model.project.ControlSpec;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The watershed host makes a project, opens it, launches a run as its alternative and computes
 * it: the results come back in the alternative's file under its F part, where its data locations
 * point.
 */
public class WatPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void launchedRunComputesIntoTheAlternativesFile() throws Exception {
		WatPlugin plugin = new WatPlugin();
		File dir = folder.newFolder("Creek");
		assertTrue(plugin.createProject("Creek", dir.getPath(), Integer.valueOf(15)));
		Project project = Hms.hmsEngine().project();
		WatPluginExample.addModels(project);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		plugin.saveAll();
		plugin.closeProject();

		assertTrue(plugin.openProject("Creek", dir.getPath()));
		ModelAlternative alternative = WatPluginExample.alternative(new File(dir, "wat.dss").getPath());
		HecTime latestData = new HecTime("01JAN2100", "0000");
		assertTrue(plugin.needToCompute(alternative, latestData));
		// the main window is built on this thread with the project open (a window an earlier test
		// left is closed first): the event thread throws nothing
		Hms.shutdownInterface();
		List<Throwable> uncaught = new ArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		plugin.launchInterface(alternative);
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("[]", uncaught.toString());
		while (Hms.hmsEngine().project().getRunManager().getActiveRun() == null) {
			Thread.sleep(50);
		}
		assertTrue(plugin.computeRun(alternative, new WatPluginExample()));
		// the records are on disk when the compute returns: a copy of the file, read afresh, holds them
		File copy = new File(dir, "copy.dss");
		Files.copy(new File(dir, "wat.dss").toPath(), copy.toPath());
		DssProject records = Hms.hmsEngine().project().runData();
		assertEquals(records.countRecords(new File(dir, "wat.dss").getPath(), "ALT1"), records.countRecords(copy.getPath(), "ALT1"));
		assertFalse(plugin.needToCompute(alternative, latestData));
		assertEquals("//Sub/FLOW//15MIN/ALT1/", ((DataLocation) plugin.getDataLocations(alternative, Integer.valueOf(1)).get(0)).getDssPath());
	}

	@After
	public void closeProject() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		Hms.hmsEngine().closeProject();
	}
}
