/*
 * Builds a project with one reach that routes sediment by FISCHER and loses channel flow at a
 * constant rate, opens a component editor on that reach, and records the class of each tab's
 * panel. It then changes the channel-loss method on the Swing thread and reads the tabs again. The
 * tab count must stay the same. PercolationPanel must take the index FlowRatioPanel had, and
 * SedimentPanel2 must keep its index.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.basin.FlowRatioPanel;
import hms.gui.basin.SedimentPanel2;
import hms.gui.global.PercolationPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.Reach;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.project.ComponentType;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The reach's channel-loss tab in its component editor follows the channel-loss method chosen,
 * and its sediment tab stays.
 */
public class ReachChannelLossTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void channelLossTabFollowsTheMethodAndTheSedimentTabStays() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// Sediment is switched on in the basin's compute settings before the reach is told to
		// route it, and both are set before the editor is built.
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		Reach reach = (Reach) basin.getModel().addElement("Reach-1", ComponentType.REACH);
		reach.setRouteSediment(true);
		reach.getSediment().setSedimentRouteMethod(SedimentRouteMethod.FISCHER);
		reach.selectChannelLoss(ChannelLossMethod.CONSTANT);
		ComponentEditor editor = new ComponentEditor(basin, "Reach-1", new Point(0, 0));
		// buildTabs runs on the Swing thread through invokeAndWait, so the tabs exist before
		// panels reads them.
		SwingUtilities.invokeAndWait(() -> editor.buildTabs());
		List<Class<?>> before = panels(editor);

		// The method change is made on the Swing thread, and panels first flushes the event queue,
		// so any tab rebuild the change queued has run before the second read.
		SwingUtilities.invokeAndWait(() -> reach.selectChannelLoss(ChannelLossMethod.PERCOLATION));
		List<Class<?>> after = panels(editor);
		assertEquals(before.size(), after.size());
		// indexOf gives -1 for a class not present; for example, FlowRatioPanel at index 2 before
		// needs PercolationPanel at index 2 after.
		assertEquals(before.indexOf(FlowRatioPanel.class), after.indexOf(PercolationPanel.class));
		assertEquals(before.indexOf(SedimentPanel2.class), after.indexOf(SedimentPanel2.class));
		editor.dispose();
	}

	/** The classes of the panels of the editor's tabs. */
	private static List<Class<?>> panels(ComponentEditor editor) throws Exception {
		// An empty task run by invokeAndWait returns only after the events queued ahead of it, so
		// pending tab changes are applied before the loop reads the tabs.
		SwingUtilities.invokeAndWait(() -> { });
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (int i = 0; i < editor.tabs.getTabCount(); i++) {
			// Each tab's component is cast to JScrollPane, and the class of its viewport's view is
			// recorded; a tab of another kind would throw ClassCastException here.
			list.add(((JScrollPane) editor.tabs.getComponentAt(i)).getViewport().getView().getClass());
		}
		return list;
	}

	@After
	public void closeProject() {
		// Runs after each test, passed or failed, so the next test starts without an open project.
		Hms.hmsEngine().closeProject();
	}
}
