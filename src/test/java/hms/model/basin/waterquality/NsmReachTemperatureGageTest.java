/*
 * Builds a project with an hourly temperature gage held at 13 C, writes a basin in which Reach-1
 * computes NSM quality at that gage's air temperature, then reopens the project and computes it.
 * The single test checks that the reach's CBOD at the last step equals the source's 4.0 decayed at
 * the temperature-corrected rate over the reach travel time. The gage and gradation table must
 * exist before the project is saved and closed. The basin file is overwritten only after the
 * close, and the project is reopened before the compute. lastValue() reads Reach-1's last stored
 * value for a given C part.
 */
package hms.model.basin.waterquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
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
 * A reach computing NSM quality at the air temperature of a gage: a source of 5 m3/s with 4.0 mg/l
 * CBOD and a clay and silt load drains through a 2 km Muskingum-Cunge reach (Fischer sediment
 * routing) whose air temperature is the hourly gage T-13, 13 C, read at the reach's sub-steps.
 */
public class NsmReachTemperatureGageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Use Air Temperature Gage: Yes with the name T-13 ties the reach to the gage created in the
	 * test, so that name must match the one given to addGage.
	 */
	private static final String BASIN = "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\n"
		+ "Default Attributes:\n     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n"
		+ "     Sediment Transport Potential: LAURSEN_COPELAND\n     Fall Velocity Method: RUBEY\n"
		+ "     Enable Quality Routing: Yes\nEnd:\n\n"
		+ "Source: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 5\n"
		+ "     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\n"
		+ "     Water Quality: UNIFORM\n     Nitrite Concentration: 0.5\n     Nitrate Concentration: 1.0\n"
		+ "     Ammonia Concentration: 2.0\n     Organic Nitrogen Concentration: 1.5\n"
		+ "     Inorganic Phosphorus Concentration: 0.2\n     Organic Phosphorus Concentration: 0.3\n"
		+ "     Carbon BOD Concentration: 4.0\n     Chlorophyll A Concentration: 0.01\n"
		+ "     Dissolved Oxygen Concentration: 8.0\n     End Water Quality:\nEnd:\n\n"
		+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n"
		+ "     Length: 2000.0\n     Energy Slope: 0.001\n     Mannings n: 0.04\n     Bottom Width: 10.0\n"
		+ "     Side Slope: 2.0\n     Channel Loss: None\n     Route Sediment: Yes\n     Sediment Bed Depth: 1\n"
		+ "     Sediment Bed Width: 10\n     Active Bed Depth Factor: 3\n     Gradation Curve Name: Grade 1\n"
		+ "     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n     Sediment Route Method: FISCHER\n"
		+ grains("Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder") + "     End Sediment Router: FISCHER\n"
		+ "     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n     Use Basin Chemical Properties: Yes\n"
		+ "     Use Inflow Concentration: Yes\n     Use Air Temperature Gage: Yes\n     Air Temperature Gage Name: T-13\n"
		+ "     Average Wind Speed: 3\n     Dispersion Coefficient Option: Zero\n     End Water Quality:\nEnd:\n\n"
		+ "Sink: Outlet\nEnd:\n";

	/**
	 * Every named grain type gets dispersion 0.5 and travel time 1.0, appended in the order given.
	 */
	private static String grains(String... names) {
		String text = "";
		for (String name : names) {
			text += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 0.5\n"
				+ "     Sediment Travel Time: 1.0\n     End Grain Type: " + name + "\n";
		}
		return text;
	}

	/** Reach-1's record of the C part at its last step. */
	private static double lastValue(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Reach-1/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// The last value is at 06:00, by which time the reach is taken to be full.
		return values.values[values.numberValues - 1];
	}

	/**
	 * Once the reach is full, its CBOD is the source's 4.0 decayed over the travel time at
	 * K1 = 0.02 a day corrected to the gage's 13 C, 0.02 x 1.047^(13 - 20).
	 */
	@Test
	public void aReachWithATemperatureGageDecaysItsCbodAtTheGagesTemperature() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("S");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("01JAN2020", "0600");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("T-13", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		gage.setUnits("DEG C", true, 0);
		// The gage's time window is added before values are written into it.
		gage.addTimeWindow(gage.getRecord(), start, end);
		// Seven values cover 00:00 to 06:00 inclusive at 60 minutes, which is 6 hours / 1 hour +
		// 1.
		gage.writeValues(start, end, 60, new HecDoubleArray(new double[] { 13, 13, 13, 13, 13, 13, 13 }));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// The project is closed first so that the reopened project reads the overwritten basin
		// file.
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(BASIN);
		}
		project = Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());

		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Run run = project.getRunManager().findRun("Run 1");
		// This converts the 2000 m length at the stored velocity into days; for example, 0.5 m/s
		// gives 4000 s, or 0.0463 days.
		double travelDays = 2000.0 / lastValue(run, "VELOCITY") / 86400.0;
		// 1.047^(13 - 20) is about 0.725, so K1 becomes about 0.0145 a day. At 0.0463 days that
		// leaves 4.0 x exp(-0.00067), about 3.9973, matched to 1e-5.
		assertEquals(4.0 * Math.exp(-0.02 * Math.pow(1.047, 13 - 20) * travelDays), lastValue(run, "CBOD"), 1e-5);
	}

	@After
	public void closeProject() {
		// This closes the project after the test, even when it failed, so the next test finds no
		// project open.
		Hms.hmsEngine().closeProject();
	}
}
