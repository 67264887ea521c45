/*
 * Tests the dam-break tab that the explorer shows beside a reservoir's own tab once a breach is
 * set on its controlled outflow route. explorer() opens a new explorer on the fixed element
 * "Res-1", and damBreakTab() flushes queued updates and takes the panel at tab index 1. The tests
 * type into that panel, apply with applyEdits, and check either the route's breach after a save
 * and reopen or the fields after reloading and after a SetInfoTextTask.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reservoir given a dam break shows its dam-break tab in the explorer; the trigger time typed there
 * is saved and read back.
 */
public class ExtendedPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The explorer of the project, showing the tabs of the reservoir selected in its components tree. */
	private static ExplorerPanel explorer(Project project, Basin2 basin) throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			// The element name is fixed, so every test must name its reservoir "Res-1".
			explorer[0].showElementTabs(basin.getModel().getElement("Res-1"), basin.getModel(), 0);
		});
		return explorer[0];
	}

	/** The dam-break tab beside the reservoir's own tab, once the explorer's queued updates ran. */
	private static ExtendedPanel damBreakTab(ExplorerPanel explorer) throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		// The dam-break panel is taken by position: index 1, next to the reservoir's own tab at 0.
		return (ExtendedPanel) ((JScrollPane) explorer.detailTabs.getComponentAt(1)).getViewport().getView();
	}

	@Test
	public void triggerTimeTypedIsShownAsTheTimeOfDayAfterReopenAndAppliedUnchanged() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		ExplorerPanel explorer = explorer(project, basin);
		// Before a breach is set there are two tabs.
		assertEquals(2, explorer.detailTabs.getTabCount());
		// the reservoir tab's dam break choice turned to Yes: the dam-break tab comes in
		SwingUtilities.invokeAndWait(() -> route.setBreach(OutflowControlType.OVERTOP_BREACH));
		ExtendedPanel typed = damBreakTab(explorer);
		// The item is chosen by its message text, so it matches the text the combo lists.
		typed.triggerMethodCombo.setSelectedItem(Messages.getString("ROB_TriggerMethod_Time"));
		typed.triggerDateField.setText("02Jan2020");
		typed.triggerTimeField.setText("06:00");
		// applyEdits writes the typed trigger date and time into the route's breach.
		typed.applyEdits();
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		ExtendedPanel read = damBreakTab(explorer(project, basin));
		assertEquals("02Jan2020", read.triggerDateField.getText());
		// After reopening, the time field shows the time of day in the same "06:00" form it was
		// typed in.
		assertEquals("06:00", read.triggerTimeField.getText());
		// Applying the unchanged fields again must not alter the stored trigger time.
		read.applyEdits();
		HecTime time = ((ControlledOutflowRoute) ((ReservoirElement) basin.getModel().getElement("Res-1")).getRouting())
				.getBreach().getTriggerTime();
		// HecTime values are compared as numbers, so both must mark the same instant.
		assertEquals(new HecTime("02Jan2020", "06:00").value(), time.value());
	}

	@Test
	public void pipingTopElevationReloadedShowsItsOwnValueNotTheWidth() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		ExplorerPanel explorer = explorer(project, basin);
		SwingUtilities.invokeAndWait(() -> route.setBreach(OutflowControlType.PIPING_BREACH));
		ExtendedPanel panel = damBreakTab(explorer);
		panel.widthField.setText("1010");
		// Width and top elevation get different values, so a field loaded from the wrong value
		// shows up below.
		panel.topElevField.setText("1020");
		panel.applyEdits();
		// loadData refills the fields from the breach; the empty task after it lets any updates it
		// queued finish.
		SwingUtilities.invokeAndWait(panel::loadData);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("1010", panel.widthField.getText());
		assertEquals("1020", panel.topElevField.getText());
	}

	@Test
	public void infoTextGoesToTheNameLabelAndLeavesTheBottomElevation() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		ReservoirElement res = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ControlledOutflowRoute route = (ControlledOutflowRoute) res.createRoute(ReservoirRouteMethod.CONTROLLED_OUTFLOW);
		ExplorerPanel explorer = explorer(project, basin);
		SwingUtilities.invokeAndWait(() -> route.setBreach(OutflowControlType.OVERTOP_BREACH));
		ExtendedPanel panel = damBreakTab(explorer);
		// The bottom elevation is typed but not applied, so the info-text task must leave this
		// field untouched.
		panel.bottomElevField.setText("1000");
		SwingUtilities.invokeAndWait(new SetInfoTextTask(panel, "Res-2"));
		assertEquals("1000", panel.bottomElevField.getText());
		assertEquals("Res-2", panel.nameLabel.getText());
	}

	/** A failed test leaves no project open, whose folder goes after this, to the tests after it. */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
