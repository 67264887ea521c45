/*
 * Builds the same two-band energy-budget project as the run test, for one day under a 20 mm storm,
 * with liquid water typed as 0.05 and 0.1. It then checks the per-band and subbasin records of air
 * temperature, humidity, wind, SWE, pack temperature, albedo, liquid water and pack energy. Band
 * records show each band's own elevation and typed state. The subbasin records are the 40/60
 * weighted sums of the bands. Every record is read from the run's DSS file through one pathname
 * helper.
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
import hms.model.met.Subbasin;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationData;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each elevation band of an energy-budget snow run computes at its own elevation from its typed
 * initial state, and the subbasin's snow series weight the bands by their percents.
 */
public class EnergyBudgetBandSeriesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	/**
	 * One day at 15-minute steps gives 96 + 1 = 97 gage values.
	 */
	private final HecTime end = new HecTime("02JAN2020", "0000");

	/**
	 * Writes a constant manual-entry gage at 500 m, the elevation of band 1.
	 */
	private void gage(String name, TimeSeriesGageType type, String units, double value) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[97];
		Arrays.fill(values, value);
		gage.writeValues(start, end, 15, new HecDoubleArray(values));
		gage.setElevation("500");
		gage.setReferenceHeight("2");
	}

	@Test
	public void bandsComputeFromTheirOwnValues() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
		surface.setInitialStorageByName("0");
		surface.setCapacity(new HecDouble(10.0, 2));
		sub.getLatitude().setValue(40.0);
		sub.getLongitude().setValue(10.0);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", -4);
		gage("H1", TimeSeriesGageType.HUMIDITY, "%", 50);
		gage("W1", TimeSeriesGageType.WINDSPEED, "M/S", 2);
		gage("P1", TimeSeriesGageType.AIR_PRESSURE, "KPA", 95);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("20");
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		Subbasin metSub = met.getBasin("Sub-1");
		metSub.setAirTemperatureGage("T1");
		metSub.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		metSub.setRelativeHumidityGage("H1");
		String[] ranges = new String[12];
		Arrays.fill(ranges, "10");
		((RadiationData) metSub.getShortWaveRadiation()).setAverageDailyTemperatureRanges(ranges);
		EnergyBudgetSnow snow = (EnergyBudgetSnow) metSub.getSnow();
		snow.setAirTemperatureGage("T1");
		snow.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		snow.setHumidityGage("H1");
		snow.setWindSpeedGage("W1");
		snow.setAirPressureGage("P1");
		// Applied per 1000 m of rise above the gage, as the worked -6.5 x 0.4 below shows.
		snow.setLapseRate("-6.5");
		snow.setIndexPrecipitation("2.5");
		// Liquid water is typed as a fraction of the SWE here. Band 1 holds 30 x 0.05 = 1.5 mm and
		// band 2 holds 60 x 0.1 = 6 mm.
		String[][] bands = {{"40", "500", "0.8", "100", "0.05", "30", "-2", "-3"},
				{"60", "900", "0.7", "200", "0.1", "60", "-4", "-5"}};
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
		// Releases the met data before the run is created and everything is saved.
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		runs.computeActiveRun(false);
		Run run = runs.findRun("Run 1");
		// the air temperature lapses from the gage's 500 m to each band's elevation: -4 - 6.5 x 0.4
		assertEquals(-4.0, read(run, "Sub-1-Band 1", "TEMPERATURE-AIR")[0], 1e-6);
		// Band 2 at 900 m is 0.4 km above the gage: -4 - 6.5 x 0.4 = -6.6. Band 1 at 500 m keeps
		// the gage's -4.
		assertEquals(-6.6, read(run, "Sub-1-Band 2", "TEMPERATURE-AIR")[0], 1e-6);
		// 0.4 x -4 + 0.6 x -6.6 = -1.6 - 3.96 = -5.56.
		assertEquals(-5.56, read(run, "Sub-1", "TEMPERATURE-AIR")[0], 1e-6);
		// the gage's humidity and its 2 m/s wind reach the band
		assertEquals(50.0, read(run, "Sub-1-Band 1", "PERCENT")[0], 1e-6);
		assertEquals(2.0, read(run, "Sub-1-Band 1", "SPEED-WIND-MPH")[0], 1e-6);
		// the -9 C surface is moister than the 50 % air at -4 C: the pack loses some of the 0.055 mm
		// of snow of the first 15 minutes to sublimation
		double swe = read(run, "Sub-1-Band 1", "SWE")[0];
		// The upper bound 30.055 is the initial 30 plus the step's 0.055 mm of snow. The lower
		// bound 30.05 limits how much sublimation may take.
		assertTrue(String.valueOf(swe), swe > 30.05 && swe < 30.055);
		// the pack starts from its typed temperature and cools a little under -4 degC air
		assertEquals(-2.0, read(run, "Sub-1-Band 1", "TEMPERATURE-PACK")[0], 0.05);
		// the start values weight the bands 40/60: albedo 0.8/0.7, liquid water 30 x 0.05 and 60 x 0.1
		// mm, pack energy -T x (ground 2090 x 0.5 x 1700 + ice 2.09E6 x SWE) J/m2
		assertEquals(0.74, read(run, "Sub-1", "ALBEDO")[0], 1e-6);
		// 0.4 x 1.5 + 0.6 x 6 = 0.6 + 3.6 = 4.2 mm.
		assertEquals(4.2, read(run, "Sub-1", "LIQUID WATER")[0], 1e-6);
		// The ground term is 2090 x 0.5 x 1700 = 1776500 for both bands. The ice term takes SWE in
		// metres: 2.09E6 x 0.03 = 62700 and 2.09E6 x 0.06 = 125400. The weighted total is -0.8 x
		// 1839200 - 2.4 x 1901900 = -6035920 J/m2.
		assertEquals(-0.4 * 2 * (1776500 + 62700) - 0.6 * 4 * (1776500 + 125400),
				read(run, "Sub-1", "ENERGY-PACK")[0], 1e-3);
	}

	/**
	 * This is the same pathname as in the run test. The C part is the failure message, so a
	 * missing record names itself.
	 */
	private double[] read(Run run, String element, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	/**
	 * Closes the project so the next test can create its own.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
