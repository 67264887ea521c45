/*
 * Checks that an optimization trial's parameters survive saving and reopening a project. Each test
 * first calls project(), which builds a saved project with a basin of one subbasin, an outlet
 * whose gage Q holds 49 made-up hourly flows, a storm and a control, and records its folder in
 * dir. trialWithCurveNumber then makes a trial with a curve number parameter (start 75, limits 50
 * to 95) and a locked initial abstraction. The first test adds a second trial and saves before
 * reopening; the second copies the trial before saving. After reopen() the trials are opened with
 * the open task and their parameters, or their figures strings, are compared.
 */
package hms.model.project.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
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
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.util.task.BasinOptimizerAddTask;
import hms.util.task.BasinOptimizerOpenTask;
import hms.util.task.TrialCopyTask;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial's parameters, added from Compute > Add Parameter and set in its editor, outlast File > Save
 * when another trial is current, and go with a copy of it; both after File > Open in a new start.
 */
public class TrialParametersKeptTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by project() and read by reopen(), so project() has to run first in each test.
	 */
	private File dir;

	@Test
	public void aTrialNoLongerCurrentKeepsItsParameterThroughFileSave() throws Exception {
		Project project = project();
		trialWithCurveNumber(project, "Trial X");
		project.saveAll();
		wizard("Trial Y");
		project.saveAll();
		project = reopen();
		OptimizerTrial trial = project.basinOptimizerManager().findTrialByName("Trial X");
		// Two parameters are expected: the curve number and the locked initial abstraction.
		assertEquals(2, trial.getSimulation(true).getParameters().size());
		// The open task must return 0, and after it the curve number is expected to have an
		// optimized value.
		assertEquals(0, new BasinOptimizerOpenTask("Trial X", false).call());
		OptimizerParameter cn = (OptimizerParameter) trial.getSimulation(false).getParameters().get(0);
		// The start value parsed as 75 is still the start after the reopen and the open task.
		assertEquals(75.0, cn.getValue().getValue().value(), 0.0);
		assertTrue(cn.getOptimizedValue().getValue().isDefined());
	}

	@Test
	public void aCopyOfTheCurrentTrialHoldsItsNewParameters() throws Exception {
		Project project = project();
		trialWithCurveNumber(project, "Trial A");
		TrialCopyTask copy = new TrialCopyTask("Trial A");
		copy.setNewName("Trial C");
		// The copy is made before the save, so Trial C is saved in the same File > Save as Trial
		// A.
		assertEquals(0, copy.call());
		project.saveAll();
		project = reopen();
		BasinOptimizerManager trials = project.basinOptimizerManager();
		assertEquals(0, new BasinOptimizerOpenTask("Trial A", false).call());
		// Trial A and Trial C have the same parameters and the same observed flow, so after each
		// is opened their figures strings are expected to match, objective and optimized values
		// included.
		String source = figures(trials.findTrialByName("Trial A"));
		assertEquals(0, new BasinOptimizerOpenTask("Trial C", false).call());
		assertEquals(source, figures(trials.findTrialByName("Trial C")));
	}

	/** The objective and, for each parameter, its names, start, limits, lock and optimized value. */
	private static String figures(OptimizerTrial trial) {
		// Joins the objective and each parameter's fields with "; ", so two trials match only when
		// every field and the parameter order agree.
		String text = "objective " + trial.getObjectiveValue();
		for (Object o : trial.getSimulation(false).getParameters()) {
			OptimizerParameter p = (OptimizerParameter) o;
			text += "; " + p.getBasinName() + " " + p.getDisplayNameWithIndex() + " " + p.getValue() + " "
					+ p.getMinimum() + " " + p.getMaximum() + " " + p.isLocked() + " " + p.getOptimizedValue();
		}
		return text;
	}

	/** File > New; a basin of one subbasin and an outlet with observed flow; a storm; a control. */
	private Project project() throws Exception {
		new Hms(true, true);
		dir = folder.newFolder("Calib");
		Project project = Hms.hmsEngine().createProject("Calib", dir.getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(75.0, 1));
		loss.setInitialAbstraction(new HecDouble(5.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		// With no baseflow, the computed flow comes from the storm through the loss and the
		// transform only.
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(100.0, 1));
		// The meteorology is given back through its proxy, fetched by name.
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		double[] flow = new double[49];
		// A base of 1 plus a bump of 60 centred on step 14 with width 5: step 14 gives 61, step 19
		// gives 1 + 60 × e^-1, about 23.07, and step 0 gives about 1.024.
		for (int i = 0; i < flow.length; i++) flow[i] = 1.0 + 60.0 * Math.exp(-Math.pow((i - 14) / 5.0, 2));
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		// The gage window is the control's, so the 49 values fill it at a 60-minute step.
		gage.addTimeWindow(gage.getRecord(), control.getStartTime(), control.getEndTime());
		assertEquals(0, gage.writeValues(control.getStartTime(), control.getEndTime(), 60, new HecDoubleArray(flow)));
		// The model taken when the basin was created is edited until the basin proxy is released
		// on the next line.
		model.findElement("Outlet").setFlowGage("Q");
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		return project;
	}

	private void wizard(String name) throws Exception {
		BasinOptimizerAddTask add = new BasinOptimizerAddTask(name);
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		// The trial window matches the control and the gage window.
		add.setTimeWindow(new HecTime("01JAN2020", "0000"), new HecTime("03JAN2020", "0000"), 60);
		assertEquals(0, add.call());
	}

	/** The wizard, then Compute > Add Parameter twice, set in the parameter editor. */
	private void trialWithCurveNumber(Project project, String name) throws Exception {
		wizard(name);
		OptimizationRun2 edited = project.basinOptimizerManager().findTrialByName(name).getSimulation(true);
		OptimizerParameter cn = edited.appendParameter(null, null, false);
		edited.updateParameter(cn, "Sub", "Curve Number", false);
		// The start and limits are given as text, as the parameter editor enters them.
		cn.parseValue("75");
		cn.parseMinimum("50");
		cn.parseMaximum("95");
		OptimizerParameter ia = edited.appendParameter(null, null, false);
		edited.updateParameter(ia, "Sub", "Initial Abstraction", false);
		// Locking the initial abstraction holds it at its start while the curve number is
		// searched.
		ia.setLocked(true);
	}

	private Project reopen() {
		ProjectManager engine = Hms.hmsEngine();
		engine.closeProject();
		// Closes the open project, then opens the saved Calib.hms from the folder recorded by
		// project().
		return engine.openProject(new File(dir, "Calib.hms"), new HashMap());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
