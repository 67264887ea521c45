package hms.model.met.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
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
import hms.util.task.CreateDataTask;
import hms.util.task.MetValidateTask;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A temperature-index snow pack set up as the window does, its melt-rate function made as the
 * Paired Data Manager makes it, saved, opened again and computed by the run manager.
 */
public class TemperatureIndexRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("02JAN2020", "0000");

	private final String[] subbasins = { "Sub-1", "Sub-2", "Sub-3" };

	private TimeSeriesGage gage(String name, TimeSeriesGageType type, String units, double[] values) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
		return gage;
	}

	@Test
	public void functionMadeInTheManagerAndBandedPackGiveTheSubbasinsSnowRecords() throws Exception {
		File dir = makeProject();
		Project project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		// the subbasin's snow records: its air temperature is the gage's, at the band's elevation
		double[] air = read(run, "Sub-1", "TEMPERATURE-AIR");
		assertEquals(-4.0, air[0], 1e-6);
		assertEquals(8.0, air[40], 1e-6);
		// the 16 mm fallen below 0 C is held in the pack, then melts at 3 mm/C/day x 8 C, 0.25 mm a
		// 15-minute step, which reaches the soil
		double[] swe = read(run, "Sub-1", "SWE");
		assertEquals(16.0, swe[32], 1e-6);
		assertEquals(16.0 - 0.0625 - 7 * 0.25, swe[40], 1e-6);
		double[] water = read(run, "Sub-1", "LIQUID WATER AT SOIL SURFACE");
		assertEquals(0.0, water[4], 1e-6);
		assertEquals(0.25, water[40], 1e-6);
		// with no loss that water is the subbasin's excess, and its flow settles at 0.25 mm a step
		// over 10 km2 in 900 s
		assertEquals(0.25, read(run, "Sub-1", "INSTANTANEOUS")[40], 1e-6);
		assertEquals(0.0, read(run, "Sub-1", "PRECIP-LOSS")[40], 1e-6);
		assertEquals(0.25e-3 * 10e6 / 900, read(run, "Sub-1", "FLOW")[80], 1e-6);
		// Sub-2's initial loss takes the water to 09:00, the constant loss 0.1 mm a step after it
		double[] lost = read(run, "Sub-2", "PRECIP-LOSS");
		assertEquals(0.25, lost[35], 1e-6);
		assertEquals(1 - 0.0625 - 3 * 0.25 + 0.1 * 0.25, lost[36], 1e-6);
		assertEquals(0.1, lost[40], 1e-6);
		assertEquals(0.15, read(run, "Sub-2", "INSTANTANEOUS")[40], 1e-6);
		assertEquals(0.15e-3 * 10e6 / 900, read(run, "Sub-2", "FLOW")[80], 1e-6);
		lost = read(run, "Sub-3", "PRECIP-LOSS");
		assertEquals(0.25, lost[35], 1e-6);
		assertEquals(1 - 0.0625 - 3 * 0.25 + 0.1 * 0.25, lost[36], 1e-6);
		assertEquals(0.1, lost[40], 1e-6);
	}

	@Test
	public void aFunctionChosenInACopiedMetModelLeavesTheSourcesOwn() throws Exception {
		File dir = makeProject();
		Project project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		// Met 1 open in its editor while the explorer's Copy makes Met 2, whose melt-rate function is
		// then changed
		AbstractSnowMethod source = (AbstractSnowMethod) project.getMetProxy("Met 1").acquireData().getSnowmelt();
		Meteorology copy = project.copyMet(project.getMetProxy("Met 1"), "Met 2", false).acquireData();
		((AbstractSnowMethod) copy.getSnowmelt()).setDryMeltAtiFunction("MR 2");
		assertEquals("MR", source.getDryMeltAtiFunction());
	}

	@Test
	public void aRunStartedFromTheStateSavedAtNoonGoesOnMeltingThePack() throws Exception {
		File dir = makeProject();
		Project project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		ControlSpec control = project.createNewControl("Control 2", "", false);
		control.setStartTime(new HecTime("01JAN2020", "1200"));
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 2"));
		// the run editors' save-state fields on Run 1 and start state on Run 2
		RunManager runs = project.getRunManager();
		runs.findRun("Run 1").getRunData().setSaveStateName("Noon");
		runs.findRun("Run 1").getRunData().setSaveStateTime(new HecTime("01JAN2020", "1200"));
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		runs.findRun("Run 2").getRunData().setStartStateName("Noon");
		runs.setActiveRun("Run 2", false);
		assertTrue(runs.computeActiveRun(false));
		// 16 mm held to 08:00, then 0.0625 mm (2 C) and 15 x 0.25 mm melted by noon: Run 2 starts
		// from 12.1875 mm and melts on at 0.25 mm a step, all of it reaching the soil
		double[] swe = read(runs.findRun("Run 2"), "Sub-1", "SWE");
		assertEquals(16.0 - 0.0625 - 15 * 0.25, swe[0], 1e-6);
		assertEquals(16.0 - 0.0625 - 31 * 0.25, swe[16], 1e-6);
		assertEquals(0.25, read(runs.findRun("Run 2"), "Sub-1", "LIQUID WATER AT SOIL SURFACE")[0], 1e-6);
		assertEquals(0.25e-3 * 10e6 / 900, read(runs.findRun("Run 2"), "Sub-1", "FLOW")[0], 1e-6);
	}

	@Test
	public void aRunStoringGriddedResultsWritesTheBandsInterception() throws Exception {
		File dir = makeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		DataManager.getModel().setStoreGriddedResults(true);
		try {
			runs.setActiveRun("Run 1", false);
			assertTrue(runs.computeActiveRun(false));
			// the band's pack writes its interception with its other state records
			assertEquals(0.0, read(runs.findRun("Run 1"), "Sub-1-Band 1", "INTERCEPTION")[40], 1e-6);
		} finally {
			DataManager.getModel().setStoreGriddedResults(false);
		}
	}

	private File makeProject() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		for (String name : subbasins) {
			BasinElement2 sub = (BasinElement2) basin.getModel().addElement(name, ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		// Sub-2 loses the first 1 mm, then 0.4 mm/h (0.1 mm a step)
		InitialConstantState loss = (InitialConstantState) ((BasinElement2) basin.getModel().getElement("Sub-2"))
				.setLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
		loss.setInitialLoss("1");
		loss.setConstantLossRate("0.4");
		// Sub-3 the same with Deficit and Constant, as its loss tab takes them: a 1 mm initial deficit
		DeficitConstantLossRate deficit = (DeficitConstantLossRate) ((BasinElement2) basin.getModel().getElement("Sub-3"))
				.setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
		assertEquals(0, deficit.setInitialDeficitText("1") + deficit.setMaximumDeficitText("5") + deficit.setPercolationRateText("0.4"));
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		double[] temperature = new double[97];
		double[] precip = new double[97];
		for (int i = 0; i < 97; i++) {
			temperature[i] = i <= 32 ? -4 : 8;
			precip[i] = i >= 1 && i <= 8 ? 2 : 0;
		}
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", temperature).setElevation("500");
		gage("P1", TimeSeriesGageType.PRECIP_GAGE, "MM", precip).setPrecipType(PrecipKind.INCREMENTAL, false);
		// the Paired Data Manager's New on its ATI-Meltrate kind
		assertEquals(0, new CreateDataTask(ChangeFlags.ATI_MELTRATE, "MR", "").execute().intValue());
		PairedDataTable rate = (PairedDataTable) DataManager.findPairedDataTable("MR", PairedDataType.ATI_MELTRATE);
		rate.setUnits("DEGC-DAY", "MM/DEG-D", false);
		assertEquals(0, rate.writeData(new HecDoubleArray(new double[] { 0, 500 }), new HecDoubleArray(new double[] { 3, 3 })));
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		met.setSnowmelt(SnowMethod.TEMPERATURE_INDEX);
		AbstractSnowMethod snow = (AbstractSnowMethod) met.getSnowmelt();
		snow.setRainTemp("0");
		snow.setBaseTemp("0");
		snow.setDryMeltAtiFunction("MR");
		snow.setCcAti("0.98");
		snow.setWetRate("0");
		snow.setDryLimit("0");
		snow.setDryRate("0.98");
		snow.setSnowLimit("0");
		snow.setLiquid("0");
		snow.setGroundMethod(2);
		snow.setGroundMelt("0");
		for (String name : subbasins) {
			((SpecifiedAveragePrecip) met.getBasin(name).getPrecipitation()).setGageName("P1");
			TemperatureIndexSnowMethod subSnow = (TemperatureIndexSnowMethod) met.getBasin(name).getSnow();
			subSnow.setTemperatureGageName("T1");
			subSnow.setLapseRateFromString("0");
			// the explorer's Add Band on the subbasin's Temperature Index node
			assertEquals(0, new MetValidateTask("Met 1", name).execute().intValue());
			TemperatureIndexElevationBand band = subSnow.findBand("Band 1");
			band.setPercentText("100");
			band.setElevationText("500");
			band.setSwe("0");
			band.setInitialColdContent("0");
			// the pack's temperature index starts at the air's -4 C, so it gains no cold content
			band.setColdContentAti("-4");
			band.setLiquidWaterContent("0");
			band.setMeltRateAti("0");
		}
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return dir;
	}

	private double[] read(Run run, String subbasin, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + subbasin + "/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
