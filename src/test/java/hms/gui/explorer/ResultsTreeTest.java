/*
 * Tests of ExplorerPanel that drive it the way a user would, on the Swing event thread, against a
 * small project: one SCS subbasin draining to a sink under a 100 mm Type II storm. project()
 * builds and saves that project, then closes and reopens it. Each test loads it into a fresh
 * explorer and acts through the run manager, pop-up menus or editor tabs. It then drains the event
 * queue with results() before reading a tree back as indented text. The engine behind
 * Hms.hmsEngine() is shared across tests, so @After closes the project each test opened.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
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
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RatioType;
import hms.model.project.RunManager;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.task.BasinOptimizerAddTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import java.io.File;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run computed twice shows once in the explorer's results tree, with its global summary and
 * each element's graph, summary table and time-series table; an explorer that loads the project
 * afterwards lists it too.
 */
public class ResultsTreeTest {

	/**
	 * Each test gets an empty directory. project() creates its "Tree" folder there, so a test can
	 * call project() only once, because newFolder fails on a folder that already exists.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the project as reopened from its saved files, not the objects created here, so each
	 * test starts from what a user opening the project would get.
	 */
	private Project project() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Tree");
		Project project = Hms.hmsEngine().createProject("Tree", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		model.addElement("Outlet", ComponentType.SINK);
		// The link makes Outlet receive Sub's outflow, which is why Outlet's results list a
		// combined inflow.
		model.connectElements("Sub", "Outlet", false);
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		// Pairs with acquireData above and gives the meteorologic model back once its basin and
		// storm are set.
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		// The interval is in minutes, so the day from 0000 to 0000 next day is 96 steps of 15
		// minutes.
		control.setTimeInterval(15);
		project.saveControl();
		// addRun returns 0 on success, and the run only names components that already exist and
		// are saved.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// Closing and reopening makes the returned project come from Tree.hms and the files
		// written by saveAll.
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Tree.hms"), new HashMap());
	}

