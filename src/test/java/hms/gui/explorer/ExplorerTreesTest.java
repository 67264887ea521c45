/*
 * Builds a small project, saves it and reopens it, then loads it into an ExplorerPanel on the
 * Swing thread. The tests check how the components tree and the compute tree react to model
 * changes and to program settings. The static project(TemporaryFolder) builder is also called by
 * other tests in this package. settle() drains the Swing event queue a few rounds so updates the
 * panel posts have run before anything is asserted. The drag test moves a real mouse with
 * java.awt.Robot, so it needs a visible window. close() runs after every test, passed or failed.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.util.task.BasinOptimizerAddTask;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's trees as the first commit made them: the compute tree's tooltips follow the
 * program settings and its selection follows the compute chosen in the toolbar.
 */
public class ExplorerTreesTest {

	/**
	 * JUnit creates this folder before each test and deletes it after; project() puts its project
	 * in a Trees subfolder, which the reopen paths below name directly.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Only the drag test sets this, on the Swing thread; in the other tests it stays null, which
	 * is why close() checks it before disposing.
	 */
	private JFrame window;

	/** A test, failed or not, leaves neither its window nor its project, whose folder goes after this, open. */
	@After
	public void close() throws Exception {
		// Disposal runs on the Swing thread and is waited for, so the window is gone before the
		// project is closed beneath it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (window != null) {
					window.dispose();
				}
			}
		});
		Hms.hmsEngine().closeProject();
	}

	private Project project() throws Exception {
		return project(folder);
	}

	/** @return a saved and reopened project: subbasins Sub-1 and Sub-2 into Outlet, Run 1 and Run 2 (half the storm), Trial 1 */
	public static Project project(TemporaryFolder folder) throws Exception {
		new Hms(true, true);
		// TemporaryFolder.newFolder throws if a folder of that name already exists, so project()
		// can run only once per TemporaryFolder, that is once per test.
		File dir = folder.newFolder("Trees");
		Project project = Hms.hmsEngine().createProject("Trees", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		// Both subbasins get identical parameters (area 10, SCS curve number 80, zero initial
		// abstraction, SCS lag 30, no baseflow), so they differ only by name.
		for (String name : new String[] { "Sub-1", "Sub-2" }) {
			BasinElement2 sub = (BasinElement2) model.addElement(name, ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
			loss.setCurveNumber(new HecDouble(80.0, 1));
			loss.setInitialAbstraction(new HecDouble(0.0, 1));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		// Sub-1 and Sub-2 are added before Outlet, which gives the starting element order [Sub-1,
		// Sub-2, Outlet] that the drag test asserts.
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub-1", "Outlet", false);
		model.connectElements("Sub-2", "Outlet", false);
		// The basin proxy is released once edited; the tests below pair every getBasinProxy with
		// release() the same way.
		basin.release();
		// Met i gets an SCS Type II storm of depth 100 / i, so Met 1 has 100 and Met 2 has 50, the
		// half storm that Run 2 uses.
		for (int i = 1; i <= 2; i++) {
			MetProxy metProxy = project.createNewMet("Met " + i, "", false);
			Meteorology met = metProxy.acquireData();
			met.setBasinUsed("Basin 1", true);
			ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
			storm.setStormType(ScsStormType.TYPE_II);
			storm.setDepth(new HecDouble(100.0 / i, 1));
			metProxy.releaseReference();
		}
		// One control spanning a day with an interval of 15 is saved before the runs refer to it
		// by name.
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		// The setup expects 0 from each addRun; any other value stops the test here, before an
		// explorer is built.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 2", "Control 1"));
		// The task's name, type and detail setters take the basin, the met model and the Outlet
		// element, so Trial 1 refers to Basin 1 and Met 1, which the tooltip test reads back.
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
		assertEquals(0, add.call());
		// Saving, closing and opening again makes every test work on the project as read back from
		// Trees.hms, not on the objects built above.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Trees.hms"), new HashMap());
	}

	/** @return an explorer showing the project on the given tab, after its queued updates ran */
	private static ExplorerPanel explorer(final Project project, final int tab) throws Exception {
		// A one-element array carries the panel out of the Runnable, since the anonymous class can
		// only reach final locals.
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				explorer[0] = new ExplorerPanel(null, null);
				explorer[0].loadProject(project);
				// The tests pass 0 when they use projectTree and 1 when they use runTree.
				explorer[0].tabbedPane.setSelectedIndex(tab);
			}
		});
		settle();
		return explorer[0];
	}

	private static void settle() throws Exception {
		// Three empty round trips let events the panel posts, and events those post in turn, run
		// up to three rounds deep before the caller goes on.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * The first loop rechecks getRowCount as rows open, so nested nodes are expanded too; the
	 * second returns the first row whose node name matches, or -1.
	 */
	private static int row(JTree tree, String name) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		for (int i = 0; i < tree.getRowCount(); i++) {
			if (name.equals(ExplorerPanel.nameOf(tree.getPathForRow(i).getLastPathComponent()))) {
				return i;
			}
		}
		return -1;
	}

	/** @return the compute tree's tooltip over the node of that name */
	private static String tip(JTree tree, String name) {
		// The synthetic mouse-moved event lies 5 pixels right of and 3 below the row's top-left
		// corner, inside the row, so getToolTipText answers for that node without any real mouse.
		Rectangle r = tree.getRowBounds(row(tree, name));
		return tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 5, r.y + 3, 0, false));
	}

	/** @return the basin's element names in their order */
	private static String order(Project project) {
		// The element names' toString gives text such as [Sub-1, Sub-2, Outlet]; the proxy is
		// released before returning.
		Basin2 basin = project.getBasinProxy("Basin 1");
		String names = basin.getModel().getElements().getNames().toString();
		basin.release();
		return names;
	}

	/**
	 * Drags with the mouse the components tree's node named from onto the upper edge of the node
	 * named onto, and returns once the drag has ended. Each step waits for the tree to have had the
	 * step's event rather than for a fixed time, so a loaded machine only makes it slower.
	 */
	private static void drag(final ExplorerPanel explorer, String from, String onto) throws Exception {
		// Row bounds, the tree's screen origin and the source selection are all read on the Swing
		// thread; the Robot then works from the test thread in plain screen coordinates.
		final JTree tree = explorer.projectTree;
		final Rectangle[] rows = new Rectangle[2];
		final Point[] origin = new Point[1];
		final String[] names = { from, onto };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < 2; i++) {
					rows[i] = tree.getRowBounds(row(tree, names[i]));
				}
				explorer.setLocked(true);
				tree.setSelectionPath(tree.getPathForRow(row(tree, names[0])));
				explorer.setLocked(false);
				// getLocationOnScreen needs the tree to be showing, so drag works only once the
				// window is visible.
				origin[0] = tree.getLocationOnScreen();
			}
		});
		// Counts the presses the tree receives; the finally block removes the listener even if a
		// wait fails.
		final AtomicInteger pressed = new AtomicInteger();
		MouseAdapter presses = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				pressed.incrementAndGet();
			}
		};
		tree.addMouseListener(presses);
		try {
			Robot robot = new Robot();
			// With auto-wait on, each Robot event call returns only after the event queue has gone
			// idle.
			robot.setAutoWaitForIdle(true);
			// The drag starts 10 pixels into the source row at half its height and ends 2 pixels
			// below the target row's top, on its upper edge; a target row at y 0 in a tree at
			// screen y 100 gives y1 = 102.
			int x = origin[0].x + rows[0].x + 10, y = origin[0].y + rows[0].y + rows[0].height / 2;
			int y1 = origin[0].y + rows[1].y + 2;
			// the tree's window is shown and on top where the drag starts
			pointAt(robot, tree, x, y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			await(pressed, "the press");
			// Twenty moves cover y to y1 in even steps while x creeps right by i / 4, from 0 to 5
			// pixels; step 10 is halfway down at x + 2.
			for (int i = 1; i <= 20; i++) {
				robot.mouseMove(x + i / 4, y + (y1 - y) * i / 20);
			}
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// the tree has the mouse again only once the drag and its drop are over
			pointAt(robot, tree, x + 5, y1);
		} finally {
			tree.removeMouseListener(presses);
		}
		settle();
	}

	/** Moves the mouse to the screen point until the tree tells that it moved over it. */
	private static void pointAt(Robot robot, JTree tree, int x, int y) throws Exception {
		final AtomicInteger moved = new AtomicInteger();
		MouseMotionAdapter moves = new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				moved.incrementAndGet();
			}
		};
		tree.addMouseMotionListener(moves);
		try {
			long end = System.currentTimeMillis() + 60000;
			for (int i = 0; moved.get() == 0 && System.currentTimeMillis() < end; i++) {
				// The y alternates between y and y + 1 so each call is a real move and keeps
				// producing motion events until the tree has counted one.
				robot.mouseMove(x, y + i % 2);
			}
			await(moved, "the mouse at " + x + "," + y);
		} finally {
			tree.removeMouseMotionListener(moves);
		}
	}

	/** Waits until the tree has had the event counted, a minute at most. */
	private static void await(AtomicInteger count, String what) throws Exception {
		// Polls every 20 ms; if a minute passes with no count, the assert fails and names the
		// awaited event.
		for (long end = System.currentTimeMillis() + 60000; count.get() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertTrue("the tree never had " + what, count.get() > 0);
	}

	@Test
	public void elementDraggedAboveItsSiblingMovesThereWhileTheBasinIsSaved() throws Exception {
		final Project project = project();
		final ExplorerPanel explorer = explorer(project, 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The panel goes into a shown 400 by 600 frame at the screen origin because the
				// Robot drag needs real screen positions.
				window = new JFrame();
				window.add(explorer);
				window.setBounds(0, 0, 400, 600);
				window.setVisible(true);
				ProjectListTreeNode basin = explorer.findBasinNode("Basin 1");
				// The basin node is selected with setUpdatingSelection on, then expanded so its
				// element rows exist for row() to find.
				explorer.setUpdatingSelection(true);
				explorer.projectTree.setSelectionPath(new TreePath(basin.getPath()));
				explorer.setUpdatingSelection(false);
				explorer.projectTree.expandPath(new TreePath(basin.getPath()));
				DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), ExplorerTreesTest.class);
			}
		});
		settle();
		assertEquals("[Sub-1, Sub-2, Outlet]", order(project));
		// Dropping Sub-2 on Sub-1's upper edge should place it before Sub-1, both in the model and
		// in the tree, where Sub-1 becomes the basin node's child at index 1.
		drag(explorer, "Sub-2", "Sub-1");
		assertEquals("[Sub-2, Sub-1, Outlet]", order(project));
		assertEquals(1, explorer.findBasinNode("Basin 1").getIndex(explorer.findBasinElementNode("Basin 1", "Sub-1")));
		Basin2 basin = project.getBasinProxy("Basin 1");
		// The basin is changed between the drags; dropping Sub-1 onto Sub-2's upper edge is then
		// expected to leave the order unchanged.
		basin.getModel().findElement("Sub-1").setDescription("changed");
		basin.release();
		drag(explorer, "Sub-1", "Sub-2");
		assertEquals("[Sub-2, Sub-1, Outlet]", order(project));
		// The order read back after save, close and reopen must still be [Sub-2, Sub-1, Outlet].
		project.saveAll();
		Hms.hmsEngine().closeProject();
		assertEquals("[Sub-2, Sub-1, Outlet]", order(Hms.hmsEngine().openProject(new File(folder.getRoot(), "Trees/Trees.hms"), new HashMap())));
	}

	/** An element node selected while its basin moves it (as a drop does) is selected on the map again. */
	@Test
	public void anElementMovedWhileSelectedStaysSelectedOnTheMap() throws Exception {
		final Project project = project();
		final ExplorerPanel explorer = explorer(project, 0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), ExplorerTreesTest.class);
				// The basin node, then Sub-2's node, are selected with setUpdatingSelection on.
				explorer.setUpdatingSelection(true);
				explorer.projectTree.setSelectionPath(new TreePath(explorer.findBasinNode("Basin 1").getPath()));
				explorer.projectTree.setSelectionPath(new TreePath(explorer.findBasinElementNode("Basin 1", "Sub-2").getPath()));
				explorer.setUpdatingSelection(false);
			}
		});
		// The DataManager basin selection is cleared, then Sub-2 is moved before Sub-1 through the
		// model rather than the tree; the asserts expect Sub-2 first in the tree and selected
		// again.
		DataManager.setBasins(null, ExplorerTreesTest.class);
		Basin2 basin = project.getBasinProxy("Basin 1");
		basin.getModel().getElements().moveBefore("Sub-2", "Sub-1");
		basin.release();
		settle();
		assertEquals(0, explorer.findBasinNode("Basin 1").getIndex(explorer.findBasinElementNode("Basin 1", "Sub-2")));
		assertEquals("[Sub-2]", java.util.Arrays.toString(DataManager.getBasinNames()));
	}

	@Test
	public void computeTooltipFollowsTheProgramSetting() throws Exception {
		Project project = project();
		project.basinOptimizerManager().findTrialByName("Trial 1").setDescription("Calibration at Outlet");
		JTree tree = explorer(project, 1).runTree;
		// The asserts expect no tip at 3; at 4, the description, cut to 37 characters plus "..."
		// for Run 1; at 5, the basin, met and control names, the trial's text ending after its
		// met.
		DataManager.getModel().setComputeTooltip(3);
		assertNull(tip(tree, "Run 1"));
		assertNull(tip(tree, "Trial 1"));
		DataManager.getModel().setComputeTooltip(4);
		// substring(0, 37) needs Run 1's description to be at least 37 characters long; the
		// expected tip keeps those 37 and appends "...".
		assertEquals(project.getRunManager().findRun("Run 1").getDescription().substring(0, 37) + "...", tip(tree, "Run 1"));
		assertEquals("Calibration at Outlet", tip(tree, "Trial 1"));
		DataManager.getModel().setComputeTooltip(5);
		assertEquals("PE2_ToolTip_Basin Basin 1 PE2_ToolTip_Met Met 2 PE2_ToolTip_Control Control 1 ", tip(tree, "Run 2"));
		assertEquals("PE2_ToolTip_Basin Basin 1 PE2_ToolTip_Met Met 1 ", tip(tree, "Trial 1"));
	}

	@Test
	public void computeTreeSelectsTheChosenCompute() throws Exception {
		Project project = project();
		ExplorerPanel explorer = explorer(project, 1);
		// Choosing a compute through setProjectSettings and then settling should move the compute
		// tree's selection to that run, and later to that trial.
		DataManager.setProjectSettings(project.getRunManager().findRun("Run 2"), ExplorerTreesTest.class);
		settle();
		assertEquals("Run 2", ExplorerPanel.nameOf(explorer.runTree.getSelectionPath().getLastPathComponent()));
		DataManager.setProjectSettings(project.basinOptimizerManager().findTrialByName("Trial 1"), ExplorerTreesTest.class);
		settle();
		assertEquals("Trial 1", ExplorerPanel.nameOf(explorer.runTree.getSelectionPath().getLastPathComponent()));
	}
}
