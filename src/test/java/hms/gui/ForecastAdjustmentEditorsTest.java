/*
 * Checks the forecast editors opened from the main window: the combined editor, the slider editor
 * and the slider limits window. Before each test, open() builds a forecast on Basin 1 and Met 1
 * whose loss rate zone configuration "Subbasins" holds Sub-1 in Zone 1. It then launches the
 * interface and waits until the explorer shows that forecast's node. Tests set factor or value
 * adjustments on the forecast, then open the editors through the dialog manager or action commands
 * on the event thread. UncertaintyEditorTest.window and find locate the opened windows and their
 * components. Several tests change the forecast while an editor is open and then read the editor's
 * table to see how it refreshed.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.explorer.PopupMenuBuilder;
import hms.gui.forecast.CalibEditorDialog;
import hms.gui.forecast.CombinedForecastDialog;
import hms.gui.forecast.ForecastDialog;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.model.ModelParameter;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLossParameterType;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.RangeAdjustment;
import hms.model.project.ComponentType;

import hec.heclib.util.HecDouble;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A forecast alternative's adjustment editors open from the main window: the Compute tree's
 * Specify Parameter Values item opens the combined blending and parameter editor, and the
 * parameter window of one method opens that method's sliders.
 */
public class ForecastAdjustmentEditorsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by open() and shared by every test and helper; each test gets a new forecast because
	 * open() runs again.
	 */
	private Forecast forecast;

	@Before
	public void open() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		Basin2 basin = project.getBasinProxy("Basin 1");
		// Builds the zone configuration that setLossRateZoneName refers to below; Sub-1 must be in
		// Zone 1 for the zone parameter records to exist.
		ZoneConfiguration config = basin.getModel().addConfiguration("Subbasins", "", ComponentType.SUB_BASIN);
		config.addZone(config.createZone("Zone 1", ""));
		config.findZone("Zone 1").addElement("Sub-1");
		forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Met 1");
		forecast.setLossRateZoneName("Subbasins");
		// Start, forecast and end times span a day, with the forecast time at noon, and the
		// interval is 15.
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("02JAN2020", "0000"));
		forecast.setTimeInterval(15);
		// The forecast is added only after it is fully set up, and the wait below also covers the
		// explorer creating its node for it.
		project.getForecastManager().addForecast(forecast);
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null || Hms.hmsFrame().getExplorer().findPe2ForecastNode("Forecast 1") == null) {
			Thread.sleep(100);
		}
	}

	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 60000)
	public void computeTreeOpensTheCombinedEditor() throws Exception {
		ExplorerPanel explorer = Hms.hmsFrame().getExplorer();
		SwingUtilities.invokeAndWait(() -> {
			// Tab 1 is selected and the node selected before the popup is built, as a right-click
			// on the forecast in the Compute tree would leave them.
			explorer.tabbedPane.setSelectedIndex(1);
			DefaultMutableTreeNode node = explorer.findPe2ForecastNode("Forecast 1");
			explorer.runTree.setSelectionPath(new TreePath(node.getPath()));
			JPopupMenu menu = new PopupMenuBuilder(explorer).createPopupMenu(node, 1);
			for (Component item : menu.getComponents()) {
				// Every item with this action command is clicked; if none matches, no editor opens
				// and the assertion below fails.
				if (item instanceof JMenuItem && "forecast_alt_parameter_settings".equals(((JMenuItem) item).getActionCommand())) {
					((JMenuItem) item).doClick();
				}
			}
		});
		assertTrue(UncertaintyEditorTest.window(CombinedForecastDialog.class) != null);
	}

	@Test(timeout = 60000)
	public void thirdLossRateMethodTakesItsPlaceAfterTheOthers() throws Exception {
		// three loss rate methods of rising order, one for each subbasin
		BasinModel model = forecast.getBasinModel();
		((BasinElement2) model.getElement("Sub-1")).setLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
		((BasinElement2) model.addElement("Sub-3", ComponentType.SUB_BASIN)).setLossRateMethod(LossRateMethod.SMITH_PARLANGE);
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openCombinedForecastEditor(Hms.hmsFrame(), forecast));
		CombinedForecastDialog editor = UncertaintyEditorTest.window(CombinedForecastDialog.class);
		StringBuilder tabs = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane pane = UncertaintyEditorTest.find(editor, JTabbedPane.class, null);
			for (int i = 0; i < pane.getTabCount(); i++) {
				tabs.append(pane.getTitleAt(i)).append(';');
			}
		});
		// The expected order has the blending tab first, then one tab per loss rate method; SCS
		// curve number comes from the subbasin whose method is not changed here.
		assertEquals("ForeCombined_Blend_Tab;Global_InitialConstant_Title;Global_SCSCN_Title;Global_SmithParlange_Title;",
				tabs.toString());
	}

	@Test(timeout = 60000)
	public void thirdLossRateMethodTakesItsPlaceAfterTheOthersInTheSliderEditor() throws Exception {
		// three loss rate methods of rising order, one for each subbasin
		BasinModel model = forecast.getBasinModel();
		((BasinElement2) model.getElement("Sub-1")).setLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
		((BasinElement2) model.addElement("Sub-3", ComponentType.SUB_BASIN)).setLossRateMethod(LossRateMethod.SMITH_PARLANGE);
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openGraphicEditor(Hms.hmsFrame(), forecast));
		CalibEditorDialog sliders = UncertaintyEditorTest.window(CalibEditorDialog.class);
		StringBuilder tabs = new StringBuilder();
		SwingUtilities.invokeAndWait(() -> {
			JTabbedPane pane = UncertaintyEditorTest.find(sliders, JTabbedPane.class, null);
			for (int i = 0; i < pane.getTabCount(); i++) {
				tabs.append(pane.getTitleAt(i)).append(';');
			}
		});
		// Unlike the combined editor, the slider editor has no blending tab, only one tab per loss
		// rate method in the same order.
		assertEquals("Global_InitialConstant_Title;Global_SCSCN_Title;Global_SmithParlange_Title;", tabs.toString());
	}

	@Test(timeout = 60000)
	public void sliderFactorIsKeptByTheOpenParameterEditor() throws Exception {
		ModelParameter cn = null;
		// Keeps the last record whose type is CURVE_NUMBER; cn stays null if Zone 1 has no such
		// SCS loss record.
		for (Object p : forecast.getSubBasinRecords(forecast.getComponent("Subbasins").findZone("Zone 1"), LossRateMethod.SCS_LOSS)) {
			cn = ((ModelParameter) p).getType() == ScsLossParameterType.CURVE_NUMBER ? (ModelParameter) p : cn;
		}
		// the slider settings window makes the factor; the slider editor opened from the open
		// parameter editor sets it, and that editor's Apply keeps it
		forecast.setFactorAdjustment("Zone 1", cn);
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openCombinedForecastEditor(Hms.hmsFrame(), forecast));
		CombinedForecastDialog editor = UncertaintyEditorTest.window(CombinedForecastDialog.class);
		// Opens the slider editor through the combined editor's own action, so the slider editor
		// is tied to that open editor rather than opened on its own.
		SwingUtilities.invokeAndWait(() -> editor.actionPerformed(new ActionEvent(editor, 0, "open_graphic_editor")));
		CalibEditorDialog sliders = UncertaintyEditorTest.window(CalibEditorDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// Types a multiply-by-0.80 entry into the first text field of the slider editor and
			// applies it; the combined editor's apply below must keep that factor.
			UncertaintyEditorTest.find(sliders, JTextField.class, null).setText("*0.80");
			sliders.actionPerformed(new ActionEvent(sliders, 0, "apply"));
		});
		SwingUtilities.invokeAndWait(() -> editor.actionPerformed(new ActionEvent(editor, 0, "apply")));
		// The factor is read from the forecast's zone adjustment after both applies; 0.8 matches
		// the typed "*0.80" within 1e-9.
		assertEquals(0.8, forecast.getZoneAdjustment("Zone 1", cn).getValue().getValue2(), 1e-9);
	}

	/**
	 * Same search as in sliderFactorIsKeptByTheOpenParameterEditor, so the helper returns the Zone
	 * 1 curve number record or null.
	 */
	private ModelParameter cn() {
		ModelParameter cn = null;
		for (Object p : forecast.getSubBasinRecords(forecast.getComponent("Subbasins").findZone("Zone 1"), LossRateMethod.SCS_LOSS)) {
			cn = ((ModelParameter) p).getType() == ScsLossParameterType.CURVE_NUMBER ? (ModelParameter) p : cn;
		}
		return cn;
	}

	/** Opens the slider editor and its Modify Slider Limits window; returns that window's zone and element tables. */
	private List<EditableTable> openSliderLimits() throws Exception {
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openGraphicEditor(Hms.hmsFrame(), forecast));
		CalibEditorDialog sliders = UncertaintyEditorTest.window(CalibEditorDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The first slider's parent is taken as the listener for the slider's commands;
			// sending it "Modify Slider Limits" opens a ForecastDialog with the limits tables.
			ActionListener slider = (ActionListener) UncertaintyEditorTest.find(sliders, JSlider.class, null).getParent();
			slider.actionPerformed(new ActionEvent(slider, 0, "Modify Slider Limits"));
		});
		List<EditableTable> tables = new ArrayList<EditableTable>();
		// Tables are gathered depth-first in component order, so the zone table comes at index 0
		// and the element table at index 1, as the tests below assume.
		collect(UncertaintyEditorTest.window(ForecastDialog.class), tables);
		return tables;
	}

	private static void collect(Component c, List<EditableTable> tables) {
		if (c instanceof EditableTable) {
			tables.add((EditableTable) c);
		}
		// A component that is not a Container has no children, so the empty array ends the
		// recursion at leaves.
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			collect(child, tables);
		}
	}

	@Test(timeout = 60000)
	public void sliderLimitsZoneTableStillNotifiesAChosenRowAfterTheSliderMoves() throws Exception {
		forecast.setFactorAdjustment("Zone 1", cn());
		EditableTable zones = openSliderLimits().get(0);
		// the slider's new factor refreshes the open limits window's zone table
		SwingUtilities.invokeAndWait(() -> forecast.setZoneAdjustment("Zone 1", cn(), AdjustmentType.FACTOR, new HecDouble(0.8)));
		List<Integer> chosen = new ArrayList<Integer>();
		SwingUtilities.invokeAndWait(() -> {
			zones.addSelectionListener((values, row) -> chosen.add(row));
			zones.setRowSelectionInterval(0, 0);
			// Fires the table's own row-select action instead of a mouse event; the listener
			// should record exactly row 0.
			zones.getActionMap().get("hmsSelectRow").actionPerformed(new ActionEvent(zones, 0, "hmsSelectRow"));
		});
		assertEquals("[0]", chosen.toString());
	}

	@Test(timeout = 60000)
	public void sliderLimitsKeepsAnUnappliedMinimumEditWhenAnotherSliderMoves() throws Exception {
		ModelParameter ia = null;
		for (Object p : forecast.getSubBasinRecords(forecast.getComponent("Subbasins").findZone("Zone 1"), LossRateMethod.SCS_LOSS)) {
			ia = ((ModelParameter) p).getType() == ScsLossParameterType.INITIAL_ABSTRACTION ? (ModelParameter) p : ia;
		}
		ModelParameter other = ia;
		forecast.setFactorAdjustment("Zone 1", cn());
		forecast.setFactorAdjustment("Zone 1", other);
		EditableTable zones = openSliderLimits().get(0);
		EditableTableModel model = (EditableTableModel) zones.getModel();
		int[] edited = { -1 };
		SwingUtilities.invokeAndWait(() -> {
			// The row order of the two parameters is not fixed, so the row whose column 1 shows
			// the curve number's display string is picked, or else row 1.
			edited[0] = cn().getDisplayString2(false).equals(model.getValueAt(0, 1)) ? 0 : 1;
			// Column 4 is edited in the model without applying, leaving the cell marked modified.
			model.setValueAt("0.5", edited[0], 4);
		});
		// the other parameter's slider moves while the new minimum is not applied yet
		SwingUtilities.invokeAndWait(() -> forecast.setZoneAdjustment("Zone 1", other, AdjustmentType.FACTOR, new HecDouble(0.8)));
		boolean[] modified = { false };
		// The edited cell must still be marked modified after the other parameter's factor changes
		// and the table refreshes.
		SwingUtilities.invokeAndWait(() -> modified[0] = model.isCellModified(edited[0], 4));
		assertTrue(modified[0]);
	}

	@Test(timeout = 60000)
	public void sliderLimitsElementRowKeepsItsMaximumWhenItsAdjustmentChanges() throws Exception {
		forecast.setFactorAdjustment("Zone 1", cn());
		forecast.setValueAdjustment("Sub-1", cn());
		RangeAdjustment adjustment = (RangeAdjustment) forecast.getElementAdjustment("Sub-1", cn());
		// as read from a file whose adjustment is marked automatic
		adjustment.setAutomatic(true);
		EditableTable elements = openSliderLimits().get(1);
		SwingUtilities.invokeAndWait(() -> forecast.setElementAdjustment("Sub-1", cn(), AdjustmentType.VALUE, new HecDouble(70)));
		String[] maximum = { null };
		// Column 6 of element row 0 is read after the adjustment becomes a value of 70, and it
		// must still equal the adjustment's forecast count.
		SwingUtilities.invokeAndWait(() -> maximum[0] = (String) elements.getModel().getValueAt(0, 6));
		assertEquals(adjustment.getForecastCount().toString(), maximum[0]);
	}
}
