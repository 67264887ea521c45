package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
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
 * Source-1's 8 m3/s and 36500 t a year of medium sand (0.25 to 0.5 mm: d 0.35355 mm, d65 0.39231 mm, d90 0.46652 mm,
 * Rubey's fall velocity 0.044507 m/s at 13 C) enter Reach-1, a 3000 m Muskingum-Cunge trapezoid (bottom 12 m, side 1.5,
 * n 0.035, slope 0.0005) on a bed of the same sand: normal depth 1.01269 m, top width B 15.038 m, R 0.87473 m,
 * V 0.58434 m/s. The 4.17 t an hour coming in is more than the reach can carry, so it passes its capacity.
 */
public class ReachTransportPotentialTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String BASIN = "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\n"
		+ "Default Attributes:\n     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n"
		+ "     Sediment Transport Potential: NONE\n     Fall Velocity Method: RUBEY\nEnd:\n\n"
		+ "Source: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 8\n"
		+ "     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\nEnd:\n\n"
		+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
		+ "     Length: 3000\n     Energy Slope: 0.0005\n     Mannings n: 0.035\n     Bottom Width: 12.0\n"
		+ "     Side Slope: 1.5\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 1\n"
		+ "     Sediment Bed Width: 12\n     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n"
		+ "     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n"
		+ "%s     End Sediment Router: FISCHER\nEnd:\n\nSink: Outlet\nEnd:\n";

	/** Chooses the potential as the basin's sediment tab does, saves, reopens, computes as the Compute menu does and reads Reach-1's load at 1200 (t an hour). */
	private double reachLoad(TransportPotentialMethod method) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("S");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.25, 0.5 }), new HecDoubleArray(new double[] { 0.0, 100.0 }));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			String grains = "";
			for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
				grains += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 20\n"
					+ "     Sediment Travel Time: 1.0\n     End Grain Type: " + name + "\n";
			}
			out.write(String.format(BASIN, grains));
		}
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		Basin2 basin = project.getBasinProxy("Basin 1");
		basin.getModel().getComputeSettings().setTransportPotential(method);
		basin.release();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Reach-1/SEDIMENT-LOAD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values[values.values.length - 1];
	}

	/**
	 * n = R^(2/3) S^(1/2) / V = 0.035, n' = d90^(1/6) / 26 = 0.01071, theta' = (n' / n)^1.5 R S / ((s - 1) d) = 0.1269,
	 * q* = 8 (theta' - 0.047)^1.5 = 0.1807: q* sqrt((s - 1) g d^3) B rho_s = 0.6935 t an hour (it carried nothing when
	 * the stand-in read the slope, radius and size as they arrive rescaled: theta' 5.2E-5).
	 */
	@Test
	public void meyerPeterMuellerCarriesItsCapacity() throws Exception {
		assertEquals(0.6935, reachLoad(TransportPotentialMethod.MEYER_PETER_MUELLER), 0.0035);
	}

	/**
	 * In feet and degrees F (55.4): V / u*' = 7.66 (R' / d65)^(1/6) gives u*' 0.0919 ft/s and (10^5 nu)^(1/3) / (10 u*')
	 * 1.189, where Toffaleti's curve reads A 48 (k4 1); the lower zone carries
	 * 0.600 / ((T' A k4 / V^2)^(5/3) (d / 0.00058)^(5/3)) = 0.2717 tons a day a foot (T' = 1.1 (0.051 + 0.00009 T) = 0.0616),
	 * z = w V / ((260.67 - 0.667 T) R S) = 0.872, and with the bed 0.0149, middle 0.2740 and upper 0.1895 zones the
	 * width carries 1.3989 t an hour (0.0042 when the lower zone's figure was taken as the bed load with A k4 10 and T in F).
	 */
	@Test
	public void toffaletiCarriesItsCapacity() throws Exception {
		assertEquals(1.3989, reachLoad(TransportPotentialMethod.TOFFALETI), 0.007);
	}

	/**
	 * No velocity is handed to Engelund-Hansen, so it takes Engelund's for the dune bed: theta = y S / ((s - 1) d) 0.868,
	 * theta' = 0.06 + 0.4 theta^2 0.3614, y' = y theta' / theta 0.4216 m, u*' 0.04547 m/s,
	 * V = u*' (6 + 2.5 ln(y' / 2.5 d)) 0.9738 m/s; qs = 0.05 V^2 (d / (g (s - 1)))^0.5 theta^1.5 over B is 25.71 t an hour
	 * (75.05 when the plane bed's law was put on the whole depth: V 1.664 m/s).
	 */
	@Test
	public void engelundHansenCarriesItsCapacity() throws Exception {
		assertEquals(25.715, reachLoad(TransportPotentialMethod.ENGELUND_HANSEN), 0.13);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
