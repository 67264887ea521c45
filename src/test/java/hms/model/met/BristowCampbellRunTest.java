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
import hms.model.met.radiation.RadiationData;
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
 * A run whose met model gives a subbasin Bristow-Campbell shortwave from its air temperature gage
 * writes the shortwave the method's equation gives.
 */
public class BristowCampbellRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void subbasinShortwaveIsTheBristowCampbellValue() throws Exception {
		new Hms(true, true);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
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
		// a manual air temperature gage at 15 minutes: -4 C to 08:00, 8 C to 20:00, then 2 C on the
		// first day; -6, 6 and 1 C after it
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("T1", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("DEG C", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] temperatures = new double[193];
		for (int i = 0; i < temperatures.length; i++) {
			int hour = (i % 96) / 4;
			temperatures[i] = i < 96 ? (hour < 8 ? -4 : hour < 20 ? 8 : 2) : (hour < 8 ? -6 : hour < 20 ? 6 : 1);
		}
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(temperatures)));
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		met.setShortWaveRadiation(RadiationMethod.BRISTOW_CAMPBELL);
		met.getBasin("Sub-1").setAirTemperatureGage("T1");
		RadiationData radiation = (RadiationData) met.getBasin("Sub-1").getShortWaveRadiation();
		radiation.setClearSkyTransmittance("0.75");
		radiation.setTemperatureRangeExponent("2.2");
		String[] ranges = new String[12];
		java.util.Arrays.fill(ranges, "8");
		radiation.setAverageDailyTemperatureRanges(ranges);
		proxy.releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();

		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/RADIATION-SHORT/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer shortwave = new TimeSeriesContainer();
		assertTrue(series.read(shortwave, true) > 0);
		// the 15 minutes to 12:00 on the first day: range 8 - (-4 - 6) / 2 = 13 C, B = 0.036
		// exp(-0.154 x 8) = 0.010502, transmittance 0.75 (1 - exp(-B 13^2.2)) = 0.71130, times the
		// extraterrestrial 1415.77 W/m2 at a zenith cosine of 0.44691 (11:53, 40 N, 10 E)
		assertEquals(450.05, shortwave.values[47], 0.01);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
