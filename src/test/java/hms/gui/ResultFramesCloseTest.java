package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.ChangeFlags;
import hms.Hms;
import hms.gui.explorer.ExplorerTreesTest;
import hms.gui.results.ResultsDialog;
import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.data.DataManager;
import hms.model.project.ComputeType;
import hms.util.EngineExecutors;
import hms.util.task.DeleteDataTask;
import hms.util.task.RenameProjectTask;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Result frames in the main window's desktop close with their run or basin without throwing on
 * the Swing thread.
 */
public class ResultFramesCloseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void close() {
		Thread.setDefaultUncaughtExceptionHandler(handler);
		try {
			Hms.shutdownInterface();
		} finally {
			Hms.hmsEngine().closeProject();
		}
	}

	/** Computes the runs and opens the window. */
	private Project launch(String... runs) throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		project.createNewBasin("Basin 2", "", false);
		for (String run : runs) {
			project.getRunManager().setActiveRun(run, false);
			assertTrue(project.getRunManager().computeActiveRun(false));
		}
		Hms.launchInterface(false);
		while (Hms.hmsFrame().getExplorer() == null) {
			Thread.sleep(100);
		}
		return project;
	}

	/** Opens frames on the Swing thread and waits until they are built. */
	private void open(Runnable open, int frames) throws Exception {
		SwingUtilities.invokeAndWait(open);
		for (int i = 0; i < 100 && built() < frames; i++) {
			Thread.sleep(100);
		}
		assertEquals(frames, built());
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
	}

	private static int built() throws Exception {
		int[] n = { 0 };
		SwingUtilities.invokeAndWait(() -> {
			for (JInternalFrame f : Hms.hmsFrame().getDesktop().getDesktop().getAllFrames()) {
				n[0] += f instanceof Closeable && f.isVisible() && f.getContentPane().getComponentCount() > 0 ? 1 : 0;
			}
		});
		return n[0];
	}

	/** Chooses Basin 2 in the Components tab and lets the Swing thread run what that queued. */
	private static void chooseBasin2(Project project) throws Exception {
		SwingUtilities.invokeAndWait(() -> Hms.hmsDialogManager().openBasinEditor(Hms.hmsFrame(), project.getBasinProxy("Basin 2")));
		for (int i = 0; i < 5; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test(timeout = 90000)
	public void aDeletedRunLeavesNoGlobalSummary() throws Exception {
		launch("Run 1", "Run 2");
		open(() -> Hms.hmsDialogManager().showGlobalSummary("Run 2"), 1);
		// the Run Manager's Delete
		assertEquals(0, new DeleteDataTask(ChangeFlags.RUN, "Run 2").call());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, built());
	}

	@Test(timeout = 90000)
	public void graphSummaryAndTableCloseWithTheBasinWithoutThrowing() throws Exception {
		Project project = launch("Run 1");
		open(() -> {
			List<String> sub = Collections.singletonList("Sub-1");
			Hms.hmsDialogManager().showGraph(ComputeType.RUN, "Run 1", "", "", sub);
			Hms.hmsDialogManager().showSummary(ComputeType.RUN, "Run 1", "", "", sub);
			Hms.hmsDialogManager().showTimeSeries(ComputeType.RUN, "Run 1", "", "", sub);
		}, 3);
		// closing the summary and the table selects the graph before it closes in turn
		chooseBasin2(project);
		assertEquals(0, built());
		assertEquals(Collections.emptyList(), thrown);
	}

	@Test(timeout = 90000)
	public void globalSummaryClosesWithTheBasinWithoutThrowing() throws Exception {
		Project project = launch("Run 1");
		// Run 1 chosen as the current compute and Basin 1's map open, as the toolbar and the Components tab do
		open(() -> {
			DataManager.setProjectSettings(project.getRunManager().findRun("Run 1"), MainFrame.class);
			Hms.hmsDialogManager().openBasinEditor(Hms.hmsFrame(), project.getBasinProxy("Basin 1"));
			Hms.hmsDialogManager().showGlobalSummary("Run 1");
		}, 1);
		chooseBasin2(project);
		assertEquals(0, built());
		assertEquals(Collections.emptyList(), thrown);
	}

	@Test(timeout = 90000)
	public void aRenameWithTheMapOpenClosesTheSummaryWithoutThrowing() throws Exception {
		Project project = launch("Run 1");
		open(() -> {
			DataManager.setProjectSettings(project.getRunManager().findRun("Run 1"), MainFrame.class);
			Hms.hmsDialogManager().openBasinEditor(Hms.hmsFrame(), project.getBasinProxy("Basin 1"));
			Hms.hmsDialogManager().showSummary(ComputeType.RUN, "Run 1", "", "", Collections.singletonList("Outlet"));
		}, 1);
		while (Hms.hmsFrame().getDesktop().getMapFrame() == null) {
			Thread.sleep(100);
		}
		// The rename closes the basin, so the map closes on the Swing thread and its close closes the
		// summary; the rename then moves the run's results, which closes the summary too. Each waits
		// (at most a few seconds) for the other: the rename for the summary to hide, the Swing thread,
		// once it has hidden it, for the rename's close to let go of the panel.
		ResultsDialog summary = (ResultsDialog) Arrays.stream(Hms.hmsFrame().getDesktop().getDesktop().getAllFrames())
				.filter(f -> f instanceof ResultsDialog).findFirst().get();
		Field presenter = ResultsDialog.class.getDeclaredField("presenter");
		presenter.setAccessible(true);
		CountDownLatch hidden = new CountDownLatch(1);
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addInvalidComponent(JComponent c) {
				if (c == summary && SwingUtilities.isEventDispatchThread() && hidden.getCount() > 0) {
					hidden.countDown();
					try {
						for (int i = 0; i < 30 && presenter.get(summary) != null; i++) Thread.sleep(100);
					} catch (ReflectiveOperationException | InterruptedException x) {
						throw new IllegalStateException(x);
					}
				}
				super.addInvalidComponent(c);
			}
		});
		ProjectListenerBase renaming = new ProjectListenerBase(Hms.hmsEngine()) {
			@Override
			public void onProjectRenaming(Project renamed) {
				try {
					hidden.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException x) {
				}
			}
		};
		File dir = new File(folder.getRoot(), "Renamed");
		try {
			assertEquals(0, EngineExecutors.submitParallel(new RenameProjectTask("Renamed", dir.getPath(), "")).get(60, TimeUnit.SECONDS));
		} finally {
			renaming.detach();
			RepaintManager.setCurrentManager(null);
		}
		assertEquals(0, hidden.getCount());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(Collections.emptyList(), thrown);
		assertEquals(null, Hms.hmsFrame().getDesktop().getMapFrame());
	}
}
