package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.KinematicWaveRoute;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute2;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reach's routing method chosen in its Reach tab, with the values typed in its Route tab, is
 * asked for once, saved, and routes the run: Sub (10 km2 under a 100 mm storm) to R1 to Outlet.
 */
public class ReachRouteTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;
	private BasinModel model;

	@Test
	public void kinematicWaveChosenInTheReachTabIsSavedAndRoutesTheRun() throws Exception {
		ExplorerPanel explorer = explorer(project());
		assertEquals(1, choose(explorer, "HKW_Name"));
		KWReachPanel tab = panel(explorer, KWReachPanel.class);
		SwingUtilities.invokeAndWait(() -> tab.shapeCombo.setSelectedItem(Messages.getString("HKW_Shape_Rectangle")));
		settle();
		SwingUtilities.invokeAndWait(() -> {
			tab.lengthField.setText("2000");
			tab.slopeField.setText("0.002");
			tab.manningField.setText("0.035");
			tab.widthField.setText("25");
		});
		// as the explorer applies the tab when the focus leaves the field typed in
		SwingUtilities.invokeAndWait(() -> tab.checkValues());
		KinematicWaveRoute route = (KinematicWaveRoute) reopen().getRouter();
		assertEquals(25.0, route.getWidth().getValue().value(), 0);
		assertEquals(2000.0, route.getLength().getValue().value(), 0);
		// Q = A^5/3 b^-2/3 S^1/2 / n in the 25 m rectangle: the peak of 88.4 m3/s fills 46 m2 and
		// moves at 5/3 Q/A = 3.2 m/s, 2000 m in 10 minutes; the base flow of 1 m3/s at 0.53 m/s
		// takes 63 minutes, so the hydrograph's centre of mass moves on by 10 to 63 minutes.
		double[][] flows = route();
		double lag = 15.0 * (centroid(flows[1]) - centroid(flows[0]));
		assertTrue(lag > 10.4 && lag < 63.0);
		// both end at the base flow; the scheme's variable steps lose about half a percent
		assertEquals(volume(flows[0]), volume(flows[1]), 0.01 * volume(flows[0]));
	}

	@Test
	public void kinematicWaveRouteTabShowsALengthTheGlobalEditorSets() throws Exception {
		ExplorerPanel explorer = explorer(project());
		assertEquals(1, choose(explorer, "HKW_Name"));
		KWReachPanel tab = panel(explorer, KWReachPanel.class);
		// as the global editor's Apply sets each reach's length from its table
		((KinematicWaveRoute) ((Reach) model.getElement("R1")).getRouter()).setLength("3000");
		settle();
		assertTrue(tab.lengthField.getText(), tab.lengthField.getText().startsWith("3000"));
	}

	@Test
	public void muskingumCungeValuesTypedInTheRouteTabAreKeptAndRouted() throws Exception {
		ExplorerPanel explorer = explorer(project());
		assertEquals(1, choose(explorer, "HMC_Name"));
		MuskingumCungeEditor tab = panel(explorer, MuskingumCungeEditor.class);
		SwingUtilities.invokeAndWait(() -> tab.shapeChoice.setSelectedItem(Messages.getString("HMC_Trian_L")));
		settle();
		SwingUtilities.invokeAndWait(() -> {
			tab.lengthField.setText("2000");
			tab.slopeField.setText("0.002");
			tab.manningField.setText("0.035");
			tab.primaryField.setText("3");
		});
		// as the explorer applies the tab when the focus leaves the field typed in
		SwingUtilities.invokeAndWait(() -> tab.checkValues());
		TrapezoidalChannelRoute2 channel = (TrapezoidalChannelRoute2) reopen().getRouter().getChannelParams();
		assertEquals(RoutingShape.TRIANGULAR, channel.getRouteMethod());
		assertEquals(3.0, channel.getSideSlopeValue().getValue().value(), 0);
		assertEquals(0.035, channel.getRightSpecCopy().getValue().value(), 0);
		double[][] flows = route();
		assertTrue(flows[1][peak(flows[1])] < flows[0][peak(flows[0])]);
		assertTrue(peak(flows[1]) > peak(flows[0]));
		assertEquals(volume(flows[0]), volume(flows[1]), 0.005 * volume(flows[0]));
	}

	/** A project with the subbasin draining to reach R1 (Lag) and on to the outlet, and a run. */
	private Project project() throws Exception {
		dir = folder.newFolder("Creek");
		new Hms(true, true);
		// the question a method change asks, as it stands by default
		DataManager.getModel().setDisplayWarningChangingMethods(true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		WatPluginExample.addModels(project);
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		model.getElement("Sub").removeComponent(model.getElement("Outlet"));
		model.addElement("R1", ComponentType.REACH);
		model.connectElements("Sub", "R1", false);
		model.connectElements("R1", "Outlet", false);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		return project;
	}

	/** The explorer of the project, showing the tabs of R1 as a click on its node does. */
	private ExplorerPanel explorer(Project project) throws Exception {
		model = project.getBasinProxy("Basin 1").getModel();
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(model.getElement("R1"), model, 0);
		});
		return explorer[0];
	}

	/**
	 * Chooses the method in the Reach tab, answers Yes to each question it asks and shows R1's tabs
	 * again.
	 *
	 * @return how many questions were asked
	 */
	private int choose(ExplorerPanel explorer, String method) throws Exception {
		RoutePanel tab = panel(explorer, RoutePanel.class);
		SwingUtilities.invokeLater(() -> tab.routeCombo.setSelectedItem(Messages.get(method)));
		java.util.Set<Window> answered = new java.util.HashSet<Window>();
		for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 2000;) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				Object pane = window.isShowing() && window instanceof JDialog ? ((JDialog) window).getContentPane().getComponent(0) : null;
				// a dialog answered stays showing until its close runs on the busy Swing thread; only the
				// question is answered, not a note an earlier test left showing
				if (pane instanceof JOptionPane && Messages.get("ElementReach_ChangeRoutingMethods").equals(((JOptionPane) pane).getMessage())
						&& answered.add(window)) {
					SwingUtilities.invokeAndWait(() -> ((JOptionPane) pane).setValue(JOptionPane.YES_OPTION));
					quiet = System.currentTimeMillis();
				}
			}
		}
		SwingUtilities.invokeAndWait(() -> explorer.showElementTabs(model.getElement("R1"), model, 0));
		return answered.size();
	}

	/** Lets the panel's queued updates run. */
	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	/** The panel of the explorer's tab of the given type, or null. */
	private static <P> P panel(ExplorerPanel explorer, Class<P> type) {
		for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
			Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** Saves the project, opens it again and gives its reach R1. */
	private Reach reopen() {
		Project project = Hms.hmsEngine().project();
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		return (Reach) project.getBasinProxy("Basin 1").getModel().getElement("R1");
	}

	/** Computes Run 1 and gives R1's inflow and outflow, 15-minute values. */
	private static double[][] route() throws Exception {
		RunManager runs = Hms.hmsEngine().project().getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		return new double[][] { record(run, "FLOW-COMBINE"), record(run, "FLOW") };
	}

	private static double[] record(Run run, String cPart) throws Exception {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//R1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	private static int peak(double[] flows) {
		int at = 0;
		for (int i = 1; i < flows.length; i++) {
			at = flows[i] > flows[at] ? i : at;
		}
		return at;
	}

	/** The index of the centre of mass of the flows. */
	private static double centroid(double[] flows) {
		double moment = 0.0;
		for (int i = 0; i < flows.length; i++) {
			moment += i * flows[i];
		}
		return moment / volume(flows);
	}

	private static double volume(double[] flows) {
		double sum = 0.0;
		for (double flow : flows) {
			sum += flow;
		}
		return sum;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
