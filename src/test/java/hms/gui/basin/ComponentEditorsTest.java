/*
 * Round-trip tests for the editors of meteorologic models, controls, gages, paired data and some
 * basin elements. Each test builds a project in a temporary folder, changes values through an
 * editor panel's widgets and applies or accepts them. Most tests then save, close and reopen the
 * project and read the values back through the model or a fresh panel. Editing panels are released
 * or detached, and the meteorology proxies acquired for editing are released before the reopen.
 * Where a panel queues work on the Swing thread, an empty invokeAndWait lets that work finish
 * before fields are read.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.sediment.SedimentGradeScaleType;
import hms.model.basin.sedimentmethod.AnnualSedimentMethod;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What is set in the editors of meteorologic models, controls, gages and paired data is saved
 * with the project and read back when it opens again.
 */
public class ComponentEditorsTest {

	/**
	 * A fresh directory for each test, removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the engine and creates project Creek in dir; every test calls this first, and reopen
	 * looks for Creek.hms in the same dir.
	 */
	private Project newProject(File dir) {
		new Hms(true, true);
		return Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
	}

	/**
	 * Saves everything before closing, so edits reach disk, then opens the same project file. The
	 * returned Project replaces the old one, and DataManager lookups after this call are made on
	 * the reopened project, as the tests below rely on.
	 */
	private Project reopen(Project project, File dir) {
		project.saveAll();
		ProjectManager engine = Hms.hmsEngine();
		engine.closeProject();
		return engine.openProject(new File(dir, "Creek.hms"), new HashMap());
	}

	@Test
	public void metMethodsAndControlAreSavedAndReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		project.createNewBasin("Basin 1", "", false).release();
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		// Switched off before the method boxes below change the meteorology's methods.
		DataManager.getModel().setDisplayWarningChangingMethods(false);
		Meteorology met = proxy.acquireData();
		// The panel edits the acquired Meteorology, which is later saved through the proxy.
		MetPanel2 panel = new MetPanel2(met);
		// Choices are picked by their displayed strings; the reopened model reports them as
		// SCS_STORM, TEMPERATURE_INDEX and MONTHLY_EVAP.
		panel.precipBox.setSelectedItem(Messages.getString("SCS_Name"));
		panel.snowmeltBox.setSelectedItem(Messages.getString("TempIndex_Name"));
		panel.evapotransBox.setSelectedItem(Messages.getString("MonthlyET_Name"));
		// applyChanges returns true when the chosen methods are taken.
		assertTrue(panel.applyChanges());
		panel.release();
		// A separate panel chooses which basins the meteorology applies to; saveChanges stores its
		// table.
		MetBasinsPanel basins = new MetBasinsPanel(project, met);
		// Row 0 is Basin 1, the only basin; column 1 marks it as included.
		basins.table.getModel().setValueAt(Messages.getString("MetBasins_IncludeYes"), 0, 1);
		basins.saveChanges();
		basins.release();
		// Pairs with the acquireData call above.
		proxy.releaseReference();

		// a new control is written at once, before any save
		ControlSpec control = project.createNewControl("Control 1", "daily", false);
		assertTrue(new File(dir, control.getFileName()).exists());
		// Interval 60 and a one-day window, held in memory until reopen saves them.
		control.setTimeInterval(60);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		// a gage saved with no time window reads back with the control's
		DataManager.getTimeSeriesGageManager().addGage("Q 2", "", TimeSeriesGageType.FLOW_GAGE);

