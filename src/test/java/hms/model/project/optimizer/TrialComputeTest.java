/*
 * Builds a one-subbasin project in a temporary folder and computes a run with curve number 80. It
 * copies that run's outlet flow into a manually entered flow gage at the outlet, then lowers the
 * curve number to 60. A trial made with the wizard's task and given a curve number parameter must
 * then find 80 again. The same trial is then locked, saved and reopened, shown in an explorer,
 * given a second parameter, and shown in an objective function summary, with each stage asserted
 * in turn. The engine from Hms.hmsEngine() is shared state, so the project is closed after the
 * test.
 */
package hms.model.project.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.results.ObjectiveFunctionSummary;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.BasinOptimizerAddTask;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The outlet flow of an hourly run with curve number 80 is entered as the observed flow of the
 * outlet; a trial that starts the curve number at 60 finds 80 again.
 */
public class TrialComputeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void trialRecoversTheCurveNumberOfTheObservedFlow() throws Exception {
		// Creates the application object before its engine is fetched on the next line and used
		// for every project call.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Calib", folder.newFolder("Calib").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		base.setInitialBaseflow("1");
		base.setRecessionFactor("1");
		base.setThresholdFlowToPeakRatio("0.001");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		// Gives back the basin after its edits; it is taken again by name through getBasinProxy
		// before the gage and curve number changes.
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		// Pairs with acquireData above, giving back the meteorology once its storm is set.
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		// Saves the control before addRun names it along with the basin and the meteorology.
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");

		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		// The F part is the run's own record key, so the path reads the outlet flow that this
		// compute wrote to the run's DSS file.
		outlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		// The read is expected to give 49 values: the hourly points of the 48 hours from 01JAN2020
		// 00:00 to 03JAN2020 00:00, counting both ends.
		assertEquals(49, outlet.read(flow, true));

		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		// The gage gets the same window as the control, so writeValues can store all 49 run values
		// at a 60-minute step; a result of 0 is taken as success.
		gage.addTimeWindow(gage.getRecord(), start, end);
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(flow.values)));
		basin = project.getBasinProxy("Basin 1");
		// The trial compares its computed flow at the outlet with this gage, which now holds
		// exactly what curve number 80 produced.
		basin.getModel().findElement("Outlet").setFlowGage("Q");
		((ScsLoss) ((BasinElement2) basin.getModel().findElement("Sub")).getLossRate1()).setCurveNumber(new HecDouble(60.0, 1));
		basin.release();
		// Saves the edited basin, gage and project before the trial is made from them.
		project.saveAll();

		// the wizard's task makes the trial at the outlet over the observed window
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		// The task's name, type and detail take the basin, the meteorology and the element that
		// has the observed flow.
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(start, end, 60);
		assertEquals(0, add.call());
		BasinOptimizerManager trials = project.basinOptimizerManager();
		OptimizerTrial trial = trials.findTrialByName("Trial 1");
		// Compute > Optimization Trial > Add Parameter, then the parameter set to the curve number
		OptimizationRun2 edited = trial.getSimulation(true);
		// appendParameter adds an unset parameter; updateParameter then ties it to the Sub's curve
		// number, and its start value is read from the basin as 60.
		OptimizerParameter parameter = edited.appendParameter(null, null, false);
		edited.updateParameter(parameter, "Sub", "Curve Number", false);
		assertEquals(60.0, parameter.getValue().getValue().value(), 0.0);

		assertTrue(trials.computeCurrentTrial(false));
		OptimizerParameter found = (OptimizerParameter) trial.getSimulation(false).getParameters().get(0);
		// the search stops within its tolerance of the curve number that made the observed flow
		assertEquals(80.0, found.getOptimizedValue().getValue().value(), 0.1);
		assertTrue(found.getSensitivity().getValue().isDefined());
		// a second compute searches again and stores its objective function value with the trial
		assertTrue(trials.computeCurrentTrial(false));
		assertTrue(trial.getObjectiveValue().isDefined());
		// a locked parameter keeps its initial value instead of being searched
		((OptimizerParameter) trial.getSimulation(true).getParameters().get(0)).setLocked(true);
		trials.computeCurrentTrial(false);
		found = (OptimizerParameter) trial.getSimulation(false).getParameters().get(0);
		assertEquals(60.0, found.getOptimizedValue().getValue().value(), 0.0);		// and the computed trial is still computed when its project is opened again
		project.saveAll();
		engine.closeProject();
		// Reopens from the Calib.hms file in the project's folder, with an empty option map.
		project = engine.openProject(new File(project.projectDirectory(), "Calib.hms"), new java.util.HashMap());
		trial = project.basinOptimizerManager().findTrialByName("Trial 1");
		// The trial's simulation is loaded before its stored execution time is asked for.
		trial.getSimulation(true);
		assertTrue(trial.hasExecutionTime());

		// the reopened trial, shown in the compute tree and computed again, takes a parameter from
		// Compute > Add Parameter: its node appears and the trial computes with it
		final Project reopened = project;
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		// The explorer is built and loaded on the event thread, and the test waits for it.
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(reopened);
		});
		trials = project.basinOptimizerManager();
		trials.selectTrial("Trial 1");
		assertTrue(trials.computeCurrentTrial(false));
		edited = trial.getSimulation(true);
		parameter = edited.appendParameter(null, null, false);
		edited.updateParameter(parameter, "Sub", "Initial Abstraction", false);
		// An empty task on the event thread lets events already queued there run before the tree
		// is read.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(3, explorer[0].findPe2TrialNode("Trial 1").getChildCount());
		assertTrue(trials.computeCurrentTrial(false));
		// Index 1 is the initial abstraction parameter, appended after the curve number.
		found = (OptimizerParameter) trial.getSimulation(false).getParameters().get(1);
		assertTrue(found.getOptimizedValue().getValue().isDefined());

		// its objective function summary, left open through another compute, keeps its time
		final OptimizerTrial shown = trial;
		final JLabel[] time = new JLabel[1];
		// The summary is built on the event thread, and its execution time label is found by its
		// component name.
		SwingUtilities.invokeAndWait(() -> time[0] = label(new ObjectiveFunctionSummary(null, shown), "last_execute"));
		String opened = time[0].getText();
		assertEquals(DataUtil.formatTime(trial.getExecutionTime(), true), opened);
		assertTrue(trials.computeCurrentTrial(false));
		SwingUtilities.invokeAndWait(() -> { });
		// The label text must stay unchanged while the summary remains open through another
		// compute.
		assertEquals(opened, time[0].getText());
	}

	/**
	 * Searches the component tree depth first and returns the first child with the given name, or
	 * null when no component has it.
	 */
	private static JLabel label(Container parent, String name) {
		for (Component child : parent.getComponents()) {
			JLabel found = name.equals(child.getName()) ? (JLabel) child
					: child instanceof Container ? label((Container) child, name) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * Closes the engine's project after the test, so the next test does not start with this
	 * project open.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
