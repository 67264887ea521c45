/*
 * Checks that grids of different kinds sharing one name each get their own node under their kind's
 * group in the components tree. The first test saves and reopens a project holding a precipitation
 * grid and a temperature grid, both named Grid 1. It selects the temperature node, collects the
 * texts shown in detailTabs and renames that node in place through the tree model. The second test
 * checks that a single flow-length grid appears under its own group. An empty task on the engine's
 * serial executor is awaited before results are read.
 */
package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.util.EngineExecutors;
import hms.util.task.CreateDataTask;
import hms.util.task.ProjectSaveTask;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** A precipitation and a temperature grid of one name, each opened and renamed from its own node of the components tree. */
public class GridNodeKindTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void theTemperatureNodeOpensAndRenamesTheTemperatureGridAfterReopen() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Kinds", folder.newFolder().getPath(), "");
		// The empty invokeAndWait lets any Swing events already posted run before the grids are
		// created.
		SwingUtilities.invokeAndWait(() -> { });
		// the Grid Data manager's New, each kind under its default name
		new CreateDataTask(ChangeFlags.PRECIPITATION_GRID, "Grid 1", "precip one").execute();
		// Same name, different kind: both creates are expected to succeed and give two grids named
		// Grid 1.
		new CreateDataTask(ChangeFlags.TEMPERATURE_GRID, "Grid 1", "temp one").execute();
		// File > Save, File > Open
		new ProjectSaveTask(project).execute();
		Hms.hmsEngine().closeProject();
		Project reopened = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(reopened);
		});
		// a click on the temperature grid's node, then its in-place rename to T 1
		final List<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			// The node is found by its kind group first and then by child name, so the
			// precipitation Grid 1 cannot be the one picked.
			TreePath path = new TreePath(((DefaultMutableTreeNode) ProjectExplorer.childNamed(
					explorer[0].findGridNode(Messages.getString("PE1_Grid_Temp")), "Grid 1")).getPath());
			explorer[0].projectTree.setSelectionPath(path);
			// The texts are read in the same Swing call as the selection, so the editor must
			// already show temp one at that point.
			texts(explorer[0].detailTabs, shown);
			// valueForPathChanged is the tree-model call a finished in-place edit makes; here it
			// renames the temperature grid to T 1.
			explorer[0].projectTree.getModel().valueForPathChanged(path, "T 1");
		});
		// Waiting on an empty serial task lets work queued before it, such as the rename, finish;
		// the empty invokeAndWait then lets the tree's update run.
		EngineExecutors.submitSerial(() -> null).get();
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue("the editor shows temp one: " + shown, shown.contains("temp one"));
		// One string holds four checks: both descriptions are kept, and each kind group lists only
		// its own grid after the rename.
		assertEquals("precip one / temp one / [Grid 1] / [T 1]",
				DataManager.findParameterGrid("Grid 1", ParameterGridType.PRECIPITATION).getDescription() + " / "
						+ DataManager.findParameterGrid("T 1", ParameterGridType.TEMPERATURE).getDescription() + " / "
						+ Collections.list(explorer[0].findGridNode(Messages.getString("PE1_Grid_Precip")).children()) + " / "
						+ Collections.list(explorer[0].findGridNode(Messages.getString("PE1_Grid_Temp")).children()));
	}

	@Test
	public void theFirstFlowLengthGridGetsItsKindNode() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Flow", folder.newFolder().getPath(), "");
		// The flow-length grid exists before any explorer does, so loadProject alone must build
		// its group node.
		new CreateDataTask(ChangeFlags.FLOW_LENGTH_GRID, "Grid 1", "flow one").execute();
		final String[] shown = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.loadProject(project);
			// The group's children are read inside the Swing call and carried out as a string.
			shown[0] = String.valueOf(Collections.list(explorer.findGridNode(Messages.getString("PE1_Grid_FlowLength")).children()));
		});
		assertEquals("[Grid 1]", shown[0]);
	}

	/**
	 * Recurses through nested containers and adds the text of every JTextComponent; a text
	 * component's own children are not searched.
	 */
	private static void texts(Container container, List<String> texts) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextComponent) {
				texts.add(((JTextComponent) c).getText());
			} else if (c instanceof Container) {
				texts((Container) c, texts);
			}
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
