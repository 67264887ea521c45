package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer's trees as the first commit made them: the compute tree's tooltips follow the
 * program settings and its selection follows the compute chosen in the toolbar.
 */
public class ExplorerTreesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** @return a saved and reopened project: subbasins Sub-1 and Sub-2 into Outlet, Run 1 and Run 2 (half the storm), Trial 1 */
	private Project project() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Trees");
		Project project = Hms.hmsEngine().createProject("Trees", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		for (String name : new String[] { "Sub-1", "Sub-2" }) {
			BasinElement2 sub = (BasinElement2) model.addElement(name, ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
			loss.setCurveNumber(new HecDouble(80.0, 1));
			loss.setInitialAbstraction(new HecDouble(0.0, 1));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub-1", "Outlet", false);
		model.connectElements("Sub-2", "Outlet", false);
		basin.release();
		for (int i = 1; i <= 2; i++) {
			MetProxy metProxy = project.createNewMet("Met " + i, "", false);
			Meteorology met = metProxy.acquireData();
			met.setBasinUsed("Basin 1", true);
			ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
			storm.setStormType(ScsStormType.TYPE_II);
			storm.setDepth(new HecDouble(100.0 / i, 1));
			metProxy.releaseReference();
		}
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		assertEquals(0, project.addRun("Run 2", "", "Basin 1", "Met 2", "Control 1"));
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("02JAN2020", "0000"), 60);
		assertEquals(0, add.call());
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Trees.hms"), new HashMap());
	}

	/** @return an explorer showing the project on the given tab, after its queued updates ran */
	private static ExplorerPanel explorer(final Project project, final int tab) throws Exception {
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				explorer[0] = new ExplorerPanel(null, null);
				explorer[0].loadProject(project);
				explorer[0].tabbedPane.setSelectedIndex(tab);
			}
		});
		settle();
		return explorer[0];
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
		}
	}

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
		Rectangle r = tree.getRowBounds(row(tree, name));
		return tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 5, r.y + 3, 0, false));
	}

	@Test
	public void computeTooltipFollowsTheProgramSetting() throws Exception {
		Project project = project();
		project.basinOptimizerManager().findTrialByName("Trial 1").setDescription("Calibration at Outlet");
		JTree tree = explorer(project, 1).runTree;
		DataManager.getModel().setComputeTooltip(3);
		assertNull(tip(tree, "Run 1"));
		assertNull(tip(tree, "Trial 1"));
		DataManager.getModel().setComputeTooltip(4);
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
		DataManager.setProjectSettings(project.getRunManager().findRun("Run 2"), ExplorerTreesTest.class);
		settle();
		assertEquals("Run 2", ExplorerPanel.nameOf(explorer.runTree.getSelectionPath().getLastPathComponent()));
		DataManager.setProjectSettings(project.basinOptimizerManager().findTrialByName("Trial 1"), ExplorerTreesTest.class);
		settle();
		assertEquals("Trial 1", ExplorerPanel.nameOf(explorer.runTree.getSelectionPath().getLastPathComponent()));
	}
}
