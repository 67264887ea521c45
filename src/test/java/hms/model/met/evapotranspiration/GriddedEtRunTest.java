package hms.model.met.evapotranspiration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecDouble;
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
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.GridRadiation;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run whose met model gives a ModClark subbasin of a simple canopy (crop coefficient 1) its
 * evapotranspiration by gridded Priestley-Taylor or gridded Penman-Monteith writes, once saved and
 * reopened, the cells' evapotranspiration for the step weighted by their areas.
 */
public class GriddedEtRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;

	private Project project;

	/**
	 * Subbasin S-G, 3 km2 over cell A (1 km2) and cell B (2 km2), at 15 minutes for a day; grids
	 * each step, A / B: Rain 1 / 4 mm, Temp -5 C for 4 hours then 4 / 8 C, SW 200 / 500 and LW
	 * 250 / 400 W/m2, Wind 7.2 / 14.4 km/h (2 / 4 m/s), Hum 50 / 80 percent.
	 */
	private Meteorology met() throws Exception {
		dir = folder.newFolder("Creek");
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		cells.write("Subbasin: S-G\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		new Hms(true, true);
		project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("S-G", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(3.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		TransformSettings modClark = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		modClark.setTcValue(new HecDouble(1.0));
		modClark.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setCapacity("2");
		canopy.setInitialStorage("0");
		canopy.setCropCoefficient("1");
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		String file = new File(dir, "grids.dss").getPath();
		GriddedData grids = new GriddedData();
		grids.setDSSFileName(file);
		HecTime time = new HecTime("01JAN2020", "0000");
		for (int step = 1; step <= 96; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			store(grids, "RAIN/PRECIPITATION", from, time, "MM", 1, 1, 4);
			store(grids, "TEMP/TEMPERATURE", from, time, "DEG C", 0, step <= 16 ? -5 : 4, step <= 16 ? -5 : 8);
			store(grids, "SW/RADIATION-SHORT", from, time, "W/M2", 0, 200, 500);
			store(grids, "LW/RADIATION-LONG", from, time, "W/M2", 0, 250, 400);
			store(grids, "WIND/WINDSPEED", from, time, "KPH", 0, 7.2, 14.4);
			store(grids, "HUM/HUMIDITY", from, time, "%", 0, 50, 80);
		}
		grids.done();
		grid("Rain", ParameterGridType.PRECIPITATION, "RAIN/PRECIPITATION");
		grid("Temp", ParameterGridType.TEMPERATURE, "TEMP/TEMPERATURE");
		grid("SW", ParameterGridType.SOLAR_RADIATION, "SW/RADIATION-SHORT");
		grid("LW", ParameterGridType.SOLAR_RADIATION, "LW/RADIATION-LONG");
		grid("Wind", ParameterGridType.WIND_SPEED, "WIND/WINDSPEED");
		grid("Hum", ParameterGridType.HUMIDITY, "HUM/HUMIDITY");
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("Rain");
		((GridRadiation) met.setShortWaveRadiation(RadiationMethod.GRID)).setGridName("SW");
		((GridRadiation) met.setLongWaveRadiation(RadiationMethod.GRID)).setGridName("LW");
		return met;
	}

	private void grid(String name, ParameterGridType type, String parts) {
		DataManager.getParameterGridManager().createGrid(name, "", type)
				.setFileAndPathname(new File(dir, "grids.dss").getPath(), false, "/SHG/" + parts + "///TEST/");
	}

	private static void store(GriddedData grids, String parts, HecTime from, HecTime to, String units,
			int type, double first, double second) {
		GridInfo info = new GridInfo();
		info.setCellInfo(600, 400, 2, 1, 2000f);
		info.setParameterInfo(units, type);
		info.setGridTimes(from, to);
		grids.setPathname("/SHG/" + parts + "/" + from.date(104) + ":" + from.hourMinutes() + "/" + to.date(104)
				+ ":" + to.hourMinutes() + "/TEST/");
		assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] {(float) first, (float) second}, info)));
	}

	/** The run's ET-POTENTIAL of S-G at each step, computed after a save and a reopen. */
	private double[] compute() throws Exception {
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//S-G/ET-POTENTIAL/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void griddedPriestleyTaylorIsEachCellsFigureAtItsTemperatureForTheStep() throws Exception {
		Meteorology met = met();
		GriddedPriestleyTaylorEt2 method = (GriddedPriestleyTaylorEt2) met.setEvapotranspiration(
				EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR);
		method.setParamByName("1.26");
		method.setTemperatureGrid("Temp");
		double[] et = compute();
		// the lumped method's calculator at each cell's temperature and shortwave over 900 s: at
		// 4 C, 200 W/m2 slope 4099 x 0.81326 / 241.3^2 = 0.057252 kPa/C, psychrometric constant
		// 101.7303 / (0.622 x 2.49132E6 J/kg) = 0.065649, 1.26 x 0.46584 x 200 x 900 / 2.49132E6 =
		// 0.042408 mm; at 8 C, 500 W/m2 1.26 x 0.52583 x 500 x 900 / 2.48184E6 = 0.120130 mm;
		// (1 x 0.042408 + 2 x 0.120130) / 3 = 0.094223 mm
		assertEquals(0.094223, et[95], 1e-6);
		assertEquals(0.094223, et[16], 1e-6);
		// below 0 C (the first 4 hours) there is none
		assertEquals(0.0, et[15], 1e-9);
	}

	@Test
	public void griddedPriestleyTaylorWritesItsAirTemperatureInTheUnitsTheMetModelIsSwitchedTo() throws Exception {
		GriddedPriestleyTaylorEt2 method = (GriddedPriestleyTaylorEt2) met().setEvapotranspiration(
				EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR);
		method.setParamByName("1.26");
		method.setTemperatureGrid("Temp");
		compute();
		DataManager.getProject().getMetProxy("Met 1").acquireData().setUnitSystem(1);
		RunManager runs = DataManager.getProject().getRunManager();
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//S-G/TEMPERATURE-AIR/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		assertEquals("DEG F", values.units);
	}

	@Test
	public void griddedPenmanMonteithComputesFromTheHumidityGrid() throws Exception {
		Meteorology met = met();
		GriddedPenmanMonteithEt2 method = (GriddedPenmanMonteithEt2) met.setEvapotranspiration(
				EvapotransMethod.GRIDDED_PENMAN_MONTEITH);
		method.setAirTemperatureGridName("Temp");
		method.setWindSpeedGridName("Wind");
		method.setCalculationType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
		method.setHumidityGridName("Hum");
		double[] et = compute();
		// the first commit's PenmanMonteithCalc over 15 minutes at 50 / 80 percent, as the dew point
		// test's figures: -5 C (0.028016 mm) for 4 hours, then 0.043948 mm
		assertEquals(0.028016, et[15], 1e-6);
		assertEquals(0.043948, et[95], 1e-6);
	}

	@Test
	public void griddedPenmanMonteithIsTheCellsFigureFromTheDewPointGrid() throws Exception {
		Meteorology met = met();
		GriddedPenmanMonteithEt2 method = (GriddedPenmanMonteithEt2) met.setEvapotranspiration(
				EvapotransMethod.GRIDDED_PENMAN_MONTEITH);
		method.setAirTemperatureGridName("Temp");
		method.setWindSpeedGridName("Wind");
		method.setDewPointGridName("Temp");
		double[] et = compute();
		// saturated air, albedo 0.23, 101.325 kPa, wind at the grid's reference height 10 m (u2 =
		// u x 4.87 / ln(672.58)). Cell B at 8 C, 500 and 400 W/m2, 4 m/s: Rn = (43.2 x 0.77 -
		// (30.152 - 34.56)) / 24 = 1.56967 MJ/m2, G = 0.1 Rn, 0.408 x 0.073061 x 1.41271 /
		// (0.073061 + 0.067381 x (1 + 0.34 x 2.9918)) = 0.201504 mm/h; cell A at 4 C, 200 and 250
		// W/m2, 2 m/s: 0.035459 mm/h; (1 x 0.035459 + 2 x 0.201504) / 3 x 15 / 60 = 0.036539 mm
		assertEquals(0.036539, et[95], 1e-6);
		// at -5 C for the first 4 hours: 0.023864 mm
		assertEquals(0.023864, et[15], 1e-6);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
