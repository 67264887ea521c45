/*
 * Builds a project of one subbasin whose met model uses Bristow-Campbell shortwave, Satterlund
 * longwave and energy-budget snowmelt with a single elevation band over the whole subbasin.
 * Constant temperature, humidity, wind and pressure gages feed it, under a 20 mm SCS storm. After
 * the run, read fetches band or subbasin series from the run's DSS file. Each band series is
 * checked against a figure derived another way: the gage wind, the subbasin's liquid water, energy
 * over the latent heat of the SWE, ice density times SWE over depth, and the subbasin
 * precipitation times the index ratio.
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
 * Each series of an energy-budget elevation band holds the quantity its name gives: the band's
 * wind, liquid water, snow density and fraction and its precipitation.
 */
public class BandSeriesPairingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("01JAN2020", "1200");

	/**
	 * Adds a manual-entry gage holding one value at all 49 points, 00:00 through 12:00 every 15
	 * minutes inclusive. Every gage is placed at elevation 500, the band's elevation, with
	 * reference height 2.
	 */
	private void gage(String name, TimeSeriesGageType type, String units, double value) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[49];
		Arrays.fill(values, value);
		gage.writeValues(start, end, 15, new HecDoubleArray(values));
		gage.setElevation("500");
		gage.setReferenceHeight("2");
	}

	@Test
	public void bandSeriesHoldWhatTheyName() throws Exception {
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
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", 1);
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
		// Twelve average daily temperature ranges, all 10, for the subbasin's Bristow-Campbell
		// shortwave.
		String[] ranges = new String[12];
		Arrays.fill(ranges, "10");
		((RadiationData) metSub.getShortWaveRadiation()).setAverageDailyTemperatureRanges(ranges);
		EnergyBudgetSnow snow = (EnergyBudgetSnow) metSub.getSnow();
		snow.setAirTemperatureGage("T1");
		snow.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		snow.setHumidityGage("H1");
		snow.setWindSpeedGage("W1");
		snow.setAirPressureGage("P1");
		// The gages and the band both sit at elevation 500.
		snow.setLapseRate("-6.5");
		// With the band index of 3 set below, the band's precipitation is the subbasin's times 3 /
		// 2.5 = 1.2, the factor used in the last check.
		snow.setIndexPrecipitation("2.5");
		// one band over the whole subbasin, a melting pack (0 C) with 5 % liquid water
		SnowElevationBand band = snow.getOrAddBand("Band 1");
		band.setPercentText("100");
		band.setElevationText("500");
		band.setIndexText("3");
		band.setAlbedo("0.8");
		band.setSnowDepth("100");
		band.setLiquidWater("0.05");
		band.setSwe("30");
		band.setPackTemperature("0");
		band.setSurfaceTemperature("0");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		runs.computeActiveRun(false);
		Run run = runs.findRun("Run 1");
		// the gage's 2 m/s wind
		assertEquals(2.0, read(run, "Sub-1-Band 1", "SPEED-WIND")[0], 1e-6);
		// the pack's liquid water in mm, which the subbasin's (after its start value) weights
		double liquid = read(run, "Sub-1-Band 1", "LIQUID WATER")[0];
		// The message carries the value read, so a failure shows it. A value of 0.1 or less would
		// look like a fraction such as the 0.05 set on the band rather than a depth.
		assertTrue(String.valueOf(liquid), liquid > 0.1);
		assertEquals(read(run, "Sub-1", "LIQUID WATER")[1], liquid, 1e-6);
		// the liquid fraction of the pack: its energy over the latent heat of its whole SWE
		double swe = read(run, "Sub-1-Band 1", "SWE")[0];
		// Energy, SWE and fraction are all read at index 0, so the three come from the same step.
		assertEquals(read(run, "Sub-1-Band 1", "ENERGY FLUX")[0] / (333500.0 * swe),
				read(run, "Sub-1-Band 1", "SNOW FRACTION")[0], 1e-6);
		// the density of ice (917 kg/m3 near 0 C) times the SWE over the depth
		assertEquals(917.0 * swe / read(run, "Sub-1-Band 1", "SNOW DEPTH")[0],
				read(run, "Sub-1-Band 1", "SNOW DENSITY")[0], 1.0);
		// the band's precipitation: the subbasin's scaled by the indexes 3 / 2.5
		assertEquals(1.2 * read(run, "Sub-1", "PRECIP-INC")[0], read(run, "Sub-1-Band 1", "PRECIP-INST")[0], 1e-6);
	}

	/**
	 * Reads one series of the run. element is the subbasin name or, for a band, the subbasin and
	 * band names joined by a hyphen. The D part is the start date at 15MIN and the F part is the
	 * run's record key. The C part doubles as the assertion message, so a series with no values
	 * fails naming the quantity.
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
	 * Closes the project after the test, whether it passed or failed.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
