/*
 * Tests that drive the explorer's element tabs on the Swing event thread against a freshly created
 * project. Each test builds a basin element in code, chooses a method on it, opens the element's
 * tabs through explorer(), and picks the panel out by class with panel(). It then types into that
 * panel and applies the values with checkValues. It checks the element directly, or saves, closes
 * and reopens the project and reads the same values back from a new explorer. The evaporation test
 * also computes a run and uses record() to read the reservoir's elevation and evaporation series
 * from the run's DSS output.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.GriddedCanopy;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's element tabs follow the methods chosen for the element, what is chosen in them
 * is kept with the basin model, and a reservoir's monthly evaporation reaches its compute.
 */
public class ElementMethodTabsTest {

	/**
	 * Each test gets its own new directory, removed afterwards, so project files never carry over
	 * from one test to the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The explorer of the project, showing the tabs of the element selected in its components tree. */
	private static ExplorerPanel explorer(Project project, Basin2 basin, String element) throws Exception {
		// A one-element array lets the lambda on the event thread hand the explorer back, because
		// a lambda may only capture effectively final locals.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			// The node is looked up as "Basin 1", so every caller must name its basin exactly
			// that.
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(basin.getModel().getElement(element), basin.getModel(), 0);
		});
		// Queued after the first task, this empty task returns only once any updates the explorer
		// queued while showing the tabs have run.
		SwingUtilities.invokeAndWait(() -> { });
		return explorer[0];
	}

	/** The panel of the explorer's tab of the given type, or null. */
	private static <P> P panel(ExplorerPanel explorer, Class<P> type) {
		// Tabs are searched from index 0 and the first match wins; every tab is cast to
		// JScrollPane, so a tab of another kind would throw ClassCastException.
		for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
			Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		// When no tab holds the type, callers get null and fail with a NullPointerException on
		// first use of the panel.
		return null;
	}

	@Test
	public void griddedGreenAmptLossTabKeepsItsGridsAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// The grids exist before the tab opens so that "Wet" and "Head" are among the combo
		// choices selected below.
		DataManager.getParameterGridManager().createGrid("Wet", "", ParameterGridType.WATER_CONTENT);
		DataManager.getParameterGridManager().createGrid("Head", "", ParameterGridType.WATER_POTENTIAL);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// The method is set before the explorer opens, so the gridded Green Ampt tab is among
		// those shown.
		sub.setLossRateMethod(LossRateMethod.GRIDDED_GREEN_AMPT);
		LossRateGridPanel typed = panel(explorer(project, basin, "Sub-1"), LossRateGridPanel.class);
		SwingUtilities.invokeAndWait(() -> {
			typed.initialContentBox.setSelectedItem("Wet");
			typed.suctionBox.setSelectedItem("Head");
		});
		// checkValues copies the combo choices into the subbasin's loss method, and the next line
		// checks that before anything is saved.
		typed.checkValues();
		assertEquals("Wet", ((GriddedGreenAmpt) sub.getLossRate()).getInitialContentGridName());
		// The basin is released and the project saved and closed, so the values read after
		// reopening can only come from the files written into dir.
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		LossRateGridPanel read = panel(explorer(project, basin, "Sub-1"), LossRateGridPanel.class);
		assertEquals("Wet", read.initialContentBox.getSelectedItem());
		assertEquals("Head", read.suctionBox.getSelectedItem());
	}

	@Test
	public void griddedCanopyTabAppliedWithNoGridChosenKeepsTheGridNamesEmpty() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setCanopyMethod(CanopyMethod.GRIDDED_SIMPLE);
		CanopyParameterPanel tab = panel(explorer(project, basin, "Sub-1"), CanopyParameterPanel.class);
		// Applying with neither grid chosen must leave both names as empty strings, not null.
		SwingUtilities.invokeAndWait(() -> tab.checkValues());
		assertEquals("", ((GriddedCanopy) sub.getCanopy()).getCapacityGrid());
		assertEquals("", ((GriddedCanopy) sub.getCanopy()).getCropGrid());
	}

	@Test
	public void monthlyEvaporationTypedInTheReservoirsTabIsKeptAndLostFromThePool() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// a pool of 1 km2 (1000 thousand m2) at every elevation, with no inflow, below its spillway
		PairedDataTable curve = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("EA 1", "", PairedDataType.ELEVATION_AREA_TABLE);
		curve.setValues(new HecDoubleArray(new double[] { 100.0, 110.0 }), new HecDoubleArray(new double[] { 1000.0, 1000.0 }));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA 1");
		// 105 lies inside the table's range of 100 to 110, where the area is constant, so the drop
		// in elevation times 1,000,000 m2 gives the volume lost.
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "105");
		route.setLossMethod(ReservoirLossMethod.MONTHLY_EVAPORATION);
		BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 0);
		spillway.setCrestElevation("108");
		spillway.setCrestLength("10");
		spillway.setCoefficient(new HecDouble(1.5));
		EvaporationEditor typed = panel(explorer(project, basin, "Res-1"), EvaporationEditor.class);
		// January's field takes 310 mm; checkValues on the next line applies it to the route's
		// monthly evaporation.
		SwingUtilities.invokeAndWait(() -> typed.janField.setText("310"));
		typed.checkValues();
		basin.release();
		// The run needs a basin, a met model that uses "Basin 1", and a control spec.
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		// An interval of 60 minutes over the two days gives the hourly series that record() reads
		// through its 1HOUR pathname part.
		control.setTimeInterval(60);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		// The text is parsed as a number, so "310" and "310.0" both pass.
		assertEquals(310.0, Double.parseDouble(panel(explorer(project, basin, "Res-1"), EvaporationEditor.class).janField.getText()), 0);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// Compute is switched on before the run is computed; the assertion expects
		// computeActiveRun to return true.
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		// 310 mm in January's 31 days is 10 mm a day: two days take 0.02 m off the pool, 20,000 m3
		double[] pool = record(runs.findRun("Run 1"), "ELEVATION");
		// The last pool value should be 105 - 0.02 = 104.98 m, within 1e-4.
		assertEquals(104.98, pool[pool.length - 1], 1e-4);
		double lost = 0.0;
		for (double value : record(runs.findRun("Run 1"), "EVAPORATION")) {
			lost += value;
		}
		// The summed evaporation record is in 1000 m3, so the 20,000 m3 lost reads as 20.0.
		assertEquals(20.0, lost, 1e-4);
	}

	/** The values of the reservoir's record of the given C part in the run's output file, in 1000 m3 for volumes. */
	private static double[] record(Run run, String cPart) throws Exception {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The pathname has an empty A part, Res-1 as B, the start date as D, 1HOUR as E and the
		// run's record key as F, so it only reads element Res-1.
		series.setPathname("//Res-1/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// The test fails unless read returns a positive count.
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void temperatureGageMadeWhileTheLinearReservoirSedimentTabIsOpenIsOffered() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// Sediment is turned on for the basin and for the reach, with the linear reservoir method,
		// so the sediment tab with its temperature gage combo is shown.
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		Reach reach = (Reach) basin.getModel().addElement("Reach-1", ComponentType.REACH);
		reach.setRouteSediment(true);
		reach.getSediment().setSedimentRouteMethod(SedimentRouteMethod.LINEAR_RESERVOIR);
		SedimentElementPanel tab = panel(explorer(project, basin, "Reach-1"), SedimentElementPanel.class);
		// With no temperature gage in the project, the combo holds a single entry.
		assertEquals(1, tab.tempGageCombo.getItemCount());
		DataManager.getTimeSeriesGageManager().addGage("T1", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		// The empty task waits for whatever update the new gage queued for the open tab.
		SwingUtilities.invokeAndWait(() -> { });
		// The new gage is expected at index 1, after the entry that was already there.
		assertEquals("T1", tab.tempGageCombo.getItemAt(1));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
