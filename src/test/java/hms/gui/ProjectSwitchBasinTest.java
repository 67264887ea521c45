package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectOpener;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project opened over another (File > New with a taken name) or deleted while one of its basins
 * is shown: none of the closed project's basins stays the current basin, which the main window's
 * zone configuration combo and map menus read while the basin models are let go; one that closes
 * while the explorer adds and shows its basin waits for it.
 */
public class ProjectSwitchBasinTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
	private ProjectListenerBase listener;

	@After
	public void close() {
		Thread.setDefaultUncaughtExceptionHandler(handler);
		if (listener != null) {
			listener.detach();
		}
		Hms.shutdownInterface();
		Hms.hmsEngine().closeProject();
	}

	/** Makes a project with one basin holding the given zone configurations; it stays open. */
	private void project(String name, String basin, String... zones) {
		Project project = Hms.hmsEngine().createProject(name, new File(folder.getRoot(), name).getPath(), "");
		Basin2 proxy = project.createNewBasin(basin, "", false);
		BasinModel model = proxy.getModel();
		model.addElement("Sub-1", ComponentType.SUB_BASIN);
		for (String zone : zones) {
			model.addConfiguration(zone, "", ComponentType.SUB_BASIN);
		}
		proxy.release();
		project.saveAll();
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** @return the row of the basin's node in the explorer's components tree, or -1 */
	private static int row(MainFrame window, String basin) {
		JTree tree = window.getExplorer().getTree(0);
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (basin.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the basin's node in the explorer's components tree and clicks it. */
	private static void click(final MainFrame window, final String basin) throws Exception {
		final int[] row = { -1 };
		while (row[0] < 0) {
			settle();
			SwingUtilities.invokeAndWait(() -> row[0] = row(window, basin));
		}
		// The node the explorer selected as it added the basin is clicked afresh.
		Runnable click = () -> {
			window.getExplorer().getTree(0).clearSelection();
			window.getExplorer().getTree(0).setSelectionRow(row[0]);
		};
		SwingUtilities.invokeAndWait(click);
	}

	/** Clicks the basin's node in the explorer's components tree and waits for its map. */
	private static void show(final MainFrame window, final String basin) throws Exception {
		click(window, basin);
		while (window.getMapFrame() == null || !basin.equals(window.getMapFrame().getBasinName())) {
			settle();
		}
	}

	private MainFrame window() throws Exception {
		new Hms(true, true);
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			e.printStackTrace();
			uncaught.add(e);
		});
		project("Beta", "Basin B", "Beta Zones 1", "Beta Zones 2");
		project("Alpha", "Basin A", "Alpha Zones");
		// The explorers of windows earlier tests shut down still add and select the new basins,
		// making each the current basin; the new window hears that once its menus are built.
		settle();
		// A window an earlier test left open is not reused: its explorer may be left locked.
		Hms.shutdownInterface();
		Hms.launchInterface(false);
		MainFrame window = Hms.hmsFrame();
		while (window.getExplorer() == null) {
			Thread.sleep(100);
		}
		return window;
	}

	private static List<String> zones(final MainFrame window) throws Exception {
		settle();
		final List<String> items = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < window.elementComboBox.getItemCount(); i++) {
				items.add((String) window.elementComboBox.getItemAt(i));
			}
		});
		return items;
	}

	@Test(timeout = 120000)
	public void aProjectClosedWhileItsBasinIsShownLeavesNoBasinCurrent() throws Exception {
		MainFrame window = window();
		show(window, "Basin A");
		String none = Messages.getMessage("MainFrame_CurrentZoneConfig_None");
		assertEquals(Arrays.asList(none, "Alpha Zones"), zones(window));

		// What the main window's listeners read of the current basin as they hear of the close.
		final List<String> heard = new ArrayList<String>();
		listener = new ProjectListenerBase(Hms.hmsEngine()) {
			@Override
			public void onProjectClosed(Project project) {
				Basin2 current = DataManager.getCurrentBasinSettings();
				heard.add(project.name() + ": " + (current == null ? "no basin" : current.getName()));
			}
		};
		// File > New with the taken name Beta opens Beta, as its task does.
		assertEquals("Beta", Hms.hmsEngine().createProject("Beta", new File(folder.getRoot(), "Beta").getPath(), "").name());
		settle();
		assertEquals(Arrays.asList(none), zones(window));
		show(window, "Basin B");
		assertEquals(Arrays.asList(none, "Beta Zones 1", "Beta Zones 2"), zones(window));

		// File > Delete, the project's entry only.
		Hms.hmsEngine().deleteProject(false, false);
		settle();
		assertEquals(Arrays.asList("Alpha: no basin", "Beta: no basin"), heard);
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/**
	 * File > Open over a project whose control is current (as computing a run leaves it) with the
	 * Run Manager open: the closing project saves its control, and the manager, disposed as the
	 * project closes, reads no runs of the closed project (before: NullPointerException in
	 * ForecastEditorDialog.componentNames).
	 */
	@Test(timeout = 120000)
	public void aProjectOpenedOverTheRunManagerThrowsNothing() throws Exception {
		MainFrame window = window();
		Hms.hmsEngine().project().createNewControl("Control 1", "", false);
		Hms.hmsDialogManager().openRunManagerDialog((java.awt.Window) null);
		settle();
		// The event thread, busy as it is while the program runs, comes to what the close queues
		// only once the closed project has let go of its managers.
		listener = new ProjectListenerBase(Hms.hmsEngine()) {
			@Override
			public void onProjectClosed(final Project project) {
				SwingUtilities.invokeLater(() -> {
					for (int i = 0; i < 100 && project.getRunManager() != null; i++) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException ignored) {
						}
					}
				});
			}
		};
		new ProjectOpener().open(window, Hms.hmsEngine(), new File(folder.getRoot(), "Beta/Beta.hms").getPath(), true);
		settle();
		assertEquals("Beta", Hms.hmsEngine().project().name());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/**
	 * A basin added to the open project is added and selected by the explorer later, on the event
	 * thread; File > New with the taken name Beta, run on another thread as its task runs it, begins
	 * as the selection shows the basin. The close waits for the explorer's task, which shows the
	 * basin of the project still open.
	 */
	@Test(timeout = 120000)
	public void aProjectClosedAsTheExplorerAddsItsBasinWaitsForIt() throws Exception {
		final MainFrame window = window();
		click(window, "Basin A");
		final Thread[] newProject = new Thread[1];
		// Heard before the explorer's own listener, which was added first.
		SwingUtilities.invokeAndWait(() -> window.getExplorer().getTree(0).addTreeSelectionListener(e -> {
			if (newProject[0] == null && "Basin C".equals(String.valueOf(e.getPath().getLastPathComponent()))) {
				newProject[0] = new Thread(() -> Hms.hmsEngine().createProject("Beta", new File(folder.getRoot(), "Beta").getPath(), ""));
				newProject[0].start();
				try {
					newProject[0].join(2000);
				} catch (InterruptedException ignored) {
				}
			}
		}));
		Hms.hmsEngine().project().createNewBasin("Basin C", "", false);
		while (newProject[0] == null) {
			settle();
		}
		newProject[0].join();
		settle();
		assertEquals("Beta", Hms.hmsEngine().project().name());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/**
	 * The main window's Fix Hydrologic Order item is set later, on the event thread, from the current
	 * basin; File > New with the taken name Beta, run on another thread as its task runs it, begins
	 * just as the update has read Basin A. The close waits for the update, which reads the model of
	 * the project still open, not one opened from Beta's folder.
	 */
	@Test(timeout = 120000)
	public void aProjectClosedAsTheFixHydroOrderItemIsSetWaitsForIt() throws Exception {
		final MainFrame window = window();
		show(window, "Basin A");
		settle();
		final Thread newProject = new Thread(() -> Hms.hmsEngine().createProject("Beta", new File(folder.getRoot(), "Beta").getPath(), ""));
		final boolean[] armed = { false };
		Field lock = DataManager.class.getDeclaredField("lock");
		lock.setAccessible(true);
		Object held = lock.get(null);
		// The new project begins as the event thread lets go of the lock it read the current basin under.
		lock.set(null, new ReentrantLock() {
			@Override
			public void unlock() {
				super.unlock();
				if (armed[0] && SwingUtilities.isEventDispatchThread() && getHoldCount() == 0) {
					armed[0] = false;
					newProject.start();
					try {
						newProject.join(2000);
					} catch (InterruptedException ignored) {
					}
				}
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				armed[0] = true;
				new FixHydroOrderStateUpdater(window).run();
			});
			newProject.join();
		} finally {
			lock.set(null, held);
		}
		settle();
		assertFalse(armed[0]);
		assertEquals("Beta", Hms.hmsEngine().project().name());
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}

	/**
	 * Basin A made current again while its map is not the selected frame brings the map back
	 * later, on the event thread; the map closed at once before that (as another basin is shown or
	 * the window lets its desktop go) leaves nothing to bring back.
	 */
	@Test(timeout = 120000)
	public void aMapClosedBeforeItIsBroughtBackIsLeftClosed() throws Exception {
		final MainFrame window = window();
		show(window, "Basin A");
		final Basin2 basin = Hms.hmsEngine().project().getBasinProxy("Basin A");
		SwingUtilities.invokeAndWait(() -> {
			try {
				window.getMapFrame().setSelected(false);
			} catch (java.beans.PropertyVetoException e) {
				throw new IllegalStateException(e);
			}
			window.getDesktop().showBasin(basin);
			window.getDesktop().closeMapFrame(true);
		});
		settle();
		assertTrue(uncaught.toString(), uncaught.isEmpty());
	}
}
