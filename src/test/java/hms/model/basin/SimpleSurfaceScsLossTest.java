/*
 * Builds a one-subbasin project with canopy, surface, SCS loss and Clark transform, then saves,
 * reopens and computes its one run. The results are checked against a hand-worked SCS balance. The
 * test drives setup and compute in a single sequence. record reads back one result series by its C
 * part, and the After method closes the engine's shared project.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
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

/**
 * A 10 km2 subbasin with SCS loss (CN 75, Ia 5 mm), Clark transform, a 3 mm Simple canopy and an
 * 8 mm Simple surface, both empty at the start, under a gage's 2.5 mm a step from 04:15 to 16:00
 * (120 mm), saved, reopened and computed as the Compute menu runs it.
 */
public class SimpleSurfaceScsLossTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("02JAN2020", "0000");

	/**
	 * Reads the Sub-1 series with the given C part from the run's DSS file, using the run's record
	 * key as the F part. A read that returns no values fails the test with the C part as its
	 * message.
	 */
	private double[] record(Run run, String cPart) throws Exception {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer read = new TimeSeriesContainer();
		assertTrue(cPart, series.read(read, true) > 0);
		return read.values;
	}

	@Test
	public void theScsLossCountsEachDropOfRainOnce() throws Exception {
		// Created before any Hms.hmsEngine() call, which every later step of the test goes
		// through.
		new Hms(true, true);
		// A fresh temporary folder per test keeps earlier projects' files out of this one.
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		// The method object this call returns is cast so that CN and Ia can be set on it.
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(75.0, 1));
		loss.setInitialAbstraction(new HecDouble(5.0, 1));
		ClarkMethod clark = (ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK);
		clark.setTcFromString("1");
		clark.setRFromString("2");
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setInitialStorage("0");
		canopy.setCapacity("3");
		SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
		surface.setInitialStorageByName("0");
		surface.setCapacityByName("8");
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		// 97 values cover 00:00 to 24:00 inclusive at 15 minutes; indices 17 to 64 are 48 steps of
		// 2.5 mm, 120 mm in all.
		double[] precip = new double[97];
		for (int i = 17; i <= 64; i++) {
			precip[i] = 2.5;
		}
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("P1", "", TimeSeriesGageType.PRECIP_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("MM", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(precip)));
		gage.setPrecipType(PrecipKind.INCREMENTAL, false);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		((SpecifiedAveragePrecip) met.getBasin("Sub-1").getPrecipitation()).setGageName("P1");
		// Gives back the reference that acquireData took on the met model.
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Reopening from disk makes the compute read back what saveAll wrote.
		RunManager runs = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap()).getRunManager();
		Run run = runs.findRun("Run 1");
		runs.setActiveRun(run.getName(), false);
		assertTrue(runs.computeActiveRun(false));
		// 117 mm pass the canopy; S = 25.4 (1000 / 75 - 10) mm, and the surface keeps 8 mm of the excess
		double retention = 25.4 * (1000.0 / 75.0 - 10.0);
		// 112 mm is the 117 mm of throughfall less the 5 mm Ia; with S of about 84.67 mm this is
		// 12544 / 196.67 - 8, or about 63.78 - 8 = 55.78 mm of excess.
		double excess = 112.0 * 112.0 / (112.0 + retention) - 8.0;
		// The per-step loss series must sum to all 120 mm less the excess, about 64.22 mm, within
		// 1e-3 mm. So everything that did not become excess, the canopy's 3 mm included, must
		// appear in the loss exactly once.
		double lost = 0.0;
		for (double v : record(run, "PRECIP-LOSS")) {
			lost += v;
		}
		assertEquals(120.0 - excess, lost, 1e-3);
		// the excess passes Ia and fills the surface after 35.3 mm of throughfall, at 07:53
		double[] flow = record(run, "FLOW");
		// Step 31 is 07:45 and step 32 is 08:00; flow must be exactly zero (delta 0.0) while the
		// surface is still filling and positive at the first step after it fills.
		assertEquals(0.0, flow[31], 0.0);
		assertTrue("flow at 08:00 " + flow[32], flow[32] > 0.0);
	}

	/**
	 * Runs even when an assertion failed midway, so the next test does not start with this project
	 * open.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
