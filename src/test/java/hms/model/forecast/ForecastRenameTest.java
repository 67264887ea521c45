/*
 * Tests forecast renaming in two ways. The first saves a forecast, renames it, saves again and
 * reopens the project from disk. The second renames onto a name that maps to the same forecast
 * file and checks that the file is still there. Each test starts an engine and builds a project in
 * a temporary folder, and the shared teardown closes whatever project is open.
 */
package hms.model.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A forecast renamed in its manager comes back once, under its new name, when the project opens
 * again.
 */
public class ForecastRenameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void renamedForecastIsReadBackOnceUnderItsNewName() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// The basin gets one outlet element and is released before any forecast refers to it by
		// name.
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.release();
		project.createNewMet("Met 1", "", false);
		ForecastManager manager = project.getForecastManager();
		Forecast forecast = manager.createForecast("Alt A");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Met 1");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("02JAN2020", "0000"));
		manager.addForecast(forecast);
		// Saving before the rename means the rename acts on a forecast already written to disk;
		// the save after it writes the new name.
		project.saveAll();
		assertTrue(manager.renameForecast("Alt A", "Alt B"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The project file is named after the project, "Creek", inside the folder it was created
		// in.
		manager = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getForecastManager();
		// A count of one shows the old name was not read back beside the new one.
		assertEquals(1, manager.getForecasts().size());
		assertEquals("Alt B", ((Forecast) manager.getForecasts().get(0)).getName());
	}

	/** "Alt A" and "Alt_A" share the file Alt_A.forecast, which the rename must not delete. */
	@Test
	public void forecastRenamedOntoItsOwnFileNameKeepsItsFile() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		ForecastManager manager = project.getForecastManager();
		Forecast forecast = manager.createForecast("Alt A");
		forecast.setBasinModelName("Basin 1");
		manager.addForecast(forecast);
		assertTrue(manager.renameForecast("Alt A", "Alt_A"));
		assertTrue(new File(forecast.getForecastFilePath()).exists());
	}

	@After
	public void closeProject() {
		// Runs after each test, pass or fail; in the first test it closes the reopened project.
		Hms.hmsEngine().closeProject();
	}
}
