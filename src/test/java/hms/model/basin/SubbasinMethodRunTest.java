package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.lossrate.AlternateLossObserver;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.GreenAmptLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSource;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 10 km2 subbasin under a 100 mm SCS storm, 15 minute steps over two days, with the transform or
 * baseflow method set on it, saved, reopened and computed as the Compute menu runs it.
 */
public class SubbasinMethodRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Run 1 also saves state "Day 1" at 02Jan2020 00:00, and Run 2, with no storm, goes on from it. */
	private boolean fromState;

	private Run compute(Consumer<BasinElement2> methods) throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		sub.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		methods.accept(sub);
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
		if (fromState) {
			control = project.createNewControl("Control 2", "", false);
			control.setStartTime(new HecTime("02JAN2020", "0000"));
			control.setEndTime(new HecTime("03JAN2020", "0000"));
			control.setTimeInterval(15);
			project.saveControl();
			met = project.createNewMet("Met 2", "", false).acquireData();
			met.setBasinUsed("Basin 1", true);
			((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("0");
			project.getMetProxy("Met 2").releaseReference();
			assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 2", "Control 2"));
			project.getRunManager().findRun("Run 1").getRunData().setSaveStateName("Day 1");
			project.getRunManager().findRun("Run 1").getRunData().setSaveStateTime(new HecTime("02JAN2020", "0000"));
			project.getRunManager().findRun("Run 2").getRunData().setStartStateName("Day 1");
		}
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(project.projectFileName()), new java.util.HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		if (fromState) {
			runs.setActiveRun("Run 2", false);
			assertTrue(runs.computeActiveRun(false));
		}
		return runs.findRun("Run 1");
	}

	private double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void noTransformGivesEachInstantTheExcessOfThePeriodEndingThere() throws Exception {
		Run run = compute(sub -> {
		});
		// excess[m] falls in the interval ending at m + 1: its 10 km2 over 900 s
		double[] excess = read(run, "PRECIP-INC");
		double[] direct = read(run, "FLOW-DIRECT");
		assertEquals(0.0, direct[0], 1e-9);
		for (int n = 1; n < direct.length; n++) {
			assertEquals("step " + n, excess[n - 1] * 10 * 1000 / 900, direct[n], 1e-6);
		}
	}

	@Test
	public void userUnitHydrographConvolvesTheExcessWithItsTypedOrdinates() throws Exception {
		// 15 minute ordinates of 1 mm over 10 km2: they hold 10000 m3, 11.11 m3/s over 900 s
		double[] u = { 0.0, 1.5, 3.0, 3.0, 2.0, 1.0, 0.6111 };
		Run run = compute(sub -> {
			TimePattern uh = (TimePattern) DataManager.getPairedDataManager().createPairedData("UH-1", "typed", PairedDataType.UHG_TABLE);
			uh.setUnits("M3/S", false);
			assertEquals(0, uh.writeValues(15, new HecDoubleArray(u)));
			((UserUHTransform) sub.setTransformMethod(TransformMethod.TABULAR_TRANSFORM)).setTableName("UH-1");
		});
		TimePattern uh = DataManager.findTimePattern("UH-1", PairedDataType.UHG_TABLE);
		assertEquals("typed", uh.getDescription());
		HecDoubleArray kept = new HecDoubleArray();
		assertEquals(7, uh.readValues(kept));
		// with no loss the excess is the precipitation; excess[m] falls in the interval ending at m + 1
		double[] excess = read(run, "PRECIP-INC");
		double[] direct = read(run, "FLOW-DIRECT");
		for (int n = 0; n < direct.length; n++) {
			double sum = 0.0;
			for (int j = 0; j < u.length && j < n; j++) {
				sum += excess[n - 1 - j] * u[j];
			}
			assertEquals("step " + n, sum, direct[n], 1e-6);
		}
	}

	@Test
	public void fortWorthSnyderKeepsTheCoefficientTypedBeforeItsRegionalInputs() throws Exception {
		Run run = compute(sub -> {
			TransformSource snyder = (TransformSource) sub.setTransformMethod(TransformMethod.SNYDER);
			snyder.setMethodType(SnyderMethodType.FT_WORTH);
			// Cp first, then the inputs Tp is derived from (10 mi, 5 mi, 25 ft/mi)
			assertEquals(0, snyder.findCp("0.6") + snyder.findStreamLength("16.0934") + snyder.findCentroidLength("8.0467")
					+ snyder.findWeightedSlope("4.7348") + snyder.findPercentUrban("0") + snyder.findPercentSand("0"));
		});
		// no loss: the direct runoff carries the 100 mm off the 10 km2 within the two days
		double volume = 0.0;
		for (double q : read(run, "FLOW-DIRECT")) {
			volume += q * 900 / 10000.0;
		}
		assertEquals(100.0, volume, 1.0);
	}

	@Test
	public void kinematicWaveSetInTheTabsComputesItsExcess() throws Exception {
		Run run = compute(sub -> {
			((ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS)).setCurveNumber(new HecDouble(80.0, 1));
			KinematicWaveTransform kw = (KinematicWaveTransform) sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
			// the second plane's loss is made with the transform, and takes its own curve number
			((ScsLoss) sub.getSecondLossRate()).setCurveNumber(new HecDouble(90.0, 1));
			ModelParameter[] typed = { KinematicWaveTransform.plane1First, KinematicWaveTransform.plane1Second,
					KinematicWaveTransform.plane1Third, KinematicWaveTransform.plane1Fourth, KinematicWaveTransform.plane2First,
					KinematicWaveTransform.plane2Second, KinematicWaveTransform.plane2Third, KinematicWaveTransform.plane2Fourth,
					KinematicWaveTransform.channel3Lag, KinematicWaveTransform.channel3K, KinematicWaveTransform.channel3X,
					KinematicWaveTransform.channel3Third };
			double[] values = { 100, 0.01, 0.1, 60, 50, 0.02, 0.05, 40, 2000, 0.01, 0.04, 5 };
			for (int i = 0; i < typed.length; i++) {
				kw.setParamValue(typed[i], new HecDouble(values[i], 4));
			}
		});
		// SCS: Q = (P - 0.2 S)^2 / (P + 0.8 S), S = 25400 / CN - 254; 60% at CN 80 and 40% at CN 90
		double s80 = 25400 / 80.0 - 254, s90 = 25400 / 90.0 - 254;
		double q80 = Math.pow(100 - 0.2 * s80, 2) / (100 + 0.8 * s80);
		double q90 = Math.pow(100 - 0.2 * s90, 2) / (100 + 0.8 * s90);
		double[] precip = read(run, "PRECIP-INC");
		double[] loss = read(run, "PRECIP-LOSS");
		double total = 0.0;
		for (int k = 0; k < precip.length; k++) {
			total += precip[k] - loss[k];
		}
		assertEquals(0.6 * q80 + 0.4 * q90, total, 1e-3);
		double[] direct = read(run, "FLOW-DIRECT");
		double volume = 0.0;
		for (double q : direct) {
			volume += q * 900 / 10000.0;
		}
		assertEquals(total, volume, 0.01 * total);
	}

	@Test
	public void kinematicWaveFromASavedStateGoesOnAsTheRunThatSavedIt() throws Exception {
		fromState = true;
		double[] days = read(compute(sub -> {
			KinematicWaveTransform kw = (KinematicWaveTransform) sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
			ModelParameter[] typed = { KinematicWaveTransform.plane1First, KinematicWaveTransform.plane1Second,
					KinematicWaveTransform.plane1Third, KinematicWaveTransform.plane1Fourth, KinematicWaveTransform.channel3Lag,
					KinematicWaveTransform.channel3K, KinematicWaveTransform.channel3X, KinematicWaveTransform.channel3Third };
			double[] values = { 100, 0.01, 0.1, 100, 2000, 0.01, 0.04, 5 };
			for (int i = 0; i < typed.length; i++) {
				kw.setParamValue(typed[i], new HecDouble(values[i], 4));
			}
		}), "FLOW");
		double[] second = read(Hms.hmsEngine().project().getRunManager().findRun("Run 2"), "FLOW");
		assertEquals(97, second.length);
		for (int i = 0; i < second.length; i++) {
			assertEquals("step " + i, days[96 + i], second[i], 1e-6 * days[96 + i] + 1e-9);
		}
	}

	@Test
	public void linearReservoirsRecedeFromTheirInitialBaseflow() throws Exception {
		Run run = compute(sub -> {
			SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
			LinearReservoir gw1 = (LinearReservoir) gw.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			gw1.setBaseflow(new HecDouble(2.0, 2));
			gw1.setRouteCoefficient(new HecDouble(24.0, 2));
			gw1.setReservoirCount(new HecDouble(2.0, 0));
			LinearReservoir gw2 = (LinearReservoir) gw.getOrAddLayer(2, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			gw2.setBaseflow(new HecDouble(1.0, 2));
			gw2.setRouteCoefficient(new HecDouble(200.0, 2));
			gw2.setReservoirCount(new HecDouble(1.0, 0));
		});
		double[] base = read(run, "FLOW-BASE");
		double[] flow = read(run, "FLOW");
		double[] direct = read(run, "FLOW-DIRECT");
		// the baseflow and the subbasin's flow (direct runoff + baseflow) at every instant of the run
		assertEquals(193, base.length);
		assertEquals(193, flow.length);
		for (int k = 0; k < base.length; k++) {
			assertEquals("step " + k, direct[k] + base[k], flow[k], 1e-9);
		}
		// no loss, no inflow: a reservoir of coefficient K recedes by b = (2 - dt/K) / (2 + dt/K) a
		// step; the second of two, both from Q0, gives Q0 b^k + k c (1 + b) Q0 b^(k-1), c = (dt/K) / (2 + dt/K)
		double r1 = 0.25 / 24, b1 = (2 - r1) / (2 + r1), c1 = r1 / (2 + r1);
		double r2 = 0.25 / 200, b2 = (2 - r2) / (2 + r2);
		for (int k = 0; k < base.length; k++) {
			double layer1 = 2.0 * Math.pow(b1, k) + k * c1 * (1 + b1) * 2.0 * Math.pow(b1, k - 1);
			assertEquals("step " + k, layer1 + 1.0 * Math.pow(b2, k), base[k], 1e-9);
		}
	}

	@Test
	public void boundedRecessionStartsFromItsInitialBaseflowUnderTheLimit() throws Exception {
		Run run = compute(sub -> {
			BoundedRecessionBaseflow bounded = (BoundedRecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.BOUNDED_RECESSION);
			bounded.setInitialBaseflow(new HecDouble(3.0, 2));
			bounded.setRecessionFactor(new HecDouble(0.8, 2));
			for (int month = 0; month < 12; month++) {
				bounded.setMonthlyLimit("2.5", month);
			}
		});
		double[] base = read(run, "FLOW-BASE");
		for (int k = 0; k < base.length; k++) {
			// 3 x 0.8 per day, never above January's 2.5: 2.5 until 19:36 on the first day
			assertEquals("step " + k, Math.min(2.5, 3.0 * Math.pow(0.8, k / 96.0)), base[k], 1e-9);
		}
	}

	@Test
	public void nonlinearBoussinesqRecedesItsThresholdOverThePartOfTheStepBelowIt() throws Exception {
		Run run = compute(sub -> {
			NonlinearBoussinesqBaseflow nb = (NonlinearBoussinesqBaseflow) sub.setBaseflowMethod(BaseflowMethod.NL_BOUSSINESQ);
			nb.setInitialBaseflowText("21");
			nb.setThresholdFlowText("20");
			nb.setCharacteristicLengthText("10000");
			nb.setHydraulicConductivityText("36");
			nb.setPorosityText("0.01");
		});
		double[] base = read(run, "FLOW-BASE"), direct = read(run, "FLOW-DIRECT"), flow = read(run, "FLOW");
		// dQ/dt = -c Q^1.5, c = 4.8038 sqrt(1E-05 m/s) 10000 m / (0.01 (1E07 m2)^1.5), 900 s a step
		double c = 4.8038 * Math.sqrt(1E-05) * 10000.0 / (0.01 * Math.pow(1E07, 1.5));
		int k = 1;
		while (!(flow[k - 1] > 20.0 && flow[k] < 20.0)) {
			k++;
		}
		// step k falls below 20 m3/s from flow[k - 1] toward the flow it would have: the threshold
		// recedes over the part of the step below it, and the flow is held there
		double below = base[k - 1] - c * Math.pow(base[k - 1], 1.5) * 900 + direct[k];
		double part = (20.0 - below) / (flow[k - 1] - below);
		assertEquals(20.0 - c * Math.pow(20.0, 1.5) * 900 * part, flow[k], 1e-9);
	}

	@Test
	public void deficitAndConstantFillsItsInitialDeficitBeforeTheConstantRate() throws Exception {
		Run run = compute(sub -> {
			DeficitConstantLossRate loss = (DeficitConstantLossRate) sub.setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
			// as the loss tab takes them: initial deficit, maximum deficit, constant rate
			assertEquals(0, loss.setInitialDeficitText("20") + loss.setMaximumDeficitText("50") + loss.setPercolationRateText("2"));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		});
		double[] precip = read(run, "PRECIP-INC");
		double[] loss = read(run, "PRECIP-LOSS");
		// the first 20 mm are lost in full, the step that fills the deficit loses the rest of it
		// and 2 mm/h over the part of the step past it, then 2 mm/h (0.5 mm a step) at most
		double deficit = 20.0, total = 0.0, excess = 0.0;
		for (int k = 0; k < precip.length; k++) {
			double p = precip[k], lost = p <= deficit ? p : deficit > 0 ? deficit + 0.5 * (p - deficit) / p : Math.min(0.5, p);
			assertEquals("step " + k, lost, loss[k], 1e-6);
			deficit = Math.max(0.0, deficit - lost);
			total += lost;
			excess += p - loss[k];
		}
		// 0.55 mm at 07:15 is lost in full; the deficit is filled at 10:30 (0.75 + 0.5 x 0.4 / 1.15)
		assertEquals(0.55, loss[28], 1e-6);
		assertEquals(0.75 + 0.5 * 0.4 / 1.15, loss[41], 1e-6);
		assertEquals(100.0 - total, excess, 1e-3);
	}

	@Test
	public void greenAmptInitialLossIsToldAsTheInitialLoss() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		BasinElement2 sub = (BasinElement2) project.createNewBasin("Basin 1", "", false).getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		GreenAmptLossRate loss = (GreenAmptLossRate) sub.setLossRateMethod(LossRateMethod.GREEN_AMPT);
		List<String> heard = new ArrayList<>();
		new AlternateLossObserver(loss) {
			@Override
			public void onInitialLoss(ParameterValue v) {
				heard.add("initial loss " + v.getValue().value());
			}

			@Override
			public void onPercentImpervious(ParameterValue v) {
				heard.add("impervious " + v.getValue().value());
			}
		};
		assertEquals(0, loss.setInitialLoss("5"));
		assertEquals(0, loss.setInitialLoss(new HecDouble(7.0)));
		assertEquals(Arrays.asList("initial loss 5.0", "initial loss 7.0"), heard);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
