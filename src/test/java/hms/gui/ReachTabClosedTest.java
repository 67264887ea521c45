/*
 * Opens the main window on a project whose basin holds a reach joined to the outlet, and records
 * how many listeners the basin's compute settings hold. It selects the basin and then the reach
 * twice in the explorer tree, so the reach's tabs are built and then left. With the basin
 * selected, it switches sediment on, then checks that no uncaught exception was collected and that
 * the listener count is back to its starting value.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.explorer.ExplorerTreesTest;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reach's tabs in the main window's explorer, once left, no longer listen to the basin: the
 * basin's sediment switched on throws nothing and the basin's routing settings hold no listener.
 */
public class ReachTabClosedTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void close() {
		// The collecting handler is cleared so it does not outlive this test.
		Thread.setDefaultUncaughtExceptionHandler(null);
		Hms.shutdownInterface();
	}

	private static void select(final ExplorerPanel explorer, final String... names) throws Exception {
		// With one name the basin node is selected; with two, the element named second inside the
		// basin named first.
		SwingUtilities.invokeAndWait(() -> explorer.projectTree.setSelectionPath(new TreePath((names.length == 1
				? explorer.findBasinNode(names[0]) : explorer.findBasinElementNode(names[0], names[1])).getPath())));
		// Four empty invokeAndWait calls give work queued by the selection, and any work that work
		// queues, time to run before returning.
		for (int i = 0; i < 4; i++) {
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@Test(timeout = 60000)
	public void leftReachTabHoldsNoListener() throws Exception {
		Project project = ExplorerTreesTest.project(folder);
		Basin2 basin = project.getBasinProxy("Basin 1");
		BasinModel model = basin.getModel();
		model.addElement("Reach-1", ComponentType.REACH);
		model.connectElements("Reach-1", "Outlet", false);
		final List<Throwable> thrown = new ArrayList<>();
		// Exceptions on any thread without its own handler, the Swing thread included, are
		// collected here so the assertion below can see them.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		Hms.launchInterface(false);
		final MainFrame window = Hms.hmsFrame();
		// Polls until the explorer exists and shows the basin; the test's 60-second timeout ends
		// the wait if that never happens.
		while (window.getExplorer() == null || window.getExplorer().findBasinNode("Basin 1") == null) {
			Thread.sleep(100);
		}
		ExplorerPanel explorer = window.getExplorer();
		// The compute settings' private listeners list is read by reflection, and its size is the
		// baseline for the final check.
		java.lang.reflect.Field listeners = model.getComputeSettings().getClass().getDeclaredField("listeners");
		listeners.setAccessible(true);
		int before = ((List) listeners.get(model.getComputeSettings())).size();
		for (int i = 0; i < 2; i++) {
			select(explorer, "Basin 1");
			select(explorer, "Basin 1", "Reach-1");
		}
		select(explorer, "Basin 1");
		SwingUtilities.invokeAndWait(() -> model.getComputeSettings().setSedimentEnabled(true));
		select(explorer, "Basin 1");
		// Comparing against the string "[]" makes a failure message show whatever was thrown.
		assertEquals("[]", thrown.toString());
		assertEquals(before, ((List) listeners.get(model.getComputeSettings())).size());
		basin.release();
	}
}
