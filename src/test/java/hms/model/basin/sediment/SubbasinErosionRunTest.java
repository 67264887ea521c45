/*
 * Builds a small HMS project on disk, overwrites its basin file with hand-written text and
 * computes hourly sediment runs, checking stored loads against numbers recomputed in the test.
 * compute() creates the paired data, a met model with a 100 mm SCS storm and a 00:00 to 12:00
 * hourly control and run. It then saves and closes the project, replaces Basin_1.basin, reopens
 * the project and computes the active run. values() reads one element's record from the run's DSS
 * file. The three tests check MUSLE erosion split over the steps, a build-up/wash-off total, and a
 * reservoir with no inflow passing nothing.
 */
package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDataConversion;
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
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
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
 * Sediment runs of 12 hourly steps under a 100 mm SCS storm: Source-1 (8 m3/s, 36500 t a year) through
 * the Fischer reach Reach-1 to the Outlet, with subbasins of 5 km2 (CN 75) or a closed pass-through
 * Pond without inflow beside it.
 */
public class SubbasinErosionRunTest {

	/**
	 * Each test gets a fresh root, and compute() creates the "WQ" folder under it, so compute()
	 * can run only once per test; a second newFolder("WQ") in the same test would throw.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * These K 0.3, LS 1.2, C 0.2 and P 0.8 factors and the 0.1 m3/s threshold are the same numbers
	 * the MUSLE test multiplies and compares against, so a change here must be made there too.
	 */
	private static final String MUSLE = "     Erosion: MUSLE\n     Sediment Concentration Exponent: 1.0\n"
		+ "     Gradation Curve Name: Grade 1\n     Erosion Flow Rate Threshold: 0.1\n     Soil Erodibility Factor: 0.3\n"
		+ "     Length-Slope Factor: 1.2\n     Cover Management Factor: 0.2\n     Erosion Control Factor: 0.8\n     End Erosion:\n";

	/**
	 * The erosion text is spliced in just before End:, so it must be a complete block ending in a
	 * newline, such as "     Erosion: None\n".
	 */
	private static String subbasin(String name, String erosion) {
		return "Subbasin: " + name + "\n     Area: 5.0\n     Downstream: Outlet\n     LossRate: SCS\n     Curve Number: 75.0\n"
			+ "     Initial Abstraction: 0.0\n     Transform: SCS\n     Unitgraph Type: Standard\n     Lag: 60.0\n"
			+ "  End Transform:\n     Baseflow: None\n" + erosion + "End:\n\n";
	}

