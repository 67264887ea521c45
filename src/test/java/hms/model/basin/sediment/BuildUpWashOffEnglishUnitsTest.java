/*
 * A helper builds a one-subbasin project with Build-Up/Wash-Off erosion in a chosen unit system.
 * It saves, closes, reopens and computes the project, then returns the sum of Sub-1's hourly
 * LOAD-SED values. The test checks the metric total against a hand calculation. It then checks
 * that the U.S. total, times the tonnes in a short ton, equals the metric total. Each call to the
 * helper opens and closes its own project in a new folder.
 */
package hms.model.basin.sediment;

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
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Build-up/Wash-off erosion typed in a U.S. basin (100 lb/mi, 200 ft/acre, 0.5 /in) loads as its
 * metric twin (28.18492 kg/km, 150.635 m/ha, 0.01968504 /mm), saved, reopened and computed as the
 * Compute menu runs it.
 */
public class BuildUpWashOffEnglishUnitsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Sub-1's total LOAD-SED under a 100 mm SCS storm in a basin of the given unit system. */
	private double load(int units) throws Exception {
		new Hms(true, true);
		// Only 1 takes the U.S. values, and any other value takes the metric ones; the test passes
		// 2 for metric.
		boolean english = units == 1;
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		// The erosion method looks up this gradation curve by the name "Grade 1", so the curve is
		// made before it.
		grades.writeData(new HecDoubleArray(new double[] { 0.01, 1.0 }), new HecDoubleArray(new double[] { 50.0, 100.0 }));
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		model.setUnitSystem(units);
		model.getComputeSettings().setSedimentEnabled(true);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub-1", ComponentType.SUB_BASIN);
		// Both systems describe 5 km2: in the U.S. basin the area is entered in mi2, dividing by
		// 2.58998811 km2 per mi2.
		sub.setArea(new HecDouble(english ? 5.0 / 2.58998811 : 5.0, 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		sub.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		BuildUpWashOff erosion = (BuildUpWashOff) sub.setErosionMethod(ErosionMethod.BUILD_UP_WASH_OFF);
		// The 2 days of initial build-up and the 2-day half build-up time are the 2.041667 and
		// 4.041667 in the test's hand figure: 49 hours is 2.041667 days, and adding 2 gives
		// 4.041667.
		erosion.setInitialTime("2");
		erosion.setHalfBuildUpTime("2");
		erosion.setMaxSolids(english ? "100" : "28.18492");
		erosion.setCurbDensity(english ? "200" : "150.635");
		erosion.setWashOffCoefficient(english ? "0.5" : "0.01968504");
		erosion.setSweepInterval("7");
		erosion.setSweepingEfficiency("0.5");
		erosion.setExponent("1.0");
		erosion.getErosionData().setCurveName("Grade 1");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub-1", "Outlet", false);
		project.getBasinProxy("Basin 1").release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("100");
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The run is computed from the reopened project, so the erosion values reach the compute
		// only through the saved files.
		RunManager runs = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(runs.findRun("Run 1").getDssFile());
		series.setPathname("//Sub-1/LOAD-SED/01JAN2020/1HOUR/" + runs.findRun("Run 1").getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// The project is closed before the helper returns, so a second call can create a new one.
		Hms.hmsEngine().closeProject();
		double total = 0.0;
		for (double value : values.values) {
			// Values at or below -1e30 count as 0 in the total.
			total += value > -1e30 ? value : 0.0;
		}
		return total;
	}

	@Test
	public void usBasinLoadsAsItsMetricTwin() throws Exception {
		double tonnes = load(2);
		// all the solids built up by the storm's runoff, 2 days and an hour in, wash off: by hand
		// 28.18492 kg/km x 2.041667 / 4.041667 x 150.635 m/ha x 3.125 x 5 km2 / 1000 = 33.511 t
		assertEquals(28.18492 * 2.041667 / 4.041667 * 150.635 * 3.125 * 5 / 1000, tonnes, 1e-3);
		// 0.90718474 is the number of tonnes in a U.S. short ton. The U.S. total is converted with
		// it and must match the metric total to one part in a thousand.
		assertEquals(tonnes, load(1) * 0.90718474, 1e-3 * tonnes);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
