package hms;

import hec.csinterface.RmiProgress;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.util.HecTime;

import hms.model.Project;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;
import hms.util.StringUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import wcds.hfp.model.HfpAlternativeDataContainer;
import wcds.hfp.model.HfpBasinElement;

/**
 * Example of the forecast host's part: it opens a project by its file with its results in a
 * folder of the host's, lists its basins, elements and forecast alternatives, makes one
 * alternative current, sets its time window, computes it into the host's result file and prints
 * what comes back. The project, with the models of the watershed example and a forecast
 * alternative on them, is made first, as a user makes it in the main window.
 *
 * <pre>java ... hms.CwmsPluginExample FOLDER</pre>
 */
public class CwmsPluginExample implements RmiProgress {

	public static void main(String[] args) {
		File folder = new File(args.length > 0 ? args[0] : "ForecastExample");
		File results = new File(folder, "results");
		results.mkdirs();
		CwmsPlugin plugin = new CwmsPlugin();
		makeProject(folder.getPath());
		plugin.closeProject();

		System.out.println("open: " + plugin.openProject(new File(folder, "Creek.hms").getPath(), results.getPath(),
				new File(folder, "Creek.dss").getPath()));
		System.out.println("basins: " + Arrays.asList(plugin.getBasinModelNames()));
		System.out.println("met models: " + Arrays.asList(plugin.getMetModelNames()));
		for (Iterator i = plugin.getElementList("Basin 1").iterator(); i.hasNext();) {
			System.out.println("element: " + ((HfpBasinElement) i.next()).getName());
		}
		for (Iterator i = plugin.getForecastAlternatives().iterator(); i.hasNext();) {
			HfpAlternativeDataContainer alternative = (HfpAlternativeDataContainer) i.next();
			System.out.println("alternative: " + alternative.getName() + " on " + alternative.getBasinModelName());
		}
		plugin.setCurrentForecast("Forecast 1", "", "");
		plugin.setForecastTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("03JAN2020", "0000"),
				new HecTime("01JAN2020", "1200"), 15);
		String resultFile = new File(results, "forecast.dss").getPath();
		System.out.println("computed: " + plugin.computeCurrentForecast(new CwmsPluginExample(), "Forecast 1", resultFile));
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(resultFile);
		System.out.println("records: " + StringUtil.getDssPathnames(dss));
		System.out.println("saved: " + plugin.saveProject());
		plugin.closeProject();
		System.exit(0);
	}

	/** Makes project "Creek" in the folder: the watershed example's models and "Forecast 1" on them. */
	static Project makeProject(String folder) {
		Project project = Hms.hmsEngine().createProject("Creek", folder, "");
		WatPluginExample.addModels(project);
		ForecastManager forecasts = project.getForecastManager();
		Forecast forecast = forecasts.createForecast("Forecast 1");
		forecasts.addForecast(forecast);
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Met 1");
		project.saveAll();
		return project;
	}

	public void setProgress(int percent) {
		System.out.println("progress: " + percent);
	}

	public void printMessage(String message) {
		System.out.println(message);
	}

	public void printWarningMessage(String message) {
		System.out.println(message);
	}

	public void printErrorMessage(String message) {
		System.out.println(message);
	}
}
