package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.analysis.ArrayRecord;
import hms.analysis.ArrayResultBase;
import hms.analysis.DiversionElement;
import hms.analysis.SinkElement;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.global.PumpPanel;
import hms.gui.widgets.ChoiceBox;
import hms.model.ModelElement;
import hms.model.ModelListener;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinResults;
import hms.model.basin.Diversion;
import hms.model.basin.ReservoirElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.diversion.ConstantDiverter;
import hms.model.basin.diversion.Diverter;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirRouting;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.reservoir.SpecifiedOutflowRoute;
import hms.model.basin.sedimentmethod.ConstantFlowMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.model.project.SimulationTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A source of 10 m3/s feeds one reservoir or diversion, 01Jan2020 to 03Jan2020 at 1 hour; the
 * project is saved, opened again and its run computed as the Compute menu starts it. A
 * diversion's Divert tab in the main window's editor follows the method chosen at once, and the
 * values typed in it are kept after a reopen.
 */
public class DivertAndReleaseRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	private File dir;

	/** The basin of Source-1 (10 m3/s) to the element Node of the given type, Node to Outlet. */
	private BasinModel basin(ComponentType type) throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		model.setUnitSystem(2);
		SourceComponent source = (SourceComponent) model.addElement("Source-1", ComponentType.SOURCE);
		((ConstantFlowMethod) source.setFlowMethod(SourceFlowMethod.CONSTANT_FLOW)).setFlow("10");
		model.addElement("Node", type);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Source-1", "Node", false);
		model.connectElements("Node", "Outlet", false);
		return model;
	}

	/** Saves, opens again and computes Run 1. */
	private Run compute() throws Exception {
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.project();
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		return runs.findRun("Run 1");
	}

	/** The element's record in the run's output file. */
	private static double[] read(Run run, String element, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertEquals(49, series.read(values, true));
		return values.values;
	}

	@Test
	public void aSpecifiedOutflowReleasesItsGagesFlow() throws Exception {
		Run run = specifiedOutflow();
		double[] outflow = read(run, "Outlet", "FLOW");
		double[] storage = read(run, "Node", "STORAGE");
		// the pool from 0 gains 3600 s x (10 - 0.25 (i - 0.5)) m3/s an hour: 36 k - 0.45 k^2 (1000 m3)
		for (int k = 0; k < 49; k++) {
			assertEquals(0.25 * k, outflow[k], 1e-9);
			assertEquals(36.0 * k - 0.45 * k * k, storage[k], 1e-6);
		}
	}

	/** The run's results give the reservoir's largest storage and pool in the basin's units. */
	@Test
	public void aSpecifiedOutflowsStatisticsAreInTheBasinsUnits() throws Exception {
		specifiedOutflow();
		// 36 k - 0.45 k^2 (1000 m3) is largest at k = 40: 720,000 m3, 7.2 m up the table ES 1
		assertEquals(720000.0, statistic("Storage Maximum", "M3"), 1e-3);
		assertEquals(7.2, statistic("Pool Elevation Maximum", "M"), 1e-6);
	}

	/** An outflow curve's largest storage in the run's results is that of its record, in the basin's units. */
	@Test
	public void anOutflowCurvesStorageStatisticIsInTheBasinsUnits() throws Exception {
		BasinModel model = basin(ComponentType.RESERVOIR);
		// SO 1: 0 to 100 m3/s over 0 to 2000 (1000 m3), filled from empty by the 10 m3/s
		table("SO 1", PairedDataType.STORAGE_OUTFLOW_TABLE, "THOU M3", "M3/S", new double[] { 0.0, 2000.0 }, new double[] { 0.0, 100.0 });
		ReservoirRouting route = ((ReservoirElement) model.getElement("Node")).createRoute(ReservoirRouteMethod.MODIFIED_PULS);
		route.setTableType(ReservoirTableType.STORAGE_OUTFLOW);
		route.setStorageOutflowTableName("SO 1");
		route.setInitialFromString(ReservoirInitialVariable.STORAGE, "0");
		double[] storage = read(compute(), "Node", "STORAGE");
		assertEquals(1000.0 * storage[48], statistic("Storage Maximum", "M3"), 1e-3);
	}

	/** A controlled outflow's largest storage and pool in the run's results are those of its records. */
	@Test
	public void aControlledOutflowsStatisticsAreInTheBasinsUnits() throws Exception {
		BasinModel model = basin(ComponentType.RESERVOIR);
		// EA 1: 100 (1000 m2) at every elevation, drained by an orifice of 2 m2 at 1 m from 5 m up
		table("EA 1", PairedDataType.ELEVATION_AREA_TABLE, "M", "THOU M2", new double[] { 0.0, 20.0 }, new double[] { 100.0, 100.0 });
		ControlledOutflowRoute route = (ControlledOutflowRoute) ((ReservoirElement) model.getElement("Node")).createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		route.setTableType(ReservoirTableType.ELEVATION_AREA);
		route.setElevationAreaTableName("EA 1");
		route.setInitialFromString(ReservoirInitialVariable.ELEVATION, "5");
		Orifice orifice = (Orifice) route.setOutflowControl(OutflowControlType.ORIFICE, 1);
		orifice.setCenterElev("1");
		orifice.setCrossSectionArea("2");
		orifice.setDischargeCoefficient("0.6");
		orifice.setNumberBarrels("1");
		Run run = compute();
		double[] storage = read(run, "Node", "STORAGE");
		double[] pool = read(run, "Node", "ELEVATION");
		assertEquals(1000.0 * Arrays.stream(storage).max().getAsDouble(), statistic("Storage Maximum", "M3"), 1e-3);
		assertEquals(Arrays.stream(pool).max().getAsDouble(), statistic("Pool Elevation Maximum", "M"), 1e-6);
	}

	/** Node's statistic of the given type in Run 1's results, which must be in the given units. */
	private double statistic(String type, String units) throws Exception {
		Element results = new SAXBuilder().build(new File(dir, "RUN_Run_1.results")).getRootElement();
		for (Object element : results.getChildren("BasinElement")) {
			if (((Element) element).getAttributeValue("name").equals("Node")) {
				for (Object measure : ((Element) element).getChild("Statistics").getChildren()) {
					if (((Element) measure).getAttributeValue("type").equals(type)) {
						assertEquals(units, ((Element) measure).getAttributeValue("units"));
						return Double.parseDouble(((Element) measure).getAttributeValue("value"));
					}
				}
			}
		}
		throw new AssertionError("no " + type + " of Node");
	}

	/** Node releases gage Q Rel's 0, 0.25, 0.5 ... 12 m3/s over the table ES 1; Run 1 computed. */
	private Run specifiedOutflow() throws Exception {
		BasinModel model = basin(ComponentType.RESERVOIR);
		// Q Rel, typed hourly in its table: 0, 0.25, 0.5 ... 12 m3/s
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q Rel", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] release = new double[49];
		for (int i = 0; i < release.length; i++) {
			release[i] = 0.25 * i;
		}
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(release)));
		SpecifiedOutflowRoute route = (SpecifiedOutflowRoute) ((ReservoirElement) model.getElement("Node")).createRoute(ReservoirRouteMethod.SPECIFIED_OUTFLOW);
		route.setOutflowGageName("Q Rel");
		// ES 1: 0 to 10,000 (1000 m3) over 0 to 100 m
		table("ES 1", PairedDataType.ELEVATION_STORAGE_TABLE, "M", "THOU M3", new double[] { 0.0, 100.0 }, new double[] { 0.0, 10000.0 });
		route.setTableType(ReservoirTableType.ELEVATION_STORAGE);
		route.setElevationStorageTableName("ES 1");
		route.setInitialFromString(ReservoirInitialVariable.STORAGE, "0");
		return compute();
	}

	/** The diversion Node, which diverts to the sink Taken, with the given method. */
	private Diverter diversion(DiversionMethod method) throws Exception {
		BasinModel model = basin(ComponentType.DIVERSION);
		model.addElement("Taken", ComponentType.SINK);
		model.connectOutflow("Node", "Taken", false);
		return ((Diversion) model.getElement("Node")).setDiversionMethod(method);
	}

	/** A table of the given type in the given units, of the points (x[i], y[i]). */
	private static void table(String name, PairedDataType type, String xUnits, String yUnits, double[] x, double[] y) {
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData(name, "", type);
		table.setUnits(xUnits, yUnits, false);
		assertEquals(0, table.writeData(new HecDoubleArray(x), new HecDoubleArray(y)));
	}

	/** Node computed for one step after the run, as a trial computes its elements before the window. */
	private Diversion step(Run run) {
		Project project = Hms.hmsEngine().project();
		SimulationTask task = new SimulationTask(project, run, false);
		task.setRunSettings(run);
		task.setBasin(project.getBasinProxy("Basin 1").getModel());
		List elements = task.getBasin().getComponents(ComponentType.UNSPECIFIED);
		task.getBasin().prepareComputation(task);
		task.getBasin().setTimeWindow(elements, start, end, 60);
		for (Object element : elements) {
			((BasinComponent) element).invalidate();
			((BasinComponent) element).resetTimeSeries();
		}
		Diversion node = (Diversion) task.getBasin().getComponent("Node");
		assertEquals(0, node.computeFlow(end, false));
		return node;
	}

	@Test
	public void aNoneDiversionPassesItsInflowOnInAStep() throws Exception {
		diversion(DiversionMethod.NONE);
		Diversion node = step(compute());
		assertEquals(10.0, node.getOutflowSeries().getValue(0), 1e-9);
		assertEquals(0.0, node.getDivertedFlowSeriesOrCreate().getValue(0), 0.0);
	}

	@Test
	public void aConstantDiversionDivertsItsFlowOfTheInflowInAStep() throws Exception {
		((ConstantDiverter) diversion(DiversionMethod.CONSTANT)).setFlowFromString("3");
		Diversion node = step(compute());
		assertEquals(7.0, node.getOutflowSeries().getValue(0), 1e-9);
		assertEquals(3.0, node.getDivertedFlowSeriesOrCreate().getValue(0), 1e-9);
	}

	/** Node's table ID 1 (0 to 20 m3/s in, 0 to 8 m3/s diverted) splits Source-1's 10 m3/s. */
	private Run inflowDiversion() throws Exception {
		InflowDiversion diverter = (InflowDiversion) diversion(DiversionMethod.INFLOW_DIVERSION);
		table("ID 1", PairedDataType.INFLOW_DIVERSION_TABLE, "M3/S", "M3/S", new double[] { 0.0, 20.0 }, new double[] { 0.0, 8.0 });
		diverter.setTableName("ID 1");
		return compute();
	}

	@Test
	public void anInflowDiversionTableDivertsItsFlow() throws Exception {
		Run run = inflowDiversion();
		// 10 m3/s in: 4 diverted, 6 passed on, each kept in its own record of Node
		for (int k = 0; k < 49; k++) {
			assertEquals(4.0, read(run, "Taken", "FLOW")[k], 1e-9);
			assertEquals(6.0, read(run, "Outlet", "FLOW")[k], 1e-9);
			assertEquals(4.0, read(run, "Node", "FLOW-DIVERSION")[k], 1e-9);
			assertEquals(6.0, read(run, "Node", "FLOW")[k], 1e-9);
		}
	}

	/** The rows of the diversion's Time-Series Table: inflow, diversion and outflow. */
	@Test
	public void aDiversionsTimeSeriesTableHoldsItsFlows() throws Exception {
		inflowDiversion();
		ArrayRecord rows = (ArrayRecord) ((DiversionElement) DataManager.getRunManager().findElement("Run 1", "Node", false)).disposeLinks();
		assertEquals(49, rows.values.numberElements());
		assertEquals(10.0, rows.valuesA.element(48).value(), 1e-9);
		assertEquals(4.0, rows.valuesB.element(48).value(), 1e-9);
		assertEquals(6.0, rows.values.element(48).value(), 1e-9);
	}

	/** The sink's graph and table take a column for each link by its upstream element's name. */
	@Test
	public void aSinkFedByADiversionNamesItsDivertedInflow() throws Exception {
		inflowDiversion();
		ArrayResultBase sink = (ArrayResultBase) ((SinkElement) DataManager.getRunManager().findElement("Run 1", "Taken", false)).disposeLinks();
		BasinResults column = (BasinResults) sink.entries.get(0);
		assertEquals("Node", column.name);
		assertEquals(4.0, column.values.element(48).value(), 1e-9);
	}

	/** The main window's explorer, the basin's node opened and its element Node selected. */
	private static ExplorerPanel explorer() throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			// no main window here, so no map to select on, whichever basin an earlier test left current
			explorer[0].setUpdatingSelection(true);
			explorer[0].projectTree.setSelectionPath(new TreePath(explorer[0].findBasinElementNode("Basin 1", "Node").getPath()));
		});
		SwingUtilities.invokeAndWait(() -> { });
		return explorer[0];
	}

	/** The panel of the Divert tab, or null when none is open. */
	private static Object divertTab(ExplorerPanel explorer) throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		if (explorer.editorTab(ExplorerPanel.DIVERT) == null) {
			return null;
		}
		int index = explorer.editorTabIndex(ExplorerPanel.DIVERT);
		return ((JScrollPane) explorer.detailTabs.getComponentAt(index)).getViewport().getView();
	}

	@Test
	public void divertTabFollowsTheMethodChosen() throws Exception {
		Diversion diversion = (Diversion) basin(ComponentType.DIVERSION).getElement("Node");
		ExplorerPanel explorer = explorer();
		assertEquals(null, divertTab(explorer));
		// the Diversion tab's method choices, with no new selection of the node
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.INFLOW_DIVERSION));
		assertEquals(DiversionPanel.class, divertTab(explorer).getClass());
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.LATERAL_WEIR));
		assertEquals(LateralWeirPanel.class, divertTab(explorer).getClass());
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.PUMP));
		assertEquals(PumpPanel.class, divertTab(explorer).getClass());
		assertEquals(1, explorer.editorTabCount(ExplorerPanel.DIVERT));
	}

	@Test
	public void aLateralWeirTypedInItsTabIsKeptAndDivertsByTheWeirEquation() throws Exception {
		diversion(DiversionMethod.LATERAL_WEIR);
		// RC 1, the channel's rating: 0 to 100 m3/s over 0 to 10 m
		table("RC 1", PairedDataType.STAGE_FLOW_TABLE, "M", "M3/S", new double[] { 0.0, 10.0 }, new double[] { 0.0, 100.0 });
		LateralWeirPanel tab = (LateralWeirPanel) divertTab(explorer());
		SwingUtilities.invokeAndWait(() -> {
			tab.coefficientField.setText("1.5");
			tab.elevationField.setText("0.5");
			tab.lengthField.setText("10");
			tab.diverterTableCombo.setSelectedItem("RC 1");
			// what the explorer does as the focus leaves a field of the tab
			tab.checkValues();
		});
		Run run = compute();
		LateralWeirPanel read = (LateralWeirPanel) divertTab(explorer());
		assertEquals("1.5", read.coefficientField.getText());
		assertEquals("0.5", read.elevationField.getText());
		assertEquals("10", read.lengthField.getText());
		assertEquals("RC 1", read.diverterTableCombo.getSelectedItem());
		// the channel's stage h takes 10 m3/s between the rating and the weir:
		// 10 h + 1.5 x 10 (h - 0.5)^1.5 = 10 gives h = 0.77898 m and 2.2102 m3/s over the weir
		assertEquals(2.2102, read(run, "Taken", "FLOW")[24], 1e-3);
		assertEquals(10.0 - 2.2102, read(run, "Outlet", "FLOW")[24], 1e-3);
	}

	@Test
	public void aPumpSetUpInItsTabIsKeptAndDivertsByItsTable() throws Exception {
		Run run = pump();
		PumpPanel readTab = (PumpPanel) divertTab(explorer());
		PumpEditor read = (PumpEditor) readTab.getComponent(readTab.getComponentCount() - 1);
		assertEquals("5", read.secondaryField.getText());
		assertEquals("HQ 1", read.listBox.getSelectedItem());
		// the channel's stage h: the pump lifts to 5 m against a head of 5 - h and gives
		// 6 - 0.4 (5 - h) = 4 + 0.4 h; 10 h + 4 + 0.4 h = 10 gives h = 0.5769 m (pump on above
		// 0.5 m) and 4.2308 m3/s pumped
		assertEquals(4.2308, read(run, "Taken", "FLOW")[24], 1e-3);
		assertEquals(10.0 - 4.2308, read(run, "Outlet", "FLOW")[24], 1e-3);
	}

	/** The pump diversion of the pump test, set up in its tab, saved, reopened and computed. */
	private Run pump() throws Exception {
		diversion(DiversionMethod.PUMP);
		table("RC 1", PairedDataType.STAGE_FLOW_TABLE, "M", "M3/S", new double[] { 0.0, 10.0 }, new double[] { 0.0, 100.0 });
		// HQ 1, the pump's head-discharge table: 6 m3/s at no head to 2 m3/s at 10 m
		table("HQ 1", PairedDataType.STAGE_FLOW_TABLE, "M", "M3/S", new double[] { 0.0, 10.0 }, new double[] { 6.0, 2.0 });
		PumpPanel tab = (PumpPanel) divertTab(explorer());
		SwingUtilities.invokeAndWait(() -> {
			((ChoiceBox) tab.getComponent(3)).setSelectedItem("RC 1");
			PumpEditor pump = (PumpEditor) tab.getComponent(tab.getComponentCount() - 1);
			pump.valueField.setText("1");
			pump.primaryField.setText("0");
			pump.secondaryField.setText("5");
			pump.rangeField.setText("0.5");
			pump.typeField.setText("0.2");
			pump.descriptionField.setText("0");
			pump.unitsField.setText("0");
			pump.listBox.setSelectedItem("HQ 1");
			pump.noteField.setText("0");
			tab.checkValues();
		});
		return compute();
	}

	@Test
	public void aPumpsBasinFileHoldsItsParametersOnly() throws Exception {
		pump();
		// closed first, so no write of the project is under way as the file is read
		Hms.hmsEngine().closeProject();
		String text = new String(Files.readAllBytes(new File(dir, "Basin_1.basin").toPath()));
		// the pump's block, without its on/off state of the run (unknown keys when it is read)
		assertTrue(text.contains("Number Of Pumps: 1"));
		assertFalse(text.contains("Pump State"));
	}

	/** A pump switched from one head-discharge table to another follows edits of the new one. */
	@Test
	public void aPumpSwitchedToAnotherTableFollowsItsEdits() throws Exception {
		PumpDiverter pumps = (PumpDiverter) diversion(DiversionMethod.PUMP);
		table("HQ 1", PairedDataType.STAGE_FLOW_TABLE, "M", "M3/S", new double[] { 0.0, 10.0 }, new double[] { 6.0, 2.0 });
		table("HQ 2", PairedDataType.STAGE_FLOW_TABLE, "M", "M3/S", new double[] { 0.0, 10.0 }, new double[] { 5.0, 1.0 });
		HeadDischargePump pump = (HeadDischargePump) pumps.setOutflowControl(OutflowControlType.HEAD_DISCHARGE_PUMP);
		pump.setTableName("HQ 1");
		pump.setTableName("HQ 2");
		int[] resets = new int[1];
		new ModelListener(pumps.getBasin()) {
			@Override
			public void onReset() {
				resets[0]++;
			}
		};
		PairedDataTable table = DataManager.findPairedDataTable("HQ 2", PairedDataType.STAGE_FLOW_TABLE);
		assertEquals(0, table.writeData(new HecDoubleArray(new double[] { 0.0, 10.0 }), new HecDoubleArray(new double[] { 4.0, 1.0 })));
		// the diversion is told that what it computes from has changed
		assertEquals(1, resets[0]);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