	/**
	 * The panel is built and loaded on the event thread, and invokeAndWait returns only after
	 * loadProject has run. The one-slot array carries the panel out of the anonymous Runnable,
	 * which cannot assign a local variable.
	 */
	private static ExplorerPanel explorer(final Project project) throws Exception {
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				explorer[0] = new ExplorerPanel(null, null);
				// no main window here, so no map to select on, whichever basin an earlier test left current
				explorer[0].setUpdatingSelection(true);
				explorer[0].loadProject(project);
			}
		});
		return explorer[0];
	}

	/** @return the results tree below its root, one line a node, after the queued updates ran */
	private static String results(ExplorerPanel explorer) throws Exception {
		// Each empty invokeAndWait returns only after everything queued before it has run. Three
		// rounds also let updates that queue further updates finish, up to three levels deep.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
		StringBuilder text = new StringBuilder();
		// The root itself is not printed, so the text starts with its children, for example
		// "PE3_Runs".
		append(text, (TreeNode) explorer.tree.getModel().getRoot(), "");
		return text.toString();
	}

	/**
	 * Depth-first: each child's name on its own line, then its subtree indented one more space.
	 * For example, Run 1 under PE3_Runs gets one space and its elements get two.
	 */
	private static void append(StringBuilder text, TreeNode node, String indent) {
		for (int i = 0; i < node.getChildCount(); i++) {
			text.append(indent).append(ExplorerPanel.nameOf(node.getChildAt(i))).append('\n');
			append(text, node.getChildAt(i), indent + " ");
		}
	}

	@Test
	public void computedRunIsListedOnceWithItsResults() throws Exception {
		Project project = project();
		ExplorerPanel explorer = explorer(project);
		// Nothing has been computed yet, so the results tree is empty below its root.
		assertEquals("", results(explorer));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// Computing the same run a second time checks that the run still appears only once, not
		// once per compute.
		assertTrue(runs.computeActiveRun(false));
		// Every element gets these three result views, indented three spaces as children of the
		// element.
		String items = "   RM_Run_Graph_L\n   RM_Run_SumTable_L\n   RM_Run_TStable_L\n";
		// These series come from Sub's SCS loss and transform and its baseflow method. The Outlet
		// has none of them.
		String series = "   PE3_D_IncrementalPrecip\n   PE3_D_CumulativePrecip\n   PE3_D_SoilInfil\n   PE3_D_PrecipExcess\n   PE3_D_CumulativeExcess\n   PE3_D_PrecipLoss\n   PE3_D_CumulativeLoss\n   PE3_D_DirectRunoff\n   PE3_D_Baseflow\n";
		items += "   PE3_D_Outflow\n";
		String expected = "PE3_Runs\n Run 1\n  RM_Run_GlobalTable_L\n  Sub\n" + items + series + "  Outlet\n" + items + "   PE3_D_CombinedInflow\n";
		assertEquals(expected, results(explorer));
		// A second explorer that loads the already computed project must build the same tree.
		assertEquals(expected, results(explorer(project)));
	}

	@Test
	public void trialParameterIsAddedAndRemovedFromTheComputeTreePopup() throws Exception {
		Project project = project();
		// The task receives the basin, meteorologic model and element through setName, setType and
		// setDetail, with a one-day window at a 60-minute interval.
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
		assertEquals(0, add.call());
		final ExplorerPanel explorer = explorer(project);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The explorer is placed in a visible window so the pop-up it opens is showing and
				// can be found by popup(). The second tab holds the compute tree.
				JFrame window = new JFrame();
				window.add(explorer);
				window.setSize(600, 800);
				window.setVisible(true);
				explorer.tabbedPane.setSelectedIndex(1);
			}
		});
		OptimizerTrial trial = project.basinOptimizerManager().findTrialByName("Trial 1");
		rightClick(explorer, "Trial 1", "optimization_add_parameter");
		assertEquals(1, trial.getSimulation(false).getParameters().size());
		// After the add, the trial node lists its objective function and the new parameter
		// numbered 1.
		assertEquals("Trial 1\n PE2_ObjFun\n PE2_OptParam 1\n", trials(explorer));
		rightClick(explorer, "PE2_OptParam 1", "optimization_remove_parameter");
		assertEquals(0, trial.getSimulation(false).getParameters().size());
		assertEquals("Trial 1\n PE2_ObjFun\n", trials(explorer));
	}

	/** Right-clicks the compute tree's node of that name and clicks its pop-up's item of that command. */
	private static void rightClick(final ExplorerPanel explorer, final String name, final String command) throws Exception {
		// Drains pending updates first, so the row about to be clicked already exists.
		results(explorer);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JTree tree = explorer.runTree;
				// getRowCount is re-read on every pass, so rows revealed by an expansion are
				// expanded later in the same loop, reaching nested nodes.
				for (int i = 0; i < tree.getRowCount(); i++) {
					tree.expandRow(i);
				}
				for (int i = 0; i < tree.getRowCount(); i++) {
					if (name.equals(ExplorerPanel.nameOf(tree.getPathForRow(i).getLastPathComponent()))) {
						Rectangle r = tree.getRowBounds(i);
						// A press with button 3 and the popup-trigger flag set, two pixels inside
						// the row, is what the tree's mouse listener treats as a right-click on
						// that node.
						tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
								r.x + 2, r.y + 2, 1, true, MouseEvent.BUTTON3));
					}
				}
				// The opened menu is searched for among the tree window's components, then hidden
				// so no menu stays up while its item is clicked.
				JPopupMenu menu = popup(SwingUtilities.getWindowAncestor(tree));
				menu.setVisible(false);
				for (Component item : menu.getComponents()) {
					// Only an item whose action command matches is clicked. A command such as
					// "none" matches nothing, so the right-click just selects the node.
					if (item instanceof AbstractButton && command.equals(((AbstractButton) item).getActionCommand())) {
						((AbstractButton) item).doClick();
					}
				}
			}
		});
		// Lets the updates caused by the click reach the trees before the caller checks them.
		results(explorer);
	}

	/**
	 * Depth-first search that returns the first showing JPopupMenu. Components that are not
	 * containers have no children, and null means none was found.
	 */
	private static JPopupMenu popup(Component c) {
		if (c instanceof JPopupMenu && c.isShowing()) {
			return (JPopupMenu) c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			JPopupMenu menu = popup(child);
			if (menu != null) {
				return menu;
			}
		}
		return null;
	}

	/** @return the compute tree's trials, one line a node, after the queued updates ran */
	private static String trials(ExplorerPanel explorer) throws Exception {
		results(explorer);
		StringBuilder text = new StringBuilder();
		// Prints the children of the trials group, so the text starts at "Trial 1" with its nodes
		// one space in.
		append(text, explorer.findRunRootChild("PE2_OptTrial"), "");
		return text.toString();
	}

	/** @return the compute tree's runs, one line a node, after the queued updates ran */
	private static String runs(ExplorerPanel explorer) throws Exception {
		results(explorer);
		StringBuilder text = new StringBuilder();
		append(text, explorer.findRunRootChild("PE2_Runs"), "");
		return text.toString();
	}

	@Test
	public void computeTabListsRunsAndTheirRatioIsReadBack() throws Exception {
		Project project = project();
		ExplorerPanel explorer = explorer(project);
		// Each run in the compute tree has these three child nodes.
		String items = " PE2_Ratio\n PE2_Start\n PE2_Save\n";
		assertEquals("Run 1\n" + items, runs(explorer));
		RunManager runs = project.getRunManager();
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 1", "Control 1"));
		runs.renameRun(runs.findRun("Run 1"), "Run C");
		// Runs are listed by name, not by when they were created, so Run 2 comes before the
		// renamed Run C.
		assertEquals("Run 2\n" + items + "Run C\n" + items, runs(explorer));
		runs.findRun("Run C").getRunData().setRatioType(RatioType.PRECIP_RATIO);
		runs.findRun("Run C").getRunData().setRatioParameters("0.75");
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The ratio must survive saving, closing and reopening, and is read back as the text
		// "0.75".
		project = Hms.hmsEngine().openProject(new File(folder.getRoot(), "Tree/Tree.hms"), new HashMap());
		assertEquals("0.75", project.getRunManager().findRun("Run C").getRunData().getRatioParameters().toString());
	}

	/** The components tree's pop-up deletes a basin model after its question, file and node too. */
	@Test
	public void basinDeletedFromItsPopupIsGone() throws Exception {
		Project project = project();
		// A second basin is deleted so that Basin 1 and Run 1 remain valid.
		project.createNewBasin("Basin 2", "", false).release();
		final ExplorerPanel explorer = explorer(project);
		// The question is asked as the settings stand by default (another test or session may have turned it off).
		hms.model.data.DataManager.getModel().setDisplayWarningDeletingElement(true);
		final javax.swing.JMenuItem[] delete = new javax.swing.JMenuItem[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProjectListTreeNode node = explorer.findBasinNode("Basin 2");
				explorer.setLocked(true);
				explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
				explorer.setLocked(false);
				// The pop-up menu is built directly rather than shown, and its delete item is kept
				// for the click below.
				for (java.awt.Component item : new PopupMenuBuilder(explorer).createPopupMenu(node, 0).getComponents()) {
					if (item instanceof javax.swing.JMenuItem && "basin_delete".equals(((javax.swing.JMenuItem) item).getActionCommand())) {
						delete[0] = (javax.swing.JMenuItem) item;
					}
				}
			}
		});
		// The click is queued rather than awaited, because the delete waits on a modal question.
		// Waiting on the event thread here would block until the question is answered, which this
		// thread has to do.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				delete[0].doClick();
			}
		});
		javax.swing.JOptionPane question = null;
		// Polls for at most 100 times 100 ms, about 10 s, for a showing dialog whose content is a
		// JOptionPane.
		for (int i = 0; i < 100 && question == null; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w.isShowing() && w instanceof javax.swing.JDialog
						&& ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
					question = (javax.swing.JOptionPane) ((javax.swing.JDialog) w).getContentPane().getComponent(0);
				}
			}
		}
		assertEquals("Delete Basin 2?", question.getMessage());
		final javax.swing.JOptionPane answered = question;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Setting the pane's value closes the dialog as if OK had been pressed. It is done
				// on the event thread that owns the dialog.
				answered.setValue(javax.swing.JOptionPane.OK_OPTION);
			}
		});
		results(explorer);
		// An empty task submitted through EngineExecutors.submitSerial is awaited between two
		// drains, so work the deletion handed there and the tree updates it queues in turn are
		// done before the checks.
		hms.util.EngineExecutors.submitSerial(java.util.concurrent.Executors.callable(new Runnable() {
			public void run() {
			}
		})).get();
		results(explorer);
		assertEquals(java.util.Arrays.asList("Basin 1"), project.getBasinNameList());
		// Deleting removes the basin from the project, its file from the folder and its node from
		// the tree.
		assertEquals(false, new File(folder.getRoot(), "Tree/Basin_2.basin").exists());
		assertEquals(null, explorer.findBasinNode("Basin 2"));
	}

	/**
	 * A run copied from its compute tree pop-up with no description shows the generated one in the
	 * copy's editor, with no exception on the Swing thread.
	 */
	@Test
	public void runCopiedFromItsPopupShowsItsDescription() throws Exception {
		final Throwable[] thrown = new Throwable[1];
		// The previous handler is kept and restored in finally so later tests are unaffected.
		// Meanwhile any uncaught exception, including one on the event thread, is recorded in
		// thrown.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown[0] = e;
			}
		});
		try {
			final Project project = project();
			final ExplorerPanel explorer = explorer(project);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JFrame window = new JFrame();
					window.add(explorer);
					window.setSize(600, 800);
					window.setVisible(true);
					explorer.tabbedPane.setSelectedIndex(1);
				}
			});
			rightClick(explorer, "Run 1", "run_copy");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (java.awt.Window w : java.awt.Window.getWindows()) {
						if (w.isShowing() && w instanceof hms.gui.CopyComponentDialog) {
							((javax.swing.JDialog) w).getRootPane().getDefaultButton().doClick();
						}
					}
				}
			});
			// Waits at most about 10 s for the copy to appear, then half a second more for its
			// tree nodes.
			for (int i = 0; i < 100 && project.getRunManager().findRun("Run 2") == null; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(500);
			// No item has the command "none", so this only selects Run 2, which opens its editor
			// in the detail tabs.
			rightClick(explorer, "Run 2", "none");
			Container editor = (Container) ((javax.swing.JScrollPane) explorer.detailTabs.getComponentAt(0)).getViewport().getView();
			// Component 4 of the run editor is the description field. The generated description
			// joins the run's three components with "  &  ".
			assertEquals("Basin: Basin 1  &  Met: Met 1  &  Control: Control 1", ((javax.swing.JTextField) editor.getComponent(4)).getText());
			assertEquals(null, thrown[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	/**
	 * A basin model renamed in its node's editor, opened from its pop-up, right after the project is
	 * opened, is renamed in the project, its runs and its meteorologic model's file, and its run
	 * computes; another basin's name is refused.
	 */
	@Test
	public void basinRenamedFromItsPopupIsRenamedWhereItIsUsed() throws Exception {
		Project project = project();
		project.createNewBasin("Basin 2", "", false).release();
		ExplorerPanel explorer = explorer(project);
		// Renamed before any compute, right after the explorer loaded the reopened project.
		rename(explorer, "Basin 1", "Basin A");
		results(explorer);
		assertEquals(java.util.Arrays.asList("Basin A", "Basin 2"), project.getBasinNameList());
		assertEquals("Basin A", project.getRunManager().findRun("Run 1").getBasinName());
		// The new name must reach the saved run file and the meteorologic model's file, not only
		// the objects in memory.
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "Tree/Tree.run").toPath())).contains("Basin: Basin A"));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "Tree/Met_1.met").toPath())).contains("Use Basin Model: Basin A"));
		assertTrue(project.getMetProxy("Met 1").acquireData().containsBasinModel("Basin A"));
		project.getRunManager().setActiveRun("Run 1", false);
		// The run computes under the new basin name.
		assertTrue(project.getRunManager().computeActiveRun(false));
		// Basin 2 already exists, so this rename is refused: both names stay as they were and the
		// Basin A node remains.
		rename(explorer, "Basin A", "Basin 2");
		results(explorer);
		assertEquals(java.util.Arrays.asList("Basin A", "Basin 2"), project.getBasinNameList());
		assertTrue(explorer.findBasinNode("Basin A") != null);
	}

	/** Picks Rename in the basin node's pop-up, types the name and presses Enter in the editor. */
	private static void rename(final ExplorerPanel explorer, final String basin, final String name) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ProjectListTreeNode node = explorer.findBasinNode(basin);
				explorer.setLocked(true);
				explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(node.getPath()));
				explorer.setLocked(false);
				for (Component item : new PopupMenuBuilder(explorer).createPopupMenu(node, 0).getComponents()) {
					if (item instanceof AbstractButton && "basin_rename".equals(((AbstractButton) item).getActionCommand())) {
						((AbstractButton) item).doClick();
					}
				}
				JTree tree = explorer.projectTree;
				// After basin_rename is clicked, the tree's newest child component is the in-place
				// editor, and its first child is the text field. postActionEvent acts as pressing
				// Enter there.
				javax.swing.JTextField field = (javax.swing.JTextField) ((Container) tree.getComponent(tree.getComponentCount() - 1)).getComponent(0);
				field.setText(name);
				field.postActionEvent();
			}
		});
	}

	/** Simple canopy chosen in the shown subbasin's tab adds its canopy tab and node at once, and a value typed there reaches the canopy; None takes them away. */
	@Test
	public void canopyChosenInTheSubbasinTabShowsItsTabAtOnce() throws Exception {
		final ExplorerPanel explorer = explorer(project());
		// Method-change warnings are turned off so choosing a canopy does not stop on a question.
		hms.model.data.DataManager.getModel().setDisplayWarningChangingMethods(false);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Builds the basin's element nodes so Sub's node can be found and selected, which
				// shows its element editor.
				explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
				explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(explorer.findBasinElementNode("Basin 1", "Sub").getPath()));
			}
		});
		final javax.swing.JComboBox canopy = combo(explorer.editorTab(ExplorerPanel.ELEMENT).panel, "canopy");
		// The last item is Simple and item 0 is None, so the canopy is added first and then
		// removed.
		for (final int item : new int[] { canopy.getItemCount() - 1, 0 }) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					canopy.setSelectedIndex(item);
				}
			});
			results(explorer);
			// One canopy tab exists while Simple is chosen and none after None, and Sub's first
			// child node is named after the method.
			assertEquals(item == 0 ? 0 : 1, explorer.editorTabCount(ExplorerPanel.CANOPY));
			assertEquals(item == 0 ? "None" : "Simple", ExplorerPanel.nameOf(explorer.findBasinElementNode("Basin 1", "Sub").getChildAt(0)));
			if (item != 0) {
				// the tab is laid out and a capacity typed in it reaches the canopy when the editor commits
				final EditorTab tab = explorer.editorTab(ExplorerPanel.CANOPY);
				// Component 7 of the canopy panel is taken as the capacity field.
				final javax.swing.JTextField capacity = (javax.swing.JTextField) tab.panel.getComponent(7);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						JFrame window = new JFrame();
						// Packing the tab's scroll pane in a window lays it out, which gives the
						// field a nonzero width, before the commit writes "5" to the canopy.
						window.add(tab.scroll);
						window.pack();
						capacity.setText("5");
						explorer.commitEditor(capacity);
					}
				});
				assertTrue(capacity.getWidth() > 0);
				assertEquals("5", ((hms.model.basin.canopy.SimpleCanopy) ((BasinElement2) tab.getElement()).getCanopy1()).getCapacityValue().toString());
			}
		}
	}

	/** Simple canopy chosen in the subbasin's tab keeps its link to the outlet when the tab is committed. */
	@Test
	public void canopyChosenInTheSubbasinTabKeepsItsDownstream() throws Exception {
		final Project project = project();
		final ExplorerPanel explorer = explorer(project);
		hms.model.data.DataManager.getModel().setDisplayWarningChangingMethods(false);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
				explorer.projectTree.setSelectionPath(new javax.swing.tree.TreePath(explorer.findBasinElementNode("Basin 1", "Sub").getPath()));
				javax.swing.JComboBox canopy = combo(explorer.editorTab(ExplorerPanel.ELEMENT).panel, "canopy");
				canopy.setSelectedIndex(canopy.getItemCount() - 1);
			}
		});
		results(explorer);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Committing the element editor after the canopy change must leave Sub still
				// linked to Outlet.
				explorer.commitEditor(combo(explorer.editorTab(ExplorerPanel.ELEMENT).panel, "canopy"));
			}
		});
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		assertEquals(model.findElement("Outlet"), model.findElement("Sub").getDownstreamComponent());
	}

	/**
	 * Depth-first search for the combo box with this action command, or null when there is none.
	 */
	private static javax.swing.JComboBox combo(Component c, String command) {
		if (c instanceof javax.swing.JComboBox && command.equals(((javax.swing.JComboBox) c).getActionCommand())) {
			return (javax.swing.JComboBox) c;
		}
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			javax.swing.JComboBox found = combo(child, command);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
