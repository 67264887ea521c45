package hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import wcds.hfp.model.HfpAlternativeDataContainer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The forecast host opens a project by its file, finds its models and the forecast read from its
 * file, and computes that forecast into its own result file; saving keeps the forecast, which
 * reads back from its file and copies with its basin.
 */
public class CwmsPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void currentForecastComputesIntoTheHostsResultFile() throws Exception {
		CwmsPlugin plugin = new CwmsPlugin();
		File dir = folder.newFolder("Creek");
		File results = folder.newFolder("results");
		CwmsPluginExample.makeProject(dir.getPath());
		plugin.closeProject();

		assertEquals(0, plugin.openProject(new File(dir, "Creek.hms").getPath(), results.getPath(),
				new File(dir, "Creek.dss").getPath()));
		assertEquals(Arrays.asList("Basin 1"), Arrays.asList(plugin.getBasinModelNames()));
		// a met model the project does not have is not copied, and the host is told so
		assertEquals(-1, plugin.copyMetModel("No such met", "Met 2"));
		HfpAlternativeDataContainer alternative = (HfpAlternativeDataContainer) plugin.getForecastAlternatives().get(0);
		assertEquals("Basin 1", alternative.getBasinModelName());
		assertEquals(0, plugin.setCurrentForecast("Forecast 1", "", ""));
		plugin.setForecastTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"),
				new HecTime("01JAN2020", "1200"), 15);
		String resultFile = new File(results, "forecast.dss").getPath();
		assertEquals(0, plugin.computeCurrentForecast(new CwmsPluginExample(), "Forecast 1", resultFile));
		assertTrue(Hms.hmsEngine().project().runData().countRecords(resultFile, "Forecast 1") > 0);
		assertEquals(0, plugin.saveProject());
		assertEquals(0, plugin.refreshForecastAlternative("Forecast 1"));
		assertEquals(0, plugin.copyForecastAlternative("Forecast 1", "Forecast 2", ""));
		assertEquals("Basin 1", Hms.hmsEngine().project().getForecastManager().getForecastByName("Forecast 2").getBasinModelName());
		// the forecasts, reloaded one included, stay in their project: the next project closed holds none
		File next = folder.newFolder("Next");
		Hms.hmsEngine().createProject("Next", next.getPath(), "");
		Hms.hmsEngine().closeProject();
		assertEquals(Arrays.asList("Next.access", "Next.hms", "Next.pdata"), Arrays.asList(next.list()).stream().sorted().toList());
	}

	@Test
	public void closingTheBasinModelWithSaveKeepsItsEdits() throws Exception {
		CwmsPlugin plugin = new CwmsPlugin();
		File dir = folder.newFolder("Creek");
		CwmsPluginExample.makeProject(dir.getPath());
		plugin.closeProject();
		assertEquals(0, plugin.openProject(new File(dir, "Creek.hms").getPath(), folder.newFolder("results").getPath(),
				new File(dir, "Creek.dss").getPath()));

		assertEquals(0, plugin.openBasinModel("Basin 1"));
		// held open as a launched zone window holds it, so only the close can write it
		Hms.hmsEngine().project().getBasinProxy("Basin 1").getModel();
		assertEquals(0, plugin.addZoneConfiguration("Zones A", "", "Basin 1", new HashMap()));
		assertEquals(0, plugin.closeBasinModel(true));
		// the basin model reopens from its file
		assertEquals(Arrays.asList("Zones A"), Arrays.asList(plugin.getZoneConfigurationNames("Basin 1")));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
