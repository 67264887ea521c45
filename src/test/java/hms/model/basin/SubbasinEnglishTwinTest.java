/*
 * Checks that the same subbasin gives the same flow whether it is entered in metric or in English
 * units. Each test passes one setUp consumer that twin runs twice, once per unit system. compute
 * builds a new project in a new folder, sets the unit system, applies the consumer after the
 * none-method defaults, saves, reopens and computes. read then pulls a 15-minute record from the
 * run's DSS file. twin compares each English value times CFS with the metric one. Converting the
 * typed values is left to each consumer, which reads the Boolean.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SmithParlangeLossRate;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.UserUHTransform;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 10 km2 subbasin (no loss, transform or baseflow unless a test sets one) under a 100 mm SCS
 * storm at 15-minute steps, set up in a metric project and in its U.S. twin with the same values
 * typed in feet, square miles, inches and cfs, saved, opened again and computed as the Compute
 * menu runs it: the English flow records are the metric ones converted.
 */
public class SubbasinEnglishTwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Cubic metres in a cubic foot; multiplying a cfs value by it gives m3/s.
	 */
	private static final double CFS = 0.028316846592;

	/**
	 * Metres in a foot; dividing a metric length by it gives the same length in feet.
	 */
	private static final double FOOT = 0.3048;

	/** Computes Run 1 of a project in the given units with Sub-1 set up by the consumer. */
	private Run compute(boolean english, BiConsumer<BasinElement2, Boolean> setUp) throws Exception {
		// A new Hms on every call, since twin builds and closes two projects in one test.
		new Hms(true, true);
		// as File > New sets the project's unit system
		DataManager.getModel().setDefaultUnitSystem(english ? 1 : 2);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setUnitSystem(english ? 1 : 2);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// In English the area is typed in square miles: 10 / 2.58998811 gives 3.861 mi2, the same
		// 10 km2.
		sub.setArea(new HecDouble(english ? 10.0 / 2.58998811 : 10.0, 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		sub.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		// The consumer runs after the three methods are set to none, so it can replace any of
		// them.
		setUp.accept(sub, english);
		basin.release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName(english ? "3.937008" : "100");
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		// Compute is switched on before the run, as the Compute menu would have it.
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		// The project is closed before returning; the Run is still used afterwards, but only for
		// its DSS file name and record key.
		Hms.hmsEngine().closeProject();
		return run;
	}

	private static double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// 97 values: a day of 15-minute steps is 96 intervals, plus the value at the start.
		assertEquals(cPart, 97, series.read(values, true));
		return values.values;
	}

	/** The English record times CFS is the metric one within 0.1 %; returns the metric peak. */
	private double twin(String cPart, BiConsumer<BasinElement2, Boolean> setUp) throws Exception {
		// The metric run goes first; each compute uses its own folder, so the second does not
		// overwrite the first.
		double[] metric = read(compute(false, setUp), cPart);
		double[] english = read(compute(true, setUp), cPart);
		double peak = 0.0;
		for (int i = 0; i < metric.length; i++) {
			// The tolerance is 0.1 % of the metric value plus 1e-9, so steps where both records
			// are zero still pass.
			assertEquals(cPart + " " + i, metric[i], english[i] * CFS, 0.001 * Math.abs(metric[i]) + 1e-9);
			peak = Math.max(peak, metric[i]);
		}
		return peak;
	}

	@Test
	public void kinematicWaveTransformGivesItsMetricTwin() throws Exception {
		// under Smith Parlange losses: bubbling pressure 100 mm, conductivity 5 mm/h
		double peak = twin("FLOW", (sub, english) -> {
			sub.setLossRateMethod(LossRateMethod.SMITH_PARLANGE);
			KinematicWaveTransform kw = (KinematicWaveTransform) sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
			// the second plane's loss is made with the transform
			for (LossRateBase plane : new LossRateBase[] { sub.getLossRate(), sub.getSecondLossRate() }) {
				SmithParlangeLossRate loss = (SmithParlangeLossRate) plane;
				loss.setInitialContent("0.2");
				loss.setResidualContent("0.05");
				loss.setSaturatedContent("0.45");
				// 100 mm / 25.4 gives 3.937 inches; conductivity is converted the same way, 5 mm/h
				// to 0.197 in/h.
				loss.setBubblingPressure(english ? String.valueOf(100 / 25.4) : "100");
				loss.setPoreDistribution("0.5");
				loss.setSaturatedConductivity(english ? String.valueOf(5 / 25.4) : "5");
			}
			ModelParameter[] typed = { KinematicWaveTransform.plane1First, KinematicWaveTransform.plane1Second,
					KinematicWaveTransform.plane1Third, KinematicWaveTransform.plane1Fourth, KinematicWaveTransform.channel3Lag,
					KinematicWaveTransform.channel3K, KinematicWaveTransform.channel3X, KinematicWaveTransform.channel3Third };
			double[] values = { 100, 0.01, 0.1, 100, 2000, 0.01, 0.04, 5 };
			for (int i = 0; i < typed.length; i++) {
				// Indexes 0, 4 and 7 (plane1First, channel3Lag and channel3Third) are the values
				// converted as lengths: 100 m typed as 100 / 0.3048 = 328.08 ft. The rest are
				// typed the same in both projects.
				boolean length = i == 0 || i == 4 || i == 7;
				kw.setParamValue(typed[i], new HecDouble(english && length ? values[i] / FOOT : values[i], 6));
			}
		});
		// A peak above 10 m3/s shows the storm really produced runoff, so the twin check was not
		// made on near-zero flows.
		assertTrue(peak > 10.0);
	}

	@Test
	public void linearReservoirUnderNoLossGivesItsMetricTwin() throws Exception {
		// one layer receding from 30 cfs; loss None has no impervious percentage
		twin("FLOW-BASE", (sub, english) -> {
			SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
			LinearReservoir layer = (LinearReservoir) gw.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			// 30 cfs in English, and in metric 30 × CFS = 0.8495 m3/s; the coefficient and
			// reservoir count are typed the same in both.
			layer.setBaseflowFromString(english ? "30" : String.valueOf(30 * CFS));
			layer.setRouteCoefficientFromString("24");
			layer.setReservoirCountFromString("1");
		});
	}

	@Test
	public void userUnitHydrographOfOneInchGivesNoVolumeWarning() throws Exception {
		// 15-minute ordinates of 1 mm over 10 km2, 11.11 m3/s over 900 s
		double[] u = { 0.0, 1.5, 3.0, 3.0, 2.0, 1.0, 0.6111 };
		// Cleared first, so the check at the end sees only the messages of these two runs.
		ErrorProcessor.clearMessageList();
		twin("FLOW", (sub, english) -> {
			// A clone, so scaling for the English project does not change u for the metric one,
			// which twin runs first.
			double[] typed = u.clone();
			for (int i = 0; english && i < typed.length; i++) {
				// Each ordinate becomes cfs per inch: 1.5 m3/s per mm × 25.4 / CFS ≈ 1345.5 cfs.
				typed[i] *= 25.4 / CFS;
			}
			// Created again in each project, since every compute starts from a new project.
			TimePattern uh = (TimePattern) DataManager.getPairedDataManager().createPairedData("UH-1", "", PairedDataType.UHG_TABLE);
			uh.setUnits(english ? "CFS" : "M3/S", false);
			assertEquals(0, uh.writeValues(15, new HecDoubleArray(typed)));
			((UserUHTransform) sub.setTransformMethod(TransformMethod.TABULAR_TRANSFORM)).setTableName("UH-1");
		});
		// The message list is given as the failure text, so a failing run shows every message it
		// raised.
		assertFalse(ErrorProcessor.messageList().toString(), ErrorProcessor.messageList().toString().contains("42361"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// Puts back the metric default that compute changed, so a later test starts in metric
		// whatever this test left.
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
