package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A metric gridded temperature-index run writes its cells' melt-rate index in degree-days Celsius. */
public class GriddedMeltRateAtiRecordTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theMeltRateAtiRecordIsInCelsiusDegreeDays() throws Exception {
		GriddedTempIndexRunTest made = new GriddedTempIndexRunTest();
		made.folder = folder;
		File dir = made.makeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		// Tools > Program Settings: the cells' averages of the pack's state kept each step
		DataManager.getModel().setStoreGriddedResults(true);
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// 04:00-04:15 at 4 C on cell A (1 km2) and 8 C on B (2 km2): 6.667 C x 15 minutes
		assertEquals(20 / 3.0 / 96, GriddedTempIndexRunTest.read(runs.findRun("Run 1"), "MELTRATE ATI")[17], 1e-6);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		DataManager.getModel().setStoreGriddedResults(false);
	}
}
