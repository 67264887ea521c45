/*
 * Builds a 10 km2 Smith Parlange subbasin under a 100 mm SCS storm, saves and reopens the project,
 * computes Run 1 and reads its records back from the run's DSS file. Each test calls computeCreek
 * first, which creates the project in the test's temporary folder and leaves the reopened project
 * open. The first test checks that the loss follows the rain until ponding, that the water
 * balances, and that validation refuses a bad initial content. The second checks two ponded-step
 * losses against hand-computed values. The @After method closes the project after each test.
 */
package hms.model.basin.lossrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A Smith Parlange subbasin whose soil starts wetter than its residual content computes. */
public class SmithParlangeRunTest {

	/**
	 * computeCreek asks this folder for a subfolder named Creek, so it is called once per test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anInitialContentAboveTheResidualComputes() throws Exception {
		Project project = computeCreek();
		Run run = project.getRunManager().findRun("Run 1");
		double[] precip = read(run, "PRECIP-INC"), lost = read(run, "PRECIP-LOSS"), flow = read(run, "FLOW");
		double p = 0, l = 0, e = 0;
		for (int k = 0; k < precip.length; k++) {
			p += precip[k];
			l += lost[k];
			// Turns flow in m3/s over a 900 s step into mm over 10 km2: 1 m3/s for one step is 900
			// m3, or 0.09 mm.
			e += flow[k] * 900 / 10000.0;
		}
		// the soil takes all of the rain until it ponds (step 44, 23.5 mm in), then less than the rain
		assertEquals(precip[43], lost[43], 1e-9);
		// Index 47 has more than 30 mm of rain, yet the soil takes less than 1.5 mm of it.
		assertTrue(lost[47] < 1.5 && precip[47] > 30.0);
		assertEquals(100.0, p, 1e-6);
		// With no baseflow, all rain not lost leaves as outflow, to within 1e-3 mm.
		assertEquals(p, l + e, 1e-3);
		// an initial content below the residual is refused
		SmithParlangeLossRate loss = (SmithParlangeLossRate) ((BasinElement2) project.getBasinProxy("Basin 1").getModel().getElement("Sub-1")).getLossRate();
		loss.setInitialContent("0.03");
		// 0.03 lies below the 0.05 residual content set in computeCreek.
		assertEquals(1, loss.validate());
	}

	@Test
	public void withoutATemperatureGageThePondedSoilInfiltratesAt25C() throws Exception {
		double[] lost = read(computeCreek().getRunManager().findRun("Run 1"), "PRECIP-LOSS");
		// 25 C, ponded at 0.0519 min (root of the saturation factor for 2.4 mm in 15 min), step 44
		// starts at 660 min: deficit time t = 1.56967, saturation factor sqrt(0.25 + 1/(2t)) + 0.25
		// + 0.25 sqrt(t/(t+8)) = 1.105265, loss 5 (1.105265 (1 - 0.375^7) + 0.375^7) x 15/60
		assertEquals(1.381444, lost[44], 1e-6);
		// Index 53 is a later ponded step, and its loss is smaller than at index 44.
		assertEquals(1.345592, lost[53], 1e-6);
	}

	private Project computeCreek() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		SmithParlangeLossRate loss = (SmithParlangeLossRate) sub.setLossRateMethod(LossRateMethod.SMITH_PARLANGE);
		// The initial content of 0.2 lies between the 0.05 residual and the 0.45 saturated
		// content.
		loss.setInitialContent("0.2");
		loss.setResidualContent("0.05");
		loss.setSaturatedContent("0.45");
		loss.setBubblingPressure("100");
		loss.setPoreDistribution("0.5");
		loss.setSaturatedConductivity("5");
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("100");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// Closing and reopening means the run is computed from the saved project files.
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		return project;
	}

	private static double[] read(Run run, String parameter) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The 15MIN part must match the control's 15 minute interval, or no record is found.
		series.setPathname("//Sub-1/" + parameter + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// The parameter name is the failure message, so a missing record identifies itself.
		assertTrue(parameter, series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
