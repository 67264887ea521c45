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
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.canopy.TimeSeriesCropCoefficient;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.evapotranspiration.EvapotransController;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.evapotranspiration.EvapotransSettings;
import hms.model.met.evapotranspiration.PriestleyTaylorEt2;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationData;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.SatterlundRadiation3;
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
 * A run whose met model gives a subbasin of a simple canopy its potential evapotranspiration by
 * Priestley-Taylor or Penman-Monteith from its gages and Bristow-Campbell shortwave radiation
 * writes the method's potential evapotranspiration, once the met model is saved and the project
 * reopened.
 */
public class EvapotranspirationRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	private File dir;

	/** A manual gage at 15 minutes over the two days, in the units given. */
	private void gage(String name, TimeSeriesGageType type, String units, double[] values) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
	}

	/**
	 * A project of one 10 km2 subbasin of a 5 mm simple canopy at 40 N 10 E under a 50 mm SCS
	 * storm, a run of two days at 15 minutes and an air temperature gage T1: -4 C to 08:00, 8 C to
	 * 20:00, then 2 C on the first day; -6, 6 and 1 C after it. Its met model takes the subbasin's
	 * shortwave radiation by Bristow-Campbell (0.75, 2.2, a daily range of 8 C).
	 */
	private Meteorology project() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setCapacity("5");
		canopy.setInitialStorage("0");
		sub.getLatitude().setValue(40.0);
		sub.getLongitude().setValue(10.0);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		double[] temperatures = new double[193];
		for (int i = 0; i < temperatures.length; i++) {
			int hour = (i % 96) / 4;
			temperatures[i] = i < 96 ? (hour < 8 ? -4 : hour < 20 ? 8 : 2) : (hour < 8 ? -6 : hour < 20 ? 6 : 1);
		}
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", temperatures);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		met.getBasin("Sub-1").setAirTemperatureGage("T1");
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		RadiationData radiation = (RadiationData) met.getBasin("Sub-1").getShortWaveRadiation();
		radiation.setClearSkyTransmittance("0.75");
		radiation.setTemperatureRangeExponent("2.2");
		String[] ranges = new String[12];
		java.util.Arrays.fill(ranges, "8");
		radiation.setAverageDailyTemperatureRanges(ranges);
		return met;
	}

	/** The run's records of the subbasin of those C parts, computed after a save and a reopen. */
	private double[][] compute(String... cParts) throws Exception {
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
			series.setPathname("//Sub-1/" + cParts[i] + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			assertTrue(series.read(values, true) > 0);
			records[i] = values.values;
		}
		return records;
	}

	@Test
	public void priestleyTaylorEtIsTheHandFigure() throws Exception {
		Meteorology met = project();
		met.setEvapotranspiration(EvapotransMethod.PRIESTLEY_TAYLOR);
		((PriestleyTaylorEt2) met.getBasin("Sub-1").getEvapotranspiration()).setCoefficient("1.26");
		double[] et = compute("ET-POTENTIAL")[0];
		// the 15 minutes to 12:00 on the first day, at 8 C under 450.05 W/m2: slope 4099 x 1.07277 /
		// 245.3^2 = 0.073078 kPa/C, psychrometric constant 101.7303 / (0.622 x 2.48184E6 J/kg) =
		// 0.065900 kPa/C, so 1.26 x 0.52583 x 450.05 x 900 s / 2.48184E6 J/kg = 0.10813 mm
		assertEquals(0.10813, et[47], 1e-5);
		// below 0 C (the first 8 hours) there is none
		assertEquals(0.0, et[20], 1e-9);
	}

	@Test
	public void penmanMonteithEtIsTheHandFigure() throws Exception {
		Meteorology met = project();
		double[] values = new double[193];
		java.util.Arrays.fill(values, 50.0);
		gage("H1", TimeSeriesGageType.HUMIDITY, "%", values);
		java.util.Arrays.fill(values, 2.0);
		gage("W1", TimeSeriesGageType.WINDSPEED, "M/S", values);
		DataManager.findTimeSeriesGage("W1", TimeSeriesGageType.WINDSPEED).setReferenceHeight("2");
		Subbasin sub = met.getBasin("Sub-1");
		sub.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		sub.setRelativeHumidityGage("H1");
		sub.setWindSpeedGage("W1");
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		SatterlundRadiation3 longwave = (SatterlundRadiation3) sub.getLongWaveRadiation();
		longwave.setEmissivityCoefficient("0.8");
		longwave.setTemperatureCoefficient("2000");
		met.setEvapotranspiration(EvapotransMethod.PENMAN_MONTEITH);
		double[][] et = compute("ET-POTENTIAL", "RADIATION-SHORT", "RADIATION-LONG");
		// the hourly form of the first commit's PenmanMonteithCalc at 50 percent, 2 m/s at 2 m (u2
		// 2.00044), albedo 0.23 and 101.325 kPa, times 15/60. At 11:45-12:00 on the first day (8 C,
		// 450.05 and 203.54 W/m2): Rn = (38.884 x 0.77 - (30.152 - 17.586)) / 24 = 0.72396 MJ/m2,
		// G = 0.1 Rn, (0.408 x 0.073061 x 0.65156 + 0.009515) / 0.186271 = 0.15535 mm/h
		assertEquals(450.05, et[1][47], 0.01);
		assertEquals(203.54, et[2][47], 0.01);
		assertEquals(0.038837, et[0][47], 1e-6);
		// at 05:00-05:15 (-4 C, dark, 160.14 W/m2): Rn = -0.47868, G = 0.5 Rn,
		// (0.408 x 0.034202 x -0.23934 + 0.004209) / 0.147412 = 0.0058942 mm/h
		assertEquals(160.14, et[2][20], 0.01);
		assertEquals(0.0014736, et[0][20], 1e-6);
	}

	@Test
	public void priestleyTaylorCropCoefficientGageMovesToTheCanopyOfEachBasinWithItsSubbasin() throws Exception {
		Meteorology met = project();
		met.setEvapotranspiration(EvapotransMethod.PRIESTLEY_TAYLOR);
		((PriestleyTaylorEt2) met.getBasin("Sub-1").getEvapotranspiration()).setCropCoefficientGageName("K1");
		// a second run pairs the met model with a basin model without Sub-1
		Project project = Hms.hmsEngine().project();
		project.createNewBasin("Basin 2", "", false).release();
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		assertEquals(0, project.addRun("Run 2", "", "Basin 2", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		Basin2 basin = project.getBasinProxy("Basin 1");
		BasinElement2 sub = (BasinElement2) basin.getModel().findElement("Sub-1");
		assertTrue(project.getMetProxy("Met 1").acquireData() != null);
		CanopyElement canopy = (CanopyElement) sub.getCanopy();
		assertEquals("K1", ((TimeSeriesCropCoefficient) canopy.getCropCoefficient()).getGageName());
		basin.release();
	}

	@Test
	public void methodsReadFromTheFileRecordALaterChange() throws Exception {
		Meteorology met = project();
		MetProxy proxy = Hms.hmsEngine().project().getMetProxy("Met 1");
		proxy.releaseReference();
		for (EvapotransMethod method : new EvapotransMethod[] { EvapotransMethod.MONTHLY_EVAP,
				EvapotransMethod.PRIESTLEY_TAYLOR, EvapotransMethod.SPECIFIED_ET, EvapotransMethod.GRIDDED_PENMAN_MONTEITH }) {
			met.setEvapotranspiration(method);
			proxy.releaseReference();
			met = proxy.acquireData();
			EvapotransController controller = met.getEvapotranspiration();
			EvapotransSettings settings = met.getBasin("Sub-1").getEvapotranspiration();
			controller.setLastModified(start);
			settings.setLastModified(start);
			controller.markModified();
			settings.markModified();
			assertTrue(method.toString(), controller.getLastModified().greaterThan(end) && settings.getLastModified().greaterThan(end));
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
