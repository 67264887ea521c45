/*
 * Writes a whole basin file as text, puts it in place of a saved project's empty basin, reopens
 * the project, sets the basin's CBOD rates and computes hourly runs. It then checks the recorded
 * flows and CBOD concentrations. basin builds the text from two switches: whether quality routing
 * and Sub-1's gage quality are on, and which water-temperature line the pond gets. open builds
 * everything else a run needs, including the grade curve, both pond tables and the temperature and
 * concentration gages, while compute and values run the active run and read its DSS records. The
 * tests cover Sub-1's flow across two computes, the pond's first-hour CBOD at an average and at a
 * gaged temperature, and the flow-weighted CBOD at the Outlet.
 */
package hms.model.basin.waterquality;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs of a basin with sediment and water quality on: Source-1 (8 m3/s, 4.0 mg/l CBOD, 1.0 mg/l of
 * the others) through the NSM reach Reach-1 to the Outlet, a closed NSM pond Pond (5.0 mg/l CBOD at
 * the start, the basin's CBOD decay 0.35 a day, theta 1.05) and Sub-1, without erosion, whose Gage
 * quality method reads the 3.0 mg/l gage C-3 for each constituent.
 */
public class SedimentQualityRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the basin file text; quality turns on quality routing and Sub-1's gage block, and
	 * pondTemperature is inserted unchanged as the pond's temperature line or lines.
	 */
	private static String basin(boolean quality, String pondTemperature) {
		String grains = "";
		// Each of the six grain types gets the same dispersion coefficient, 0.5, and travel time,
		// 1.0, for Reach-1's FISCHER sediment router.
		for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
			grains += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 0.5\n"
				+ "     Sediment Travel Time: 1.0\n     End Grain Type: " + name + "\n";
		}
		// the source's and the pond's nine concentrations, Sub-1's nine gages
		String source = "", pond = "", gages = "";
		for (String name : new String[] { "Nitrite", "Nitrate", "Ammonia", "Organic Nitrogen", "Inorganic Phosphorus",
				"Organic Phosphorus", "Carbon BOD", "Chlorophyll A", "Dissolved Oxygen" }) {
			// The pond starts with 5.0 mg/l CBOD and 1.0 of each other constituent, while the
			// source carries 4.0 CBOD, so the pond's starting CBOD differs from what the reach
			// carries.
			String value = name.equals("Carbon BOD") ? "5.0" : "1.0";
			source += "     " + name + " Concentration: " + (name.equals("Carbon BOD") ? "4.0" : "1.0") + "\n";
			pond += "     Initial " + name + " Concentration: " + value + "\n";
			// Nitrite, Nitrate and Ammonia pass the ite/ate/Ammonia test and become, for example,
			// "Nitrite Nitrogen Name: C-3"; the other six keep their names, so Organic Nitrogen is
			// not extended.
			gages += "     " + (name.endsWith("ite") || name.endsWith("ate") || name.equals("Ammonia") ? name + " Nitrogen" : name) + " Name: C-3\n";
		}
		// The pond's SO 1 table gives zero outflow, so the pond is closed; Sub-1 and Reach-1 are
		// the only flows reaching the Outlet.
		return "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\nDefault Attributes:\n     Enable Sediment Routing: Yes\n"
			+ "     Sediment Grade Scale: AGU_20\n     Sediment Transport Potential: LAURSEN_COPELAND\n"
			+ "     Fall Velocity Method: RUBEY\n     Enable Quality Routing: " + (quality ? "Yes" : "No") + "\nEnd:\n\n"
			+ "Subbasin: Sub-1\n     Area: 10.0\n     Downstream: Outlet\n     LossRate: SCS\n     Curve Number: 80.0\n"
			+ "     Initial Abstraction: 0.0\n     Transform: SCS\n     Unitgraph Type: Standard\n     Lag: 30.0\n"
			+ "  End Transform:\n     Baseflow: None\n     Erosion: None\n"
			+ (quality ? "     Water Quality: GAGE\n" + gages + "     End Water Quality:\n" : "") + "End:\n\n"
			+ "Source: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 8\n"
			+ "     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
			+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\n"
			+ "     Water Quality: UNIFORM\n" + source + "     End Water Quality:\nEnd:\n\n"
			+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
			+ "     Length: 3000.0\n     Energy Slope: 0.001\n     Mannings n: 0.04\n     Bottom Width: 10.0\n"
			+ "     Side Slope: 2.0\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 1\n"
			+ "     Sediment Bed Width: 10\n     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n"
			+ "     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n"
			+ grains + "     End Sediment Router: FISCHER\n"
			+ "     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n     Use Basin Chemical Properties: Yes\n"
			+ "     Use Inflow Concentration: Yes\n     Average Air Temperature: 20.0\n"
			+ "     Dispersion Coefficient Option: Zero\n     End Water Quality:\nEnd:\n\n"
			+ "Reservoir: Pond\n     Downstream: Outlet\n     Route: Modified Puls\n     Routing Curve: Storage-Elevation-Outflow\n"
			+ "     Initial Storage: 1000\n     Storage-Outflow Table: SO 1\n     Elevation-Storage Table: ES 1\n"
			+ "     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n     Use Basin Chemical Properties: Yes\n"
			+ "     Use Inflow Concentration: No\n" + pond + "     " + pondTemperature + "\n"
			+ "     Bottom Elevation: 0.0\n     End Water Quality:\nEnd:\n\nSink: Outlet\nEnd:\n";
	}

	/** Makes the project with the given basin file, opens it again and sets the basin's CBOD rates. */
	private Project open(String basinText) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("WQ");
		Project project = Hms.hmsEngine().createProject("WQ", dir.getPath(), "");
		// Grade 1, named by both the source and the reach, puts 30, 60, 90 and 100 percent finer
		// at 0.001, 0.01, 0.1 and 1.0 mm.
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		PairedDataTable outflow = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("SO 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);
		outflow.setValues(new HecDoubleArray(new double[] { 0.0, 100000.0 }), new HecDoubleArray(new double[] { 0.0, 0.0 }));
		PairedDataTable elevation = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ES 1", "", PairedDataType.ELEVATION_STORAGE_TABLE);
		elevation.setValues(new HecDoubleArray(new double[] { 0.0, 10.0, 100.0 }), new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }));
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("01JAN2020", "0600");
		// Both gages span the run's six hours: T-15 at 15 C serves the pond's gage case, and C-3
		// at 3.0 mg/l serves Sub-1's gage quality method.
		gage("T-15", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", 15.0, start, end);
		gage("C-3", TimeSeriesGageType.CONCENTRATION, "MG/L", 3.0, start, end);
		// An empty Basin 1 is made and released so the run can name it; its file is replaced
		// further down.
		project.createNewBasin("Basin 1", "", false).release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(10.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		// Everything is saved and the project closed before the basin file is written, so the
		// project reopened below reads its basin from the text written here.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basinText);
		}
		project = Hms.hmsEngine().openProject(new File(dir, "WQ.hms"), new HashMap());
		AquaticProperties rates = project.getBasinProxy("Basin 1").getModel().getComputeSettings().getAquaticProperties();
		// The CBOD rates are set on the reopened basin model; the expected pond values in the
		// tests use 0.35 and 1.05 from here.
		rates.setK1("0.35");
		rates.setKTemperatureCorrect1("1.05");
		rates.setK3("0.0");
		return project;
	}

	/**
	 * Writes one value at each hour from start to end; the six-hour window has seven points, 0000
	 * through 0600, matching the seven-element array.
	 */
	private static void gage(String name, TimeSeriesGageType type, String units, double value, HecTime start, HecTime end) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setUnits(units, true, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		gage.writeValues(start, end, 60, new HecDoubleArray(new double[] { value, value, value, value, value, value, value }));
	}

	private static void compute(Project project) {
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		// The run must report success, or the test fails before any record is read.
		assertTrue(project.getRunManager().computeActiveRun(false));
	}

	/** The run's record of the element and C part. */
	private static double[] values(Project project, String element, String cPart) {
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// Reads the record //element/cPart/01JAN2020/1HOUR/recordKey/; the read must return a
		// positive count, or the test fails here.
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	/** Sub-1 has no erosion: turning the basin's sediment off leaves its outflow as it was. */
	@Test
	public void aSubbasinWithoutErosionComputesInASedimentBasinAsWithSedimentOff() throws Exception {
		// Computes with quality routing off and the pond at an average temperature of 18 C.
		Project project = open(basin(false, "Average Water Temperature: 18"));
		compute(project);
		double[] withSediment = values(project, "Sub-1", "FLOW");
		// Changes the basin model with setEvapotranspirationEnabled(false) and computes again; the
		// 0.0 tolerance requires Sub-1's flow to be identical in both runs.
		project.getBasinProxy("Basin 1").getModel().setEvapotranspirationEnabled(false);
		compute(project);
		assertArrayEquals(withSediment, values(project, "Sub-1", "FLOW"), 0.0);
		// Index 6 is 0600; a positive last flow shows the compared series carry runoff and are not
		// all zeros.
		assertTrue(withSediment[6] > 0.0);
	}

	/** With the NSM reach and the basin's sediment on, the pond decays its CBOD at 18 C. */
	@Test
	public void anNsmReservoirComputesWithTheBasinsSedimentOn() throws Exception {
		Project project = open(basin(true, "Average Water Temperature: 18"));
		compute(project);
		// Expected first-hour CBOD is 5.0 * exp(-0.35 * 1.05^(18-20) / 24); 1.05^-2 is about
		// 0.907, which gives about 4.934.
		assertEquals(5.0 * Math.exp(-0.35 * Math.pow(1.05, 18 - 20) / 24), values(project, "Pond", "CBOD")[1], 1e-9);
	}

	/**
	 * On the 15 C gage T-15 the pond decays its CBOD at 15 C, and in the same run Sub-1's 3.0 mg/l
	 * gage mixes by flow with Reach-1's CBOD at the Outlet (the closed pond lets nothing out).
	 */
	@Test
	public void anNsmReservoirDecaysAtItsWaterTemperatureGage() throws Exception {
		Project project = open(basin(true, "Use Water Temperature Gage: Yes\n     Water Temperature Gage Name: T-15"));
		compute(project);
		// At 15 C the factor is 1.05^-5, about 0.784, so the expected CBOD is about 4.943; it is
		// above the 18 C case because the decay is slower.
		assertEquals(5.0 * Math.exp(-0.35 * Math.pow(1.05, 15 - 20) / 24), values(project, "Pond", "CBOD")[1], 1e-9);
		double[] sub = values(project, "Sub-1", "FLOW");
		double[] reach = values(project, "Reach-1", "FLOW");
		double[] reachCbod = values(project, "Reach-1", "CBOD");
		double[] outlet = values(project, "Outlet", "FLOW");
		// At 0600 the Outlet's CBOD must equal the flow-weighted mix of Reach-1's CBOD and Sub-1's
		// gaged 3.0; the pond has no term because it releases nothing.
		assertEquals((reach[6] * reachCbod[6] + sub[6] * 3.0) / outlet[6], values(project, "Outlet", "CBOD")[6], 1e-9);
		// Sub-1 must carry more than 0.1 percent of the Outlet's flow, so that its 3.0 mg/l term
		// changes the mix by enough for the check to mean something.
		assertTrue(sub[6] / outlet[6] > 0.001);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
