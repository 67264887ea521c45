/*
 * run builds Sub-1 with temperature-index snow in two bands, in a metric or an English project,
 * with every input typed in that system's units. The inputs are a temperature gage at 1000 ft, an
 * incremental precipitation gage, and melt-rate and cold-rate paired tables. The project is saved,
 * closed, opened again and computed, and run returns Sub-1's records of the given C parts. The
 * test runs the metric project first so that its call can save the prior default unit system,
 * which the @After method puts back. It then checks that each English value is the metric one
 * converted.
 */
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
 * A temperature-index snow pack of two bands above and at its gage, set up in an English project
 * and in its metric twin, saved, opened again and computed: the English records are the metric
 * ones converted.
 */
public class TemperatureIndexEnglishTwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Metres per foot.
	 */
	private static final double FT = 0.3048;

	/**
	 * Millimetres per inch.
	 */
	private static final double IN = 25.4;

	/**
	 * Converts Celsius to Fahrenheit: -4 becomes 24.8 and 8 becomes 46.4.
	 */
	private static double f(double c) {
		return c * 1.8 + 32;
	}

	/** Sub-1's records of the given C parts, from a project in the unit system (1 English, 2 metric). */
	private double[][] run(int system, String... cParts) throws Exception {
		boolean us = system == 1;
		new Hms(true, true);
		File dir = folder.newFolder("Creek" + system);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// File > New's unit system, given back to the tests that follow after the test
		if (system == 2) {
			// Only the metric call saves the default. The test calls run(2) before run(1), so the
			// value saved is the one from before the test.
			unitSystem = DataManager.getModel().getDefaultUnitSystem();
		}
		DataManager.getModel().setDefaultUnitSystem(system);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// In English units, 10 km2 becomes 10 / 2.589988 = 3.861 sq mi.
		sub.setArea(new HecDouble(us ? 10 / 2.589988 : 10, 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		// T1 at 1000 ft reads 24.8 F (-4 C) to 08:00, then 46.4 F (8 C); P1 gives 2 mm a step to 02:00
		double[] temperature = new double[193];
		double[] precip = new double[193];
		for (int i = 0; i < 193; i++) {
			temperature[i] = us ? f(i <= 32 ? -4 : 8) : i <= 32 ? -4 : 8;
			// Indices 1 to 8 are the eight steps from 00:15 to 02:00. In English, 2 mm becomes 2 /
			// 25.4 = 0.0787 in.
			precip[i] = i >= 1 && i <= 8 ? (us ? 2 / IN : 2) : 0;
		}
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, us ? "DEG F" : "DEG C", temperature, start, end)
				.setElevation(us ? "1000" : Double.toString(1000 * FT));
		gage("P1", TimeSeriesGageType.PRECIP_GAGE, us ? "IN" : "MM", precip, start, end).setPrecipType(PrecipKind.INCREMENTAL,
				false);
		// melt 3 mm/C/day, and a cold rate of 1 mm/C/day, whatever the index
		for (String name : new String[] { "MR", "CR" }) {
			// MR becomes the melt-rate table and CR the cold-rate table. Both are created through
			// CreateDataTask, which must return 0.
			ChangeFlags kind = name.equals("MR") ? ChangeFlags.ATI_MELTRATE : ChangeFlags.ATI_COLDRATE;
			assertEquals(0, new CreateDataTask(kind, name, "").execute().intValue());
			PairedDataTable table = (PairedDataTable) DataManager.findPairedDataTable(name,
					name.equals("MR") ? PairedDataType.ATI_MELTRATE : PairedDataType.ATI_COLDRATE);
			table.setUnits(us ? "DEGF-DAY" : "DEGC-DAY", us ? "IN/DEG-D" : "MM/DEG-D", false);
			double rate = name.equals("MR") ? 3 : 1;
			// The index runs from 0 to 500 C-days, which is 500 x 1.8 = 900 F-days. Both ends hold
			// the same rate, so the rate does not change with the index. For melt, 3 mm/C/day
			// becomes 3 / 25.4 / 1.8 = 0.0656 in/F/day.
			assertEquals(0, table.writeData(new HecDoubleArray(new double[] { 0, us ? 900 : 500 }),
					new HecDoubleArray(new double[] { us ? rate / IN / 1.8 : rate, us ? rate / IN / 1.8 : rate })));
		}
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		// Here the run is added before the met model is filled in. Saving afterwards stores both.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		((SpecifiedAveragePrecip) met.getBasin("Sub-1").getPrecipitation()).setGageName("P1");
		met.setSnowmelt(SnowMethod.TEMPERATURE_INDEX);
		AbstractSnowMethod snow = (AbstractSnowMethod) met.getSnowmelt();
		// 33.8 F is 1 C, and 32.9 F is 0.5 C.
		snow.setRainTemp(us ? "33.8" : "1");
		snow.setBaseTemp(us ? "32.9" : "0.5");
		snow.setDryMeltAtiFunction("MR");
		snow.setColdContentAtiFunction("CR");
		snow.setCcAti("0.5");
		snow.setWetRate("0");
		// The depth limits and ground melt are given in inches in the English project: 0.5 / 25.4
		// and 0.8 / 25.4.
		snow.setDryLimit(us ? Double.toString(0.5 / IN) : "0.5");
		snow.setDryRate("0.98");
		snow.setSnowLimit(us ? Double.toString(0.5 / IN) : "0.5");
		snow.setLiquid("5");
		snow.setGroundMethod(2);
		snow.setGroundMelt(us ? Double.toString(0.8 / IN) : "0.8");
		TemperatureIndexSnowMethod subSnow = (TemperatureIndexSnowMethod) met.getBasin("Sub-1").getSnow();
		subSnow.setTemperatureGageName("T1");
		// -3.3 F per 1000 ft
		subSnow.setLapseRate(us ? "-3.3" : Double.toString(-3.3 / 1.8 / FT));
		// The bands are looked up with findBand only after these two validations.
		new MetValidateTask("Met 1", "Sub-1").execute();
		new MetValidateTask("Met 1", "Sub-1").execute();
		// 40 % at the gage's 1000 ft, 60 % at 2000 ft, each with 10 mm of snow, 0.2 mm of it water
		for (int i = 1; i <= 2; i++) {
			TemperatureIndexElevationBand band = subSnow.findBand("Band " + i);
			band.setPercentText(i == 1 ? "40" : "60");
			// Band 1 is at 1000 ft (304.8 m) and band 2 is at 2000 ft (609.6 m).
			band.setElevationText(us ? Double.toString(1000.0 * i) : Double.toString(1000 * i * FT));
			band.setSwe(us ? Double.toString(10 / IN) : "10");
			band.setInitialColdContent("0");
			// 28.4 F is -2 C. The melt-rate index of 9 F-days equals 5 C-days, since 5 x 1.8 = 9.
			band.setColdContentAti(us ? "28.4" : "-2");
			band.setLiquidWaterContent(us ? Double.toString(0.2 / IN) : "0.2");
			band.setMeltRateAti(us ? "9" : "5");
		}
		project.getMetProxy("Met 1").releaseReference();
		project.saveAll();
		// The compute runs on the project as it was saved and opened again.
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		double[][] records = new double[cParts.length][];
		for (int i = 0; i < cParts.length; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			series.setPathname("//Sub-1/" + cParts[i] + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer values = new TimeSeriesContainer();
			// The C part is the failure message, so a missing record names itself.
			assertTrue(cParts[i], series.read(values, true) > 0);
			records[i] = values.values;
		}
		// The project is closed here, so the second run call can create its own project.
		Hms.hmsEngine().closeProject();
		return records;
	}

	private static TimeSeriesGage gage(String name, TimeSeriesGageType type, String units, double[] values, HecTime start,
			HecTime end) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
		return gage;
	}

	@Test
	public void anEnglishPackAboveItsGageGivesTheMetricRecordsConverted() throws Exception {
		String[] parts = { "TEMPERATURE-AIR", "SWE", "LIQUID WATER AT SOIL SURFACE", "FLOW" };
		double[][] metric = run(2, parts);
		double[][] english = run(1, parts);
		// the band 1000 ft above the gage is 3.3 F colder: 0.4 x 24.8 + 0.6 x 21.5
		assertEquals(22.82, english[0][0], 1e-6);
		for (int k = 0; k < metric[0].length; k++) {
			// Each check allows 0.1 % of the converted metric value, plus 1e-6 so that zero values
			// still compare.
			assertEquals("air at " + k, f(metric[0][k]), english[0][k], 1e-3 * Math.abs(f(metric[0][k])) + 1e-6);
			assertEquals("swe at " + k, metric[1][k] / IN, english[1][k], 1e-3 * metric[1][k] / IN + 1e-6);
			assertEquals("water at " + k, metric[2][k] / IN, english[2][k], 1e-3 * metric[2][k] / IN + 1e-6);
			// 0.028316847 is the number of cubic metres in a cubic foot, so dividing m3/s by it
			// gives cfs.
			assertEquals("flow at " + k, metric[3][k] / 0.028316847, english[3][k], 1e-3 * metric[3][k] / 0.028316847 + 1e-6);
		}
	}

	private int unitSystem = 2;

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// Restores the default that was in place before the test. The remaining tests then start
		// from the same unit system.
		DataManager.getModel().setDefaultUnitSystem(unitSystem);
	}
}
