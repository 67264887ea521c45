/*
 * Builds a project with one subbasin and computes Run 1 with a storage coefficient of 2, and that
 * outlet flow becomes the observed flow. The flow goes into a manual-entry flow gage tied to the
 * outlet, and Run 1 is computed again at 5, so the basin keeps the trial's starting value. The
 * trial is made by its wizard task, and its parameter is picked in OptimizerParameterPanel on the
 * Swing thread. The project is then saved, closed and reopened before BasinOptimizerOpenTask
 * computes the trial.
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
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ClarkMethod;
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
import hms.model.project.optimizer.OptimizerParameter;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.task.BasinOptimizerAddTask;
import hms.util.task.BasinOptimizerOpenTask;

import java.io.File;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The outlet flow of a Clark subbasin with storage coefficient 2 h is its observed flow; a trial
 * of the storage coefficient, started at 5 h, finds 2 h again.
 */
public class TrialTransformParameterTest {

	/**
	 * JUnit gives each test a new directory and removes it afterwards, so every run starts from an
	 * empty project folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void trialRecoversTheClarkStorageCoefficient() throws Exception {
		// The instance is not kept; it is only made before the first Hms.hmsEngine() call, which
		// the lines below depend on.
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Calib", folder.newFolder("Calib").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		ClarkMethod clark = (ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK);
		clark.setTcValue(new HecDouble(3.0, 2));
		RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		base.setInitialBaseflow("1");
		base.setRecessionFactor("1");
		base.setThresholdFlowToPeakRatio("0.001");
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		// The basin is released before the met model and control are made; outflow and the gage
		// step get it again by name through getBasinProxy.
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
		control.setTimeInterval(60);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		// The coefficient 2 is the value the trial has to find again, and its 49 hourly outlet
		// values are the observed series.
		double[] observed = outflow(project, 2.0);
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// The gage window has the same start, end and 60-minute step as the control spec, so each
		// observed value lines up with a computed hour; 0 from writeValues is taken as success.
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(observed)));
		basin = project.getBasinProxy("Basin 1");
		// The trial compares the outlet's computed flow with gage Q.
		basin.getModel().findElement("Outlet").setFlowGage("Q");
		basin.release();
		// The result is discarded: this compute only leaves 5 as Sub's coefficient in the saved
		// basin, the starting value the parameter reads back below.
		outflow(project, 5.0);
		project.saveAll();

		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		// setName, setType and setDetail carry the basin, met and outlet names as they stand, and
		// the window matches the gage's.
		add.setTimeWindow(start, end, 60);
		assertEquals(0, add.call());
		// main windows of earlier tests rebuild their compute lists for the new trial on the Swing thread first
		SwingUtilities.invokeAndWait(() -> { });
		OptimizerTrial trial = project.basinOptimizerManager().findTrialByName("Trial 1");
		// Compute > Add Parameter, then the parameter's editor: Sub and its Clark storage coefficient
		trial.getSimulation(true).appendParameter(null, null, false);
		SwingUtilities.invokeAndWait(() -> {
			// Index 0 is the parameter just appended.
			OptimizerParameterPanel panel = new OptimizerParameterPanel(trial, project, 0);
			panel.elementCombo.setSelectedItem("Sub");
			// the subbasin's baseflow parameters are offered beside its transform's
			select(panel.parameterCombo, "RecessRecessionFactorKey");
			// The storage coefficient is picked last, so it is the selection standing when the
			// panel is released.
			select(panel.parameterCombo, "ClarkStorageCoeffKey");
			panel.release();
		});
		project.saveAll();
		Hms.hmsEngine().closeProject();
		Project reopened = Hms.hmsEngine().openProject(new File(project.projectDirectory(), "Calib.hms"), new HashMap());
		// Waits until Swing events already queued by the reopen have run, before the trial is
		// computed.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		OptimizerParameter found = (OptimizerParameter) reopened.basinOptimizerManager().findTrialByName("Trial 1")
				.getSimulation(false).getParameters().get(0);
		// The starting value must equal 5 exactly; the optimized value must be within 0.05 of 2.
		assertEquals(5.0, found.getValue().getValue().value(), 0.0);
		assertEquals(2.0, found.getOptimizedValue().getValue().value(), 0.05);

		// Add Parameter on the computed trial: its editor offers Sub again, and the trial computes with both
		OptimizerTrial computed = reopened.basinOptimizerManager().findTrialByName("Trial 1");
		computed.getSimulation(true).appendParameter(null, null, false);
		SwingUtilities.invokeAndWait(() -> {
			// Index 1 is the second parameter, appended to the reopened trial's simulation.
			OptimizerParameterPanel panel = new OptimizerParameterPanel(computed, reopened, 1);
			panel.elementCombo.setSelectedItem("Sub");
			select(panel.parameterCombo, "ClarkTcKey");
			panel.release();
		});
		assertEquals(0, new BasinOptimizerOpenTask("Trial 1", false).call());
		for (Object parameter : computed.getSimulation(false).getParameters()) {
			// Each parameter, both coefficients here, must get a defined optimized value from the
			// second compute.
			assertTrue(((OptimizerParameter) parameter).getOptimizedValue().getValue().isDefined());
		}
	}

	/** The outlet's flow from Run 1 computed at the storage coefficient given. */
	private static double[] outflow(Project project, double r) throws Exception {
		// Writes r as Sub's storage coefficient, then computes Run 1 with it.
		Basin2 basin = project.getBasinProxy("Basin 1");
		((ClarkMethod) ((BasinElement2) basin.getModel().findElement("Sub")).getTransform()).setRValue(new HecDouble(r, 2));
		basin.release();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		// Parts B, C, E and F (Outlet, FLOW, 1HOUR, the run's record key) name the outlet's
		// computed flow in the run's DSS file.
		outlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		// 49 = hourly values from 01JAN2020 00:00 to 03JAN2020 00:00 with both ends counted (48 +
		// 1).
		assertEquals(49, outlet.read(flow, true));
		return flow.values;
	}

	/**
	 * Picks the first item whose text contains the given text, so a key matches a longer entry; if
	 * none does, fails and lists every offered item, each followed by '|'.
	 */
	private static void select(JComboBox box, String text) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < box.getItemCount(); i++) {
			if (String.valueOf(box.getItemAt(i)).contains(text)) {
				box.setSelectedIndex(i);
				return;
			}
			items.append(box.getItemAt(i)).append('|');
		}
		throw new AssertionError(text + " not offered: " + items);
	}

	@After
	public void closeProject() {
		// Runs after each test even when it fails, so the next test's engine has no project open.
		Hms.hmsEngine().closeProject();
	}
}
