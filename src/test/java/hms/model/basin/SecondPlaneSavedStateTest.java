/*
 * Sets up one subbasin whose kinematic wave transform has two planes, each with its own SCS loss.
 * It computes a full-day run and a run that starts at noon from the first run's saved state.
 * compute builds the project with a caller-supplied loss setup, saves, closes and reopens it,
 * computes both runs in order and reads back their DSS records. The test then checks Run 2's
 * outflow against Run 1's from noon on, step by step. The engine's open project is shared, so the
 * After method closes it after each test.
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
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.KinematicWaveTransform;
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
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 5 km2 two-plane kinematic wave subbasin under a gage's 120 mm from 04:15 to 16:00: Run 1 saves
 * state "Mid" at 12:00 and Run 2 goes on from it under the same gage, after the project is saved
 * and opened again, each computed as the Compute menu runs it.
 */
public class SecondPlaneSavedStateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("02JAN2020", "0000");

	/** Run 1's and Run 2's records of the C part, Run 1's from 12:00 (step 48) on. */
	private double[][] compute(Consumer<BasinElement2> losses, String cPart) throws Exception {
		// Created before any Hms.hmsEngine() call, which every later project step in this method
		// goes through.
		new Hms(true, true);
		// Each call gets a fresh temporary folder, so a run of the test does not see files from an
		// earlier project.
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-2", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(5.0, 2));
		sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		KinematicWaveTransform kw = (KinematicWaveTransform) sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		ModelParameter[] typed = { KinematicWaveTransform.plane1First, KinematicWaveTransform.plane1Second,
				KinematicWaveTransform.plane1Third, KinematicWaveTransform.plane1Fourth, KinematicWaveTransform.plane2First,
				KinematicWaveTransform.plane2Second, KinematicWaveTransform.plane2Third, KinematicWaveTransform.plane2Fourth,
				KinematicWaveTransform.channel3Lag, KinematicWaveTransform.channel3K, KinematicWaveTransform.channel3X,
				KinematicWaveTransform.channel3Third };
		// Paired by index with typed, so both arrays must keep the same order and length of 12;
		// for example, values[4] = 150 goes to plane2First.
		double[] values = { 100, 0.01, 0.1, 40, 150, 0.02, 0.2, 60, 2000, 0.01, 0.04, 5 };
		for (int i = 0; i < typed.length; i++) {
			kw.setParamValue(typed[i], new HecDouble(values[i], 4));
		}
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		// The caller's loss setup runs after SCS loss and the two-plane transform are chosen, so
		// it can cast both planes' loss rates to ScsLoss.
		losses.accept(sub);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		// Control 2 starts at the same 12:00 that Run 1 uses as its save-state time, so Run 2
		// begins where the saved state was written.
		control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("01JAN2020", "1200"));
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
		// A nonzero return code fails the test before any run is made.
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(precip)));
		gage.setPrecipType(PrecipKind.INCREMENTAL, false);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		((SpecifiedAveragePrecip) met.getBasin("Sub-2").getPrecipitation()).setGageName("P1");
		// Gives back the reference that acquireData took on the met model.
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 2"));
		RunManager runs = project.getRunManager();
		// Run 1 writes state Mid at 12:00 and Run 2 reads it at its start, so Run 1 must compute
		// first.
		runs.findRun("Run 1").getRunData().setSaveStateName("Mid");
		runs.findRun("Run 1").getRunData().setSaveStateTime(new HecTime("01JAN2020", "1200"));
		runs.findRun("Run 2").getRunData().setStartStateName("Mid");
		// Saving, closing and reopening makes the runs compute from what saveAll wrote, state
		// names and time included.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		runs = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap()).getRunManager();
		double[][] records = new double[2][];
		// r = 0 is Run 1 and r = 1 is Run 2; this order lets Run 2 find the state Run 1 saved.
		for (int r = 0; r < 2; r++) {
			Run run = runs.findRun("Run " + (r + 1));
			runs.setActiveRun(run.getName(), false);
			assertTrue(runs.computeActiveRun(false));
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			// The run's record key fills the F part, and both runs' records are read under the
			// 01JAN2020 D part.
			series.setPathname("//Sub-2/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer read = new TimeSeriesContainer();
			assertTrue(cPart, series.read(read, true) > 0);
			records[r] = read.values;
		}
		return records;
	}

	@Test
	public void theSecondPlanesLossGoesOnFromTheSavedState() throws Exception {
		double[][] flow = compute(sub -> {
			ScsLoss plane1 = (ScsLoss) sub.getLossRate1();
			plane1.setCurveNumber(new HecDouble(75.0, 1));
			plane1.setInitialAbstraction(new HecDouble(5.0, 1));
			ScsLoss plane2 = (ScsLoss) sub.getSecondLossRate();
			plane2.setCurveNumber(new HecDouble(60.0, 1));
			plane2.setInitialAbstraction(new HecDouble(10.0, 1));
		}, "FLOW");
		// Run 2 spans 12:00 to 24:00: 48 intervals plus the end point give 49 values.
		assertEquals(49, flow[1].length);
		for (int i = 0; i < flow[1].length; i++) {
			// Step i of Run 2 is step 48 + i of Run 1, since 12 hours are 48 steps of 15 minutes;
			// the tolerance is relative, with 1e-9 added so that steps with zero flow still
			// compare.
			assertEquals("step " + i, flow[0][48 + i], flow[1][i], 1e-6 * flow[0][48 + i] + 1e-9);
		}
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
