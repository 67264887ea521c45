package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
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
 * A source's annual sediment load (36500 t a year at 5 m3/s) drains through a Muskingum-Cunge reach
 * whose sediment routes by Fischer's method, dispersion 20 m2/s, over a bed 0.01 mm deep (about 0.25 t) that the
 * first step erodes.
 */
public class FischerSedimentRouterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String basin(String length, String travelTime, String sourceSediment, String n, String dispersion) {
		return "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\n"
			+ "Default Attributes:\n     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n"
			+ "     Sediment Transport Potential: LAURSEN_COPELAND\n     Fall Velocity Method: RUBEY\nEnd:\n\n"
			+ "Source: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 5\n"
			+ "     End Flow Method:\n" + sourceSediment + "     Gradation Curve Name: Grade 1\n     End Sediment Method:\nEnd:\n\n"
			+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
			+ "     Length: " + length + "\n     Energy Slope: 0.001\n     Mannings n: " + n + "\n     Bottom Width: 10.0\n"
			+ "     Side Slope: 2.0\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 0.00001\n"
			+ "     Sediment Bed Width: 10\n     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n"
			+ "     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n"
			+ grains(travelTime, dispersion, "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder") + "     End Sediment Router: FISCHER\n"
			+ "End:\n\nSink: Outlet\nEnd:\n";
	}

	private static String grains(String travelTime, String dispersion, String... names) {
		String text = "";
		for (String name : names) {
			text += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: " + dispersion + "\n"
				+ "     Sediment Travel Time: " + travelTime + "\n     End Grain Type: " + name + "\n";
		}
		return text;
	}

	private static final String ANNUAL_LOAD = "     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n";

	/** Grade 1's sizes (mm) and percents finer: clay and silt, which the reach carries (Laursen-Copeland's capacity for coarse silt is 5.1 t an hour at 5 m3/s). */
	private double[] sizes = { 0.001, 0.01, 0.0625 }, percents = { 30.0, 60.0, 100.0 };

	/** Reads the element's SEDIMENT-LOAD record of the run at its last step. */
	private static double lastLoad(Run run, String element) {
		double[] load = loads(run, element);
		return load[load.length - 1];
	}

	/** Reads the element's SEDIMENT-LOAD record of the run. */
	private static double[] loads(Run run, String element) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/SEDIMENT-LOAD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	/** Makes the project as the window does, writes the basin, reopens it and computes the run as the Compute menu does. */
	private Run compute(String length, String travelTime) throws Exception {
		return compute(basin(length, travelTime, ANNUAL_LOAD, "0.04", "20"), "01JAN2020", "0600", new double[0]);
	}

	/** Makes the project with the basin, the control to the end given and the sediment gage SL-1 from 0000 to the end. */
	private Run compute(String basin, String endDate, String endTime, double[] gageLoads) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("S");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(sizes), new HecDoubleArray(percents));
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("SL-1", "", TimeSeriesGageType.SEDIMENT_LOAD);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("TONNES", false, 0);
		gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime(endDate, endTime));
		gage.writeValues(new HecTime("01JAN2020", "0000"), new HecTime(endDate, endTime), 60, new HecDoubleArray(gageLoads));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime(endDate, endTime));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basin);
		}
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		ErrorProcessor.clearMessageList();
		assertTrue(project.getRunManager().computeActiveRun(false));
		return project.getRunManager().findRun("Run 1");
	}

	/**
	 * The 2 km reach routes in two 1000 m sections at 19 steps in the 6 hours, each section with half the
	 * travel time, 900 s: a section passes on the share of its load that reaches its end within the step,
	 * F = (erf(u t / 2s) - erf(u (t - dt) / 2s)) / 2 with u = 1000 / t and s = sqrt(20 t), 0.9 a section,
	 * and keeps the rest to route with the next step's load; at steady inflow the reach passes on the
	 * source's load (a share near 0 would still hold most of it back at the last step).
	 */
	@Test
	public void theReachPassesOnTheLoadThatReachesItsEndWithinTheStep() throws Exception {
		Run run = compute("2000.0", "0.5");
		assertEquals(lastLoad(run, "Source-1"), lastLoad(run, "Reach-1"), 1e-4);
	}

	/**
	 * Travel time 1.0 h over 3000 m: two 1500 m sections at 1800 s steps, each section's share of the
	 * travel time equal to the step, so each passes on half its load (y1 = 0) and keeps the other half,
	 * which it routes again with the next step's load: the outflow nears the inflow, 4.166667 t an hour
	 * (a reach that dropped what it held back passed a quarter, 1.041667), and the program's mass
	 * balance note (43514) finds no imbalance for any grade.
	 */
	@Test
	public void aReachRoutesAgainWhatItHeldBack() throws Exception {
		Run run = compute("3000.0", "1.0");
		assertEquals(36500.0 / 8760.0, lastLoad(run, "Reach-1"), 1e-3);
		int grades = 0;
		for (String message : ErrorProcessor.messageList()) {
			if (message.contains("43514: Reach-1")) {
				assertEquals(message, 0.0, Double.parseDouble(message.split(", ")[6]), 1e-3);
				grades++;
			}
		}
		assertEquals(20, grades);
	}

	/**
	 * A 36-hour run (36 hourly steps): Muskingum-Cunge steps the reach (n 0.035, two 1500 m sections) at
	 * 1543 s, shorter than a section's share of the 1.0 h travel time, 1800 s, so with dispersion 0.5 m2/s a
	 * fresh load passes on 2E-7 of itself a step; what a section held back has travelled a step and has
	 * 257 s to go, so nearly all of it passes at the next step. Gage SL-1's 2 t an hour from 0100 to 0700,
	 * 12 t, has left the reach by the end, 29 hours after the pulse (twice the travel time being 2 hours):
	 * the reach passes the 12 t and what its thin bed gave (note 43514's bed change, 0.25 t); it passed
	 * 3E-6 t when the held load started its travel again each step.
	 */
	@Test
	public void aReachSteppedShorterThanItsTravelTimePassesTheLoadItHeld() throws Exception {
		double[] pulse = new double[37];
		java.util.Arrays.fill(pulse, 2, 8, 2.0);
		Run run = compute(basin("3000.0", "1.0", "     Sediment Method: GAGE_SEDIMENT\n     Sediment Gage: SL-1\n", "0.035", "0.5"), "02JAN2020", "1200", pulse);
		double[] source = loads(run, "Source-1"), reach = loads(run, "Reach-1");
		double in = 0.0, out = 0.0;
		for (int i = 0; i < 36; i++) {
			in += source[i];
			out += reach[i];
		}
		double bed = 0.0;
		for (String message : ErrorProcessor.messageList()) {
			if (message.contains("43514: Reach-1")) {
				bed += Double.parseDouble(message.split(", ")[2]);
			}
		}
		assertEquals(12.0, in, 1e-9);
		assertEquals(12.0 - bed, out, 0.05);
	}

	/**
	 * Travel time 3 h on hourly steps (one 3000 m section at n 0.04, dispersion 0.5 m2/s): a step's load has
	 * passed 1/2 (erf(u t / 2s) - erf(u (t - a) / 2s)) of itself once it has travelled a, nearly nothing until a
	 * nears t = 3 h and all of it a step later. Gage SL-1's 12 t from 0100 to 0700 has left the reach by 1200:
	 * the reach passes the 12 t and what its thin bed gave (note 43514's bed change). It passed 1E-13 t when
	 * what a section held back was routed again each step with the travel time less one step to go, so it
	 * never aged.
	 */
	@Test
	public void aReachWhoseTravelTimeSpansSeveralStepsPassesItsLoad() throws Exception {
		double[] pulse = new double[37];
		java.util.Arrays.fill(pulse, 2, 8, 2.0);
		Run run = compute(basin("3000.0", "3.0", "     Sediment Method: GAGE_SEDIMENT\n     Sediment Gage: SL-1\n", "0.04", "0.5"), "02JAN2020", "1200", pulse);
		double[] reach = loads(run, "Reach-1");
		double out = 0.0;
		for (int i = 0; i < 36; i++) {
			out += reach[i];
		}
		double bed = 0.0;
		for (String message : ErrorProcessor.messageList()) {
			if (message.contains("43514: Reach-1")) {
				bed += Double.parseDouble(message.split(", ")[2]);
			}
		}
		assertEquals(12.0 - bed, out, 0.05);
	}

	/**
	 * Bed and load of very fine sand alone (0.0625 to 0.125 mm, d 0.0884 mm, Rubey's fall velocity w 5.598 mm/s at
	 * 13 C) at 8 m3/s: normal depth D 0.9741 m, A 11.639 m2, V = Q / A 0.6874 m/s; Laursen-Copeland's
	 * tau' = rho V^2 / 58 (d / D)^(1/3) = 0.3660 Pa, tau_c = 0.039 (rho_s - rho) g d = 0.05578 Pa, u*' = 0.01913 m/s,
	 * f(u*' / w = 3.418) = 61.44 on Laursen's curve, c = 0.01 (d / D)^(7/6) (tau' / tau_c - 1) f = 6.573E-5 by
	 * weight: 1.8931 t an hour. That is below the 4.1667 t an hour coming in, so the reach deposits the rest and
	 * passes its capacity (it passed all of the inflow when the top width read the velocity, 0.69 m).
	 */
	@Test
	public void aReachPassesItsLaursenCopelandCapacity() throws Exception {
		sizes = new double[] { 0.0625, 0.125 };
		percents = new double[] { 0.0, 100.0 };
		String basin = basin("3000.0", "1.0", ANNUAL_LOAD, "0.04", "20").replace("Constant Flow: 5", "Constant Flow: 8");
		assertEquals(0.00006573 * 8.0 * 3600.0, lastLoad(compute(basin, "01JAN2020", "1200", new double[0]), "Reach-1"), 1e-3);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
