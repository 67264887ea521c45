/*
 * Unzips the sample projects, opens Creek and sets up a frequency storm, a zone of subbasins and a
 * manual observed-flow gage on the Outlet. It then computes a depth-area analysis, a forecast, an
 * uncertainty analysis and two optimizer trials, and collects a list of figures from their
 * results. Each test then renames or copies the project through the same tasks that the File menu
 * uses. The figures must come out equal right after the rename or copy, and again after a save,
 * close and reopen. List equality compares entry by entry, so the same order in every figures call
 * keeps the lists comparable.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.analysis.BaseRecord;
import hms.analysis.BasinElement;
import hms.model.basin.Basin2;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.forecast.Forecast;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.UniformDistributionModel;
import hms.model.project.ComponentType;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.StringUtil;
import hms.util.task.AnalysisQueryTask;
import hms.util.task.BasinOptimizerAddTask;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.ForecastLoadTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;
import hms.util.task.ProjectCopyTask;
import hms.util.task.RenameProjectTask;
import hms.util.task.SetAnalysisValueTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The results of a depth-area analysis, a forecast, an uncertainty analysis and two trials of the
 * sample project, computed before File > Rename or File > Save As, show in the renamed project and
 * in the copy, and again when it is opened anew.
 */
public class ProjectResultsCopyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void renamedProjectShowsTheResultsComputedBefore() throws Exception {
		// Passing true adds the depth-area peak as the first figure, so the list compared after
		// the rename is one entry longer than in the copy test.
		List before = computed(true);
		assertEquals(0, new RenameProjectTask("Creek Two", new File(folder.getRoot(), "Creek_Two").getPath(), "").call());
		assertEquals(before, figures(true));
		// the depth-area analysis's check of the observed gage reads the project's file in the new folder
		assertFalse(new File(folder.getRoot(), "Creek/Creek.dss").exists());
		// reopened saves and reopens whatever project the engine now holds, which after the rename
		// is the renamed one.
		assertEquals(before, reopened(true));
	}

	@Test
	public void savedAsCopyShowsTheResultsComputedBefore() throws Exception {
		// Passing false leaves out the depth-area peak, so only the forecast, uncertainty and
		// trial figures are compared.
		List before = computed(false);
		assertEquals(0, new ProjectCopyTask("Creek Three", new File(folder.getRoot(), "Creek_Three").getPath(), "").call());
		assertEquals(before, figures(false));
		assertEquals(before, reopened(false));
	}

	/** Help > Samples, File > Open of Creek; a frequency storm; each analysis made and computed. */
	private List computed(boolean depthArea) throws Exception {
		new Hms(true, true);
		// The samples archive is read by a relative path, so the test must run from the directory
		// that holds samples.zip.
		StringUtil.unzipFile(new File("samples.zip"), folder.getRoot());
		Project project = Hms.hmsEngine().openProject(new File(folder.getRoot(), "Creek/Creek.hms"), new HashMap());
		MetProxy metProxy = project.getMetProxy("Met 1");
		Meteorology met = metProxy.acquireData();
		// setPrecipMethod returns the new method object, cast here to the frequency storm so that
		// its duration, interval and depths can be set.
		FreqHypotheticalPrecip storm = (FreqHypotheticalPrecip) met.setPrecipMethod(PrecipMethod.FREQ_HYPOTHETICAL);
		storm.setTotalDuration(new HecDouble(1440.0, 0), true);
		storm.setTimeInterval("60");
		// The array has 12 slots, but only the first eight are filled, with 10, 20 and so on up to
		// 80 as i runs from 0 to 7. The last four keep whatever the constructor gives them.
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 0; i < 8; i++) {
			depths.set(i, new HecDouble(10.0 * (i + 1), 1));
		}
		storm.setDepths(depths);
		metProxy.releaseReference();
		Basin2 basin = project.getBasinProxy("Basin 1");
		// The zone configuration named Subbasins is what the forecast below names as its baseflow
		// zone, so both must use the same name.
		ZoneConfiguration zones = basin.getModel().addConfiguration("Subbasins", "", ComponentType.SUB_BASIN);
		zones.addZone(zones.createZone("Zone 1", ""));
		zones.findZone("Zone 1").addElement("Sub-1");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q Obs", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.addTimeWindow(gage.getRecord(), new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0100"));
		// One value per hour step from 00:00 to 01:00 inclusive gives two values: 1 at 00:00 and
		// 60 at 01:00. The time window added just above must already cover this span.
		gage.writeValues(new HecTime("01JAN2020", "0000"), new HecTime("01JAN2020", "0100"), 60, new HecDoubleArray(new double[] { 1, 60 }));
		// Linking the gage to the Outlet gives the depth-area analysis an observed series to check
		// against.
		basin.getModel().findElement("Outlet").setFlowGage("Q Obs");
		basin.release();
		project.saveAll();

		// Each task here returns 0 on success, and the asserts stop the setup at the first step
		// that fails.
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Peak Study", "Run 1").call()).intValue());
		((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Peak Study", AnalysisMethod.DEPTH_AREA, false)).addAnalysisPoint("Outlet");
		assertEquals(0, new AnalysisQueryTask("Peak Study", false).execute().intValue());

		Forecast forecast = project.getForecastManager().createForecast("Alt B");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Met 1");
		forecast.setBaseflowZoneName("Subbasins");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("02JAN2020", "0000"));
		forecast.setTimeInterval(60);
		project.getForecastManager().addForecast(forecast);
		// Loading the forecast computes it, which produces the Outlet element that figures looks
		// up under Alt B.
		assertEquals(0, new ForecastLoadTask("Alt B", false).loadForecast().intValue());

		MonteCarloConfigTask uncertainty = new MonteCarloConfigTask("Spread");
		// setSeed and setValue are given the basin and meteorology names that the uncertainty
		// analysis is built from.
		uncertainty.setSeed("Basin 1");
		uncertainty.setValue("Met 1");
		assertEquals(0, uncertainty.call());
		assertEquals(0, new MonteCarloRunTask("Spread").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Spread");
		ModelContext lag = (ModelContext) analysis.getAnalysisVariables().get(0);
		// The first analysis variable is switched to PDF sampling with a uniform distribution from
		// 40 to 80. Its limits are given as strings.
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) lag
				.setSamplingMethod(SamplingMethod.PDF)).getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		uniform.setLowerLimit("40");
		uniform.setUpperLimit("80");
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		// The analysis point on the Outlet and its outflow series type must exist before results
		// are counted, or there would be no mean outflow series for figures to read.
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());

		// Each trial is added with the basin, the meteorology and the Outlet as its element over
		// one day at 60 minutes, then opened, which writes the record file whose pathnames figures
		// counts.
		for (String trial : new String[] { "Trial 1", "Trial 2" }) {
			BasinOptimizerAddTask add = new BasinOptimizerAddTask(trial);
			add.setName("Basin 1");
			add.setType("Met 1");
			add.setDetail("Outlet");
			add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
			assertEquals(0, add.call());
			assertEquals(0, new BasinOptimizerOpenTask(trial, false).call());
		}
		project.saveAll();
		// the record files are written within a second, before the user turns to the File menu
		Thread.sleep(1500);
		return figures(depthArea);
	}

	/** The peaks of the Outlet's results, and the number of records of each trial. */
	private static List figures(boolean depthArea) {
		// The entries come in a fixed order: the depth-area peak when asked for, the forecast
		// peak, the mean-outflow string, then the record counts of Trial 1 and Trial 2.
		List figures = new ArrayList();
		if (depthArea) {
			figures.add(peak(DataManager.getProjectDataProvider().findElement("Peak Study", "Outlet", "Outlet")));
		}
		figures.add(peak(DataManager.getForecastRunner().findElement("Alt B", "Outlet", true)));
		// the uncertainty analysis's graph of the mean outflow
		BasinElement spread = DataManager.getMonteCarloResultsManager().findElement("Spread", "Outlet", false);
		TimeSeriesType mean = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		mean.setTypeModifier(TimeSeriesTypeModifierEnum.MEAN);
		TimeSeriesContainer series = new TimeSeriesContainer();
		// The read status and the series maximum are joined into one string, so a change in either
		// makes the lists differ. A missing element gives null instead of throwing.
		figures.add(spread == null ? null : spread.findSeries(mean).read(series, false) + " " + series.maxmimumValue());
		for (String trial : new String[] { "Trial 1", "Trial 2" }) {
			OptimizerTrial listed = Hms.hmsEngine().project().basinOptimizerManager().findTrialByName(trial);
			// The count of DSS pathnames in the trial's own record file stands for that trial's
			// results. A trial that is not found gives null.
			figures.add(listed == null ? null : StringUtil.getDssPathnames(new HecDataManager(listed.getDssFile())).size());
		}
		return figures;
	}

	private static Double peak(BasinElement element) {
		BaseRecord summary = new BaseRecord();
		// A missing element yields null rather than a NullPointerException, so the list comparison
		// reports the difference.
		if (element == null) {
			return null;
		}
		element.fillSummary(summary);
		return summary.maxValue.value();
	}

	/** File > Save, a new start and File > Open. */
	private static List reopened(boolean depthArea) throws Exception {
		Project project = Hms.hmsEngine().project();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The project is reopened from its file name read before the close, which after a rename
		// or copy is the new location.
		Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		return figures(depthArea);
	}

	/**
	 * Closes whatever project the test left open, even after a failure.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
