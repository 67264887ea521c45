/*
 * Builds a one-subbasin project in a temporary folder, runs energy-budget snow in two elevation
 * bands under constant gage weather and a 50 mm SCS storm, and reads the SWE records back from the
 * run's DSS file. The order is: basin, then control, then the gages, then the met model that names
 * those gages. The band values are typed on the met model's subbasin snow. The met reference is
 * released before the run is added, and the project is saved before the run is computed. The read
 * helper builds each record's pathname from the element, the C part and the run's record key.
 */
package hms.model.met.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run with energy-budget snow in two elevation bands starts each band from its own initial SWE,
 * and the subbasin's SWE is the bands' weighted by their percents.
 */
public class EnergyBudgetBandRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The run covers two days at 15-minute steps, so each gage holds 2 x 96 + 1 = 193 values, with
	 * both ends included.
	 */
	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	/**
	 * Adds a manual-entry gage that holds one constant value over the whole window. Its 500 m
	 * elevation is the same as band 1's, so only band 2 is lapsed away from the gage.
	 */
	private void gage(String name, TimeSeriesGageType type, String units, double value) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[193];
		java.util.Arrays.fill(values, value);
		// A return value of 0 from writeValues is taken as success.
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
		gage.setElevation("500");
		gage.setReferenceHeight("2");
	}

	@Test
	public void eachBandStartsFromItsInitialSwe() throws Exception {
		// The engine is built before any call to Hms.hmsEngine().
		new Hms(true, true);
		// Each test gets a fresh folder, so no earlier project or DSS file can leak into it.
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		// With no loss and no baseflow, all precipitation is left to the snow and surface methods.
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
		surface.setInitialStorageByName("0");
		surface.setCapacity(new HecDouble(10.0, 2));
		sub.getLatitude().setValue(40.0);
		sub.getLongitude().setValue(10.0);
		// The basin is released before the control and met models are created from the project.
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		// At -4 C on every step, the test expects the storm to fall as snow.
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", -4);
		gage("H1", TimeSeriesGageType.HUMIDITY, "%", 50);
		gage("W1", TimeSeriesGageType.WINDSPEED, "M/S", 2);
		gage("P1", TimeSeriesGageType.AIR_PRESSURE, "KPA", 95);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		met.getBasin("Sub-1").setAirTemperatureGage("T1");
		met.getBasin("Sub-1").setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		met.getBasin("Sub-1").setRelativeHumidityGage("H1");
		// All twelve temperature ranges are set to the same 10.
		String[] ranges = new String[12];
		java.util.Arrays.fill(ranges, "10");
		((hms.model.met.radiation.RadiationData) met.getBasin("Sub-1").getShortWaveRadiation())
				.setAverageDailyTemperatureRanges(ranges);
		EnergyBudgetSnow snow = (EnergyBudgetSnow) met.getBasin("Sub-1").getSnow();
		snow.setAirTemperatureGage("T1");
		snow.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		snow.setHumidityGage("H1");
		snow.setWindSpeedGage("W1");
		snow.setAirPressureGage("P1");
		// The lapse rate is the -6.5 that the series test applies as -6.5 x 0.4 over 400 m. Band 2
		// sits 400 m above the gage.
		snow.setLapseRate("-6.5");
		snow.setIndexPrecipitation("2.5");
		// The columns follow the setters below: percent, elevation, albedo, snow depth, liquid
		// water, SWE, pack temperature and surface temperature. The percents 40 and 60 add up to
		// 100.
		String[][] bands = {{"40", "500", "0.8", "100", "5", "30", "-2", "-3"},
				{"60", "900", "0.7", "200", "10", "60", "-4", "-5"}};
		for (int i = 0; i < bands.length; i++) {
			SnowElevationBand band = snow.getOrAddBand("Band " + (i + 1));
			band.setPercentText(bands[i][0]);
			band.setElevationText(bands[i][1]);
			band.setIndexText("2.5");
			band.setAlbedo(bands[i][2]);
			band.setSnowDepth(bands[i][3]);
			band.setLiquidWater(bands[i][4]);
			band.setSwe(bands[i][5]);
			band.setPackTemperature(bands[i][6]);
			band.setSurfaceTemperature(bands[i][7]);
		}
		// The met data taken by acquireData is released here, before the run is added and saved.
		project.getMetProxy("Met 1").releaseReference();
		// addRun returns 0 when the run is created.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// The result of the compute is not checked. The test relies on the records being present,
		// which read asserts.
		runs.computeActiveRun(false);
		Run run = runs.findRun("Run 1");
		// the first 15 minutes: the band's initial SWE plus the storm's 0.1375 mm falling as snow
		assertEquals(30.1375, read(run, "Sub-1-Band 1", "SWE")[0], 0.001);
		assertEquals(60.1375, read(run, "Sub-1-Band 2", "SWE")[0], 0.001);
		// the subbasin's SWE weights the bands by their percents: 0.4 x 30 + 0.6 x 60 at the start
		double[] swe = read(run, "Sub-1", "SWE");
		// The subbasin record starts one value earlier than the band records. swe[1] = 0.4 x
		// 30.1375 + 0.6 x 60.1375 = 12.055 + 36.0825 = 48.1375 matches the bands' first values.
		assertEquals(48.0, swe[0], 0.001);
		assertEquals(48.1375, swe[1], 0.001);
	}

	/**
	 * The pathname has an empty A part, the element as B, the C part, the start date as D, 15MIN
	 * as E and the run's record key as F. The read must return a positive count, or the test
	 * fails.
	 */
	private double[] read(Run run, String element, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	/**
	 * Closes the project after each test, so the engine is free for the next createProject.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