	private static String basin(String elements) {
		String grains = "";
		for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
			grains += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 20\n"
				+ "     Sediment Travel Time: 0.5\n     End Grain Type: " + name + "\n";
		}
		// The given elements come before Source-1 and Reach-1, so subbasins or a pond are added
		// alongside the source-to-reach path, and every element drains to Outlet.
		return "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\nDefault Attributes:\n     Enable Sediment Routing: Yes\n"
			+ "     Sediment Grade Scale: AGU_20\n     Sediment Transport Potential: LAURSEN_COPELAND\n"
			+ "     Fall Velocity Method: RUBEY\nEnd:\n\n" + elements
			+ "Source: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 8\n"
			+ "     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
			+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\nEnd:\n\n"
			+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
			+ "     Length: 3000.0\n     Energy Slope: 0.001\n     Mannings n: 0.04\n     Bottom Width: 10.0\n"
			+ "     Side Slope: 2.0\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 1\n"
			+ "     Sediment Bed Width: 10\n     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n"
			+ "     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n"
			+ grains + "     End Sediment Router: FISCHER\nEnd:\n\nSink: Outlet\nEnd:\n";
	}

	/** Makes the project with the given basin file, opens it again and computes its run. */
	private Project compute(String basinText) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("WQ");
		Project project = Hms.hmsEngine().createProject("WQ", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		// Grade 1 puts 30% of the mass finer than 0.001 mm, 60% finer than 0.01 mm, 90% finer than
		// 0.1 mm and all of it finer than 1 mm.
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		PairedDataTable outflow = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("SO 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);
		// Outflow is zero at every storage from 0 to 100000, so the Pond releases no water.
		outflow.setValues(new HecDoubleArray(new double[] { 0.0, 100000.0 }), new HecDoubleArray(new double[] { 0.0, 0.0 }));
		PairedDataTable elevation = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ES 1", "", PairedDataType.ELEVATION_STORAGE_TABLE);
		elevation.setValues(new HecDoubleArray(new double[] { 0.0, 10.0, 100.0 }), new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }));
		project.createNewBasin("Basin 1", "", false).release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(100.0, 1));
		// The met model is released only after its precipitation is set to the SCS storm, so the
		// saved met keeps that storm.
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		// A 60-minute step from 00:00 to 12:00 gives 12 steps and 13 stored times, which the tests
		// rely on when they read flow[12].
		control.setTimeInterval(60);
		project.saveControl();
		// A return of 0 from addRun is what the test takes as success.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// The project is closed before its basin file is overwritten, and it is reopened
		// afterwards so the compute sees the written text.
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basinText);
		}
		project = Hms.hmsEngine().openProject(new File(dir, "WQ.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		return project;
	}

	/** The run's record of the element and C part. */
	private static double[] values(Project project, String element, String cPart) {
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The A part is empty, the D part is the block start date, and the F part is the run's
		// record key.
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	/**
	 * Sub-1's MUSLE load, 11.8 (Q qp)^0.56 K LS C P t for the runoff above 0.1 m3/s (Q its volume in m3,
	 * the threshold crossing interpolated, qp its peak in m3/s), goes to its steps as their flow squared
	 * (exponent 1); Sub-2 without erosion adds nothing, and the Outlet sums its inflows' loads, which its stored
	 * Sediment Load result reads back.
	 */
	@Test
	public void subbasinErosionComputesAndTheOutletSumsTheLoads() throws Exception {
		Project project = compute(basin(subbasin("Sub-1", MUSLE) + subbasin("Sub-2", "     Erosion: None\n")));
		double[] flow = values(project, "Sub-1", "FLOW");
		int first = 0;
		// This search needs flow[0] at or below 0.1, so that first is at least 1 and flow[first -
		// 1] exists.
		while (flow[first] <= 0.1) {
			first++;
		}
		// This is the volume above the threshold crossing inside the hour before step first. For
		// example, flows of 0.0 then 0.2 cross at mid-hour, and the result is 0.5 x (0.2 + 0.1) x
		// 0.1 / 0.2 x 3600 = 270 m3.
		double volume = 0.5 * (flow[first] + 0.1) * (flow[first] - 0.1) / (flow[first] - flow[first - 1]) * 3600;
		double peak = 0.0;
		double[] weights = new double[12];
		double sum = 0.0;
		for (int i = first; i < 12; i++) {
			volume += 0.5 * (flow[i] + flow[i + 1]) * 3600;
			peak = Math.max(peak, flow[i + 1]);
			// A step's weight is the mean of its two end flows squared, which matches the
			// concentration exponent of 1. Steps before first keep a weight of 0, so their
			// expected load is 0.
			weights[i] = 0.5 * (flow[i] * flow[i] + flow[i + 1] * flow[i + 1]);
			sum += weights[i];
		}
		// 11.8 (Q qp)^0.56 is multiplied by K, LS, C and P from the MUSLE block.
		double load = 11.8 * Math.pow(volume * peak, 0.56) * 0.3 * 1.2 * 0.2 * 0.8;
		double[] sub1 = values(project, "Sub-1", "LOAD-SED");
		double[] sub2 = values(project, "Sub-2", "LOAD-SED");
		double[] reach = values(project, "Reach-1", "SEDIMENT-LOAD");
		double[] outlet = values(project, "Outlet", "SEDIMENT-COMBINE");
		TimeSeriesContainer stored = new TimeSeriesContainer();
		DataManager.getRunManager().findElement("Run 1", "Outlet", false)
			.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.SEDIMENT_LOAD)).read(stored, true);
		for (int i = 0; i < 12; i++) {
			assertEquals(load * weights[i] / sum, sub1[i], 1e-9 * load);
			assertEquals(0.0, sub2[i], 0.0);
			assertEquals(reach[i] + sub1[i], outlet[i], 1e-9 * load);
			// The stored Outlet series holds one more leading value than the DSS record, so its
			// step i is at index i + 1.
			assertEquals(outlet[i], stored.values[i + 1], 1e-9 * load);
		}
		// This guards against an empty pass, since all the loads being zero would satisfy the
		// equalities above.
		assertTrue(load > 1000.0 && reach[11] > 1.0);
	}

	/**
	 * Build-up/Wash-off: 100 at most, half of it in 2 days, builds up over the initial 2 days to 50 and
	 * in the hour before the runoff starts to 100 (2 + 1/24) / (4 + 1/24); the storm washes all of it off,
	 * times the curb density 10 and the 5 km2 in the method's units.
	 */
	@Test
	public void buildUpFromTheInitialTimeWashesOffWithTheStorm() throws Exception {
		Project project = compute(basin(subbasin("Sub-1", "     Erosion: Build-up/Wash-off\n     Sediment Concentration Exponent: 1.0\n"
			+ "     Gradation Curve Name: Grade 1\n     Percent Of Direct Runoff: 100\n     Maximum Solids Build-Up: 100\n"
			+ "     Initial Time: 2\n     Half Build-Up Time: 2\n     Wash-Off Coefficient: 0.18\n     Curb Density: 10\n"
			+ "     Sweeping Portion: 50\n     Sweeping Efficiency: 80\n     Sweep Interval: 7\n     End Erosion:\n")));
		// Build-up saturates as 100 t / (t + 2) with t in days. Two initial days plus the hour
		// before runoff gives 100 x 2.0417 / 4.0417 = 50.52.
		double mass = 100.0 * (2.0 + 1.0 / 24) / (4.0 + 1.0 / 24);
		double load = 0.0;
		for (double value : values(project, "Sub-1", "LOAD-SED")) {
			load += value;
		}
		// The built-up mass is scaled by the curb density of 10, by two library conversion factors
		// and by the 5 km2 area, and compared with the summed load to 1e-9.
		assertEquals(mass / 1000 * 10 * HecDataConversion.conversionFactor(170, 171) / HecDataConversion.conversionFactor(111, 112) * 5, load, 1e-9);
	}

	/** The pass-through Pond without inflow passes no load, and the Outlet carries Reach-1's. */
	@Test
	public void aPassThroughReservoirWithoutInflowPassesAZeroLoad() throws Exception {
		// The pond starts with 1000 in storage but has no inflow and, from SO 1, no outflow.
		Project project = compute(basin("Reservoir: Pond\n     Downstream: Outlet\n     Route: Modified Puls\n"
			+ "     Routing Curve: Storage-Elevation-Outflow\n     Initial Storage: 1000\n     Storage-Outflow Table: SO 1\n"
			+ "     Elevation-Storage Table: ES 1\n     Sediment Method: PASS_THROUGH\nEnd:\n\n"));
		double[] reach = values(project, "Reach-1", "SEDIMENT-LOAD");
		double[] pond = values(project, "Pond", "SEDIMENT-LOAD");
		double[] outlet = values(project, "Outlet", "SEDIMENT-COMBINE");
		for (int i = 0; i < 12; i++) {
			assertEquals(0.0, pond[i], 0.0);
			// With the pond giving nothing, the Outlet's combined load must equal Reach-1's alone.
			assertEquals(reach[i], outlet[i], 1e-12);
		}
		assertTrue(reach[11] > 1.0);
	}

	/**
	 * This closes the open project after every test, including one that failed part-way, before
	 * the next test starts the engine again.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
