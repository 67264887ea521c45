package hms.model.basin.sediment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.gui.basin.ElementPanel;
import hms.gui.explorer.ExplorerPanel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Sediment runs of 12 hourly steps: Source-1 (8 m3/s, 36500 t a year: 50 t over the run) into the
 * diversion Div-1, whose table ID 1 (0 to 20 m3/s in, 0 to 5 diverted) sends 2 m3/s to DivSink and
 * passes 6 on to the Outlet.
 */
public class DiversionSedimentRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String ANNUAL_LOAD = "     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\n";

	private File dir;

	/** Makes the project with the source's and the diversion's sediment methods, opens it again and computes its run. */
	private Project compute(String sourceSediment, String diversionSediment) throws Exception {
		open(sourceSediment, diversionSediment);
		return reopenAndCompute();
	}

	/** Makes the project with the source's and the diversion's sediment methods. */
	private void open(String sourceSediment, String diversionSediment) throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Div");
		Project project = Hms.hmsEngine().createProject("Div", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ID 1", "", PairedDataType.INFLOW_DIVERSION_TABLE);
		table.setUnits("M3/S", "M3/S", false);
		table.writeData(new HecDoubleArray(new double[] { 0.0, 20.0 }), new HecDoubleArray(new double[] { 0.0, 5.0 }));
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("SL-1", "", TimeSeriesGageType.SEDIMENT_LOAD);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("TONNES", false, 0);
		gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "1200"));
		double[] tonnePerHour = new double[13];
		java.util.Arrays.fill(tonnePerHour, 1.0);
		gage.writeValues(new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "1200"), 60, new HecDoubleArray(tonnePerHour));
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write("Basin: Basin 1\n     Unit System: Metric\nEnd:\n\nDefault Attributes:\n     Enable Sediment Routing: Yes\n"
				+ "     Sediment Grade Scale: AGU_20\n     Sediment Transport Potential: LAURSEN_COPELAND\n"
				+ "     Fall Velocity Method: RUBEY\nEnd:\n\nSink: DivSink\nEnd:\n\n"
				+ "Source: Source-1\n     Downstream: Div-1\n     Flow Method: CONSTANT_FLOW\n     Constant Flow: 8\n"
				+ "     End Flow Method:\n" + sourceSediment + "End:\n\n"
				+ "Diversion: Div-1\n     Downstream: Outlet\n     Divert To: DivSink\n     Diverter: Inflow-Diversion Table\n"
				+ "     Inflow Diversion Table Name: ID 1\n     End Diverter:\n" + diversionSediment + "End:\n\nSink: Outlet\nEnd:\n");
		}
		Hms.hmsEngine().openProject(new File(dir, "Div.hms"), new HashMap());
	}

	/** Saves, opens again and computes the run as the Compute menu starts it. */
	private Project reopenAndCompute() throws Exception {
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		Project project = Hms.hmsEngine().openProject(new File(dir, "Div.hms"), new HashMap());
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));
		return project;
	}

	/** The run's record of the element and C part. */
	private static double[] values(Project project, String element, String cPart) {
		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//" + element + "/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertEquals(12, series.read(values, true));
		return values.values;
	}

	/** Sums of Div-1's passed and diverted loads and of the Outlet's load over the run. */
	private static double[] loads(Project project) {
		double[] sums = new double[3];
		for (int i = 0; i < 12; i++) {
			sums[0] += values(project, "Div-1", "SEDIMENT-LOAD")[i];
			sums[1] += values(project, "Div-1", "LOAD")[i];
			sums[2] += values(project, "Outlet", "SEDIMENT-COMBINE")[i];
		}
		return sums;
	}

	/** A new diversion, no sediment method yet, shows None in its tab; that is what computes. */
	@Test
	public void aNewDiversionComputesWithTheNoneItsTabShows() throws Exception {
		open(ANNUAL_LOAD, "");
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].setUpdatingSelection(true);
			explorer[0].projectTree.setSelectionPath(new TreePath(explorer[0].findBasinElementNode("Basin 1", "Div-1").getPath()));
		});
		SwingUtilities.invokeAndWait(() -> { });
		// what the explorer does as the focus leaves the tab
		SwingUtilities.invokeAndWait(() -> ((ElementPanel) ((JScrollPane) explorer[0].detailTabs
			.getComponentAt(explorer[0].editorTabIndex(ExplorerPanel.ELEMENT))).getViewport().getView()).checkValues());
		assertEquals(50.0, loads(reopenAndCompute())[0], 1e-9);
	}

	/** None (ZERO) passes the whole 50 t on and diverts nothing. */
	@Test
	public void aNoneDiversionPassesTheWholeLoad() throws Exception {
		double[] sums = loads(compute(ANNUAL_LOAD, "     Sediment Method: ZERO\n     End Sediment Method:\n"));
		assertEquals(50.0, sums[0], 1e-9);
		assertEquals(0.0, sums[1], 0.0);
		assertEquals(50.0, sums[2], 1e-9);
	}

	/** Efficiency 25 % diverts a quarter of the load the diverted 2 of 8 m3/s carries: 0.25 x 2/8 x 50 t. */
	@Test
	public void anEfficiencyDiversionDivertsItsShareOfTheDivertedFlowsLoad() throws Exception {
		String efficiencies = "";
		for (int i = 0; i < 6; i++) {
			efficiencies += "     Sediment Diversion Efficiency: 25\n";
		}
		double[] sums = loads(compute(ANNUAL_LOAD, "     Sediment Method: EFFICIENCY\n" + efficiencies + "     End Sediment Method:\n"));
		assertEquals(3.125, sums[1], 1e-9);
		assertEquals(50.0 - 3.125, sums[0], 1e-9);
		assertEquals(50.0 - 3.125, sums[2], 1e-9);
	}

	/** Specified Load diverts gage SL-1's 1 t an hour, 12 t, and passes the rest of the 50 t on. */
	@Test
	public void aSpecifiedLoadDiversionDivertsItsGagesLoad() throws Exception {
		double[] sums = loads(compute(ANNUAL_LOAD, "     Sediment Method: SPECIFIED_LOAD\n     Sediment Gage Name: SL-1\n"
			+ "     Gradation Curve Name: Grade 1\n     End Sediment Method:\n"));
		assertEquals(12.0, sums[1], 1e-9);
		assertEquals(38.0, sums[0], 1e-9);
		assertEquals(38.0, sums[2], 1e-9);
	}

	/** A source with the Zero sediment method gives a load of 0 at every step. */
	@Test
	public void aZeroSourcePassesNoLoad() throws Exception {
		Project project = compute("     Sediment Method: ZERO\n     End Sediment Method:\n", "     Sediment Method: ZERO\n     End Sediment Method:\n");
		for (int i = 0; i < 12; i++) {
			assertEquals(0.0, values(project, "Source-1", "SEDIMENT-LOAD")[i], 0.0);
			assertEquals(0.0, values(project, "Outlet", "SEDIMENT-COMBINE")[i], 0.0);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
