/*
 * Sets a run's save time, a trial's objective window and a run's start state through the editor
 * panels that the compute tree's nodes open, applies them, saves, reopens, and reads the panels
 * and the model again. panels() finds each node by name in a fresh explorer's run tree and returns
 * the panel shown in the first detail tab. An empty invokeAndWait at its end lets queued events
 * finish before the test thread uses the panels. Each test releases every panel it fetches, and
 * the project is closed after each test.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run's save time and a trial's objective window, typed as a date and a time of day, are saved
 * with the project and shown and applied again unchanged when it opens again.
 */
public class TimeFieldsTest {

	/**
	 * Gives each test its own empty directory for a "Creek" project.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void saveTimeAndObjectiveWindowComeBackAfterReopenAndApply() throws Exception {
		// Constructing Hms gives Hms.hmsEngine() an engine; the instance itself is not kept.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		// The flow gage Q is attached to the sink Outlet, the element later passed to createTrial.
		DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Outlet", ComponentType.SINK).setFlowGage("Q");
		basin.release();
		project.createNewMet("Met 1", "", false).releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// The two-day control window holds both the save time of 02Jan2020 06:00 and the objective
		// window typed below.
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		project.basinOptimizerManager().createTrial("Trial 1", "Basin 1", "Met 1", "Outlet");

		// With one node name, panels returns one panel.
		RunSavePanel save = (RunSavePanel) panels(project, "PE2_Save")[0];
		save.saveNameField.setText("State A");
		save.startDateField.setText("02Jan2020");
		save.startTimeField.setText("06:00");
		// applyChanges returns true when the typed date and time are accepted.
		assertTrue(save.applyChanges());
		save.release();
		BasinOptimizerPanel objective = (BasinOptimizerPanel) panels(project, "PE2_ObjFun")[0];
		objective.startDateField.setText("01Jan2020");
		objective.startTimeField.setText("06:00");
		objective.endDateField.setText("02Jan2020");
		objective.endTimeField.setText("18:00");
		assertTrue(objective.applyChanges());
		objective.release();

		// After the save and reopen, project refers to the project that was read back.
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		// Both panels are fetched in one call, each through its own explorer.
		EditorPanel[] shown = panels(project, "PE2_Save", "PE2_ObjFun");
		save = (RunSavePanel) shown[0];
		objective = (BasinOptimizerPanel) shown[1];
		assertEquals("06:00", save.startTimeField.getText());
		assertEquals("18:00", objective.endTimeField.getText());
		// Applying again after the reopen must leave the values as they were, as the next
		// assertions check.
		assertTrue(save.applyChanges());
		assertTrue(objective.applyChanges());
		// The save time prints as date then time, so "06:00" survives both the reopen and the
		// second apply.
		assertEquals("02Jan2020, 06:00", project.getRunManager().findRun("Run 1").getSaveTime().toString());
		HecTime start = objective.optimizer.getSimulation(true).getObjective().getStartTime();
		HecTime end = objective.optimizer.getSimulation(true).getObjective().getEndTime();
		// The objective start and end are compared together as one string.
		assertEquals("01Jan2020, 06:00 - 02Jan2020, 18:00", start + " - " + end);
		save.release();
		objective.release();
	}

	@Test
	public void theStartNodeShowsTheChosenStateAfterApplyAndReopen() throws Exception {
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		project.createNewMet("Met 1", "", false).releaseReference();
		project.createNewControl("Control 1", "", false);
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		// Creates the snapshot "State A" tied to Basin 1, so the start combo can offer it.
		project.snapshotAlbum().getOrCreateSnapshot("State A", new HecTime("02JAN2020", "0600"), true).setBasinName("Basin 1");

		RunStartPanel start = (RunStartPanel) panels(project, "PE2_Start")[0];
		start.startCombo.setSelectedItem("State A");
		assertTrue(start.applyChanges());
		start.release();
		// A panel from a fresh explorer shows the applied choice before any save.
		start = (RunStartPanel) panels(project, "PE2_Start")[0];
		assertEquals("State A", start.startCombo.getSelectedItem());
		start.release();
		// a state that a run saved has its state file beside the index
		new File(dir, "basinStates").mkdir();
		new File(dir, "basinStates/State_A.state").createNewFile();
		// The save and reopen test whether the chosen state is read back from the files.
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		start = (RunStartPanel) panels(project, "PE2_Start")[0];
		assertEquals("State A", start.startCombo.getSelectedItem());
		assertTrue(start.applyChanges());
		// Applying after the reopen sets the run's start state name.
		assertEquals("State A", project.getRunManager().findRun("Run 1").getStartStateName());
		start.release();
	}

	/** The panels of the compute tree's nodes, each shown by an explorer as its node is selected. */
	private static EditorPanel[] panels(Project project, String... nodes) throws Exception {
		// One panel per node name, in the order the names are given.
		EditorPanel[] shown = new EditorPanel[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			// A copy of i, because the lambda needs an effectively final index.
			int k = i;
			ExplorerPanel[] explorer = new ExplorerPanel[1];
			SwingUtilities.invokeAndWait(() -> {
				explorer[0] = new ExplorerPanel(null, null);
				explorer[0].loadProject(project);
			});
			SwingUtilities.invokeAndWait(() -> {
				// depthFirstEnumeration yields children before their parents and the root last.
				// The first node whose toString equals the name is taken; a name not found makes
				// nextElement throw NoSuchElementException.
				Enumeration e = ((DefaultMutableTreeNode) explorer[0].runTree.getModel().getRoot()).depthFirstEnumeration();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				while (!node.toString().equals(nodes[k])) {
					node = (DefaultMutableTreeNode) e.nextElement();
				}
				explorer[0].runTree.setSelectionPath(new TreePath(node.getPath()));
				// Selecting the node puts its editor, inside a scroll pane, in tab 0.
				shown[k] = (EditorPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(0)).getViewport().getView();
			});
		}
		// Lets events queued by the selections run before the panels are returned.
		SwingUtilities.invokeAndWait(() -> { });
		return shown;
	}

	@After
	public void closeProject() {
		// Closes the project after each test.
		Hms.hmsEngine().closeProject();
	}
}
