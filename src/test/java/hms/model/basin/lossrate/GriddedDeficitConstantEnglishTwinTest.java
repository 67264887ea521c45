/*
 * Checks six loss methods on a gridded subbasin of two cells. For each one the test builds the
 * same project twice, in metric and in English, computes it, and compares Sub-1's INFILTRATION
 * records. infiltration writes a cell file and 96 quarter-hour rain grids into one DSS file,
 * builds the basin with ModClark and a simple canopy, and hands the new loss method to a consumer.
 * The consumer sets the loss and may call grid, which writes parameter grids through the same
 * writer, so the writer is finished only after the consumer has run. The fields grids, file and
 * units pass this per-project state from infiltration to the consumers.
 */
package hms.model.basin.lossrate;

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
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.precip.GriddedPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 3 km2 ModClark subbasin over two cells (1 and 2 km2) under a 2 mm canopy and 1 and 4 mm of gridded rain a quarter
 * hour, with each loss method its cells compute (gridded deficit and constant 10 and 50 mm, 2 mm/h, and the others set
 * to take in the rain of the first hours), made in an English project and in its metric twin, saved, opened again and
 * computed: the English infiltration is the metric one converted.
 */
public class GriddedDeficitConstantEnglishTwinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The one writer for grids.dss, shared by the rain steps and any parameter grids, and closed
	 * by done() once the consumer has run.
	 */
	private GriddedData grids;

	/**
	 * The grids.dss path that every parameter grid created by grid points at.
	 */
	private String file;

	/**
	 * Read by the initial-and-constant consumer to choose inches or millimetres, so it is set
	 * before the consumer runs.
	 */
	private int units;

	/** Sub-1's INFILTRATION record, from a project in the unit system (1 English, 2 metric) with the loss method. */
	private double[] infiltration(int units, LossRateMethod method, Consumer<LossRateBase> typed) throws Exception {
		this.units = units;
		new Hms(true, true);
		File dir = folder.newFolder();
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		// The two cells of Sub-1, at indexes 600 400 and 601 400, the same cells that store
		// describes.
		cells.write("Subbasin: Sub-1\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// as File > New does
		DataManager.getModel().setDefaultUnitSystem(units);
		file = new File(dir, "grids.dss").getPath();
		grids = new GriddedData();
		grids.setDSSFileName(file);
		HecTime time = new HecTime("01JAN2020", "0000");
		// One grid for each of the day's 96 quarter hours; the D and E parts are the start and end
		// of each step.
		for (int step = 1; step <= 96; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			// Type 1 and values of 1 and 4 mm go to the two cells, every step alike.
			store("/SHG/RAIN/PRECIPITATION/" + from.date(104) + ":" + from.hourMinutes() + "/" + time.date(104) + ":"
					+ time.hourMinutes() + "/TEST/", "MM", 1, 1, 4);
		}
		// The pathname leaves D and E blank, so the Rain grid takes in all 96 stored steps.
		DataManager.getParameterGridManager().createGrid("Rain", "", ParameterGridType.PRECIPITATION)
				.setFileAndPathname(file, false, "/SHG/RAIN/PRECIPITATION///TEST/");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// The cell file is given before Sub-1 is added, so the new subbasin can find its cells.
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// In English, 3 km2 / 2.589988110336 gives 1.1583 square miles.
		sub.setArea(new HecDouble(units == 2 ? 3.0 : 3 / 2.589988110336, 6));
		TransformSettings transform = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		// Tc and R are typed the same in both projects, so only the depth inputs differ between
		// them.
		transform.setTcValue(new HecDouble(1.0));
		transform.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		// 2 mm typed to seven places in inches (2.000001 mm): the 1 km2 cell's canopy still takes a little in the third
		// quarter hour, which is computed in two sub-steps (1 and 14 minutes)
		canopy.setCapacity(units == 2 ? "2" : "0.0787402");
		canopy.setInitialStorage("0");
		// A consumer that calls grid writes through grids, which is why done() comes after this
		// line.
		typed.accept(sub.setLossRateMethod(method));
		// Ends the writes to grids.dss before the basin is released and the project saved.
		grids.done();
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((GriddedPrecip) met.setPrecipMethod(PrecipMethod.GRIDDED_PRECIP)).setGridName("Rain");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Opened from dir by the project name given to createProject.
		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/INFILTRATION/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// Closed here, since the next call builds its own project in a new folder.
		Hms.hmsEngine().closeProject();
		return values.values;
	}

	/** A parameter grid of one value in both cells, stored and chosen by its name. */
	private String grid(String name, ParameterGridType type, String cPart, String units, double value) {
		// Type 0, not the rain's 1, and D and E left blank; both cells get the same value.
		store("/SHG/" + name + "/" + cPart + "///TEST/", units, 0, value, value);
		DataManager.getParameterGridManager().createGrid(name, "", type)
				.setFileAndPathname(file, false, "/SHG/" + name + "/" + cPart + "///TEST/");
		// The name is returned, so a call can be passed straight to the loss setter that takes it.
		return name;
	}

	private void store(String pathname, String units, int type, double first, double second) {
		GridInfo info = new GridInfo();
		// The same cell description as the rain, so every grid lines up with the two cells in
		// cells.mod.
		info.setCellInfo(600, 400, 2, 1, 2000f);
		info.setParameterInfo(units, type);
		grids.setPathname(pathname);
		// The first value goes to one cell and the second to the other, cast to float as GridData
		// takes them; a non-zero return fails the test.
		assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] { (float) first, (float) second }, info)));
	}

	@Test
	public void englishInfiltrationIsTheMetricTwinConverted() throws Exception {
		// Each row pairs a loss method with the consumer that types its inputs; the gridded inputs
		// come from grid and are the same in both unit systems.
		Object[][] methods = { { LossRateMethod.GRIDDED_DEFICIT_CONSTANT, (Consumer<LossRateBase>) loss -> {
			GriddedDeficitConstantConfig deficit = (GriddedDeficitConstantConfig) loss;
			deficit.setInitialDeficitGrid(grid("Initial", ParameterGridType.MOISTURE_DEFICIT, "MOISTURE DEFICIT", "MM", 10));
			deficit.setMaximumDeficitGrid(grid("Maximum", ParameterGridType.MOISTURE_DEFICIT, "MOISTURE DEFICIT", "MM", 50));
			deficit.setConstantRateGrid(grid("Rate", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 2));
			deficit.setImperviousAreaGrid(grid("Impervious", ParameterGridType.IMPERVIOUS_AREA, "IMPERVIOUS", "%", 0));
		} }, { LossRateMethod.GRIDDED_SCS_LOSS, (Consumer<LossRateBase>) loss -> ((GriddedScsLossRate) loss)
				.setCurveNumberGrid(grid("CN", ParameterGridType.SCS_CURVE_NUMBER, "CURVE NUMBER", "UNDEF", 70)) },
				{ LossRateMethod.GRIDDED_GREEN_AMPT, (Consumer<LossRateBase>) loss -> {
			GriddedGreenAmpt greenAmpt = (GriddedGreenAmpt) loss;
			greenAmpt.setInitialContentGridName(grid("Initial", ParameterGridType.WATER_CONTENT, "WATER CONTENT", "UNDEF", 0.15));
			greenAmpt.setMaximumContentGridName(grid("Saturated", ParameterGridType.WATER_CONTENT, "WATER CONTENT", "UNDEF", 0.45));
			greenAmpt.setConductivityGridName(grid("Ks", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 100));
			greenAmpt.setSuctionGridName(grid("Suction", ParameterGridType.WATER_POTENTIAL, "WATER POTENTIAL", "MM", 100));
			greenAmpt.setImperviousGridName(grid("Impervious", ParameterGridType.IMPERVIOUS_AREA, "IMPERVIOUS", "%", 0));
		} }, { LossRateMethod.INITIAL_CONSTANT, (Consumer<LossRateBase>) loss -> {
			((InitialConstantState) loss).setInitialLoss(units == 2 ? "10" : "0.393701");
			((InitialConstantState) loss).setConstantLossRate(units == 2 ? "2" : "0.0787402");
		} }, { LossRateMethod.EXPONENTIAL, (Consumer<LossRateBase>) loss -> {
			// no initial loss, a coefficient that does not fall and takes the whole rain
			ExponentialLoss exponential = (ExponentialLoss) loss;
			exponential.setInitialLoss("0");
			exponential.setStartLossCoeff("1");
			exponential.setLossCoeffRatio("1");
			exponential.setPrecipExponent("1");
		} }, { LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT, (Consumer<LossRateBase>) loss -> {
			GriddedSoilMoistureLossRate sma = (GriddedSoilMoistureLossRate) loss;
			sma.setSoilInitialStorage("40");
			// No groundwater layers, so only the soil and tension zone grids below affect the
			// infiltration.
			sma.setGroundwaterLayers(0);
			sma.setSoilCapacityGrid(grid("Soil", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 100));
			sma.setTensionZoneCapacityGrid(grid("Tension", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 50));
			sma.setInfiltrationRateGrid(grid("Infiltration", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 100));
			sma.setPercolationRateGrid(grid("SoilPerc", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 3));
		} } };
		for (Object[] method : methods) {
			// The metric project is computed first; units and the grid fields are rewritten by
			// each call.
			double[] metric = infiltration(2, (LossRateMethod) method[0], (Consumer<LossRateBase>) method[1]);
			double[] english = infiltration(1, (LossRateMethod) method[0], (Consumer<LossRateBase>) method[1]);
			// 00:30 to 00:45: both canopies are full and both cells take in all their rain, (1 + 2 x 4) / 3 mm
			assertEquals(method[0] + " metric at 2", 3.0, metric[2], 1e-6);
			for (int k = 0; k < metric.length; k++) {
				// English infiltration is in inches; times 25.4 it must be within 0.1 % of the
				// metric value, plus 1e-6 for steps near zero.
				assertEquals(method[0] + " at " + k, metric[k], english[k] * 25.4, 1e-3 * metric[k] + 1e-6);
			}
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// The last call ran in English, so this puts back the metric default for later tests.
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
