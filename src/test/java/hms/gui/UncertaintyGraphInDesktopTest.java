/*
 * Checks that asking for the graph of one series of an uncertainty analysis puts a graph panel in
 * the desktop. The analysis is created and given an outflow series at its Outlet point before the
 * interface launches. The graph is requested on the event thread, and the desktop is then polled
 * every 100 ms for up to ten seconds.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.ResultsGraphPanel;
import hms.model.Project;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.util.task.MonteCarloConfigTask;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The graph of an uncertainty analysis's series opens in the main window's desktop, where the
 * program settings show results unless they float them outside it.
 */
public class UncertaintyGraphInDesktopTest {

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

	@Test(timeout = 60000)
	public void seriesGraphOpensInTheDesktop() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		TimeSeriesType outflow = TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW);
		// Registers outflow at the Outlet point; the graph request below names that same point and
		// series type.
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(outflow);
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showUncertaintyGraph(analysis, "Outlet", outflow));
		boolean[] found = { false };
		for (int i = 0; i < 100 && !found[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// Only the first content component is tested, and visibility is not checked,
					// so any desktop frame holding a ResultsGraphPanel counts.
					found[0] |= f.getContentPane().getComponentCount() > 0
							&& f.getContentPane().getComponent(0) instanceof ResultsGraphPanel;
				}
			});
		}
		assertTrue(found[0]);
	}
}
