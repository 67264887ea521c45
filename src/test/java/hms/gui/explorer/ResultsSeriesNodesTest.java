package hms.gui.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ErrorProcessor;
import hms.Hms;
import hms.NodeData;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.HydraulicState;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.SnapshotObserver;
import hms.model.project.optimizer.OptimizationRun2;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.RunSetupTask;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's Results tab lists below each element of a computed run the series its results
 * keep: a sediment run's loads in a group of their own, and no channel loss of a reach without one.
 * The run: Source-1 (8 m3/s, 36500 t a year) through the Muskingum-Cunge reach Reach-1 (Fischer
 * sediment routing, Channel Loss None) to the Outlet, 12 hourly steps.
 */
public class ResultsSeriesNodesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();


	private static final String BASIN = "Basin: Basin 1\n     Unit System: Metric\nEnd:\n\nDefault Attributes:\n"
		+ "     Enable Sediment Routing: Yes\n     Sediment Grade Scale: AGU_20\n     Sediment Transport Potential: LAURSEN_COPELAND\n"
		+ "     Fall Velocity Method: RUBEY\nEnd:\n\nSource: Source-1\n     Downstream: Reach-1\n     Flow Method: CONSTANT_FLOW\n"
		+ "     Constant Flow: 8\n     End Flow Method:\n     Sediment Method: ANNUAL_LOAD\n     Annual Sediment Load: 36500\n"
		+ "     Sediment Concentration Exponent: 1.0\n     Gradation Curve Name: Grade 1\n     End Sediment Method:\nEnd:\n\n"
		+ "Reach: Reach-1\n     Downstream: Outlet\n     Route: Muskingum Cunge\n     Channel: Trapezoid\n     Length: 3000.0\n"
		+ "     Energy Slope: 0.001\n     Mannings n: 0.04\n     Bottom Width: 10.0\n     Side Slope: 2.0\n     Channel Loss: None\n"
		+ "     Route Sediment: Yes\n     Sediment Bed Depth: 1\n     Sediment Bed Width: 10\n     Active Bed Depth Factor: 3\n"
		+ "     Gradation Curve Name: Grade 1\n     Deposition Limit Method: NONE\n     Erosion Limit Method: NONE\n"
		+ "     Sediment Route Method: FISCHER\n" + grains() + "     End Sediment Router: FISCHER\nEnd:\n\nSink: Outlet\nEnd:\n";

	/** The run above with water quality: Source-1's CBOD 6.0 mg/L through Reach-1 computing NSM quality. */
	private static final String QUALITY = BASIN.replace("RUBEY\nEnd:", "RUBEY\n     Enable Quality Routing: Yes\nEnd:")
		.replace("     End Sediment Method:\nEnd:", "     End Sediment Method:\n     Water Quality: UNIFORM\n     Nitrite Concentration: 0.5\n"
			+ "     Nitrate Concentration: 1.0\n     Ammonia Concentration: 2.0\n     Organic Nitrogen Concentration: 1.5\n"
			+ "     Inorganic Phosphorus Concentration: 0.2\n     Organic Phosphorus Concentration: 0.3\n     Carbon BOD Concentration: 6.0\n"
			+ "     Chlorophyll A Concentration: 0.01\n     Dissolved Oxygen Concentration: 8.0\n     End Water Quality:\nEnd:")
		.replace("FISCHER\nEnd:", "FISCHER\n     Water Quality: NSM\n     Use Basin Aquatic Properties: Yes\n     Use Basin Chemical Properties: Yes\n"
			+ "     Use Inflow Concentration: Yes\n     Average Air Temperature: 20.0\n     Dispersion Coefficient Option: Zero\n"
			+ "     End Water Quality:\nEnd:");

	private static String grains() {
		String grains = "";
		for (String name : new String[] { "Clay", "Silt", "Sand", "Gravel", "Cobble", "Boulder" }) {
			grains += "     Grain Type: " + name + "\n     Sediment Dispersion Coefficient: 20\n     Sediment Travel Time: 0.5\n"
				+ "     End Grain Type: " + name + "\n";
		}
		return grains;
	}

	/** Computes the run of the basin file and gives the explorer's node of the element's results. */
	private DefaultMutableTreeNode computedElement(String basinFile, String element) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Sed");
		Project project = Hms.hmsEngine().createProject("Sed", dir.getPath(), "");
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.001, 0.01, 0.1, 1.0 }), new HecDoubleArray(new double[] { 30.0, 60.0, 90.0, 100.0 }));
		PairedDataTable diverted = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ID 1", "", PairedDataType.INFLOW_DIVERSION_TABLE);
		diverted.setUnits("M3/S", "M3/S", false);
		diverted.writeData(new HecDoubleArray(new double[] { 0.0, 20.0 }), new HecDoubleArray(new double[] { 0.0, 5.0 }));
		project.createNewBasin("Basin 1", "", false).release();
		hms.model.met.MetProxy met = project.createNewMet("Met 1", "", false);
		met.acquireData().setBasinUsed("Basin 1", true);
		met.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		try (FileWriter out = new FileWriter(new File(dir, "Basin_1.basin"))) {
			out.write(basinFile);
		}
		final Project opened = Hms.hmsEngine().openProject(new File(dir, "Sed.hms"), new HashMap());
		opened.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(opened.getRunManager().computeActiveRun(false));
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].setUpdatingSelection(true);
			explorer[0].loadProject(opened);
		});
		SwingUtilities.invokeAndWait(() -> { });
		TreeNode run = explorer[0].findSummaryRoot("PE3_Runs").getChildAt(0);
		for (int i = 0; i < run.getChildCount(); i++) {
			if (element.equals(ExplorerPanel.nameOf(run.getChildAt(i)))) {
				return (DefaultMutableTreeNode) run.getChildAt(i);
			}
		}
		return null;
	}

	private static List<String> names(TreeNode node) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++) {
			names.add(ExplorerPanel.nameOf(node.getChildAt(i)));
		}
		return names;
	}

	/** The Outlet's load node opens, through the run's results as the Time-Series Table does, the run's record. */
	@Test
	public void sedimentLoadsAreListedInTheirGroup() throws Exception {
		DefaultMutableTreeNode outlet = computedElement(BASIN, "Outlet");
		TreeNode group = outlet.getChildAt(names(outlet).indexOf("PE3_SEDIMENT"));
		DefaultMutableTreeNode load = (DefaultMutableTreeNode) group.getChildAt(0);
		assertEquals("PE3_D_SedimentLoad", ExplorerPanel.nameOf(load));
		TimeSeriesType type = (TimeSeriesType) ((NodeData) load.getUserObject()).getProject().getUserData();
		TimeSeriesContainer shown = new TimeSeriesContainer();
		DataManager.getRunManager().findElement("Run 1", "Outlet", false).findSeries(type).read(shown, true);
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		HecTimeSeries record = new HecTimeSeries();
		record.setDSSFileName(run.getDssFile());
		record.setPathname("//Outlet/SEDIMENT-LOAD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer written = new TimeSeriesContainer();
		assertTrue(record.read(written, true) > 0);
		assertArrayEquals(written.values, java.util.Arrays.copyOfRange(shown.values, 1, shown.values.length), 0.0);
		assertTrue(written.values[11] > 4.0);
	}

	/**
	 * The reach's Total Bed Sediment node and its 20 grade nodes open, through the run's results as
	 * the graph and Time-Series Table do, the reach's total bed: its active plus inactive bed records.
	 */
	@Test
	public void reachTotalBedIsItsActivePlusInactiveBed() throws Exception {
		DefaultMutableTreeNode reach = computedElement(BASIN, "Reach-1");
		TreeNode group = reach.getChildAt(names(reach).indexOf("PE3_SEDIMENT"));
		List<TimeSeriesContainer> shown = new ArrayList<TimeSeriesContainer>();
		for (int i = 0; i < group.getChildCount(); i++) {
			TimeSeriesType type = (TimeSeriesType) ((NodeData) ((DefaultMutableTreeNode) group.getChildAt(i)).getUserObject()).getProject().getUserData();
			if (type.getTypeEnum() == TimeSeriesTypeEnum.TOTAL_BED_SEDIMENT) {
				shown.add(new TimeSeriesContainer());
				DataManager.getRunManager().findElement("Run 1", "Reach-1", false).findSeries(type).read(shown.get(shown.size() - 1), true);
			}
		}
		assertEquals(21, shown.size());
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		Hms.hmsEngine().closeProject();
		for (int i = 0; i < 21; i++) {
			String grade = i == 0 ? "" : "-" + shown.get(i).fullName.split("/")[3].substring("SEDIMENT-TOTAL BED-".length());
			double[] active = bed(run, "ACTIVE BED" + grade), inactive = bed(run, "INACTIVE BED" + grade);
			for (int k = 0; k < 13; k++) {
				assertEquals(active[k] + inactive[k], shown.get(i).values[k], 1e-9);
			}
		}
	}

	/**
	 * At the start the reach's bed holds its 1 m by 10 m by 3000 m of bed material, each grade's share
	 * weighed by its grain's unit weight over 1000 (clay 30, silt 65, sand and coarser 93 lb/ft3, in kg/m3: a pound
	 * is 0.45359237 kg and a cubic foot 0.028316846592 m3).
	 */
	@Test
	public void reachBedAtTheStartWeighsItsBedMaterial() throws Exception {
		double[] bed = bedAtTheStart(BASIN);
		assertEquals(1.0 * 10.0 * 3000.0 * bed[1] * 0.45359237 / 0.028316846592 / 1000.0, bed[0], 1e-6);
	}

	/** In an English basin the bed is 1 ft by 10 ft by 3000 ft of lb/ft3, in tons of 2000 lb. */
	@Test
	public void reachBedInAnEnglishBasinWeighsItsBedMaterialInFeet() throws Exception {
		double[] bed = bedAtTheStart(BASIN.replace("Metric", "English"));
		assertEquals(1.0 * 10.0 * 3000.0 * bed[1] / 2000.0, bed[0], 1e-6);
	}

	/** Computes the run and gives the reach's total bed at 0000 and its grades' unit weights in lb/ft3 by their shares. */
	private double[] bedAtTheStart(String basinFile) throws Exception {
		computedElement(basinFile, "Reach-1");
		Basin2 basin = Hms.hmsEngine().project().getBasinProxy("Basin 1");
		HydraulicState[] grades = basin.getModel().getComputeSettings().getGradeScale().getGrades();
		basin.release();
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		Hms.hmsEngine().closeProject();
		double total = bed(run, "ACTIVE BED")[0] + bed(run, "INACTIVE BED")[0], weighed = 0.0;
		for (HydraulicState grade : grades) {
			String part = "-" + grade.getLabel().toUpperCase();
			double share = (bed(run, "ACTIVE BED" + part)[0] + bed(run, "INACTIVE BED" + part)[0]) / total;
			weighed += share * (grade.getGrainType() == GrainType.CLAY ? 30.0 : grade.getGrainType() == GrainType.SILT ? 65.0 : 93.0);
		}
		return new double[] { total, weighed };
	}

	/** Reads the reach's record of the run whose C part is SEDIMENT- and the given part. */
	private static double[] bed(Run run, String part) {
		HecTimeSeries record = new HecTimeSeries();
		record.setDSSFileName(run.getDssFile());
		record.setPathname("//Reach-1/SEDIMENT-" + part + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer written = new TimeSeriesContainer();
		assertTrue(record.read(written, true) > 0);
		return written.values;
	}

	/** @return the values of the record the results node shows (its graph and table read them so) */
	private static double[] shown(DefaultMutableTreeNode node, String element) throws Exception {
		TimeSeriesType type = (TimeSeriesType) ((NodeData) node.getUserObject()).getProject().getUserData();
		TimeSeriesContainer shown = new TimeSeriesContainer();
		DataManager.getRunManager().findElement("Run 1", element, false).findSeries(type).read(shown, true);
		return shown.values;
	}

	/**
	 * Reach-1's combined inflow constituents are listed under labels of their own and show the
	 * combined records (CBOD 6.0 from Source-1 at each step), its outflow's the outflow records
	 * (before: each outflow constituent twice, and no combined one).
	 */
	@Test
	public void aReachsCombinedInflowQualityIsListedUnderItsOwnLabel() throws Exception {
		DefaultMutableTreeNode reach = computedElement(QUALITY, "Reach-1");
		DefaultMutableTreeNode group = (DefaultMutableTreeNode) reach.getChildAt(names(reach).indexOf("PE3_QUALITY"));
		List<String> labels = names(group);
		assertEquals(labels.toString(), labels.size(), new java.util.HashSet<String>(labels).size());
		double[] combined = shown((DefaultMutableTreeNode) group.getChildAt(labels.indexOf("PE3_D_CombinedCBODConcentration")), "Reach-1");
		double[] six = new double[13];
		java.util.Arrays.fill(six, 6.0);
		assertArrayEquals(six, combined, 1e-6);
		double[] outflow = shown((DefaultMutableTreeNode) group.getChildAt(labels.indexOf("PE3_D_CBODConcentration")), "Reach-1");
		Run run = Hms.hmsEngine().project().getRunManager().findRun("Run 1");
		HecTimeSeries record = new HecTimeSeries();
		record.setDSSFileName(run.getDssFile());
		record.setPathname("//Reach-1/CBOD/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer written = new TimeSeriesContainer();
		assertTrue(record.read(written, true) > 0);
		assertArrayEquals(written.values, outflow, 0.0);
		assertTrue(java.util.Arrays.toString(outflow), Math.abs(outflow[12] - 6.0) > 1e-3);
	}

	/**
	 * A junction's and a sink's combined inflow constituents are listed too and show the combined
	 * records: Reach-1's CBOD outflow, the one inflow of each (before: neither was listed).
	 */
	@Test
	public void aJunctionsAndASinksCombinedInflowQualityIsListed() throws Exception {
		TreeNode run = computedElement(QUALITY.replace("Downstream: Outlet", "Downstream: Junction-1")
			.replace("Sink: Outlet", "Junction: Junction-1\n     Downstream: Outlet\nEnd:\n\nSink: Outlet"), "Junction-1").getParent();
		double[] reach = null;
		for (String element : new String[] { "Reach-1", "Junction-1", "Outlet" }) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) run.getChildAt(names(run).indexOf(element));
			DefaultMutableTreeNode group = (DefaultMutableTreeNode) node.getChildAt(names(node).indexOf("PE3_QUALITY"));
			List<String> labels = names(group);
			double[] shown = shown((DefaultMutableTreeNode) group.getChildAt(labels.indexOf(reach == null ? "PE3_D_CBODConcentration" : "PE3_D_CombinedCBODConcentration")), element);
			if (reach == null) {
				reach = shown;
				assertTrue(java.util.Arrays.toString(reach), Math.abs(reach[12] - 6.0) > 1e-3);
			}
			assertArrayEquals(element, reach, shown, 1e-9);
		}
	}

	/** A diversion lists its outflow, combined and diverted constituents once each (before: its outflow's twice). */
	@Test
	public void aDiversionListsEachConstituentOnce() throws Exception {
		DefaultMutableTreeNode diversion = computedElement(QUALITY.replace("Downstream: Outlet", "Downstream: Div-1").replace("Sink: Outlet",
			"Diversion: Div-1\n     Downstream: Outlet\n     Divert To: DivSink\n     Diverter: Inflow-Diversion Table\n     Inflow Diversion Table Name: ID 1\n"
			+ "     End Diverter:\n     Sediment Method: ZERO\n     End Sediment Method:\nEnd:\n\nSink: DivSink\nEnd:\n\nSink: Outlet"), "Div-1");
		List<String> labels = names(diversion.getChildAt(names(diversion).indexOf("PE3_QUALITY")));
		assertEquals(labels.toString(), 27, labels.size());
		assertEquals(27, new java.util.HashSet<String>(labels).size());
	}

	/**
	 * A diversion splits flow, not concentration: its outflow and diverted CBOD, and the combined
	 * inflow CBOD of the Outlet and DivSink, are Reach-1's CBOD outflow (before: all missing).
	 */
	@Test
	public void aDiversionPassesItsInflowQualityOn() throws Exception {
		TreeNode run = computedElement(QUALITY.replace("Downstream: Outlet", "Downstream: Div-1").replace("Sink: Outlet",
			"Diversion: Div-1\n     Downstream: Outlet\n     Divert To: DivSink\n     Diverter: Inflow-Diversion Table\n     Inflow Diversion Table Name: ID 1\n"
			+ "     End Diverter:\n     Sediment Method: ZERO\n     End Sediment Method:\nEnd:\n\nSink: DivSink\nEnd:\n\nSink: Outlet"), "Div-1").getParent();
		double[] reach = null;
		String[][] shownAs = { { "Reach-1", "PE3_D_CBODConcentration" }, { "Div-1", "PE3_D_CBODConcentration" },
			{ "Div-1", "PE3_D_DivertedCBODConcentration" }, { "Outlet", "PE3_D_CombinedCBODConcentration" }, { "DivSink", "PE3_D_CombinedCBODConcentration" } };
		for (String[] element : shownAs) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) run.getChildAt(names(run).indexOf(element[0]));
			List<String> labels = names(node.getChildAt(names(node).indexOf("PE3_QUALITY")));
			double[] shown = shown((DefaultMutableTreeNode) node.getChildAt(names(node).indexOf("PE3_QUALITY")).getChildAt(labels.indexOf(element[1])), element[0]);
			reach = reach == null ? shown : reach;
			assertTrue(java.util.Arrays.toString(reach), Math.abs(reach[12] - 6.0) > 1e-3 && reach[12] > 5.9);
			assertArrayEquals(java.util.Arrays.toString(element), reach, shown, 1e-9);
		}
	}

	/** A reach with Channel Loss None writes no channel loss, and its results list none. */
	@Test
	public void reachWithoutChannelLossHasNoChannelLossNode() throws Exception {
		List<String> names = names(computedElement(BASIN, "Reach-1"));
		assertTrue(names.contains("PE3_D_Outflow"));
		assertFalse(names.contains("PE3_D_ChannelLoss"));
	}

	/**
	 * A trial computed as the Compute menu runs it, with its results node shown, raises no error for
	 * its elements while its results are not built yet (before: 13400, "no result", for some element).
	 */
	@Test
	public void computedTrialRaisesNoErrorForItsElements() throws Exception {
		final Project project = trialProject(folder);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
		});
		holdUntilShown(project.basinOptimizerManager().findTrialByName("Trial 1"));
		ModelElement.setComputeEnabled(true);
		int before = ErrorProcessor.numberOfMessages();
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		SwingUtilities.invokeAndWait(() -> { });
		for (String message : ErrorProcessor.messageList().subList(before, ErrorProcessor.numberOfMessages())) {
			assertFalse(message, message.startsWith("ERROR 13400"));
		}
		assertEquals("Trial 1", ExplorerPanel.nameOf(explorer[0].findSummaryRoot("PE3_OptTrial").getChildAt(0)));
	}

	/** The Trees project with a flow gage at the Outlet and Sub-1's curve number as Trial 1's parameter. */
	public static Project trialProject(TemporaryFolder folder) throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] observed = new double[25];
		java.util.Arrays.fill(observed, 12, 25, 5.0);
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(observed)));
		Basin2 basin = project.getBasinProxy("Basin 1");
		basin.getModel().findElement("Outlet").setFlowGage("Q");
		basin.release();
		OptimizationRun2 trial = project.basinOptimizerManager().findTrialByName("Trial 1").getSimulation(true);
		trial.updateParameter(trial.appendParameter(null, null, false), "Sub-1", "Curve Number", false);
		return project;
	}

	/**
	 * A computed trial, reopened, hands the same results to the compute that writes them and to the
	 * explorer that lists them when both ask at once (before: each could make its own, and the trial
	 * kept the one left empty: its elements were listed without series).
	 */
	@Test
	public void aReopenedTrialsResultsAreOneForAllWhoAskAtOnce() throws Exception {
		trialProject(folder);
		ModelElement.setComputeEnabled(true);
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		final Project project = Hms.hmsEngine().openProject(new File(new File(folder.getRoot(), "Trees"), "Trees.hms"), new HashMap());
		final java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
		final java.util.Set<Object> handles = java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>()));
		List<Thread> askers = new ArrayList<Thread>();
		for (int i = 0; i < 8; i++) {
			askers.add(new Thread(() -> {
				try {
					go.await();
				} catch (InterruptedException e) {
					return;
				}
				handles.add(project.basinOptimizerManager().findTrialByName("Trial 1").getRunHandle());
			}));
			askers.get(i).start();
		}
		go.countDown();
		for (Thread asker : askers) {
			asker.join();
		}
		assertEquals(1, handles.size());
	}

	/** The compute goes on once the event thread has rebuilt the results node, as on a busy machine. */
	public static void holdUntilShown(AbstractSnapshot compute) {
		new SnapshotObserver(compute) {
			@Override
			public void onExecutionTimeChanged(HecTime time) {
				try {
					SwingUtilities.invokeAndWait(() -> { });
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/**
	 * Run 2's first compute, as the Compute menu runs it with the explorer showing the project, lists
	 * each element's series (before: the node was built before the results were written, without them).
	 */
	@Test
	public void firstComputeOfARunListsTheSeriesOfEachElement() throws Exception {
		final Project project = ExplorerTreesTest.project(folder);
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
		});
		holdUntilShown(project.getRunManager().findRun("Run 2"));
		ModelElement.setComputeEnabled(true);
		assertEquals(0, new RunSetupTask("Run 2", false).call());
		SwingUtilities.invokeAndWait(() -> { });
		TreeNode run = explorer[0].findSummaryRoot("PE3_Runs").getChildAt(0);
		assertEquals("Run 2", ExplorerPanel.nameOf(run));
		assertEquals(4, run.getChildCount());
		for (int i = 1; i < run.getChildCount(); i++) {
			assertTrue(ExplorerPanel.nameOf(run.getChildAt(i)), names(run.getChildAt(i)).contains("PE3_D_Outflow"));
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
