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
 * A 3 km2 ModClark subbasin over cell (600, 400) of 1 km2 and cell (601, 400) of 2 km2, with a
 * gridded loss method read from its parameter grids (or a plain one typed), under 64 mm of gridded
 * rain (2 mm a 15 minute step for 8 hours), saved, reopened and computed as the Compute menu runs it.
 */
public class GriddedLossRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GriddedData grids;

	private String file;

	private Run compute(LossRateMethod method, Consumer<LossRateBase> typed) throws Exception {
		File dir = folder.newFolder("Creek");
		FileWriter cells = new FileWriter(new File(dir, "cells.mod"));
		cells.write("Subbasin: Sub-1\n     GridCell: 600 400 2.0 1.0\n     GridCell: 601 400 3.0 2.0\nEnd:\n");
		cells.close();
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		grids = new GriddedData();
		file = new File(dir, "grids.dss").getPath();
		grids.setDSSFileName(file);
		HecTime time = new HecTime("01JAN2020", "0000");
		for (int step = 1; step <= 96; step++) {
			HecTime from = new HecTime(time);
			time.addMinutes(15);
			double rain = step <= 32 ? 2 : 0;
			store("/SHG/RAIN/PRECIPITATION/" + from.date(104) + ":" + from.hourMinutes() + "/" + time.date(104) + ":"
					+ time.hourMinutes() + "/TEST/", "MM", 1, rain, rain);
		}
		DataManager.getParameterGridManager().createGrid("Rain", "", ParameterGridType.PRECIPITATION)
				.setFileAndPathname(file, false, "/SHG/RAIN/PRECIPITATION///TEST/");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setGridCellFile(new File(dir, "cells.mod").getPath(), true);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(3.0, 2));
		TransformSettings transform = (TransformSettings) sub.setTransformMethod(TransformMethod.MOD_CLARK);
		transform.setTcValue(new HecDouble(1.0));
		transform.setRValue(new HecDouble(1.0));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		typed.accept(sub.setLossRateMethod(method));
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

		RunManager runs = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		return runs.findRun("Run 1");
	}

	/** A parameter grid of the two cells' values, stored and chosen by its name. */
	private String grid(String name, ParameterGridType type, String cPart, String units, double first, double second) {
		store("/SHG/" + name + "/" + cPart + "///TEST/", units, 0, first, second);
		DataManager.getParameterGridManager().createGrid(name, "", type)
				.setFileAndPathname(file, false, "/SHG/" + name + "/" + cPart + "///TEST/");
		return name;
	}

	private void store(String pathname, String units, int type, double first, double second) {
		GridInfo info = new GridInfo();
		info.setCellInfo(600, 400, 2, 1, 2000f);
		info.setParameterInfo(units, type);
		grids.setPathname(pathname);
		assertEquals(0, grids.storeGriddedData(info, new GridData(new float[] {(float) first, (float) second}, info)));
	}

	/** The outflow's volume over the day, in mm on the 3 km2 subbasin. */
	private static double outflowDepth(Run run) {
		double depth = 0;
		for (double flow : read(run, "FLOW")) {
			depth += flow * 900 / 3000.0;
		}
		return depth;
	}

	@Test
	public void griddedScsLosesEachCellsCurveNumberLoss() throws Exception {
		Run run = compute(LossRateMethod.GRIDDED_SCS_LOSS, loss -> ((GriddedScsLossRate) loss)
				.setCurveNumberGrid(grid("CN", ParameterGridType.SCS_CURVE_NUMBER, "CURVE NUMBER", "UNDEF", 70, 80)));
		// Q = (P - 0.2 S)^2 / (P + 0.8 S), S = 25400 / CN - 254, on 1 km2 at CN 70 and 2 km2 at 80
		double s70 = 25400 / 70.0 - 254, s80 = 25400 / 80.0 - 254;
		double q70 = Math.pow(64 - 0.2 * s70, 2) / (64 + 0.8 * s70), q80 = Math.pow(64 - 0.2 * s80, 2) / (64 + 0.8 * s80);
		assertEquals((q70 + 2 * q80) / 3, outflowDepth(run), 1e-3);
	}

	@Test
	public void griddedGreenAmptLosesEachCellsInfiltration() throws Exception {
		Run run = compute(LossRateMethod.GRIDDED_GREEN_AMPT, loss -> {
			GriddedGreenAmpt greenAmpt = (GriddedGreenAmpt) loss;
			greenAmpt.setInitialContentGridName(grid("Initial", ParameterGridType.WATER_CONTENT, "WATER CONTENT", "UNDEF", 0.15, 0.15));
			greenAmpt.setMaximumContentGridName(grid("Saturated", ParameterGridType.WATER_CONTENT, "WATER CONTENT", "UNDEF", 0.45, 0.45));
			greenAmpt.setConductivityGridName(grid("Ks", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 10, 2));
			greenAmpt.setSuctionGridName(grid("Suction", ParameterGridType.WATER_POTENTIAL, "WATER POTENTIAL", "MM", 100, 100));
			greenAmpt.setImperviousGridName(grid("Impervious", ParameterGridType.IMPERVIOUS_AREA, "IMPERVIOUS", "%", 0, 0));
		});
		// 8 mm/h of rain: the first cell (K 10 mm/h) takes it all; the second (K 2 mm/h, suction x
		// deficit 100 x 0.3 = 30 mm) ponds at F = 2 x 30 / (8 - 2) = 10 mm (1.25 h) and by 8 h holds F
		// with 2 (8 - 1.25) = F - 10 - 30 ln((30 + F) / 40), F = 40.5035 mm: 2 x (64 - F) / 3 runs off
		assertEquals(2 * (64 - 40.5035) / 3, outflowDepth(run), 1e-3);
	}

	@Test
	public void griddedSoilMoistureFillsItsSoilAndBalances() throws Exception {
		Run run = compute(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT, loss -> {
			GriddedSoilMoistureLossRate sma = (GriddedSoilMoistureLossRate) loss;
			sma.setSoilInitialStorage("40");
			sma.setGw1InitialStorage("20");
			sma.setGw2InitialStorage("10");
			sma.setGroundwaterLayers(2);
			sma.setSoilCapacityGrid(grid("Soil", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 100, 100));
			sma.setTensionZoneCapacityGrid(grid("Tension", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 50, 50));
			sma.setInfiltrationRateGrid(grid("Infiltration", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 10, 10));
			sma.setPercolationRateGrid(grid("SoilPerc", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 3, 3));
			sma.setGw1CapacityGrid(grid("Gw1", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 50, 50));
			sma.setGw1PercolationRateGrid(grid("Gw1Perc", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 2, 2));
			sma.setGw1StorageCoefficientGrid(grid("Gw1Route", ParameterGridType.STORAGE_COEFFICIENT, "STORAGE COEFFICIENT", "HR", 20, 20));
			sma.setGw2CapacityGrid(grid("Gw2", ParameterGridType.STORAGE_CAPACITY, "STORAGE CAPACITY", "MM", 60, 60));
			sma.setGw2PercolationRateGrid(grid("Gw2Perc", ParameterGridType.PERCOLATION_RATE, "PERCOLATION", "MM/HR", 1, 1));
			sma.setGw2StorageCoefficientGrid(grid("Gw2Route", ParameterGridType.STORAGE_COEFFICIENT, "STORAGE COEFFICIENT", "HR", 50, 50));
			// the layers' records are written with the program's gridded results
			DataManager.getModel().setStoreGriddedResults(true);
		});
		// below its 50 mm tension zone the soil (40 of 100 mm) takes in 10 (1 - soil / 100) mm/h and
		// keeps it: 1.5 mm in the first 15 minutes, and 1.5 x 0.975^n in step n + 1
		double[] loss = read(run, "PRECIP-LOSS");
		assertEquals(1.5, loss[0], 1e-6);
		assertEquals(1.5 * Math.pow(0.975, 4), loss[4], 1e-4);
		// the soil fills, then drains to its tension storage; the loss is the change in the three
		// stores (40, 10 and 6 mm at the start) and what the layers release and percolate deep
		double[] soil = read(run, "STORAGE-SOIL"), gw1 = read(run, "STORAGE-GW-1"), gw2 = read(run, "STORAGE-GW-2"),
				out1 = read(run, "FLOW-GW-1"), out2 = read(run, "FLOW-GW-2"), deep = read(run, "PERC-GW-2"),
				soilPerc = read(run, "PERC-SOIL"), perc1 = read(run, "PERC-GW-1");
		double lost = 0, released = 0, percolated = 0, left1 = 0;
		for (int k = 0; k < loss.length; k++) {
			lost += loss[k];
			released += out1[k] + out2[k] + deep[k];
			percolated += soilPerc[k];
			left1 += out1[k] + perc1[k];
		}
		int end = soil.length - 1;
		assertEquals(10.0, gw1[0], 1e-6);
		assertEquals(6.0, gw2[0], 1e-6);
		assertEquals(0.4, read(run, "SATURATION FRACTION")[0], 1e-6);
		assertTrue(soil[32] > 66.0);
		// what the soil lets down is what it does not keep, and what the first layer keeps or lets go
		assertEquals(lost - (soil[end] - 40), percolated, 1e-3);
		assertEquals(gw1[end] - 10 + left1, percolated, 1e-3);
		assertEquals(50.0, soil[end], 1e-3);
		assertEquals(lost, soil[end] - 40 + gw1[end] - 10 + gw2[end] - 6 + released, 1e-3);
		assertEquals(64.0, lost + outflowDepth(run), 1e-3);
	}

	/**
	 * The soil moisture account of a subbasin computed over its cells starts its layers' storage
	 * records at 20 % of 50 mm and 10 % of 60 mm, the cells' area-weighted storage.
	 */
	@Test
	public void soilMoistureOverCellsStartsItsLayersAtTheirStorage() throws Exception {
		Run run = compute(LossRateMethod.SOIL_MOISTURE_ACCOUNT, loss -> {
			SoilMoistureAccount2 sma = (SoilMoistureAccount2) loss;
			sma.setSoilInitial(new HecDouble(40.0, 2));
			sma.setGw1Initial(new HecDouble(20.0, 2));
			sma.setGw2Initial(new HecDouble(10.0, 2));
			sma.setSoilInfil(new HecDouble(10.0, 2));
			sma.setSoilCapacity(new HecDouble(100.0, 2));
			sma.setSoilTension(new HecDouble(50.0, 2));
			sma.setSoilPerc(new HecDouble(3.0, 2));
			sma.setGw1Capacity(new HecDouble(50.0, 2));
			sma.setGw1Perc(new HecDouble(2.0, 2));
			sma.setGw1Route(new HecDouble(20.0, 2));
			sma.setGw2Capacity(new HecDouble(60.0, 2));
			sma.setGw2Perc(new HecDouble(1.0, 2));
			sma.setGw2Route(new HecDouble(50.0, 2));
		});
		assertEquals(10.0, read(run, "STORAGE-GW-1")[0], 1e-6);
		assertEquals(6.0, read(run, "STORAGE-GW-2")[0], 1e-6);
	}

	private static double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		DataManager.getModel().setStoreGriddedResults(false);
		Hms.hmsEngine().closeProject();
	}
}
