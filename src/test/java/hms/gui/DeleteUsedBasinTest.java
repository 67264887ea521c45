/*
 * Adds Run 3 on a copy of Basin 1, computes it, opens the main window, and opens Run 3's graph of
 * Sub-1. It then deletes Basin 2 through the serial executor, as the user interface does.
 * Afterwards it checks four things: no new error was counted, Run 3 is gone while the other runs
 * stay, the basin proxy is gone, and the graph frame was closed.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;
import hms.model.met.MetProxy;
import hms.model.project.ComputeType;
import hms.model.project.Run;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A basin model that a run uses is deleted, as the Components tree's pop-up and the Basin Model
 * manager delete it, with the main window open.
 */
public class DeleteUsedBasinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		// The finally block closes the project even if shutting the window down throws.
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	@Test(timeout = 90000)
	public void deletingABasinThatARunUsesTakesTheRunWithoutAnError() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.copyBasin(project.getBasinProxy("Basin 1"), "Basin 2", false);
		MetProxy met = project.getMetProxy("Met 1");
		// Met 1 must be marked as using Basin 2 before a run pairs them.
		met.acquireData().setBasinUsed("Basin 2", true);
		met.releaseReference();
		assertEquals(0, project.addRun("Run 3", "", "Basin 2", "Met 1", "Control 1"));
		project.getRunManager().setActiveRun("Run 3", false);
		// Computing first gives the run results for the graph to show.
		assertTrue(project.getRunManager().computeActiveRun(false));
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		// Run 3's graph of Sub-1, as its Results tab node opens it
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().showGraph(ComputeType.RUN, "Run 3", "", "",
				Collections.singletonList("Sub-1")));
		// Waits up to 100 × 100 ms, that is 10 s, for the graph frame to appear.
		for (int i = 0; i < 100 && frames() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, frames());
		// Baseline count: only errors raised by the delete and the events it sets off are
		// compared.
		int errors = ErrorProcessor.numberErrors();
		// get() blocks until the delete task has finished on the serial executor.
		EngineExecutors.submitSerial(new DeleteDataTask(ChangeFlags.BASIN, "Basin 2")).get();
		// the run's events hand their tasks to the pool
		for (int i = 0; i < 20 && ErrorProcessor.numberErrors() == errors; i++) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> { });
		// The message list is the failure text, so any new error shows in the report.
		assertEquals(ErrorProcessor.messageList().toString(), errors, ErrorProcessor.numberErrors());
		List<String> runs = new ArrayList<>();
		for (Object run : project.getRunManager().getRuns()) {
			runs.add(((Run) run).getName());
		}
		assertEquals("[Run 1, Run 2]", runs.toString());
		assertEquals(null, project.getBasinProxy("Basin 2"));
		assertEquals(0, frames());
	}

	private static int frames() throws Exception {
		int[] n = { 0 };
		// Frames are counted on the event thread because the desktop is a Swing component.
		SwingUtilities.invokeAndWait(() -> n[0] = Hms.hmsFrame().getDesktop().getDesktop().getAllFrames().length);
		return n[0];
	}
}
