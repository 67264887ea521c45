/*
 * Builds a one-subbasin project with a temperature gage, an incremental precipitation gage and a
 * constant melt-rate table, and a specified-average met model using temperature-index snow with
 * two elevation bands. The subbasin's lapse rate and index precipitation are typed into the snow
 * node's editor, and each band's fields into that band's editor. Each editor comes from a fresh
 * explorer, and typing ends by selecting the met node, as a user leaving the editor would. After a
 * save and reopen the test reads the fields back and looks for the unit-labelled caption. It then
 * computes the run and reads the subbasin's DSS series, checking that the upper band was cooled by
 * the lapse rate and given more precipitation.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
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
import hms.model.met.snow.AbstractSnowMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.CreateDataTask;
import hms.util.task.MetValidateTask;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A temperature-index subbasin's lapse rate and index precipitation typed in the editor of its
 * snow node are kept, shown with their units after a reopen and taken by the run.
 */
public class TemperatureIndexSnowMetPanelTest {

	/**
	 * Each test gets a fresh directory for its "Creek" project.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Kept so the project file Creek.hms can be reopened from the same folder.
	 */
	private File dir;

	/**
	 * Shared by editor, select and type, so typing and leaving a node act on the explorer whose
	 * editor was last fetched.
	 */
	private ExplorerPanel explorer;