		Project reopened = reopen(project, dir);
		Meteorology read = reopened.getMetProxy("Met 1").acquireData();
		assertEquals(PrecipMethod.SCS_STORM, read.getPrecipMethod());
		assertEquals(SnowMethod.TEMPERATURE_INDEX, read.getSnowMethod());
		assertEquals(EvapotransMethod.MONTHLY_EVAP, read.getEvapotranspirationMethod());
		assertEquals("Basin 1", read.getBasinModelNames().get(0));
		ControlSpec readControl = reopened.openControl("Control 1");
		assertEquals(60, readControl.getTimeInterval());
		// The description passed to createNewControl survives the reopen.
		assertEquals("daily", readControl.description());
		assertEquals(1, DataManager.findTimeSeriesGage("Q 2", TimeSeriesGageType.FLOW_GAGE).getWindows().size());
	}

	@Test
	public void threeLayerCloudShortwaveAppliesWithTheLongwaveBoxOff() throws Exception {
		newProject(folder.newFolder("Creek")).createNewBasin("Basin 1", "", false).release();
		MetProxy proxy = Hms.hmsEngine().project().createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setShortWaveRadiation(RadiationMethod.THREE_LAYER_CLOUD);
		MetPanel2 panel = new MetPanel2(met);
		// Three-layer cloud shortwave leaves the longwave box disabled, and the panel still
		// applies.
		assertFalse(panel.longwaveBox.isEnabled());
		assertTrue(panel.applyChanges());
		panel.release();
		proxy.releaseReference();
	}

	@Test
	public void controlStartTypedDateBeforeTimeKeepsItsDay() throws Exception {
		ControlSpec control = newProject(folder.newFolder("Creek")).createNewControl("Control 1", "", false);
		ControlPanel panel = new ControlPanel(control, DataManager.getModel());
		// The date is typed before the time; if setting the time reset the day, the start checked
		// below would differ.
		typeInto(panel.startDateCombo, "10Feb2021");
		typeInto(panel.startTimeCombo, "00:00");
		// Compared as HecTime values, so day and time are checked together.
		assertEquals(new HecTime("10Feb2021", "00:00").value(), control.getStartTime().value());
		// The boxes still show what was typed after the panel has refreshed.
		assertEquals("10Feb2021", panel.startDateCombo.getSelectedItem());
		assertEquals("00:00", panel.startTimeCombo.getSelectedItem());
		panel.release();
	}

	/** Types the text into the box as the user does, then lets the panel show the control again. */
	private static void typeInto(final ChoiceBox box, final String text) throws Exception {
		// The first task sets the item on the Swing thread, as a user selection would.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				box.setSelectedItem(text);
			}
		});
		// An empty second task: invokeAndWait returns only after it runs, so events the first task
		// queued have already run and the panel shows the control again.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void gageAndPairedDataValuesTypedInTheirTablesAreStoredAndReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Gage 1", "", TimeSeriesGageType.PRECIP_GAGE);
		// One hour at the gage's interval; the reopened table has 5 rows, 00:00 to 01:00 every 15
		// minutes.
		assertTrue(gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0100")));
		TimeWindow window = (TimeWindow) gage.getWindows().get(0);
		GageTablePanel table = new GageTablePanel(gage, window, DataManager.getTimeSeriesGageManager());
		// Row 0 is left as it is; rows 1 to 4 get 1.5, 3.0, 4.5 and 6.0, so row 4 reads 6.0 after
		// the reopen.
		for (int row = 1; row < table.table.getRowCount(); row++) {
			table.table.getModel().setValueAt(String.valueOf(row * 1.5), row, 1);
		}
		// accept must return true with the UNSAVED flag; checkValues follows it, as in the other
		// editor tests.
		assertTrue(table.accept(ChangeFlags.UNSAVED));
		table.checkValues();
		table.release();
		// hourly values written to a gage of the default 15-minute interval are read back hourly
		TimeSeriesGage flow = DataManager.getTimeSeriesGageManager().addGage("Q 1", "", TimeSeriesGageType.FLOW_GAGE);
		assertTrue(flow.addTimeWindow(flow.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0200")));
		// Three hourly values 1, 2 and 3 for 00:00 to 02:00; row 2 of the reopened table is the
		// 02:00 value, 3.0.
		flow.writeValues(new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0200"), 60, new HecDoubleArray(new double[] {1, 2, 3}));

		PairedData curve = DataManager.getPairedDataManager().createPairedData("Table 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);
		PairedDataPanel pairs = new PairedDataPanel(curve, DataManager.getPairedDataManager());
		// One added row gives rows 0 and 1, set to (0, 0) and (10, 2); row 1 is checked after the
		// reopen.
		pairs.table.addRows(1);
		for (int row = 0; row < 2; row++) {
			pairs.table.getModel().setValueAt(String.valueOf(row * 10.0), row, 0);
			pairs.table.getModel().setValueAt(String.valueOf(row * 2.0), row, 1);
		}
		assertTrue(pairs.accept(ChangeFlags.UNSAVED));
		pairs.checkValues();
		pairs.release();

		// The return value is not kept; the checks below go through DataManager.
		reopen(project, dir);
		TimeSeriesGage readGage = DataManager.findTimeSeriesGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE);
		GageTablePanel readTable = new GageTablePanel(readGage, (TimeWindow) readGage.getWindows().get(0),
				DataManager.getTimeSeriesGageManager());
		assertEquals(5, readTable.table.getRowCount());
		assertEquals(6.0, Double.parseDouble((String) readTable.table.getModel().getValueAt(4, 1)), 1e-9);
		TimeSeriesGage readFlow = DataManager.findTimeSeriesGage("Q 1", TimeSeriesGageType.FLOW_GAGE);
		GageTablePanel flowTable = new GageTablePanel(readFlow, (TimeWindow) readFlow.getWindows().get(0),
				DataManager.getTimeSeriesGageManager());
		assertEquals(3.0, Double.parseDouble((String) flowTable.table.getModel().getValueAt(2, 1)), 1e-9);
		PairedDataPanel readPairs = new PairedDataPanel(
				DataManager.findPairedData("Table 1", PairedDataType.STORAGE_OUTFLOW_TABLE), DataManager.getPairedDataManager());
		assertEquals(10.0, Double.parseDouble((String) readPairs.table.getModel().getValueAt(1, 0)), 1e-9);
		assertEquals(2.0, Double.parseDouble((String) readPairs.table.getModel().getValueAt(1, 1)), 1e-9);
	}

	@Test
	public void subbasinGageChosenInTheMetSubbasinEditorIsReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		basin.release();
		// Added before the meteorology, so the subbasin panel can list it.
		DataManager.getTimeSeriesGageManager().addGage("G1", "", TimeSeriesGageType.PRECIP_GAGE);
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		SubbasinPrecipPanel panel = new SubbasinPrecipPanel(met, "Sub-1");
		// G1 is the precipitation gage added above.
		panel.gageBox.setSelectedItem("G1");
		assertTrue(panel.accept(ChangeFlags.UNSAVED));
		panel.checkValues();
		panel.release();
		proxy.releaseReference();

		Meteorology read = reopen(project, dir).getMetProxy("Met 1").acquireData();
		// A fresh panel on the reopened meteorology selects the stored gage.
		assertEquals("G1", new SubbasinPrecipPanel(read, "Sub-1").gageBox.getSelectedItem());
	}

	@Test
	public void weightedGageChosenForASubbasinAddedToTheBasinIsReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		// The gage exists before the meteorology, while Sub-1 is added only after the
		// weighted-gages method is set, so the panel must still list G1 for it.
		DataManager.getTimeSeriesGageManager().addGage("G1", "", TimeSeriesGageType.PRECIP_GAGE);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.WEIGHTED_GAGES);
		basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		basin.release();
		SubbasinGagePanel panel = new SubbasinGagePanel(met, "Sub-1");
		// Row 0, column 0 is G1, the only gage.
		assertEquals("G1", panel.table.getValueAt(0, 0));
		// Column 1 of the G1 row marks it as selected.
		panel.table.setValueAt(Messages.get("Gages_SelectionTab_Yes"), 0, 1);
		panel.checkValues();
		// detach ends this panel, where the other tests call release.
		panel.detach();
		proxy.releaseReference();

		Meteorology read = reopen(project, dir).getMetProxy("Met 1").acquireData();
		assertEquals(Messages.get("Gages_SelectionTab_Yes"), new SubbasinGagePanel(read, "Sub-1").table.getValueAt(0, 1));
	}

	@Test
	public void constantFlowTypedInASourceTabIsTheSourceFlowAndIsReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		// Pattern 1 exists first, so the pattern box can select it.
		DataManager.getPairedDataManager().createPairedData("Pattern 1", "", PairedDataType.PERCENT_PATTERN);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		SourceComponent source = (SourceComponent) basin.getModel().addElement("Source-1", ComponentType.SOURCE);
		// Constant flow is set before the panel is built, so the panel edits a ConstantFlowMethod.
		source.setFlowMethod(SourceFlowMethod.CONSTANT_FLOW);
		PercentPatternPanel panel = new PercentPatternPanel(source, basin.getModel());
		typeInto(panel.patternCombo, "Pattern 1");
		// valueField takes the constant flow.
		panel.valueField.setText("5.5");
		assertTrue(panel.accept(ChangeFlags.UNSAVED));
		panel.checkValues();
		panel.release();
		// createFlowStorage gives the constant-flow method, which now holds the typed 5.5 and the
		// chosen pattern.
		ConstantFlowMethod method = (ConstantFlowMethod) source.createFlowStorage();
		assertEquals(5.5, method.getConstantFlow().getValue().value(), 0);
		assertEquals("Pattern 1", method.getPatternName());
		basin.release();

		Basin2 read = reopen(project, dir).getBasinProxy("Basin 1");
		PercentPatternPanel readPanel = new PercentPatternPanel((SourceComponent) read.getModel().getElement("Source-1"), read.getModel());
		// An empty task after the panel is built lets its queued loading of fields finish before
		// they are read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// Read back as text exactly as typed, 5.5.
		assertEquals("5.5", readPanel.valueField.getText());
		assertEquals("Pattern 1", readPanel.patternCombo.getSelectedItem());
	}

	@Test
	public void annualLoadTypedInASourceSedimentTabIsTheMethodLoadAndIsReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// Sediment is enabled in the basin's compute settings before the source's sediment method
		// is set.
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		SourceComponent source = (SourceComponent) basin.getModel().addElement("Source-1", ComponentType.SOURCE);
		source.setSedimentMethod(SourceSedimentMethod.ANNUAL_LOAD);
		AnnualSedimentPanel panel = new AnnualSedimentPanel(source, basin.getModel());
		// typed on the Swing thread, as the user types: after the panel's queued load of the field
		SwingUtilities.invokeAndWait(() -> panel.loadField.setText("365"));
		assertTrue(panel.accept(ChangeFlags.UNSAVED));
		panel.checkValues();
		panel.release();
		// releaseFlowStorage gives the annual-load method holding the typed 365.
		assertEquals(365, ((AnnualSedimentMethod) source.releaseFlowStorage()).getAnnualLoad().getValue().value(), 0);
		basin.release();

		Basin2 read = reopen(project, dir).getBasinProxy("Basin 1");
		AnnualSedimentPanel readPanel = new AnnualSedimentPanel((SourceComponent) read.getModel().getElement("Source-1"), read.getModel());
		// The same flush as above: the new panel's fields are read only after its queued load.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("365", readPanel.loadField.getText());
	}

	/** A subbasin set to the gridded simple surface reports that method, opens its Surface tab and reads it back. */
	@Test
	public void griddedSimpleSurfaceTabAppliesAndIsReadBack() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = newProject(dir);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setSurfaceMethod(SurfaceMethod.GRIDDED_SIMPLE);
		assertEquals(SurfaceMethod.GRIDDED_SIMPLE, sub.getSurfaceMethod());
		// nameField holds the surface value; the 25 typed here is read back as the gridded
		// surface's current value.
		SurfaceGridPanel panel = new SurfaceGridPanel(sub, 1, basin.getModel());
		panel.nameField.setText("25");
		assertTrue(panel.applyChanges());
		panel.release();
		basin.release();

		BasinElement2 read = (BasinElement2) reopen(project, dir).getBasinProxy("Basin 1").getModel().getElement("Sub-1");
		assertEquals(SurfaceMethod.GRIDDED_SIMPLE, read.getSurfaceMethod());
		// The GriddedSimpleSurface cast checks that the method survived, not only its value.
		assertEquals(25, ((GriddedSimpleSurface) read.getSurface()).getCurrentValue().getValue().value(), 0);
	}

	/** The grade editor of a diversion on the four-grade scale has no cobble and boulder rows to ask. */
	@Test
	public void diversionGradeEditorOnFourGradesReportsNoChanges() throws Exception {
		Basin2 basin = newProject(folder.newFolder("Creek")).createNewBasin("Basin 1", "", false);
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		basin.getModel().getComputeSettings().setGradeScale(SedimentGradeScaleType.SIMPLE_4);
		Diversion diversion = (Diversion) basin.getModel().addElement("Diversion-1", ComponentType.DIVERSION);
		diversion.sedimentMethod(DiversionSedimentMethod.EFFICIENCY);
		SedimentGradeEditor editor = new SedimentGradeEditor(diversion, basin.getModel());
		// hasChanges returns false for the DIVERSION flag on an untouched editor.
		assertFalse(editor.hasChanges(ChangeFlags.DIVERSION));
		editor.release();
	}

	/** A reservoir's editor lists and selects its auxiliary element, so applying the editor keeps the link. */
	@Test
	public void reservoirEditorKeepsItsAuxiliaryElement() throws Exception {
		Basin2 basin = newProject(folder.newFolder("Creek")).createNewBasin("Basin 1", "", false);
		ReservoirElement reservoir = (ReservoirElement) basin.getModel().addElement("R1", ComponentType.RESERVOIR);
		reservoir.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		BasinComponent junction = basin.getModel().addElement("J2", ComponentType.JUNCTION);
		// addDiversion returns 0 when J2 becomes the reservoir's auxiliary element.
		assertEquals(0, reservoir.addDiversion(junction, true));
		ReservoirEditPanel panel = new ReservoirEditPanel(reservoir, basin.getModel());
		// Applying an unchanged editor must still succeed.
		assertTrue(panel.applyChanges());
		panel.release();
		assertEquals(junction, reservoir.getDiversionComponent());
	}

	@After
	public void closeProject() {
		// Closes the project after each test, whichever way it ended.
		Hms.hmsEngine().closeProject();
	}
}
