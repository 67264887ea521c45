/*
 * flow builds a ModClark subbasin on a two-cell grid-cell file, writes a day of quarter-hour grids
 * of seven weather variables into a DSS file, and registers them as parameter grids. It sets
 * gridded precipitation and radiation, and gridded energy-budget snow when asked. It saves the
 * project, closes it, opens it again from disk, computes the run and returns the subbasin's FLOW
 * record. One test compares snow against bare ground. The other compares an English project
 * against its metric twin. The default unit system is set during flow and put back to metric after
 * each test.
 */
package hms.model.met.snow;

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
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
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

/** A ModClark subbasin under gridded energy-budget snow hands the pack's outflow on to its cells' surface. */
public class GriddedEnergyBudgetRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The FLOW of a 3 km2 ModClark subbasin on two cells (1 and 2 km2), 2 mm canopy and 10 mm surface, under
	 * 1 and 4 mm of gridded rain a quarter hour at 4 and 8 C for a day, with or without gridded energy-budget snow,
	 * in a project of the unit system (1 English, 2 metric) and its values typed in its units.
	 */
	private double[] flow(boolean snow, int units) throws Exception {
		// Multiplying depths by mm makes the English project store the same depths in inches: for
		// example, 10 x 1/25.4 = 0.3937 in.
		double mm = units == 2 ? 1 : 1 / 25.4;
		new Hms(true, true);
		File dir = folder.newFolder();
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		// The two cells sit side by side at x 600 and 601 in row 400, starting at the same 600,
		// 400 origin the grids are given below.
		cells.write("Subbasin: S-G\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// as File > New does
		DataManager.getModel().setDefaultUnitSystem(units);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("S-G", ComponentType.SUB_BASIN);
		// In English units, 3 km2 becomes 3 / 2.589988110336 = 1.158 sq mi.
		sub.setArea(new HecDouble(units == 2 ? 3.0 : 3 / 2.589988110336, 6));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		TransformSettings modClark = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		modClark.setTcValue(new HecDouble(1.0));
		modClark.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setCapacity(String.valueOf(2 * mm));
		canopy.setInitialStorage("0");
		SimpleSurface surface = (SimpleSurface) sub.setSurfaceMethod(SurfaceMethod.SIMPLE);
		surface.setInitialStorageByName("0");
		surface.setCapacity(new HecDouble(10 * mm, 6));
		basin.release();
		HecTime start = new HecTime("01JAN2020", "0000");
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		GriddedData grids = new GriddedData();
		grids.setDSSFileName(new File(dir, "grids.dss").getPath());
		// The columns are the grid name with its C part, the units, the integer passed to
		// setParameterInfo, and the values of the two cells. Wind of 7.2 and 14.4 KPH is 2 and 4
		// m/s.
		String[][] kinds = { { "RAIN/PRECIPITATION", "MM", "1", "1", "4" }, { "TEMP/TEMPERATURE", "DEG C", "0", "4", "8" },
				{ "SW/RADIATION-SHORT", "W/M2", "0", "200", "500" }, { "LW/RADIATION-LONG", "W/M2", "0", "250", "400" },
				{ "WIND/WINDSPEED", "KPH", "0", "7.2", "14.4" }, { "HUM/HUMIDITY", "%", "0", "50", "80" }, { "PRES/PRESSURE", "KPA", "0", "95", "95" } };
		HecTime time = new HecTime(start);
		// 96 steps of 15 minutes fill the day. Each grid spans from the previous time to the
		// current one.
		for (int step = 1; step <= 96; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			for (String[] kind : kinds) {
				GridInfo info = new GridInfo();
				info.setCellInfo(600, 400, 2, 1, 2000f);
				info.setParameterInfo(kind[1], Integer.parseInt(kind[2]));
				info.setGridTimes(from, time);
				// The D and E parts are the step's start and end times, so each interval gets its
				// own record.
				grids.setPathname("/SHG/" + kind[0] + "/" + from.date(104) + ":" + from.hourMinutes() + "/" + time.date(104) + ":" + time.hourMinutes() + "/TEST/");
				grids.storeGriddedData(info, new GridData(new float[] { Float.parseFloat(kind[3]), Float.parseFloat(kind[4]) }, info));
			}
		}
		// done is called once, after all 96 x 7 grids have been stored.
		grids.done();
		// This array runs parallel to kinds by index. The short-wave and long-wave grids are both
		// typed SOLAR_RADIATION.
		ParameterGridType[] types = { ParameterGridType.PRECIPITATION, ParameterGridType.TEMPERATURE, ParameterGridType.SOLAR_RADIATION,
				ParameterGridType.SOLAR_RADIATION, ParameterGridType.WIND_SPEED, ParameterGridType.HUMIDITY, ParameterGridType.AIR_PRESSURE };
		for (int i = 0; i < kinds.length; i++) {
			// The grid is named by the part before the slash, for example RAIN. Its pathname
			// leaves the D and E parts blank.
			DataManager.getParameterGridManager().createGrid(kinds[i][0].split("/")[0], "", types[i])
					.setFileAndPathname(new File(dir, "grids.dss").getPath(), false, "/SHG/" + kinds[i][0] + "///TEST/");
		}
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("RAIN");
		((GridRadiation) met.setShortWaveRadiation(RadiationMethod.GRID)).setGridName("SW");
		((GridRadiation) met.setLongWaveRadiation(RadiationMethod.GRID)).setGridName("LW");
		// Without snow, the met model only has gridded precipitation and radiation, which gives
		// the bare-ground baseline.
		if (snow) {
			GriddedEnergyBudgetSnowMethod method = (GriddedEnergyBudgetSnowMethod) met.setSnowmelt(SnowMethod.GRIDDED_ENERGY_BUDGET);
			method.setAirTemperatureGridName("TEMP");
			method.setWindSpeedGridName("WIND");
			method.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
			method.setHumidityGridName("HUM");
			method.setAtmosphericPressureGridName("PRES");
		}
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// Closing and opening the project again makes the run compute from what was saved, not
		// from the objects still in memory.
		Hms.hmsEngine().closeProject();
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//S-G/FLOW/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		Hms.hmsEngine().closeProject();
		return values.values;
	}

	@Test
	public void rainOnBareGroundUnderGriddedSnowReachesTheOutlet() throws Exception {
		// Index 96 is the last value of the day, since the record holds 97 values including the
		// start.
		double bare = flow(false, 2)[96];
		double snow = flow(true, 2)[96];
		// 3 mm a quarter hour over 3 km2: 10 m3/s without snow
		assertEquals(10.0, bare, 1e-3);
		// no pack and rain at 4 to 8 C: the pack passes the rain on, less what its surface evaporates (8.93 m3/s)
		assertTrue(String.valueOf(snow), snow > 0.85 * bare && snow <= bare);
	}

	@Test
	public void englishGriddedSnowIsTheMetricTwinConverted() throws Exception {
		double[] metric = flow(true, 2);
		double[] english = flow(true, 1);
		for (int k = 0; k < metric.length; k++) {
			// cfs x 0.028316846592 gives m3/s. The tolerance is 0.1 % of the metric value, plus
			// 1e-9 so that zero flows still compare.
			assertEquals("flow at " + k, metric[k], english[k] * 0.028316846592, 1e-3 * metric[k] + 1e-9);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// Puts back the metric default that flow may have changed to English.
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
