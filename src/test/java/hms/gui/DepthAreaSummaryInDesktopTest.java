/*
 * Checks the depth-area summary in the main window: the first test computes an analysis and waits
 * for a visible SummaryTableFrame2 with content among the desktop's internal frames, and the
 * second builds the summary panel directly for an analysis with no points. Both tests start from
 * the project made by ExplorerTreesTest.project in the temporary folder. The first test needs its
 * steps in order: set up the storm, point the analysis at a run, add a point, compute, launch the
 * interface, then show the summary. After each test, close() shuts the interface down and closes
 * the project so the next test starts fresh.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.DepthAreaSummaryPanel;
import hms.gui.results.SummaryTableFrame2;
import hms.model.Project;
import hms.model.met.MetProxy;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.util.task.AnalysisQueryTask;
import hms.util.task.SetAnalysisValueTask;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A depth-area analysis's peak flow summary opens in the main window's desktop, where the program
 * settings show results unless they float them outside it.
 */
public class DepthAreaSummaryInDesktopTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		// The finally block closes the project even if shutting the interface down throws, so a
		// failed shutdown does not leave a project open for the next test.
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 60000)
	public void peakFlowSummaryOpensInTheDesktop() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		MetProxy metProxy = project.getMetProxy("Met 1");
		// setPrecipMethod returns the new method object, and this cast relies on it being a
		// FreqHypotheticalPrecip for PrecipMethod.FREQ_HYPOTHETICAL.
		FreqHypotheticalPrecip storm = (FreqHypotheticalPrecip) metProxy.acquireData().setPrecipMethod(PrecipMethod.FREQ_HYPOTHETICAL);
		storm.setTotalDuration(new HecDouble(1440.0, 0), true);
		storm.setTimeInterval("60");
		// Only the first eight of the twelve slots are filled, with 10, 20, … 80 (for i = 0, the
		// value is 10.0 * 1).
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 0; i < 8; i++) {
			depths.set(i, new HecDouble(10.0 * (i + 1), 1));
		}
		storm.setDepths(depths);
		// Pairs with acquireData above, so the met data is released before the analysis task runs.
		metProxy.releaseReference();
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Analysis 1", "Run 1").call()).intValue());
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisMethod.DEPTH_AREA, false);
		analysis.addAnalysisPoint("Outlet");
		// Computes the analysis; it needs the run set and the Outlet point added first, and an
		// exit code of 0 is taken as success.
		assertEquals(0, new AnalysisQueryTask("Analysis 1", false).execute().intValue());
		Hms.launchInterface(false);
		// The interface starts asynchronously, so the test polls until the explorer exists before
		// asking the dialog manager for anything.
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showDepthAreaSummary(analysis));
		// A one-element array lets the event-thread lambda set the flag; the loop gives up after
		// 100 polls of 100 ms, about 10 seconds.
		boolean[] found = { false };
		for (int i = 0; i < 100 && !found[0]; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
					// A frame counts only if it is visible and its content pane holds components,
					// so an empty summary frame does not pass.
					found[0] |= f instanceof SummaryTableFrame2 && f.isVisible() && f.getContentPane().getComponentCount() > 0;
				}
			});
		}
		assertTrue(found[0]);
	}

	@Test(timeout = 60000)
	public void summaryOfAnAnalysisWithoutPointsOpensWithoutTable() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Analysis 1", "Run 1").call()).intValue());
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisMethod.DEPTH_AREA, false);
		DepthAreaSummaryPanel[] panel = new DepthAreaSummaryPanel[1];
		// The panel is built on the event thread with a null first argument; the array carries it
		// back to the test thread.
		SwingUtilities.invokeAndWait(() -> panel[0] = new DepthAreaSummaryPanel(null, analysis));
		// the header alone
		assertEquals(1, panel[0].getComponentCount());
		panel[0].dispose();
	}
}
