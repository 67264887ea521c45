/*
 * Checks that an uncertainty analysis's sampled-values table and its maximum-outflow statistic
 * table both open as built desktop frames. Before the interface launches, the analysis is created
 * and run, its first variable is given a uniform distribution, an outflow series is added at the
 * Outlet point, and its results are counted. Both tables are requested in one event-thread call.
 * The desktop is then polled every 100 ms for up to ten seconds until both frame types have been
 * seen.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.SummaryFrame;
import hms.gui.results.SummaryTableInternalFrame;
import hms.model.Project;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.UniformDistributionModel;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uncertainty analysis's table of sampled values and table of a statistic open in the main
 * window's desktop, where the program settings show results unless they float them outside it.
 */
public class UncertaintyTablesInDesktopTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 120000)
	public void samplesAndStatisticOpenInTheDesktop() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		// The run uses the analysis as created; the distribution and the analysis point are set
		// only after this call.
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		// The first analysis variable is switched to PDF sampling. The returned method is cast to
		// its PDF form and asked for a uniform distribution, which is cast to its model so its
		// limits can be set.
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) ((ModelContext) analysis
				.getAnalysisVariables().get(0)).setSamplingMethod(SamplingMethod.PDF))
				.getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		// The limits are passed as text, giving a range from 60 to 90.
		uniform.setLowerLimit("60");
		uniform.setUpperLimit("90");
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		// Counting follows the distribution and series changes above and must return 0.
		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
			Hms.hmsDialogManager().showUncertaintySamples(analysis, (ModelContext) analysis.getAnalysisVariables().get(0));
			Hms.hmsDialogManager().showUncertaintyStatistic(analysis, analysis.findAnalysisPoint("Outlet"), StatisticType.OUTFLOW_MAXIMUM);
		});
		boolean[] found = { false, false };
		for (int i = 0; i < 100 && !(found[0] && found[1]); i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					boolean built = f.isVisible() && f.getContentPane().getComponentCount() > 0;
					// SummaryFrame is taken as the sampled-values view and
					// SummaryTableInternalFrame as the statistic view, matching the assertion
					// messages below.
					found[0] |= built && f instanceof SummaryFrame;
					found[1] |= built && f instanceof SummaryTableInternalFrame;
				}
			});
		}
		assertTrue("sampled values", found[0]);
		assertTrue("statistic", found[1]);
	}
}
