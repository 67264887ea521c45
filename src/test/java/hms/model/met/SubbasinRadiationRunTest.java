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
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationBase;
import hms.model.met.radiation.RadiationData;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.radiation.SatterlundRadiation3;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.SimulationTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run whose met model gives a subbasin shortwave or longwave radiation from its gages writes the
 * radiation the method's equation gives for the subbasin's values.
 */
public class SubbasinRadiationRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	/** A manual gage at 15 minutes over the two days, in the units given. */
	private void gage(String name, TimeSeriesGageType type, String units, double[] values) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
	}

	/**
	 * A project of one 10 km2 subbasin at 40 N 10 E under a 50 mm SCS storm, a run of two days at 15
	 * minutes and an air temperature gage T1: -4 C to 08:00, 8 C to 20:00, then 2 C on the first day;
	 * -6, 6 and 1 C after it. Its met model is given to the caller before the run is added.
	 */
	private Meteorology project() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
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
		return met;
	}

	/** The run's record of the subbasin's radiation of that C part, after the project is saved. */
	private double[] compute(String cPart) throws Exception {
		Project project = Hms.hmsEngine().project();
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void subbasinShortwaveIsTheBristowCampbellValue() throws Exception {
		Meteorology met = project();
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		RadiationData radiation = (RadiationData) met.getBasin("Sub-1").getShortWaveRadiation();
		radiation.setClearSkyTransmittance("0.75");
		radiation.setTemperatureRangeExponent("2.2");
		String[] ranges = new String[12];
		java.util.Arrays.fill(ranges, "8");
		radiation.setAverageDailyTemperatureRanges(ranges);
		double[] shortwave = compute("RADIATION-SHORT");
		// the 15 minutes to 12:00 on the first day: range 8 - (-4 - 6) / 2 = 13 C, B = 0.036
		// exp(-0.154 x 8) = 0.010502, transmittance 0.75 (1 - exp(-B 13^2.2)) = 0.71130, times the
		// extraterrestrial 1415.77 W/m2 at a zenith cosine of 0.44691 (11:53, 40 N, 10 E)
		assertEquals(450.05, shortwave[47], 0.01);
	}

	@Test
	public void satterlundReadFromTheFileRecordsALaterChange() throws Exception {
		project().setLongWaveRadiation(RadiationMethod.SATTERLUND);
		MetProxy proxy = Hms.hmsEngine().project().getMetProxy("Met 1");
		proxy.releaseReference();
		proxy.releaseReference();
		SatterlundRadiation3 radiation = (SatterlundRadiation3) proxy.acquireData().getBasin("Sub-1").getLongWaveRadiation();
		radiation.setLastModified(start);
		radiation.setEmissivityCoefficient("0.8");
		assertTrue(radiation.getLastModified().greaterThan(end));
	}

	@Test
	public void subbasinLongwaveIsTheSatterlundValue() throws Exception {
		Meteorology met = project();
		met.setLongWaveRadiation(RadiationMethod.SATTERLUND);
		double[] humidity = new double[193];
		java.util.Arrays.fill(humidity, 50.0);
		gage("H1", TimeSeriesGageType.HUMIDITY, "%", humidity);
		met.getBasin("Sub-1").setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		met.getBasin("Sub-1").setRelativeHumidityGage("H1");
		SatterlundRadiation3 radiation = (SatterlundRadiation3) met.getBasin("Sub-1").getLongWaveRadiation();
		radiation.setEmissivityCoefficient("0.8");
		radiation.setTemperatureCoefficient("2000");
		double[] longwave = compute("RADIATION-LONG");
		// the 15 minutes to 12:00 on the first day, at 8 C (281.15 K) and 50 percent: vapor pressure
		// 0.5 x 10.7204 = 5.3602 mb, emissivity 0.8 (1 - exp(-5.3602^(281.15 / 2000))) = 0.57448, times
		// 5.67037e-8 x 281.15^4
		assertEquals(203.54, longwave[47], 0.01);
	}

	/** Within a run before its end, a method that cannot compute its series does not report success. */
	@Test
	public void radiationExecutedInARunIsNotReportedDoneUncomputed() throws Exception {
		Meteorology met = project();
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		Project project = Hms.hmsEngine().project();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		Run run = project.getRunManager().findRun("Run 1");
		SimulationTask task = new SimulationTask(project, run, false);
		task.setRunSettings(run);
		task.setMet(met);
		assertEquals(-1, ((RadiationBase) met.getBasin("Sub-1").getShortWaveRadiation()).execute());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
