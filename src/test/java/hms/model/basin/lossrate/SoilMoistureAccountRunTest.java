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
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin with the soil moisture accounting loss loses what its soil takes in, and its outflow
 * carries the rest of the storm.
 */
public class SoilMoistureAccountRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Whether Sub-1's groundwater flows out through SMA Groundwater linear reservoirs. */
	private boolean layers;

	/** Whether Sub-1's soil has no capacity, which the capacity's range allows. */
	private boolean noSoil;

	/** Whether Sub-1 has groundwater layer 2 alone. */
	private boolean noGw1;

	@Test
	public void theLossIsWhatTheSoilTakesInAndTheOutflowTheRest() throws Exception {
		Project project = create();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		Run run = runs.findRun("Run 1");
		run.getRunData().setSaveStateName("Day 1");
		run.getRunData().setSaveStateTime(new HecTime("02JAN2020", "0000"));
		assertTrue(runs.computeActiveRun(false));
		double loss = 0.0;
		for (double value : record(run, "PRECIP-LOSS")) {
			assertTrue(value >= 0.0);
			loss += value;
		}
		// By hand, step by step: infiltration 10 (1 - soil / 100) mm/h up to the rain; above the
		// 50 mm tension the soil percolates 3 (soil / 100) (1 - gw1 / 50) mm/h into groundwater 1,
		// which percolates 2 (gw1 / 50) (1 - gw2 / 60) mm/h into groundwater 2 (1 (gw2 / 60) mm/h
		// out of it) and both flow out as linear reservoirs of 20 and 50 h: the soil takes in
		// 52.350 mm of the 100 mm storm (ending at its tension, 50 mm) and 47.650 mm runs off; at
		// the end of the first day the soil holds 67.462 mm, groundwater 1 14.579 mm and 2 8.418 mm
		assertEquals(52.350, loss, 0.001);
		String state = new String(Files.readAllBytes(new File(DataUtil.getStateDirectory(), "Day_1.state").toPath()));
		assertTrue(state.contains("Soil Storage: 67.461") && state.contains("Groundwater Storage: 14.578")
				&& state.contains("Groundwater Storage: 8.417"));
		// The layers' records follow the run's 15 minute step from their initial 40, 10 and 6 mm
		double[] soil = record(run, "STORAGE-SOIL");
		double[] gw1 = record(run, "STORAGE-GW-1");
		double[] gw2 = record(run, "STORAGE-GW-2");
		assertEquals(193, soil.length);
		assertEquals(40.0, soil[0], 1e-9);
		assertEquals(67.461687, soil[96], 1e-6);
		assertEquals(10.0, gw1[0], 1e-9);
		assertEquals(14.578663, gw1[96], 1e-6);
		assertEquals(6.0, gw2[0], 1e-9);
		assertEquals(8.417529, gw2[96], 1e-6);
		double outflow = 0.0;
		for (double flow : record(run, "FLOW")) {
			outflow += flow * 900.0 / 10.0e3;
		}
		assertEquals(100.0 - loss, outflow, 0.01);
	}

	private Project create() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		SoilMoistureAccount2 sma = (SoilMoistureAccount2) sub.setLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
		sma.setSoilInitial(new HecDouble(40.0, 2));
		sma.setGw1Initial(new HecDouble(20.0, 2));
		sma.setGw2Initial(new HecDouble(10.0, 2));
		sma.setSoilInfil(new HecDouble(10.0, 2));
		sma.setSoilCapacity(new HecDouble(noSoil ? 0.0 : 100.0, 2));
		sma.setSoilTension(new HecDouble(noSoil ? 0.0 : 50.0, 2));
		sma.setSoilPerc(new HecDouble(3.0, 2));
		if (!noGw1) {
			sma.setGw1Capacity(new HecDouble(50.0, 2));
			sma.setGw1Perc(new HecDouble(2.0, 2));
			sma.setGw1Route(new HecDouble(20.0, 2));
		}
		sma.setGw2Capacity(new HecDouble(60.0, 2));
		sma.setGw2Perc(new HecDouble(1.0, 2));
		sma.setGw2Route(new HecDouble(50.0, 2));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		if (layers) {
			SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
			for (int layer = 1; layer <= 2; layer++) {
				LinearReservoir reservoirs = (LinearReservoir) gw.getOrAddLayer(layer, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
				reservoirs.setBaseflowFromString("1");
				reservoirs.setRouteCoefficientFromString("24");
				reservoirs.setReservoirCountFromString("2");
			}
		} else {
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.getModel().connectElements("Sub-1", "Outlet", false);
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
		return project;
	}

	@Test
	public void aSoilWithoutCapacityIsNeverSaturated() throws Exception {
		noSoil = true;
		RunManager runs = create().getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// it holds nothing, so its saturation is 0 at every step rather than 0 / 0
		for (double value : record(runs.findRun("Run 1"), "SATURATION FRACTION")) {
			assertEquals(0.0, value, 0.0);
		}
	}

	@Test
	public void aSecondLayerAloneTakesWhatTheSoilPercolates() throws Exception {
		noGw1 = true;
		RunManager runs = create().getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// from its initial 6 mm it fills with the soil's percolation
		double[] gw2 = record(runs.findRun("Run 1"), "STORAGE-GW-2");
		assertEquals(6.0, gw2[0], 1e-9);
		assertTrue(gw2[96] > 10.0);
	}

	@Test
	public void aRunFromTheSavedStateGoesOnFromTheSoilAndGroundwaterLevels() throws Exception {
		fromState("STORAGE-SOIL", "STORAGE-GW-1", "STORAGE-GW-2", "FLOW");
	}

	@Test
	public void aRunFromTheSavedStateGoesOnFromTheGroundwaterReservoirsOutflows() throws Exception {
		layers = true;
		fromState("FLOW-BASE");
	}

	/**
	 * Run 1 saves state Day 1 at the end of its first day; Run 2 starts from it and computes the
	 * second day after the project is saved and opened again: its records are Run 1's there.
	 */
	private void fromState(String... cParts) throws Exception {
		Project project = create();
		ControlSpec control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("02JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		// the storm, placed at a run's start, is over by then
		Meteorology met = project.createNewMet("Met 2", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("0");
		project.getMetProxy("Met 2").releaseReference();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 2", "Control 2"));
		RunManager runs = project.getRunManager();
		runs.findRun("Run 1").getRunData().setSaveStateName("Day 1");
		runs.findRun("Run 1").getRunData().setSaveStateTime(new HecTime("02JAN2020", "0000"));
		runs.findRun("Run 2").getRunData().setStartStateName("Day 1");
		project.saveAll();
		Hms.hmsEngine().closeProject();
		runs = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap()).getRunManager();
		for (String name : new String[] { "Run 1", "Run 2" }) {
			runs.setActiveRun(name, false);
			assertTrue(runs.computeActiveRun(false));
		}
		for (String cPart : cParts) {
			double[] day = record(runs.findRun("Run 1"), cPart);
			double[] second = record(runs.findRun("Run 2"), cPart);
			assertEquals(97, second.length);
			for (int i = 0; i < second.length; i++) {
				assertEquals(cPart + " " + i, day[96 + i], second[i], 1e-6 * Math.abs(day[96 + i]) + 1e-9);
			}
		}
	}

	private double[] record(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
