package hms.model.basin.waterquality;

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
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reach computing NSM quality with the basin's sediment on: a source of 5 m3/s with uniform
 * concentrations and a clay and silt load drains through a 2 km Muskingum-Cunge reach whose
 * sediment routes by Fischer's method.
 */
public class NsmReachQualityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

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
		+ "     Use Inflow Concentration: Yes\n     Average Air Temperature: 20.0\n"
		+ "     Dispersion Coefficient Option: Zero\n     End Water Quality:\nEnd:\n\nSink: Outlet\nEnd:\n";

	private static String grains(String... names) {
		String text = "";
		for (String name : names) {
			text += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 0.5\n"
				+ "     Sediment Travel Time: 1.0\n     End Grain Type: " + name + "\n";
		}
		return text;
	}

	/** Makes the project with the basin file above, opens it again and returns the opened project. */
	private Project open() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("S");
		Project project = Hms.hmsEngine().createProject("S", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "0600"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(BASIN);
		}
		return Hms.hmsEngine().openProject(new File(dir, "S.hms"), new HashMap());
	}

	/** Computes the run and returns Reach-1's record of the C part at its last step. */
	private static double lastValue(Project project, String cPart) {
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Reach-1/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values[values.numberValues - 1];
	}

	/**
	 * Once the reach is full, its CBOD is the source's 4.0 decayed at K1 = 0.02 a day (20 C) over
	 * the travel time through the reach, 2000 m at its velocity.
	 */
	@Test
	public void aReachComputesTheInflowsCbodDecayedOverItsTravelTime() throws Exception {
		Project project = open();
		double cbod = lastValue(project, "CBOD");
		double travelDays = 2000.0 / lastValue(project, "VELOCITY") / 86400.0;
		assertEquals(4.0 * Math.exp(-0.02 * travelDays), cbod, 1e-5);
	}

	/**
	 * Nitrite sorbed onto the clay and silt in the reach moves with them, not with the water, so the
	 * basin's nitrite sorption rate changes the nitrite the reach holds.
	 */
	@Test
	public void theBasinsNitriteSorptionChangesTheReachsNitrite() throws Exception {
		Project project = open();
		ChemicalProperties chemicals = project.getBasinProxy("Basin 1").getModel().getComputeSettings().getChemicalProperties();
		chemicals.setNitriteSorption(new HecDouble(0.0, 2));
		double dissolved = lastValue(project, "NITRITE");
		chemicals.setNitriteSorption(new HecDouble(5.0, 2));
		double sorbing = lastValue(project, "NITRITE");
		assertTrue(dissolved + " then " + sorbing, Math.abs(sorbing - dissolved) > 0.01);
	}

	/**
	 * The reach's own aquatic and chemical properties are saved with all their digits after the
	 * basin changes to U.S. units: 1.0173, 0.004 and 0.0375 are saved as typed.
	 */
	@Test
	public void aReachsOwnAquaticAndChemicalPropertiesKeepTheirDigitsWhenSaved() throws Exception {
		Project project = open();
		BasinModel basin = project.getBasinProxy("Basin 1").getModel();
		NsmQuality quality = (NsmQuality) ((Reach) basin.findElement("Reach-1")).getWaterQuality();
		quality.setUseBasinAquatic(false);
		quality.getAquaticProperties().setKTemperatureCorrect2("1.0173");
		quality.getAquaticProperties().setSigma4("0.004");
		quality.setUseBasinChemical(false);
		quality.getChemicalProperties().setNitriteSorption("0.0375");
		basin.setUnitSystem(1);
		project.saveAll();
		String text = new String(Files.readAllBytes(new File(folder.getRoot(), "S/Basin_1.basin").toPath()));
		assertTrue(text, text.contains("K Temperature Correct 2: 1.0173") && text.contains("Sigma 4: 0.004")
			&& text.contains("Nitrite Sorption: 0.0375"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
