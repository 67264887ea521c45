package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.BroadCrestedSpillway;
import hms.model.basin.hydraulics.GateControl2;
import hms.model.basin.hydraulics.GateControlType;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.GateType;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;

import java.io.File;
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
 * The values typed in the tab of an orifice outlet, a spillway, a spillway gate or a pump, opened
 * from its node below its reservoir, are saved with the basin and read back; those of the outlet,
 * spillway and gate give the reservoir's outflow in a run.
 */
public class ReservoirStructureEditorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The tab the explorer shows for the node reached from the reservoir's by these child indexes:
	 * 0, 0, 0 the first gate of its first spillway, 0, 0 the first structure of its first group.
	 */
	private static ElementPanel tab(Project project, int... children) throws Exception {
		ElementPanel[] editor = new ElementPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			// no main window here, so no map to select on, whichever basin an earlier test left current
			explorer.setUpdatingSelection(true);
			explorer.loadProject(project);
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			DefaultMutableTreeNode node = explorer.findBasinElementNode("Basin 1", "Res-1");
			for (int i : children) {
				node = (DefaultMutableTreeNode) node.getChildAt(i);
			}
			explorer.projectTree.setSelectionPath(new TreePath(node.getPath()));
			editor[0] = (ElementPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
		});
		SwingUtilities.invokeAndWait(() -> { });
		return editor[0];
	}

	/** Applies what is typed in the tab, on the event thread as leaving the tab does. */
	private static boolean commit(ElementPanel typed) throws Exception {
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() -> ok[0] = typed.checkValues());
		return ok[0];
	}

	private static GateEditor gateTab(Project project) throws Exception {
		return (GateEditor) tab(project, 0, 0, 0);
	}

	@Test
	public void gateValuesTypedAreSavedAndGiveTheReservoirOutflow() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ControlledOutflowRoute route = storageReservoir(basin);
		BroadCrestedSpillway spillway = (BroadCrestedSpillway) route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		spillway.setCoefficient("1.5");
		spillway.setGate(GateType.SLUICE, 1);
		// a closed gate after it, its values set in the model
		GateStructure closed = spillway.setGate(GateType.SLUICE, 2);
		((GateControl2) closed.setControl(GateControlType.FIXED_OPENING)).setStringValue("0");
		closed.setGateWidth("5");
		closed.setNumberGates("1");
		closed.setGateCoefficient("0.6");
		closed.setOrificeCoefficient("0.8");
		GateEditor typed = gateTab(project);
		typed.crestLengthField.setText("15");
		typed.crestElevationField.setText("100");
		typed.fixedOpeningField.setText("1");
		typed.spinner.setValue(2);
		typed.gateWidthField.setText("5");
		typed.flowField.setText("0.6");
		typed.openingField.setText("0.8");
		assertTrue(commit(typed));
		basin.release();
		project = saveWithRunAndReopen(project, dir);
		assertEquals("0.6", gateTab(project).flowField.getText());
		// 4.42869 (the root of 2g) x 0.6 x 5 m wide x 1 m open x the root of 4 m head x 2 gates
		assertEquals(53.144, firstOutflow(project, dir), 0.001);
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void orificeOutletAndUngatedSpillwayTypedAreSavedAndGiveTheReservoirOutflow() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ControlledOutflowRoute route = storageReservoir(basin);
		route.setOutflowControl(OutflowControlType.ORIFICE, 1);
		route.setSpillway(OutflowControlType.BROAD_CRESTED_SPILLWAY, 1);
		OutletEditor outlet = (OutletEditor) tab(project, 0, 0);
		outlet.centerElevationField.setText("101");
		outlet.areaField.setText("0.5");
		outlet.coefficientField.setText("0.6");
		assertTrue(commit(outlet));
		SpillwayEditor spillway = (SpillwayEditor) tab(project, 1, 0);
		spillway.crestLengthField.setText("10");
		spillway.crestElevationField.setText("102");
		spillway.coefficientField.setText("1.5");
		assertTrue(commit(spillway));
		// main tailwater from rating curve TW: stage 101 m at 0, 105 m at 400 m3/s
		table("TW", PairedDataType.STAGE_FLOW_TABLE, 101, 105, 0, 400);
		ReservoirEditPanel reservoir = (ReservoirEditPanel) tab(project);
		SwingUtilities.invokeAndWait(() -> {
			reservoir.tailwaterMethodBox.setSelectedItem(Messages.getString("ElementReservoir_Tailwater_Method_ReservoirOutflow"));
			reservoir.tailRatingBox.setSelectedItem("TW");
		});
		assertTrue(commit(reservoir));
		basin.release();
		project = saveWithRunAndReopen(project, dir);
		outlet = (OutletEditor) tab(project, 0, 0);
		spillway = (SpillwayEditor) tab(project, 1, 0);
		ValueField[] read = { outlet.centerElevationField, outlet.areaField, outlet.coefficientField, outlet.barrelsField,
				spillway.crestLengthField, spillway.crestElevationField, spillway.coefficientField };
		double[] typed = { 101, 0.5, 0.6, 1, 10, 102, 1.5 };
		for (int i = 0; i < typed.length; i++) {
			assertEquals(typed[i], Double.parseDouble(read[i].getText()), 0);
		}
		// weir 1.5 x 10 m x 2 m head to the 1.5 (42.42641) + orifice 0.6 x 0.5 m2 x the root of 2g (1.328607) x the
		// root of (104 - tailwater), the tailwater 101 + Q / 100 at that sum: 44.54989 (free, 44.72763)
		assertEquals(44.54989, firstOutflow(project, dir), 0.0001);
		// the tailwater record, from the curve at the outflow: 101.33816 at 33.81620 after 15 minutes
		assertEquals(101.33816, read(dir, "STAGE-TAILWATER")[1], 0.00001);
		Hms.hmsEngine().closeProject();
	}

	/** Res-1, an outflow structures reservoir at 104 m on table ES: 0 at 100 m, 1000 at 110 m. */
	private static ControlledOutflowRoute storageReservoir(Basin2 basin) {
		table("ES", PairedDataType.ELEVATION_STORAGE_TABLE, 100, 110, 0, 1000);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_STORAGE);
		route.setElevationStorageTableName("ES");
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "104");
		return route;
	}

	/** Paired data NAME of two rows typed in its table: (x0, y0) and (x1, y1). */
	private static void table(String name, PairedDataType type, double x0, double x1, double y0, double y1) {
		PairedDataPanel table = new PairedDataPanel(DataManager.getPairedDataManager().createPairedData(name, "", type),
				DataManager.getPairedDataManager());
		table.table.addRows(1);
		double[][] typed = { { x0, y0 }, { x1, y1 } };
		for (int row = 0; row < 2; row++) {
			for (int col = 0; col < 2; col++) {
				table.table.getModel().setValueAt(String.valueOf(typed[row][col]), row, col);
			}
		}
		table.checkValues();
	}

	/** Adds run Run 1 of Basin 1 over an hour at 15 minutes, saves and closes the project and opens it again. */
	private static Project saveWithRunAndReopen(Project project, File dir) throws Exception {
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "0100"));
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
	}

	/** Computes Run 1 and answers the first value of the reservoir's outflow. */
	private static double firstOutflow(Project project, File dir) throws Exception {
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		return read(dir, "FLOW")[0];
	}

	/** The five values (the missing marker where none is) of the reservoir's record of this C part in Run 1's file. */
	private static double[] read(File dir, String cPart) throws Exception {
		HmsTimeSeries flow = new HmsTimeSeries();
		flow.setDSSFileName(new File(dir, "Run_1.dss").getPath());
		flow.setPathname("//RES-1/" + cPart + "//15MIN/RUN:Run 1/");
		flow.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0100"));
		TimeSeriesContainer values = new TimeSeriesContainer();
		flow.read(values, false);
		assertEquals(5, values.numberValues);
		return values.values;
	}

	@Test
	public void pumpValuesTypedAreSavedAndReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		((ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW)).setPump(
				OutflowControlType.HEAD_DISCHARGE_PUMP, 1);
		PumpEditor typed = (PumpEditor) tab(project, 0, 0);
		typed.directionBox.setSelectedIndex(1);
		typed.valueField.setText("2");
		typed.primaryField.setText("100");
		typed.secondaryField.setText("110");
		typed.rangeField.setText("102");
		typed.typeField.setText("101");
		typed.noteField.setText("1");
		assertTrue(commit(typed));
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		PumpEditor read = (PumpEditor) tab(project, 0, 0);
		assertEquals(1, read.directionBox.getSelectedIndex());
		assertEquals("2 100 110 102 101 1", read.valueField.getText() + " " + read.primaryField.getText() + " "
				+ read.secondaryField.getText() + " " + read.rangeField.getText() + " " + read.typeField.getText() + " "
				+ read.noteField.getText());
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void evaporationSeepageAndReleaseChosenElsewhereShowInTheReservoirTab() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ControlledOutflowRoute route = storageReservoir(basin);
		ReservoirEditPanel[] tab = new ReservoirEditPanel[1];
		SwingUtilities.invokeAndWait(() -> tab[0] = new ReservoirEditPanel(basin.getModel().getElement("Res-1"), basin.getModel()));
		ReservoirEditPanel shown = tab[0];
		// as another open tab of the same reservoir sets it
		route.setLossMethod(ReservoirLossMethod.MONTHLY_EVAPORATION);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Messages.getString("ElementReservoir_Evaporation_Yes"), shown.evaporationBox.getSelectedItem());
		route.setSeepage(OutflowControlType.TABULAR_DAM_SEEPAGE);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Messages.getString("ElementReservoir_DamSeepage_Yes"), shown.seepageBox.getSelectedItem());
		route.setGageRelease(OutflowControlType.GAGE_RELEASE);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Messages.getString("ElementReservoir_AddRelease_Yes"), shown.addReleaseBox.getSelectedItem());
	}

	/** A failed test leaves no project open, whose folder goes after this, to the tests after it. */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
