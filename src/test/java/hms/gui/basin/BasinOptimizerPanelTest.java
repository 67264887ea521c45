/*
 * Tests a basin optimization trial's objective function editor against a computed result and a
 * saved setting. The first test builds a one-subbasin project, records the outlet flow at curve
 * number 80 as a gage's observed flow, and doubles the lag. It then sets the objective through the
 * editor on the event thread, saves, reopens and computes the trial, and finally recomputes the
 * variance by hand from a plain run at the optimized curve number. The second test checks that
 * applying the editor unchanged keeps a residual objective. The outflow helper sets the curve
 * number and recomputes Run 1, and each test closes its project afterwards.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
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
import hms.model.data.DataSourceType;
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
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;
import hms.util.task.BasinOptimizerAddTask;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.apache.commons.math3.stat.descriptive.SummaryStatistics;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The outlet flow of a run at curve number 80 and lag 60 min is the observed flow; a trial of the
 * curve number at lag 120 min, its objective chosen in the objective function editor, computes the
 * variance of the absolute residuals of a plain run at the curve number it finds.
 */
public class BasinOptimizerPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void varianceOfAbsoluteResidualComputes() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Calib", folder.newFolder("Calib").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		control.setStartTime(start);
		control.setEndTime(end);
		// Hourly steps from 01JAN2020 00:00 to 03JAN2020 00:00 give 48 intervals, so 49 values,
		// which the outflow helper checks when it reads them.
		control.setTimeInterval(60);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		// The observed series is the outlet flow at curve number 80 with a lag of 60 min.
		double[] observed = outflow(project, 80.0);

		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// The 49 values are written at 60 minute spacing over the run's window, and writeValues
		// must return 0.
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(observed)));
		basin = project.getBasinProxy("Basin 1");
		// The gage becomes the outlet's observed flow, which the trial's objective is computed
		// against.
		basin.getModel().findElement("Outlet").setFlowGage("Q");
		// the subbasin's lag is doubled, so no curve number gives the observed flow back
		((ScsTransform) ((BasinElement2) basin.getModel().findElement("Sub")).getTransform()).setLag(new HecDouble(120.0, 1));
		basin.release();
		// Leaves Sub at curve number 70, with Run 1 recomputed at that value, before the project
		// is saved and the trial is created.
		outflow(project, 70.0);
		project.saveAll();
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(start, end, 60);
		assertEquals(0, add.call());
		OptimizerTrial trial = project.basinOptimizerManager().findTrialByName("Trial 1");
		// getSimulation(true) gives the trial's editable setup. One parameter is appended to it
		// and pointed at Sub's Curve Number.
		OptimizationRun2 edited = trial.getSimulation(true);
		OptimizerParameter parameter = edited.appendParameter(null, null, false);
		edited.updateParameter(parameter, "Sub", "Curve Number", false);

		// the objective function editor, its method chosen and applied
		SwingUtilities.invokeAndWait(() -> {
			// The editor is built on the event thread and its method is chosen by the displayed
			// text, so applyChanges must accept that choice.
			BasinOptimizerPanel panel = new BasinOptimizerPanel(trial, project);
			panel.methodBox.setSelectedItem(Messages.get("OBJ_Method_VarianceResidual"));
			assertTrue(panel.applyChanges());
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Reopening from the saved file shows that the chosen objective survived saving, not just
		// that it was held in memory.
		Project reopened = Hms.hmsEngine().openProject(new File(project.projectDirectory(), "Calib.hms"), new HashMap());
		BasinOptimizerManager trials = reopened.basinOptimizerManager();
		trials.selectTrial("Trial 1");
		assertTrue(trials.computeCurrentTrial(false));
		OptimizerTrial computed = trials.findTrialByName("Trial 1");
		assertEquals(ObjectiveFunctionType.VARIANCE_ABSOLUTE_RESIDUAL, computed.getSimulation(false).getObjective().getType());
		// by hand: the variance of the absolute residuals of a plain run at the curve number found
		double[] plain = outflow(reopened, ((OptimizerParameter) computed.getSimulation(false).getParameters().get(0))
				.getOptimizedValue().getValue().value());
		// The plain run is computed in the reopened project, where Sub's lag is still 120 min,
		// matching what the trial computed.
		SummaryStatistics residuals = new SummaryStatistics();
		for (int i = 0; i < observed.length; i++) residuals.addValue(Math.abs(plain[i] - observed[i]));
		// SummaryStatistics.getVariance is the sample variance with n - 1 in the denominator, here
		// over the 49 absolute residuals. The trial's objective must match it within a relative
		// 1e-4.
		assertEquals(residuals.getVariance(), computed.getObjectiveValue().value(), 1e-4 * residuals.getVariance());
	}

	@Test
	public void meanAbsoluteResidualIsKeptWhenTheEditorIsApplied() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Calib", folder.newFolder("Calib").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.release();
		project.createNewMet("Met 1", "", false);
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		assertEquals(0, add.call());
		OptimizerTrial trial = project.basinOptimizerManager().findTrialByName("Trial 1");
		// The objective is set directly on the trial, so the editor below opens on a trial whose
		// objective is already mean absolute residual.
		trial.getSimulation(true).setObjectiveType(ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL);
		// the editor opened on the trial and applied unchanged keeps its objective
		SwingUtilities.invokeAndWait(() -> assertTrue(new BasinOptimizerPanel(trial, project).applyChanges()));
		assertEquals(ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL, trial.getSimulation(true).getObjective().getType());
	}

	/** The outlet's flow from Run 1 computed at the curve number given. */
	private static double[] outflow(Project project, double curveNumber) throws Exception {
		// Each call sets Sub's curve number, releases the basin and recomputes Run 1 as the active
		// run, so later calls and a later save keep the last value given.
		Basin2 basin = project.getBasinProxy("Basin 1");
		((ScsLoss) ((BasinElement2) basin.getModel().findElement("Sub")).getLossRate1()).setCurveNumber(new HecDouble(curveNumber, 1));
		basin.release();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		outlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		// The read must return 49 values: the hourly steps of the two-day window with both ends
		// included.
		assertEquals(49, outlet.read(flow, true));
		return flow.values;
	}

	@After
	public void closeProject() {
		// Closes the project after each test, including a failed one, so the next test does not
		// find it open.
		Hms.hmsEngine().closeProject();
	}
}
