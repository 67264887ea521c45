package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * English twins of metric sediment runs of 12 hourly steps: Source-1's gages give 8 m3/s and 5 t an hour of
 * Grade 1 (282.517 cfs and 5.51156 tons); the English basin, its gages and tables are typed in ft, cfs, acres,
 * tons and F. Each element's sediment records are the metric twin's in tons (a ton is 0.90718474 t).
 */
public class EnglishSedimentTwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String REACH = "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
		+ "     Length: {3000}\n     Energy Slope: 0.0005\n     Mannings n: 0.035\n     Bottom Width: {12}\n     Side Slope: 1.5\n"
		+ "     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: {0.01}\n     Sediment Bed Width: {12}\n"
		+ "     Active Bed Depth Factor: 3\n     Use Water Temperature Gage: No\n     Average Water Temperature: {T13}\n"
		+ "     Gradation Curve Name: Grade 1\n     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n"
		+ "     Sediment Route Method: FISCHER\n%s     End Sediment Router: FISCHER\nEnd:\n\n";

	private static final String POND = "Reservoir: Pond\n     Downstream: Outlet\n     Route: Modified Puls\n"
		+ "     Routing Curve: Elevation-Area-Outflow\n     Initial Outflow Equals Inflow: Yes\n     Elevation-Area Table: EA 1\n"
		+ "     Elevation-Outflow Table: EO 1\n     Sediment Method: Steady-State Variable-Trap\n     Use Water Temperature Gage: No\n"
		+ "     Average Water Temperature: {T13}\n     End Sediment Method:\nEnd:\n\n";

	/** The reach above computing NSM quality of Source-1's uniform concentrations, air at 20 C (68 F), wind 10 km/h, dispersion 20 m2/s. */
	private static final String QUALITY = REACH.replace("FISCHER\nEnd:", "FISCHER\n     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n"
		+ "     Use Basin Chemical Properties: Yes\n     Use Inflow Concentration: Yes\n     Use Air Temperature Gage: No\n"
		+ "     Average Air Temperature: {T20}\n     Use Wind Speed Gage: No\n     Average Wind Speed: {W10}\n"
		+ "     Dispersion Coefficient Option: Fixed\n     Dispersion Coefficient: {A20}\n     End Water Quality:\nEnd:");

	/** The pond above computing NSM quality of Source-1's concentrations, bottom 0.1 m, bed oxygen demand 10, water 13 C, air 20 C, wind 10 km/h. */
	private static final String POND_QUALITY = POND.replace("Method:\nEnd:", "Method:\n     Water Quality: NSM\n     Use Basin Aquatic Properties: No\n"
		+ "     Aquatic Properties:\n     K 4: 10\n     End Aquatic Properties:\n"
		+ "     Use Basin Chemical Properties: Yes\n     Use Inflow Concentration: Yes\n     Use Air Temperature Gage: No\n"
		+ "     Average Air Temperature: {T20}\n     Use Water Temperature Gage: No\n     Average Water Temperature: {T13}\n"
		+ "     Use Wind Speed Gage: No\n     Average Wind Speed: {W10}\n     Bottom Elevation: {0.1}\n     End Water Quality:\nEnd:");

	/** The basin with the element, its lengths in feet (dispersion 20 m2/s in ft2/s) and temperatures in F when English. */
	private static String basin(String element, boolean english) {
		String grains = "";
		for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
			grains += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: {A20}\n     Sediment Travel Time: 1.0\n"
				+ "     End Grain Type: " + name + "\n";
		}
		String text = "Basin: Basin 1\n     Unit System: " + (english ? "English" : "Metric") + "\nEnd:\n\n"
			+ "Default Attributes:\n     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n"
			+ "     Sediment Transport Potential: LAURSEN_COPELAND\n     Fall Velocity Method: RUBEY\n"
			+ (element.contains("NSM") ? "     Enable Quality Routing: Yes\n" : "") + "End:\n\n"
			+ "Source: Source-1\n     Downstream: " + element.substring(element.indexOf(' ') + 1, element.indexOf('\n')) + "\n     Flow Method: GAGE_FLOW\n     Flow Gage: Q\n     End Flow Method:\n"
			+ "     Sediment Method: GAGE_SEDIMENT\n     Sediment Gage: SL-1\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\n"
			+ "     Water Quality: UNIFORM\n     Nitrite Concentration: 0.5\n     Nitrate Concentration: 1.0\n     Ammonia Concentration: 2.0\n"
			+ "     Organic Nitrogen Concentration: 1.5\n     Inorganic Phosphorus Concentration: 0.2\n     Organic Phosphorus Concentration: 0.3\n"
			+ "     Carbon BOD Concentration: 6.0\n     Chlorophyll A Concentration: 0.01\n     Dissolved Oxygen Concentration: 8.0\n     End Water Quality:\nEnd:\n\n"
			+ String.format(element, grains) + "Sink: Outlet\nEnd:\n";
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([TAW]?)([0-9.]+)\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			double value = Double.parseDouble(m.group(2));
			value = !english ? value : m.group(1).equals("T") ? value * 1.8 + 32 : m.group(1).equals("W") ? value / 1.609344
				: value / 0.3048 / (m.group(1).equals("A") ? 0.3048 : 1);
			m.appendReplacement(out, Double.toString(value));
		}
		return m.appendTail(out).toString();
	}

	/** Makes the project as its managers do, writes the basin, saves, reopens and computes as the Compute menu does. */
	private Run compute(String element, boolean english) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder(english ? "E" : "M");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		double ft = english ? 1 / 0.3048 : 1, cfs = english ? 1 / 0.028316846592 : 1, acft = english ? 1 / 1.23348183754752 : 1;
		table("Grade 1", PairedDataType.DIAMETER_PERCENT_TABLE, "MM", "%", new double[] { 0.001, 0.01, 0.1, 1.0 }, new double[] { 30, 60, 90, 100 });
		table("EA 1", PairedDataType.ELEVATION_AREA_TABLE, english ? "FT" : "M", english ? "ACRE" : "THOU M2", new double[] { 0, 10 * ft },
			new double[] { 10 * acft / ft, 10 * acft / ft });
		table("EO 1", PairedDataType.STAGE_FLOW_TABLE, english ? "FT" : "M", english ? "CFS" : "M3/S", new double[] { 0, 10 * ft }, new double[] { 0, 100 * cfs });
		gage("SL-1", TimeSeriesGageType.SEDIMENT_LOAD, english ? "TONS" : "TONNES", english ? 5 / 0.90718474 : 5);
		gage("Q", TimeSeriesGageType.FLOW_GAGE, english ? "CFS" : "M3/S", 8 * cfs);
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basin(element, english));
		}
		Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap()).saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Run run = project.getRunManager().findRun("Run 1");
		Hms.hmsEngine().closeProject();
		return run;
	}

	private static void table(String name, PairedDataType type, String xUnits, String yUnits, double[] x, double[] y) {
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData(name, "", type);
		table.setUnits(xUnits, yUnits, false);
		table.writeData(new HecDoubleArray(x), new HecDoubleArray(y));
	}

	private static void gage(String name, TimeSeriesGageType type, String units, double value) {
		HecTime start = new HecTime("01JAN2020", "0000"), end = new HecTime("01JAN2020", "1200");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[13];
		java.util.Arrays.fill(values, value);
		gage.writeValues(start, end, 60, new HecDoubleArray(values));
	}

	/** The element's sediment and quality records of the run (C part and units to values). */
	private static Map<String, double[]> sediment(Run run, String element) {
		Map<String, double[]> records = new TreeMap<String, double[]>();
		for (String path : new HecDataManager(run.getDssFile()).getPathnameList(true)) {
			String[] parts = path.split("/");
			if (parts[2].equalsIgnoreCase(element)) {
				HecTimeSeries series = new HecTimeSeries();
				series.setDSSFileName(run.getDssFile());
				series.setPathname(path);
				TimeSeriesContainer values = new TimeSeriesContainer();
				assertTrue(series.read(values, true) > 0);
				if (values.units.startsWith("TON") || values.units.equals("MG/L")) {
					records.put(parts[3] + " " + values.units, values.values);
				}
			}
		}
		return records;
	}

	/** The element's English sediment records are its metric twin's in tons, its concentrations the same, each value within 0.1 %. */
	private void assertTwins(String element) throws Exception {
		String name = element.substring(element.indexOf(' ') + 1, element.indexOf('\n'));
		Map<String, double[]> metric = sediment(compute(element, false), name), english = sediment(compute(element, true), name);
		assertEquals(metric.size(), english.size());
		double total = 0.0;
		for (String key : metric.keySet()) {
			double[] tonnes = metric.get(key), tons = english.get(key.replace(" TONNE", " TON"));
			for (int i = 0; i < tonnes.length; i++) {
				double ton = key.endsWith(" TONNE") ? tonnes[i] / 0.90718474 : tonnes[i];
				assertEquals(key + " at " + i, ton, tons[i], 1e-3 * Math.abs(ton) + 1e-9);
				total += tonnes[i];
			}
		}
		assertTrue(total > 100.0);
	}

	/** A Muskingum-Cunge reach routing its sediment by Fischer's method over a 1 cm bed, water at 13 C (55.4 F). */
	@Test
	public void reachRoutesItsSedimentAsItsMetricTwin() throws Exception {
		assertTwins(REACH);
	}

	/** A reservoir 10,000 m2 (2.471 acres) in area trapping sediment at steady state, water at 13 C (55.4 F). */
	@Test
	public void reservoirTrapsItsSedimentAsItsMetricTwin() throws Exception {
		assertTwins(POND);
	}

	/** The reach's CBOD and DO outflow (mg/L in both) are its metric twin's. */
	@Test
	public void reachComputesItsQualityAsItsMetricTwin() throws Exception {
		assertTwins(QUALITY);
	}

	/** The pond's pool and outflow concentrations (mg/L in both) are its metric twin's. */
	@Test
	public void reservoirComputesItsQualityAsItsMetricTwin() throws Exception {
		assertTwins(POND_QUALITY);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
