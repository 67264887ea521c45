package hms.model.montecarlo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.catalog.ResultCatalog;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.data.statistics.StatisticType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.util.StringUtil;
import hms.util.task.BasinUpdateTask;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.DeleteDataTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;
import hms.util.task.RenameMonteCarloTask;
import hms.util.task.RenameProjectTask;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uncertainty analysis of a subbasin's curve number, drawn uniformly from 60 to 90, computes
 * every realization, and the outlet's peak flows rise with the curve number.
 */
public class UncertaintyComputeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void realizationsComputeThePeakFlowOfEachSampledCurveNumber() throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Sample", folder.newFolder("Sample").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(75.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		base.setInitialBaseflow("1");
		base.setRecessionFactor("1");
		base.setThresholdFlowToPeakRatio("0.001");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		project.saveAll();

		// the wizard's task, then Compute > Uncertainty Analysis > Add Parameter
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		ModelContext variable = (ModelContext) analysis.getAnalysisVariables().get(0);
		assertEquals("Sub", variable.getTargetName());
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) variable
				.setSamplingMethod(SamplingMethod.PDF)).getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		uniform.setLowerLimit("60");
		uniform.setUpperLimit("90");
		// the results window's selection of the outlet's outflow
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));

		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		int count = analysis.getRealizations().getIntValue();
		HecDoubleArray peaks = analysis.findAnalysisPoint("Outlet").getStatisticValues(StatisticType.OUTFLOW_MAXIMUM);
		assertEquals(count, peaks.numberElements());
		double low = Double.MAX_VALUE, high = 0.0;
		for (int i = 0; i < count; i++) {
			low = Math.min(low, peaks.value(i).value());
			high = Math.max(high, peaks.value(i).value());
		}
		// 100 mm on 20 km2 runs off 51 mm at CN 60 and 86 mm at CN 90: the peaks differ accordingly
		assertTrue(low > 1.0);
		assertTrue(high > 1.3 * low);

		// the point's results hold the flow's statistics over the realizations: their peaks are
		// the lowest and highest of the realizations' peaks
		TimeSeriesType flow = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		flow.setTypeModifier(TimeSeriesTypeModifierEnum.MINIMUM);
		assertEquals(low, peakOf(flow), 1e-6 * low);
		flow.setTypeModifier(TimeSeriesTypeModifierEnum.MAXIMUM);
		assertEquals(high, peakOf(flow), 1e-6 * high);

		// saved with the project, the analysis is there again when the project reopens
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new java.io.File(project.projectFileName()), new java.util.HashMap());
		analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		assertEquals("Sub", ((ModelContext) analysis.getAnalysisVariables().get(0)).getTargetName());
		assertEquals(count, analysis.getRealizations().getIntValue());
		// and so are its results, read from its results file: the flow's statistic series that
		// its graph shows, and the points and statistics of the results tree
		assertEquals(high, peakOf(flow), 1e-6 * high);
		AnalysisPoint outlet = analysis.findAnalysisPoint("Outlet");
		int nodes = 0;
		for (Object o : analysis.getCatalog().getEntries()) {
			ResultCatalog.Entry entry = (ResultCatalog.Entry) o;
			nodes += entry.source == outlet && (entry.kind instanceof StatisticType
					|| ((TimeSeriesType) entry.kind).getModifierEnum() == TimeSeriesTypeModifierEnum.MEAN) ? 1 : 0;
		}
		assertEquals(3, nodes);
		for (int i = 0; i < count; i++) {
			assertEquals(peaks.value(i).value(), outlet.getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).value(i).value(), 1e-6 * high);
		}

		// closed, its analysis (and no realization's copy of it) writes itself into the next project
		engine.closeProject();
		java.io.File other = folder.newFolder("Other");
		engine.createProject("Other", other.getPath(), "");
		engine.closeProject();
		assertEquals(0, other.listFiles(new McaFileFilter()).length);

		// renamed in the manager, it is read back once; deleted there, it stays deleted
		java.io.File projectFile = new java.io.File(project.projectFileName());
		engine.openProject(projectFile, new java.util.HashMap());
		assertEquals(0, new RenameMonteCarloTask("Analysis 1", "Flood").call());
		engine.closeProject();
		project = engine.openProject(projectFile, new java.util.HashMap());
		assertEquals(1, project.getMonteCarloManager().getAnalysisCount());
		assertEquals(0, new DeleteDataTask(ChangeFlags.UNCERTAINTY, "Flood").call());
		engine.closeProject();
		assertEquals(0, engine.openProject(projectFile, new java.util.HashMap()).getMonteCarloManager().getAnalysisCount());
	}

	@Test
	public void combinationsRingingAmongTheOtherVariablesAreReportedAsCircular() throws Exception {
		new Hms(true, true);
		StringUtil.unzipFile(new java.io.File("samples.zip"), folder.getRoot());
		Hms.hmsEngine().openProject(new java.io.File(folder.getRoot(), "Creek/Creek.hms"), new java.util.HashMap());
		MonteCarloAnalysis analysis = spread("Spread", "Met 1");
		for (int i = 0; i < 3; i++) {
			assertEquals(0, new MonteCarloRunTask("Spread").call());
		}
		// the first variable combines the second; the second, third and fourth combine in a ring
		int[] independent = {1, 2, 3, 1};
		for (int i = 0; i < 4; i++) {
			ModelContext from = (ModelContext) analysis.getAnalysisVariables().get(independent[i]);
			CombinationSamplingMethod combination = (CombinationSamplingMethod) ((ModelContext) analysis
					.getAnalysisVariables().get(i)).setSamplingMethod(SamplingMethod.COMBINATION);
			combination.setIndependentTargetName(from.getTargetName());
			combination.setIndependentMethod(from.getParameter());
		}
		assertTrue(((ModelContext) analysis.getAnalysisVariables().get(0)).hasCircularDependency());
	}

	@Test
	public void analysisComputesAgainAfterFileRename() throws Exception {
		new Hms(true, true);
		// Help > Samples, File > Open
		StringUtil.unzipFile(new java.io.File("samples.zip"), folder.getRoot());
		Project project = Hms.hmsEngine().openProject(new java.io.File(folder.getRoot(), "Creek/Creek.hms"), new java.util.HashMap());
		MonteCarloConfigTask create = new MonteCarloConfigTask("Spread");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Spread").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Spread");
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) ((ModelContext) analysis.getAnalysisVariables().get(0))
				.setSamplingMethod(SamplingMethod.PDF)).getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		uniform.setLowerLimit("5");
		uniform.setUpperLimit("15");
		analysis.setRealizationText("10");
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		double[] peaks = analysis.findAnalysisPoint("Outlet").getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).getDoubleArray();

		// File > Rename; the analysis computes again (not with the met model the rename let go: a
		// NullPointerException) to the same peaks
		assertEquals(0, new RenameProjectTask("Creek Two", new java.io.File(folder.getRoot(), "Creek_Two").getPath(), "").call());
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		assertArrayEquals(peaks, analysis.findAnalysisPoint("Outlet").getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).getDoubleArray(), 1e-9);
		// and with the basin as it is now, not the one the rename let go: twice the area, twice the peak
		Basin2 basin = project.getBasinProxy("Basin 1");
		((BasinElement2) basin.getModel().findElement("Sub-1")).setArea(new HecDouble(20.0, 2));
		basin.release();
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		assertEquals(2 * peaks[0], analysis.findAnalysisPoint("Outlet").getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).value(0).value(), 0.02 * peaks[0]);
	}

	@Test
	public void equalUniformLimitsAreReportedBeforeTheSamplerRejectsThem() throws Exception {
		new Hms(true, true);
		StringUtil.unzipFile(new java.io.File("samples.zip"), folder.getRoot());
		Hms.hmsEngine().openProject(new java.io.File(folder.getRoot(), "Creek/Creek.hms"), new java.util.HashMap());
		MonteCarloAnalysis analysis = spread("Spread", "Met 1");
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) ((ModelContext) analysis
				.getAnalysisVariables().get(0)).getSamplingMethod()).getDistribution();
		// the lower limit typed equal to the upper one: the sampler takes only lower < upper
		uniform.setLowerLimit("15");
		assertEquals(1, uniform.validate());
	}

	@Test
	public void renamedElementsAreSampledAndReportedUnderTheirNewNames() throws Exception {
		new Hms(true, true);
		StringUtil.unzipFile(new java.io.File("samples.zip"), folder.getRoot());
		java.io.File file = new java.io.File(folder.getRoot(), "Creek/Creek.hms");
		Project project = Hms.hmsEngine().openProject(file, new java.util.HashMap());
		assertEquals(0, new CountMonteCarloResultsTask(spread("Spread", "Met 1").getName()).call());
		double[] peaks = peaks("Spread", "Outlet");
		// Sub-1 renamed in the Components tree in the same session, then File > Save, a new start,
		// File > Open and the Outlet renamed there
		DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), null);
		assertEquals(0, new BasinUpdateTask("Sub-1", "Sub A").call());
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(file, new java.util.HashMap());
		DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), null);
		assertEquals(0, new BasinUpdateTask("Outlet", "Outlet B").call());
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Spread");
		assertEquals("Sub A", ((ModelContext) analysis.getAnalysisVariables().get(0)).getTargetName());
		assertArrayEquals(peaks, peaks("Spread", "Outlet B"), 1e-9);
	}

	@Test
	public void anAnalysisFileUnderAReservedNameIsSkippedAndTheProjectOpens() throws Exception {
		new Hms(true, true);
		StringUtil.unzipFile(new java.io.File("samples.zip"), folder.getRoot());
		// an analysis file named "Gage", a name the manager keeps for itself
		java.nio.file.Files.write(new java.io.File(folder.getRoot(), "Creek/Gage.mca").toPath(),
				"Monte Carlo Analysis: Gage\nEnd:\n".getBytes());
		Project project = Hms.hmsEngine().openProject(new java.io.File(folder.getRoot(), "Creek/Creek.hms"), new java.util.HashMap());
		assertEquals(0, project.getMonteCarloManager().getAnalysisCount());
	}

	/**
	 * The wizard's analysis on Basin 1 of the sample with Add Parameter's first variable (Sub-1)
	 * drawn uniformly from 5 to 15, 6 samples of seed 4711, and the Outlet's outflow.
	 */
	public static MonteCarloAnalysis spread(String name, String met) throws Exception {
		MonteCarloConfigTask create = new MonteCarloConfigTask(name);
		create.setSeed("Basin 1");
		create.setValue(met);
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask(name).call());
		MonteCarloAnalysis analysis = DataManager.getProject().getMonteCarloManager().findAnalysis(name);
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) ((ModelContext) analysis.getAnalysisVariables().get(0))
				.setSamplingMethod(SamplingMethod.PDF)).getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		uniform.setLowerLimit("5");
		uniform.setUpperLimit("15");
		analysis.setRealizationText("6");
		analysis.setSeed(4711);
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		return analysis;
	}

	/** The realizations' peak flows at the analysis's point. */
	public static double[] peaks(String analysis, String point) {
		return DataManager.getProject().getMonteCarloManager().findAnalysis(analysis).findAnalysisPoint(point)
				.getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).getDoubleArray();
	}

	private static double peakOf(TimeSeriesType type) {
		TimeSeriesContainer series = new TimeSeriesContainer();
		DataManager.getMonteCarloResultsManager().findElement("Analysis 1", "Outlet", false).findSeries(type).read(series, false);
		double peak = 0.0;
		for (double value : series.values) {
			peak = Math.max(peak, value);
		}
		return peak;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
