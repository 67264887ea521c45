package hms.model.met;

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
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.RecordingMode;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.EvapotranspirationRecord;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.GageSeries;
import hms.model.met.precip.HypotheticalPrecip;
import hms.model.met.precip.PrecipGage;
import hms.model.met.precip.PrecipInverseDistance;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.FaoRadiationGage;
import hms.model.met.radiation.FaoRadiationMethod;
import hms.model.met.radiation.RadiationData;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.ThreeLayerCloudRadiation2;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowElevationBand;
import hms.model.met.snow.SnowMethod;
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
 * A met model in English units, its values typed in English units and its gages in English units,
 * gives the records of its metric twin converted, once the project is saved and opened again.
 */
public class EnglishMetModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	private File dir;

	private int units;

	/** The metric figure as typed in the project's units, given how many English units make one. */
	private String v(double metric, double english) {
		return String.valueOf(units == 2 ? metric : metric * english);
	}

	/**
	 * A manual gage at 15 minutes, at 500 m and 2 m above the ground, of one value, or of three a day:
	 * to 08:00, to 20:00 and after.
	 */
	private TimeSeriesGage gage(String name, TimeSeriesGageType type, String metric, String english, double... values) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units == 2 ? metric : english, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] series = new double[193];
		for (int i = 0; i < series.length; i++) {
			series[i] = values.length == 1 ? values[0] : values[(i < 96 ? 0 : 3) + ((i % 96) / 4 < 8 ? 0 : (i % 96) / 4 < 20 ? 1 : 2)];
		}
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(series)));
		gage.setElevation(v(500, 1 / 0.3048));
		gage.setReferenceHeight(v(2, 1 / 0.3048));
		return gage;
	}

	/**
	 * A project of one 10 km2 subbasin at 40 N 10 E, 200 m, in the unit system, of a 5 mm simple canopy and a 10 mm simple surface under a 50 mm SCS storm, a
	 * run of two days at 15 minutes and gages of air temperature (-4, 8 and 2 C on the first day, -6, 6 and 1 C on the second),
	 * 50 % humidity and 2 m/s wind, and Bristow-Campbell (0.75, 2.2, 8 C a day) and Satterlund radiation; its met model is handed on before the run is added.
	 */
	private Meteorology project(int units) throws Exception {
		this.units = units;
		new Hms(true, true);
		dir = folder.newFolder();
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// as File > New does: a new gage's elevation (a humidity gage's for good) is in the project's units
		DataManager.getModel().setDefaultUnitSystem(units);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setUnitSystem(units);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(Double.parseDouble(v(10, 1 / 2.589988110336)), 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setCapacity(v(5, 1 / 25.4));
		canopy.setInitialStorage("0");
		SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
		surface.setInitialStorageByName("0");
		surface.setCapacity(new HecDouble(Double.parseDouble(v(10, 1 / 25.4)), 6));
		sub.getLatitude().setValue(40.0);
		sub.getLongitude().setValue(10.0);
		sub.setElevation(new HecDouble(Double.parseDouble(v(200, 1 / 0.3048)), 3));
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", "DEG F", units == 2 ? new double[] { -4, 8, 2, -6, 6, 1 } : new double[] { 24.8, 46.4, 35.6, 21.2, 42.8, 33.8 });
		gage("H1", TimeSeriesGageType.HUMIDITY, "%", "%", 50);
		gage("W1", TimeSeriesGageType.WINDSPEED, "M/S", "MPH", units == 2 ? 2 : 2 / 0.44704);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setUnitSystem(units);
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName(v(50, 1 / 25.4));
		Subbasin subbasin = met.getBasin("Sub-1");
		subbasin.setAirTemperatureGage("T1");
		subbasin.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		subbasin.setRelativeHumidityGage("H1");
		subbasin.setWindSpeedGage("W1");
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		String[] ranges = new String[12];
		java.util.Arrays.fill(ranges, v(8, 1.8));
		RadiationData shortwave = (RadiationData) subbasin.getShortWaveRadiation();
		shortwave.setClearSkyTransmittance("0.75");
		shortwave.setTemperatureRangeExponent("2.2");
		shortwave.setAverageDailyTemperatureRanges(ranges);
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		return met;
	}

	/** The run's records of the element of those C parts, in the project's units. */
	private double[][] compute(String element, String... cParts) throws Exception {
		Project project = Hms.hmsEngine().project();
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		double[][] records = new double[cParts.length][];
		for (int i = 0; i < cParts.length; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			series.setPathname("//" + element + "/" + cParts[i] + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			assertTrue(units + " " + cParts[i], series.read(values, true) > 0);
			records[i] = values.values;
		}
		Hms.hmsEngine().closeProject();
		return records;
	}

	/** Each English record, times its factor to metric, against the metric one within 0.1 %. */
	private void assertTwins(double[][] metric, double[][] english, double... factors) {
		for (int i = 0; i < metric.length; i++) {
			for (int k = 0; k < metric[i].length; k++) {
				assertEquals("record " + i + " at " + k, metric[i][k], english[i][k] * factors[i], 1e-3 * Math.abs(metric[i][k]) + 1e-9);
			}
		}
	}

	private double[][] radiationAndEt(int units, EvapotransMethod et) throws Exception {
		Meteorology met = project(units);
		met.setEvapotranspiration(et);
		if (et == EvapotransMethod.MONTHLY_EVAP) {
			String[] pans = new String[12];
			java.util.Arrays.fill(pans, v(100, 1 / 25.4));
			String[] coefficients = new String[12];
			java.util.Arrays.fill(coefficients, "0.7");
			EvapotranspirationRecord record = (EvapotranspirationRecord) met.getBasin("Sub-1").getEvapotranspiration();
			record.setPanEvapStrings(pans, 12);
			record.setCoefficientStrings(coefficients, 12);
		}
		return compute("Sub-1", "PRECIP-INC", "RADIATION-SHORT", "RADIATION-LONG", "ET-POTENTIAL");
	}

	@Test
	public void englishRadiationAndEtAreTheMetricTwinsConverted() throws Exception {
		for (EvapotransMethod et : new EvapotransMethod[] { EvapotransMethod.PENMAN_MONTEITH, EvapotransMethod.MONTHLY_EVAP }) {
			double[][] metric = radiationAndEt(2, et);
			double[][] english = radiationAndEt(1, et);
			assertTwins(metric, english, 25.4, 697.3333333333334, 697.3333333333334, 25.4);
		}
		// the shortwave at 11:45-12:00 of the first day, 450.05 W/m2, in langleys a minute
		assertEquals(450.05 / 697.3333, radiationAndEt(1, EvapotransMethod.MONTHLY_EVAP)[1][47], 1e-5);
	}

	/** Sub-1's FAO 56 radiation at 500 m under 0.1 h of sunshine a quarter hour. */
	private double[][] fao(int units) throws Exception {
		Meteorology met = project(units);
		gage("S1", TimeSeriesGageType.SUNSHINE_HOURS, "HR", "HR", 0.1);
		((FaoRadiationMethod) met.setShortWaveRadiation(RadiationMethod.FAO_56)).getMeridianSeries().setValue(15.0);
		((FaoRadiationMethod) met.setLongWaveRadiation(RadiationMethod.FAO_56)).getMeridianSeries().setValue(15.0);
		for (Object radiation : new Object[] { met.getBasin("Sub-1").getShortWaveRadiation(), met.getBasin("Sub-1").getLongWaveRadiation() }) {
			((FaoRadiationGage) radiation).setSunshineGageName("S1");
			((FaoRadiationGage) radiation).setElevationGageName(v(500, 1 / 0.3048));
		}
		return compute("Sub-1", "RADIATION-SHORT", "RADIATION-LONG");
	}

	@Test
	public void faoRadiationTakesItsElevationInTheMetModelsUnits() throws Exception {
		assertTwins(fao(2), fao(1), 697.3333333333334, 697.3333333333334);
	}

	@Test
	public void threeLayerCloudTakesTheSubbasinsElevationInTheBasinsUnits() throws Exception {
		double[][][] twins = new double[3][][];
		for (int units = 1; units <= 2; units++) {
			threeLayerCloud(project(units));
			twins[units] = compute("Sub-1", "RADIATION-SHORT");
		}
		assertTwins(twins[2], twins[1], 697.3333333333334);
	}

	/** Three-Layer Cloud shortwave (and longwave) under 50 % low cloud. */
	private void threeLayerCloud(Meteorology met) {
		gage("Low", TimeSeriesGageType.PERCENT, "%", "%", 50);
		met.setShortWaveRadiation(RadiationMethod.THREE_LAYER_CLOUD);
		((ThreeLayerCloudRadiation2) met.getBasin("Sub-1").getShortWaveRadiation()).setLowCloudPercentGageName("Low");
	}

	private boolean underCloud;

	/** The element and the C parts that energyBudget reads. */
	private String[] energyRecords = { "Sub-1", "TEMPERATURE-AIR", "SWE", "SNOW DEPTH" };

	/** The bands under the air of gage T1, or of a metric gage T2 of the values given. */
	private double[][] energyBudget(int units, double... air) throws Exception {
		Meteorology met = project(units);
		gage("P1", TimeSeriesGageType.AIR_PRESSURE, "KPA", "IN HG", units == 2 ? 95 : 95 / 3.386389);
		if (air.length > 0) {
			gage("T2", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", "DEG F", air);
		}
		if (underCloud) {
			threeLayerCloud(met);
		}
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		EnergyBudgetSnow snow = (EnergyBudgetSnow) met.getBasin("Sub-1").getSnow();
		snow.setAirTemperatureGage(air.length > 0 ? "T2" : "T1");
		snow.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		snow.setHumidityGage("H1");
		snow.setWindSpeedGage("W1");
		snow.setAirPressureGage("P1");
		snow.setLapseRate(v(-6.5, 1.8 * 0.3048));
		double[][] bands = { { 40, 500, 100, 30, -2 }, { 60, 900, 200, 60, -4 } };
		for (int i = 0; i < bands.length; i++) {
			SnowElevationBand band = snow.getOrAddBand("Band " + (i + 1));
			band.setPercentText(String.valueOf(bands[i][0]));
			band.setElevationText(v(bands[i][1], 1 / 0.3048));
			band.setAlbedo("0.8");
			band.setSnowDepth(v(bands[i][2], 1 / 25.4));
			band.setLiquidWater("0.05");
			band.setSwe(v(bands[i][3], 1 / 25.4));
			String temperature = String.valueOf(units == 2 ? bands[i][4] : bands[i][4] * 1.8 + 32);
			band.setPackTemperature(temperature);
			band.setSurfaceTemperature(temperature);
		}
		return compute(energyRecords[0], java.util.Arrays.copyOfRange(energyRecords, 1, energyRecords.length));
	}

	@Test
	public void englishEnergyBudgetBandsStartAsTheMetricTwin() throws Exception {
		double[][] metric = energyBudget(2);
		double[][] english = energyBudget(1);
		// the air at the bands lapsed from the gage's 500 m: 0.4 x 8 + 0.6 x (8 - 6.5 x 0.4) C at noon
		assertEquals(6.44, (english[0][47] - 32) / 1.8, 1e-4);
		assertEquals(metric[0][47], (english[0][47] - 32) / 1.8, 1e-4);
		// the bands' initial SWE and depth, 0.4 x 30 + 0.6 x 60 mm and 0.4 x 100 + 0.6 x 200 mm
		assertEquals(48.0, english[1][0] * 25.4, 1e-6);
		assertEquals(160.0, english[2][0] * 25.4, 1e-6);
		// over the whole run: the air in deg F, SWE and depth in inches
		for (int k = 0; k < metric[0].length; k++) {
			metric[0][k] = metric[0][k] * 1.8 + 32;
		}
		assertTwins(metric, english, 1, 25.4, 25.4);
	}

	@Test
	public void englishEnergyBudgetWritesItsEnergyInBtuASquareFootAndItsPressureInInchesOfMercury() throws Exception {
		boolean supplemental = DataManager.getModel().isStoreSupplementalResults();
		DataManager.getModel().setStoreSupplementalResults(true);
		energyRecords = new String[] { "Sub-1-Band 1", "ENERGY FLUX", "PRESSURE" };
		try {
			double[][] metric = energyBudget(2);
			double[][] english = energyBudget(1);
			// 1 BTU/FT2 = 1055.056 J / 0.09290304 M2
			assertEquals(metric[0][0] / 11356.5267, english[0][0], 1e-3 * 330);
			// the band's air pressure in IN HG
			assertTwins(new double[][] { metric[1] }, new double[][] { english[1] }, 3.386389);
		} finally {
			DataManager.getModel().setStoreSupplementalResults(supplemental);
		}
	}

	@Test
	public void energyBudgetBandsUnderThreeLayerCloudLeaveTheSubbasinsRadiation() throws Exception {
		underCloud = true;
		energyRecords = new String[] { "Sub-1", "RADIATION-SHORT", "RADIATION-LONG" };
		double[][] metric = energyBudget(2);
		// the noon shortwave of Three-Layer Cloud without snow
		assertEquals(331.632, metric[0][47], 1e-3);
		assertTwins(metric, energyBudget(1), 697.3333333333334, 697.3333333333334);
	}

	@Test
	public void energyBudgetLiquidWaterAtTheSoilSurfaceSumsToItsLastStep() throws Exception {
		energyRecords = new String[] { "Sub-1", "LIQUID WATER AT SOIL SURFACE", "LIQUID WATER AT SOIL SURFACE-CUM" };
		double[][] english = energyBudget(1);
		double total = 0;
		for (double value : english[0]) {
			total += value;
		}
		// the running sum ends at the window's end with the total, not with a missing value
		assertEquals(total, english[1][english[1].length - 1], 1e-9);
	}

	@Test
	public void energyBudgetSnowsBelowItsSnowThreshold() throws Exception {
		// at -4 and -6.6 C, under the 0.5 C threshold, the 45 mm that pass the 5 mm canopy all fall as snow: 48 + 45 mm
		assertEquals(93.0, energyBudget(2, -4)[1][192], 0.1);
	}

	@Test
	public void aPackUnderRainAndMeltTakesItsDepthFromTheSweOfEachStep() throws Exception {
		energyRecords = new String[] { "Sub-1-Band 1", "SWE", "SNOW DEPTH", "SNOW DENSITY" };
		// at 8 C the storm falls as rain: the -2 C pack takes it in, then melts
		double[][] band = energyBudget(2, 8);
		// the depth holds the step's SWE at the pack's density (917 kg/m3 of ice near 0 C)
		for (int k = 0; k < band[0].length; k++) {
			assertEquals("at " + k, 917.0 * band[0][k] / band[2][k], band[1][k], 0.2);
		}
	}

	/** Sub-1's precipitation from 1 mm gage P1 25.6 km east and 3 mm P2 55.6 km north, 40 km around. */
	private double inverseDistance(int units) throws Exception {
		Meteorology met = project(units);
		((PrecipInverseDistance) met.setPrecipMethod(PrecipMethod.INVERSE_DISTANCE)).setSearchDistanceText(v(40, 1 / 1.609344));
		double[][] places = { { 40, 10.3, 1 }, { 40.5, 10, 3 } };
		for (int i = 0; i < places.length; i++) {
			TimeSeriesGage gage = gage("P" + (i + 1), TimeSeriesGageType.PRECIP_GAGE, "MM", "IN", Double.parseDouble(v(places[i][2], 1 / 25.4)));
			gage.getLatitude().setValue(places[i][0]);
			gage.getLongitude().setValue(places[i][1]);
			met.getGageSet().addGage("P" + (i + 1), RecordingMode.RECORDING);
		}
		PrecipGage node = ((GageSeries) met.getBasin("Sub-1").getPrecipitation()).addNode("N1");
		node.getLatitude().setValue(40.0);
		node.getLongitude().setValue(10.0);
		node.setWeightText("1");
		return compute("Sub-1", "PRECIP-INC")[0][10];
	}

	@Test
	public void inverseDistanceLeavesOutTheGagesBeyondItsSearchDistance() throws Exception {
		assertEquals(1.0, inverseDistance(2), 1e-6);
		assertEquals(1.0, inverseDistance(1) * 25.4, 1e-6);
	}

	@Test
	public void aDailyGageTakesThePatternOfItsNearestRecordingGage() throws Exception {
		Meteorology met = project(2);
		((PrecipInverseDistance) met.setPrecipMethod(PrecipMethod.INVERSE_DISTANCE)).setSearchDistanceText("5");
		// daily D1 at the node holds 30 mm; P1 11 km south rains on the first day, P2 47 km east on the second
		String[] names = { "D1", "P1", "P2" };
		double[][] places = { { 33, 10, 10 }, { 32.9, 10, 40 }, { 33, 10.5, 140 } };
		// the gages' records go on a day past the run, as the daily total is read past its last step
		HecTime later = new HecTime("04JAN2020", "0000");
		for (int i = 0; i < places.length; i++) {
			double[] series = new double[289];
			series[(int) places[i][2]] = 30;
			TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(names[i], "", TimeSeriesGageType.PRECIP_GAGE);
			gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
			gage.setUnits("MM", false, 0);
			gage.addTimeWindow(gage.getRecord(), start, later);
			assertEquals(0, gage.writeValues(start, later, 15, new HecDoubleArray(series)));
			gage.getLatitude().setValue(places[i][0]);
			gage.getLongitude().setValue(places[i][1]);
			// as the gages tab makes a gage daily: out of the set and in again as non-recording
			met.getGageSet().removeGage(names[i]);
			met.getGageSet().addGage(names[i], i == 0 ? RecordingMode.NON_RECORDING : RecordingMode.RECORDING);
		}
		PrecipGage node = ((GageSeries) met.getBasin("Sub-1").getPrecipitation()).addNode("N1");
		node.getLatitude().setValue(33.0);
		node.getLongitude().setValue(10.0);
		node.setWeightText("1");
		double[] precip = compute("Sub-1", "PRECIP-INC")[0];
		double firstDay = 0;
		for (int i = 0; i < 96; i++) {
			firstDay += precip[i];
		}
		assertEquals(30.0, firstDay, 1e-6);
	}

	/** Sub-1's storm total of a 20 mm total, typed for a total-storm gage or for the recording gage itself, on the pattern of the recording gage. */
	private double weightedGages(int units, String totalGage) throws Exception {
		Meteorology met = project(units);
		gage("P1", TimeSeriesGageType.PRECIP_GAGE, "MM", "IN", Double.parseDouble(v(1, 1 / 25.4)));
		met.setPrecipMethod(PrecipMethod.WEIGHTED_GAGES);
		met.getGageSet().addGage("P1", RecordingMode.RECORDING);
		if (totalGage.equals("S1")) {
			met.getGageSet().addGage("S1", RecordingMode.TOTAL_STORM);
		}
		met.getGageSet().getGage(totalGage).setTotalPrecipName(v(20, 1 / 25.4));
		WeightedGagesMethod weights = (WeightedGagesMethod) met.getBasin("Sub-1").getPrecipitation();
		weights.getOrAddGage("P1").setTemporalWeightByName("1");
		weights.getOrAddGage(totalGage).setVolumeWeightByName("1");
		double total = 0;
		for (double value : compute("Sub-1", "PRECIP-INC")[0]) {
			total += value;
		}
		return total;
	}

	@Test
	public void weightedGagesTakeATotalStormGageInTheMetModelsUnits() throws Exception {
		assertEquals(20.0, weightedGages(2, "S1"), 1e-6);
		assertEquals(20.0, weightedGages(1, "S1") * 25.4, 1e-6);
	}

	@Test
	public void weightedGagesTakeARecordingGagesTypedTotalInTheMetModelsUnits() throws Exception {
		assertEquals(20.0, weightedGages(2, "P1"), 1e-6);
		assertEquals(20.0, weightedGages(1, "P1") * 25.4, 1e-6);
	}

	@Test
	public void frequencyDepthsTypedInInchesGiveTheirStorm() throws Exception {
		Meteorology met = project(1);
		FreqHypotheticalPrecip freq = (FreqHypotheticalPrecip) met.setPrecipMethod(PrecipMethod.FREQ_HYPOTHETICAL);
		freq.setExceedenceFrequency(new HecDouble(1.0, 1));
		freq.setTotalDuration(new HecDouble(360.0, 0), true);
		freq.setTimeInterval("15");
		freq.setStormSize("100");
		freq.setUniformDepthDurationCurve(false);
		HecDoubleArray depths = new HecDoubleArray(12);
		double[] inches = { 0.5, 1.0, 1.3, 1.5, 2.0 };
		for (int i = 0; i < inches.length; i++) {
			depths.set(i + 1, new HecDouble(inches[i], 1));
		}
		freq.setDepths(depths);
		((HypotheticalPrecip) met.getBasin("Sub-1").getPrecipitation()).setDepths(depths);
		double total = 0;
		for (double value : compute("Sub-1", "PRECIP-INC")[0]) {
			total += value;
		}
		// the 6-hour depth over 100 sq mi: 2.0 in x the area reduction 0.88699
		assertEquals(1.774, total, 0.001);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
