/*
 * Each test creates a project in a temporary folder, adds subbasins or reaches that use one
 * method, opens a Parameters-menu table editor on the basin, edits cells or the model, and checks
 * the model or a fresh editor afterwards. Several tests change the basin while an editor is open;
 * where the editor's reaction is checked, an empty invokeAndWait first lets tasks queued on the
 * event thread run. The basin is released at the end of each test and closeProject closes the
 * engine's project after it.
 */
package hms.gui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.PercolationLoss;
import hms.model.basin.lossrate.GriddedGreenAmpt;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SCS curve number editor of the Parameters menu lists the subbasins that use the method and
 * writes an edited curve number into the subbasin; with no element selected every subbasin
 * counts as using it.
 */
public class GlobalEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void curveNumberEditedInTheGlobalEditorReachesTheSubbasin() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		for (String name : Arrays.asList("A", "B")) {
			((BasinElement2) model.addElement(name, ComponentType.SUB_BASIN)).setLossRateMethod(LossRateMethod.SCS_LOSS);
		}
		// hasLossRateMethod is given an empty list, the case with no element selected, and must
		// still report SCS for this basin.
		assertTrue(model.hasLossRateMethod(new ArrayList(), LossRateMethod.SCS_LOSS));

		ScsCnPanel editor = new ScsCnPanel(project, basin, new ArrayList(), false);
		// One row for each subbasin using SCS, A and B.
		assertEquals(2, editor.table.getRowCount());
		// The curve number is typed as text into row 1, column 2; the check below reads it from B,
		// so row 1 is B's row.
		editor.table.setValueAt("72", 1, 2);
		assertTrue(editor.applyChanges(false));
		// The text "72" reaches B's ScsLoss as the number 72.0.
		assertEquals(72.0, ((ScsLoss) ((BasinElement2) model.findElement("B")).getLossRate()).getCurveNumberData().getValue().value(), 0.0);
		basin.release();
	}

	@Test
	public void theInitialConstantEditorFollowsTheBasinChangedWhileItIsOpen() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		// new subbasins take the default initial and constant loss
		model.addElement("A", ComponentType.SUB_BASIN);
		model.addElement("B", ComponentType.SUB_BASIN);

		// The editor opens with a row for each of A and B.
		GlobalTablePanel editor = new GlobalTablePanel(project, basin, new ArrayList(), false);
		Runnable none = new Runnable() { public void run() { } };
		model.removeElement(model.findElement("B"));
		// The removal reaches the editor through the event thread; the empty task waits for it
		// before the row count is read.
		SwingUtilities.invokeAndWait(none);
		assertEquals(1, editor.table.getRowCount());
		// Adds are followed as well as removals: A and C give two rows.
		model.addElement("C", ComponentType.SUB_BASIN);
		SwingUtilities.invokeAndWait(none);
		assertEquals(2, editor.table.getRowCount());
		// the Show list offers the chosen configuration's zone and the computation point
		model.findElement("A").setComputationPoint(true);
		model.addConfiguration("Z", "", ComponentType.SUB_BASIN).createZone("Zone 1", "");
		model.selectConfiguration("Z");
		SwingUtilities.invokeAndWait(none);
		// Three items in the Show combo once Z is selected and A is a computation point, counted
		// after the queue is flushed.
		assertEquals(3, editor.selectionCombo.getItemCount());
		// with no subbasin left the editor closes and tells its window
		boolean[] told = new boolean[1];
		// The owner callback only sets a flag, so the test can see the editor reporting to its
		// window.
		editor.setOwner(() -> told[0] = true);
		model.removeElement(model.findElement("A"));
		model.removeElement(model.findElement("C"));
		SwingUtilities.invokeAndWait(none);
		// The flag is set once the last subbasins, A and C, are gone and the queue has been
		// flushed.
		assertTrue(told[0]);
		basin.release();
	}

	@Test
	public void noGridChosenInTheGriddedGreenAmptEditorIsStoredAsNoGrid() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		// The loss object returned by setLossRateMethod is kept so its grid names can be read
		// after apply.
		GriddedGreenAmpt loss = (GriddedGreenAmpt) sub.setLossRateMethod(LossRateMethod.GRIDDED_GREEN_AMPT);

		GriddedGreenAmptEditor editor = new GriddedGreenAmptEditor(project, basin, new ArrayList(), true);
		// a grid made while the editor is open refreshes its choices
		DataManager.getParameterGridManager().createGrid("Wet", "", ParameterGridType.WATER_CONTENT);
		// Column 1's cell editor is a ComboCellEditor wrapped in a CellEditorAdapter; its first
		// item is put in row 0, column 1, and Wet in column 2.
		ComboCellEditor choices = (ComboCellEditor) ((CellEditorAdapter) editor.table.getColumnModel().getColumn(1).getCellEditor()).getEditor();
		editor.table.setValueAt(choices.getItemAt(0), 0, 1);
		editor.table.setValueAt("Wet", 0, 2);
		// and one deleted while it is open leaves no grid chosen where it was
		DataManager.getParameterGridManager().removeGrid("Wet", ParameterGridType.WATER_CONTENT);
		editor.applyChanges(false);
		// After apply, both grid names are the empty string: the first-item choice in column 1 and
		// the Wet grid removed before the apply.
		assertEquals("", loss.getInitialContentGridName());
		assertEquals("", loss.getMaximumContentGridName());
		basin.release();
	}

	@Test
	public void percentImperviousEditedInTheSoilMoistureEditorIsNotTheSoilStorage() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		SoilMoistureAccount2 sma = (SoilMoistureAccount2) sub.setLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);

		SmaLossRateTablePanel editor = new SmaLossRateTablePanel(project, basin, new ArrayList(), false);
		// Row 0 gets 15 in column 5 and 100 in column 6; the checks below show that column 5 is
		// the percent impervious and column 6 the soil storage, kept apart.
		editor.table.setValueAt("15", 0, 5);
		editor.table.setValueAt("100", 0, 6);
		editor.applyChanges(false);
		assertEquals(15.0, sma.getPercentImpervious().getValue().value(), 0.0);
		assertEquals(100.0, sma.getSoilCapacityValue().getValue().value(), 0.0);
		// A second editor built after apply reads the stored value back and shows it in column 5
		// as the text 15.
		assertEquals("15", new SmaLossRateTablePanel(project, basin, new ArrayList(), false).table.getValueAt(0, 5));
		basin.release();
	}

	@Test
	public void percolationRatesApplyWhenAReachShownInTheEditorIsRenamed() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		for (String name : Arrays.asList("A", "B")) {
			((Reach) model.addElement(name, ComponentType.REACH)).selectChannelLoss(ChannelLossMethod.PERCOLATION);
		}

		PercolationChannelLossEditor editor = new PercolationChannelLossEditor(project, basin, new ArrayList(), false);
		// B's percolation rate is typed in row 1, column 1 before reach A is renamed C in the
		// model.
		editor.table.setValueAt("2", 1, 1);
		model.findElement("A").setName("C");
		editor.applyChanges(false);
		// The typed rate still reaches B after the other reach's rename.
		assertEquals(2.0, ((PercolationLoss) ((Reach) model.findElement("B")).getChannelLoss()).getRateSpec().getValue().value(), 0.0);
		basin.release();
	}

	@Test
	public void theSoilMoistureLossTabShowsAndSetsThePercentImpervious() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		SoilMoistureAccount2 sma = (SoilMoistureAccount2) sub.setLossRateMethod(LossRateMethod.SOIL_MOISTURE_ACCOUNT);
		sma.setPercentImpervious("15");

		SoilMoistureLossPanel tab = new SoilMoistureLossPanel(sub, 1, basin.getModel());
		// Field 13 of the tab shows the percent impervious set on the model, as the text 15.
		assertEquals("15", tab.fields[13].getText());
		tab.fields[13].setText("20");
		// applyChanges returns true and writes 20 from field 13 back to the model.
		assertTrue(tab.applyChanges());
		assertEquals(20.0, sma.getPercentImpervious().getValue().value(), 0.0);
		basin.release();
	}

	@Test
	public void aGroundwaterDischargeTypedInTheLinearReservoirEditorIsShownAgain() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		((BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN)).setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);

		GlobalLinResEditor editor = new GlobalLinResEditor(project, basin, new ArrayList(), false);
		// Column 1 is set by its message text, the same string the new editor is expected to show.
		editor.table.setValueAt(hms.Messages.getString("Global_LinRes_Dis"), 0, 1);
		editor.table.setValueAt("3", 0, 3);
		editor.table.setValueAt("20", 0, 4);
		editor.applyChanges(false);
		// A new editor reads the model again, so its columns 1 and 3 show what the apply stored.
		GlobalLinResEditor again = new GlobalLinResEditor(project, basin, new ArrayList(), false);
		assertEquals(hms.Messages.getString("Global_LinRes_Dis"), again.table.getValueAt(0, 1));
		assertEquals("3", again.table.getValueAt(0, 3));
		basin.release();
	}

	@Test
	public void theSnyderEditorStaysOpenWithItsEditWhenASubbasinIsRenamed() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		for (String name : Arrays.asList("A", "B")) {
			((BasinElement2) model.addElement(name, ComponentType.SUB_BASIN)).setTransformMethod(TransformMethod.SNYDER);
		}

		SnyderMethodEditor editor = new SnyderMethodEditor(project, basin, new ArrayList(), false);
		// The edit is in row 0, column 1 of standardTable, and the editor is still open when B is
		// renamed.
		editor.standardTable.setValueAt("3", 0, 1);
		// renamed in the basin while the editor is open; no subbasin uses the other variants
		model.findElement("B").setName("C");
		assertFalse(editor.disposed);
		// The typed 3 survives the rename as well as the editor staying undisposed.
		assertEquals("3", editor.standardTable.getValueAt(0, 1));
		basin.release();
	}

	@Test
	public void applyingTheCanopyEditorKeepsTheCanopyOfAPlaneWithoutArea() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		sub.setCanopyMethod(CanopyMethod.SIMPLE);
		sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		// The canopy from getCanopy2 gets a capacity of 3 before the editor opens, and is checked
		// after the apply.
		SimpleCanopy plane2 = (SimpleCanopy) sub.getCanopy2();
		plane2.setCapacity("3");

		CanopyTablePanel editor = new CanopyTablePanel(project, basin, new ArrayList(), false);
		// Two rows for the one subbasin A once it uses the kinematic wave transform.
		assertEquals(2, editor.table.getRowCount());
		editor.applyChanges(false);
		// The apply leaves the capacity at 3.0 rather than replacing it.
		assertEquals(3.0, plane2.getCapacityValue().getValue2(), 0.0);
		basin.release();
	}

	@Test
	public void applyingTheDynamicCanopyEditorKeepsTheCanopyOfAPlaneWithoutArea() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		sub.setCanopyMethod(CanopyMethod.DYNAMIC);
		sub.setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		CanopyElement plane2 = (CanopyElement) sub.getCanopy2();
		plane2.indexOfName("4");

		// The editor is built and applied without any cell edit, so only its apply is tested.
		new DynamicCanopyPanel(project, basin, new ArrayList(), false).applyChanges(false);
		assertEquals(4.0, plane2.getStorageRange().getValue2(), 0.0);
		basin.release();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
