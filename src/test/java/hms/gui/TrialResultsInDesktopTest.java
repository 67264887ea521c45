/*
 * Checks that a computed optimization trial's objective summary, parameters and graph views open
 * in the desktop with the expected content. The trial is computed before the interface launches,
 * so its results already exist. All three views are requested in one event-thread call, then the
 * desktop is polled every 100 ms for up to ten seconds until three matching frames are counted.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.gui.explorer.ResultsSeriesNodesTest;
import hms.gui.results.ObjectiveFunctionSummary;
import hms.gui.results.OptimizerResultsFrame;
import hms.gui.results.OptimizerSummaryFrame2;
import hms.gui.results.OptimizerSummaryInternalFrame;
import hms.gui.results.OptimizerSummaryPanel;
import hms.gui.results.ResultsPanel;
import hms.model.ModelElement;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.task.BasinOptimizerOpenTask;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A computed trial's objective function summary, optimized parameters and flow comparison graph
 * open in the main window's desktop, where the program settings show results unless they float
 * them outside it.
 */
public class TrialResultsInDesktopTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		// The try/finally closes the project even if shutting down the interface throws, so the
		// next test does not start with it open.
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 120000)
	public void trialResultsOpenInTheDesktop() throws Exception {
		OptimizerTrial trial = ResultsSeriesNodesTest.trialProject(folder).basinOptimizerManager().findTrialByName("Trial 1");
		ModelElement.setComputeEnabled(true);
		// The trial is computed here, and the task must return 0 before any view is asked for.
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		WindowManager windows = Hms.hmsDialogManager();
		SwingUtilities.invokeAndWait(() -> {
			windows.showTrialSummary(trial);
			windows.showTrialParameters(trial);
			windows.showTrialGraph(trial, 0);
		});
		int[] found = { 0 };
		for (int i = 0; i < 100 && found[0] < 3; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				// The count restarts from zero on each poll, so it reflects only the frames
				// present at that moment.
				found[0] = 0;
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					Object content = f.getContentPane().getComponentCount() > 0 ? f.getContentPane().getComponent(0) : null;
					// A frame adds one only when its class is paired with the expected first
					// content component; a frame of the right class that is still empty adds
					// nothing.
					found[0] += f instanceof OptimizerSummaryInternalFrame && content instanceof ObjectiveFunctionSummary
							|| f instanceof OptimizerSummaryFrame2 && content instanceof OptimizerSummaryPanel
							|| f instanceof OptimizerResultsFrame && content instanceof ResultsPanel ? 1 : 0;
				}
			});
		}
		// The count must be exactly 3, so a view opened twice also fails here.
		assertEquals(3, found[0]);
	}
}
