/*
 * Sets up an uncertainty analysis on the shared test project, runs it, draws the curve number from
 * a uniform distribution between 60 and 90, and counts results for the outlet's outflow. It then
 * builds SampleResultsPanel on the Swing thread and reads the first value shown in its table. The
 * shown text must have exactly as many decimal digits as the parameter's precision.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.PdfSamplingMethod;
import hms.model.montecarlo.ProbabilityDistributionType;
import hms.model.montecarlo.SamplingMethod;
import hms.model.montecarlo.UniformDistributionModel;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uncertainty analysis's table of drawn parameter values shows each value with the digits of the
 * parameter's kind (two for a curve number), not every digit of the drawn double.
 */
public class SampleResultsRoundingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void drawnValuesShowTheParametersDigits() throws Exception {
		ExplorerTreesTest.project(folder);
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		// setSeed and setValue receive the basin and meteorology names, and each task's call
		// returns 0 when it succeeds.
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = Hms.hmsEngine().project().getMonteCarloManager().findAnalysis("Analysis 1");
		// The first analysis variable is taken as the curve number.
		ModelContext curveNumber = (ModelContext) analysis.getAnalysisVariables().get(0);
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) curveNumber
				.setSamplingMethod(SamplingMethod.PDF)).getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		uniform.setLowerLimit("60");
		uniform.setUpperLimit("90");
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		String[] shown = new String[1];
		// The panel is built on the Swing thread, and row 0, column 1 of its table is read there.
		SwingUtilities.invokeAndWait(() -> shown[0] = (String) new SampleResultsPanel(null, analysis, curveNumber).table.getValueAt(0, 1));
		// The pattern accepts a dot or a comma as the separator, so the check holds under either
		// decimal mark. With a precision of 2, "72.41" matches and "72.4137" does not.
		assertTrue(shown[0], shown[0].matches("\\d+[.,]\\d{" + curveNumber.getParameter().getValue().getPrecision() + "}"));
	}
}