	/** The editor an explorer shows for the node at the end of the path below "Met 1". */
	private ElementPanel editor(final String... path) throws Exception {
		// A one-element array hands the panel out of the lambda run on the Swing thread.
		final ElementPanel[] shown = new ElementPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(Hms.hmsEngine().project());
			// Selecting and reading tab 0 happen in the same event task, so the tab holds the
			// editor of the node just selected.
			select(path);
			shown[0] = (ElementPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
		});
		return shown[0];
	}

	/**
	 * Walks down from the Met 1 node, matching each name against a child's toString; with no names
	 * it selects Met 1 itself. A name that is absent makes nextElement throw
	 * NoSuchElementException once the children run out.
	 */
	private void select(String... path) {
		DefaultMutableTreeNode node = explorer.findMetChild("Met 1");
		for (String name : path) {
			Enumeration e = node.children();
			while (!name.equals((node = (DefaultMutableTreeNode) e.nextElement()).toString())) {
			}
		}
		// The last node matched is selected, which makes the explorer show its editor.
		explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** Types into the fields, each followed by its text, and leaves the node as a user does. */
	private void type(final Object... fieldsAndTexts) throws Exception {
		// Every field gets its text before the selection moves, so the editor sees all values when
		// the node is left.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < fieldsAndTexts.length; i += 2) {
				((JTextField) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
			}
			// With an empty path this selects the met node, taking the selection off the edited
			// node.
			select();
		});
	}

	/**
	 * The window 01JAN2020 0000 to 02JAN2020 0000 at 15 minutes has 96 steps and so 97 points,
	 * which is why callers pass arrays of 97. The temperature gage is placed at 200 m, the
	 * elevation given to the first band; a precipitation gage is marked incremental.
	 */
	private static void gage(String name, TimeSeriesGageType type, String units, double[] values) {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 15, new HecDoubleArray(values)));
		if (type == TimeSeriesGageType.TEMPERATURE_GAGE) {
			gage.setElevation("200");
		} else {
			gage.setPrecipType(PrecipKind.INCREMENTAL, false);
		}
	}

	/**
	 * Searches the component tree depth-first for a JLabel whose text equals the given text
	 * exactly. The JLabel test comes first because a JLabel is also a Container.
	 */
	private static boolean shows(java.awt.Container parent, String text) {
		for (java.awt.Component c : parent.getComponents()) {
			if (c instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) c).getText())
					|| c instanceof java.awt.Container && shows((java.awt.Container) c, text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The DSS pathname has an empty A part, Sub-1 as B, the given C part, the start date as D,
	 * 15MIN as E and the run's record key as F. The assertion fails with the C part as its message
	 * when no values are read.
	 */
	private static double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@Test
	public void lapseRateAndIndexPrecipitationTypedAreKeptAndShiftAndScaleTheBands() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		// Indices 0 to 32, the first 8 hours, read -4 C and later ones 8 C. Indices 1 to 8 each
		// get 2 mm, 16 mm in all.
		double[] temperature = new double[97];
		double[] precip = new double[97];
		for (int i = 0; i < 97; i++) {
			temperature[i] = i <= 32 ? -4 : 8;
			precip[i] = i >= 1 && i <= 8 ? 2 : 0;
		}
		gage("T1", TimeSeriesGageType.TEMPERATURE_GAGE, "DEG C", temperature);
		gage("P1", TimeSeriesGageType.PRECIP_GAGE, "MM", precip);
		// Creates the melt-rate table "MR" before it is looked up and given units and values.
		assertEquals(0, new CreateDataTask(ChangeFlags.ATI_MELTRATE, "MR", "").execute().intValue());
		PairedDataTable rate = (PairedDataTable) DataManager.findPairedDataTable("MR", PairedDataType.ATI_MELTRATE);
		rate.setUnits("DEGC-DAY", "MM/DEG-D", false);
		// A constant 3 mm per degree-day: at 8 C a 15-minute step melts 3 × 8 / 96 = 0.25 mm, the
		// figure the last assertion uses.
		assertEquals(0, rate.writeData(new HecDoubleArray(new double[] { 0, 500 }), new HecDoubleArray(new double[] { 3, 3 })));
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		((SpecifiedAveragePrecip) met.getBasin("Sub-1").getPrecipitation()).setGageName("P1");
		met.setSnowmelt(SnowMethod.TEMPERATURE_INDEX);
		AbstractSnowMethod snow = (AbstractSnowMethod) met.getSnowmelt();
		snow.setRainTemp("0");
		snow.setBaseTemp("0");
		snow.setDryMeltAtiFunction("MR");
		snow.setCcAti("0.98");
		snow.setWetRate("0");
		snow.setDryLimit("0");
		snow.setDryRate("0.98");
		snow.setSnowLimit("0");
		snow.setLiquid("0");
		snow.setGroundMethod(2);
		snow.setGroundMelt("0");
		((TemperatureIndexSnowMethod) met.getBasin("Sub-1").getSnow()).setTemperatureGageName("T1");
		// the snow node's Add Band, twice
		new MetValidateTask("Met 1", "Sub-1").execute();
		// Two executions give the two bands opened below as "Band 1" and "Band 2".
		new MetValidateTask("Met 1", "Sub-1").execute();
		project.saveAll();
		// The node's label comes from Messages, so the search in select matches whatever text the
		// tree shows.
		String node = Messages.getString("TempIndex_Name");
		SnowMetPanel panel = (SnowMetPanel) editor("Sub-1", node);
		// The lapse rate and index precipitation are committed when type selects the met node.
		type(panel.lapseField, "-6", panel.precipIndexField, "10");
		// 40 % at the gage's 200 m taking the subbasin's index, 60 % at 1200 m taking twice it
		String[][] bands = { { "40", "200", "10", "-4" }, { "60", "1200", "20", "-10" } };
		for (int i = 0; i < 2; i++) {
			// Each band is edited through its own fresh explorer, under the snow node.
			TempIndexBandPanel band = (TempIndexBandPanel) editor("Sub-1", node, "Band " + (i + 1));
			type(band.bandPercentField, bands[i][0], band.bandElevationField, bands[i][1], band.precipIndexField,
					bands[i][2], band.coldContentAtiField, bands[i][3], band.initSweField, "0",
					band.initColdContentField, "0", band.initLiquidField, "0", band.meltRateAtiField, "0");
		}
		// Saves and reopens, so the values checked next come back from the files.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		panel = (SnowMetPanel) editor("Sub-1", node);
		// Both fields must show the typed numbers after the reopen.
		assertEquals(-6, Double.parseDouble(panel.lapseField.getText()), 1e-9);
		assertEquals(10, Double.parseDouble(panel.precipIndexField.getText()), 1e-9);
		// in the met model's units, as the lapse rate
		assertTrue(shows(panel, Messages.get("TempIndex_SubPrecipIndex_L") + " (MM)"));
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		// computeActiveRun must report success before the run's DSS output is read.
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		// the upper band 6 C colder: 0.4 x -4 + 0.6 x -10 and, warmed, 0.4 x 8 + 0.6 x 2
		assertEquals(-7.6, read(run, "TEMPERATURE-AIR")[0], 1e-6);
		// Step 40 comes after the switch at step 32, so the gage reads 8 C there.
		assertEquals(4.4, read(run, "TEMPERATURE-AIR")[40], 1e-6);
		// the upper band holds twice the gage's 16 mm: 0.4 x 16 + 0.6 x 32
		assertEquals(25.6, read(run, "SWE")[32], 1e-6);
		// melt at 3 mm/C/day, 0.25 mm a step at 8 C and 0.0625 mm at 2 C
		assertEquals(0.4 * 0.25 + 0.6 * 0.0625, read(run, "LIQUID WATER AT SOIL SURFACE")[40], 1e-6);
	}

	/**
	 * Closes the project after the test.
	 */
	@After
	public void closeProject() {
		// Leaves the engine with no project open.
		Hms.hmsEngine().closeProject();
	}
}
