/*
 * Checks that a gage picked in the editor of a subbasin's radiation or specified ET node, under
 * the met model in the explorer tree, is saved, survives a reopen and gives the run that gage's
 * constant values. Each test builds its project with project(), makes its picks with choose(), and
 * then calls compute(). choose() builds a fresh ExplorerPanel on the Swing thread and drives its
 * selections there. compute() saves, closes, reopens and computes "Run 1", then reads one of
 * Sub-1's records from the run's DSS file. The dir field carries the project folder from project()
 * to compute().
 */
package hms.gui.basin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The gage a subbasin's gage radiation or specified ET reads is chosen in the editor of the
 * subbasin's method node, kept through a reopen, and gives the run the gage's values.
 */
public class MetGageChoiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by project() and read by compute(), which reopens Gages.hms from this folder.
	 */
	private File dir;

	/**
	 * Built by choose() in its first Swing call and used again in its second, so it has to outlive
	 * a single lambda.
	 */
	private ExplorerPanel explorer;

	/**
	 * A project of a 10 km2 subbasin with a simple canopy, gages R1 300 and L1 250 W/m2 and E1 0.5 mm each 15 minutes
	 * of 01 to 02 Jan 2020, a met model of a 10 mm SCS storm with the given methods, and a run.
	 */
	private void project(RadiationMethod radiation, EvapotransMethod et) throws Exception {
		new Hms(true, true);
		// compute() reopens the file new File(dir, "Gages.hms"), which goes with the project name
		// "Gages" given to createProject in this folder.
		dir = folder.newFolder("Gages");
		Project project = Hms.hmsEngine().createProject("Gages", dir.getPath(), "");
		// The day from 01JAN2020 0000 to 02JAN2020 0000 holds 96 intervals of 15 minutes and 97
		// instants counting both ends, so gage() writes 97 values while the run records below are
		// compared against 96.
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		// R1 and L1 are both SOLAR_RADIATION gages but hold different values (300 and 250), so the
		// shortwave and longwave results show which gage each node took.
		gage("R1", TimeSeriesGageType.SOLAR_RADIATION, "WATT/M2", 300.0, start, end);
		gage("L1", TimeSeriesGageType.SOLAR_RADIATION, "WATT/M2", 250.0, start, end);
		gage("E1", TimeSeriesGageType.ET_GAGE, "MM", 0.5, start, end);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		SimpleCanopy canopy = (SimpleCanopy) sub.setCanopyMethod(CanopyMethod.SIMPLE);
		canopy.setCapacity("5");
		canopy.setInitialStorage("0");
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		// This 15-minute interval matches the 15 passed to writeValues in gage() and the 15MIN E
		// part that compute() reads.
		control.setTimeInterval(15);
		project.saveControl();
		// The Meteorology acquired here is edited directly and handed back by releaseReference
		// before the run is added.
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		// Puts Basin 1 into the met model, so its subbasin Sub-1 is part of what the met methods
		// below apply to.
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("10");
		// The same method is set for shortwave and longwave, so a single argument covers both
		// radiation nodes that the radiation test picks gages in.
		met.setShortWaveRadiation(radiation);
		met.setLongWaveRadiation(radiation);
		met.setEvapotranspiration(et);
		// Pairs with the acquireData call above; the met model is released before addRun and
		// saveAll.
		project.getMetProxy("Met 1").releaseReference();
		// addRun returns 0 when the run is added, and the tests rely on "Run 1" existing.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
	}

	/**
	 * Creates a manual-entry gage with one time window over the day and fills every 15-minute
	 * instant with the same value, so the run's record can be compared against a constant.
	 */
	private static void gage(String name, TimeSeriesGageType type, String units, double value, HecTime start, HecTime end) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// 97 values cover the instants 00:00 to 24:00 inclusive at 15 minutes (24 x 4 + 1).
		double[] values = new double[97];
		Arrays.fill(values, value);
		// writeValues returns 0 on success; a nonzero result would leave the gage without data and
		// the comparisons meaningless.
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
	}

	/** Picks the gage in the editor of the subbasin's node of the given name and leaves the node. */
	private void choose(final String node, final String gage) throws Exception {
		// The first Swing call loads the project and selects the Met 1 node. The node walk happens
		// in a second invokeAndWait, so that events this selection queued on the Swing thread have
		// run before the children are searched.
		SwingUtilities.invokeAndWait(() -> {
			explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(Hms.hmsEngine().project());
			explorer.projectTree.setSelectionPath(new TreePath(explorer.findMetChild("Met 1").getPath()));
		});
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode met = explorer.findMetChild("Met 1");
			// The subbasin's node is taken as the Met 1 node's last child, and the method nodes
			// are matched among its children by their shown text. The editor of the selected node
			// is then taken from tab 0 of detailTabs and its gage combo is set.
			DefaultMutableTreeNode basin = (DefaultMutableTreeNode) met.getChildAt(met.getChildCount() - 1);
			for (int i = 0; i < basin.getChildCount(); i++) {
				// The node names come from Messages, so the match follows the localized names the
				// tree shows.
				if (basin.getChildAt(i).toString().equals(node)) {
					explorer.projectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) basin.getChildAt(i)).getPath()));
				}
			}
			((MetGageChoicePanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView()).gageCombo
					.setSelectedItem(gage);
			// Moving the selection back to Met 1 leaves the method node; the gage values that
			// compute() later asserts depend on the pick being applied when this happens.
			explorer.projectTree.setSelectionPath(new TreePath(explorer.findMetChild("Met 1").getPath()));
		});
	}

	/** Saves, reopens and computes the run; returns Sub-1's record of the given C part. */
	private double[] compute(String cPart) throws Exception {
		// Saving, closing and reopening makes the run read the gage choice from the files on disk
		// rather than from the objects edited in memory.
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(dir, "Gages.hms"), new HashMap());
		// Uses the reopened project's run manager; the one from before the close belongs to the
		// closed project.
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		// The record is read whatever the outcome; a failed compute makes this method return null,
		// which the ET test uses to show the run does not complete before a gage is chosen.
		boolean computed = runs.computeActiveRun(false);
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// DSS pathname /A/B/C/D/E/F/ with an empty A part, Sub-1 as B, the requested C part, the
		// start date, the 15MIN interval, and the run's record key as F.
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		series.read(values, true);
		// values.values holds one number per 15-minute step of the run, 96 here.
		return computed ? values.values : null;
	}

	@Test
	public void specifiedEtGageChosenInTheSubbasinNodeGivesTheGageEt() throws Exception {
		project(RadiationMethod.NONE, EvapotransMethod.SPECIFIED_ET);
		// Before any gage is chosen for specified ET, compute() returns null because the run
		// reports failure.
		assertEquals(null, compute("ET-POTENTIAL"));
		choose(Messages.getString("SpecifiedET_Name"), "E1");
		double[] et = compute("ET-POTENTIAL");
		// 96 entries, one per 15-minute step of the day, each the 0.5 written to gage E1.
		double[] hand = new double[96];
		Arrays.fill(hand, 0.5);
		assertArrayEquals(hand, et, 1e-9);
	}

	@Test
	public void radiationGagesChosenInTheSubbasinNodesGiveTheGageRadiation() throws Exception {
		project(RadiationMethod.GAGE, EvapotransMethod.NONE_EVAPOTRANS);
		// Each choose() call builds its own explorer, so the longwave pick starts from a tree
		// loaded after the shortwave pick was applied.
		choose(Messages.getString("SpecShortwave_Name"), "R1");
		choose(Messages.getString("SpecLongwave_Name"), "L1");
		// Each compute() call saves, reopens and runs again, so the longwave record comes from a
		// second run of the same inputs.
		double[] shortwave = compute("RADIATION-SHORT");
		double[] longwave = compute("RADIATION-LONG");
		double[] hand = new double[96];
		Arrays.fill(hand, 300.0);
		assertArrayEquals(hand, shortwave, 1e-9);
		Arrays.fill(hand, 250.0);
		assertArrayEquals(hand, longwave, 1e-9);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
