/*
 * Drives the Boussinesq baseflow panel of one subbasin on the Swing thread, then saves and closes
 * the project. It reopens the project to check the stored threshold settings and computes a run
 * whose output records are compared with hand-worked values. The panel is built in one
 * invokeAndWait task and filled in a later one. The basin and meteorology references are released
 * before the save, and the @After method closes whatever project is left open.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Boussinesq baseflow tab applies the initial discharge and the threshold flow chosen in it,
 * keeps them after a reopen, and the compute recedes the baseflow from them.
 */
public class BlbPanelTest {

	/**
	 * A new temporary directory for each test, so each project starts from empty files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void initialDischargeAndThresholdFlowAreAppliedKeptAndComputed() throws Exception {
		// The engine is started before Hms.hmsEngine() is read; the constructed object itself is
		// not kept.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Creek");
		Project project = engine.createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// Area 10, which the baseflow check below works with as 1E07 m2.
		sub.setArea(new HecDouble(10.0, 2));
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.getModel().connectElements("Sub-1", "Outlet", false);
		((ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS)).setCurveNumber(new HecDouble(80.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.NL_BOUSSINESQ);
		// A one-element array lets the lambda hand the panel back, since a lambda can only capture
		// effectively final locals.
		BlbPanel[] made = new BlbPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			made[0] = new BlbPanel(sub, basin.getModel());
			// The flow threshold type, so the reopened baseflow reports neither ratio nor peak
			// mode.
			made[0].thresholdTypeCombo.setSelectedItem(Messages.getString("BLB_Thresh_Flow"));
		});
		BlbPanel panel = made[0];
		// Edited in a second task, which starts only after the first has built the panel.
		SwingUtilities.invokeAndWait(() -> {
			panel.initValueField.setText("5");
			panel.thresholdValueField.setText("20");
			panel.fields[0].setText("1000");
			// 36 enters the check below as 1E-05 m/s, that is 36 / 3.6E06.
			panel.fields[1].setText("36");
			panel.fields[2].setText("0.3");
			// Asserted true so that a rejected value stops the test before anything is saved.
			assertTrue(panel.checkValues());
			panel.release();
		});
		basin.release();
		MetProxy met = project.createNewMet("Met 1", "", false);
		met.acquireData().setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.acquireData().setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		met.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		// 01JAN2020 00:00 to 03JAN2020 00:00 at 60 minutes gives 48 steps and 49 values.
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		// addRun returns 0 when the run is added.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// Closing and reopening makes the checks below read what was written to disk.
		engine.closeProject();

		project = engine.openProject(new File(dir, "Creek.hms"), new HashMap());
		NonlinearBoussinesqBaseflow read = (NonlinearBoussinesqBaseflow) ((BasinElement2) project.getBasinProxy("Basin 1").getModel().getElement("Sub-1")).getBaseflow();
		assertFalse(read.isFlowRatioMode());
		assertFalse(read.isPeakMode());
		assertEquals(5.0, read.getInitialBaseflowValue().getValue2(), 0.0);
		assertEquals(20.0, read.getThresholdFlowValue().getValue2(), 0.0);
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// Computing is switched on before the active run is computed.
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries record = new HecTimeSeries();
		record.setDSSFileName(run.getDssFile());
		record.setPathname("//Sub-1/FLOW-BASE/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer base = new TimeSeriesContainer();
		record.read(base, true);
		// dQ/dt = -c Q^1.5 with c = 4.8038 sqrt(1E-05 m/s) 1000 m / (0.3 (1E07 m2)^1.5) = 1.6014E-09
		double c = 4.8038 * Math.sqrt(1E-05) * 1000.0 / (0.3 * Math.pow(1E07, 1.5));
		assertEquals(5.0, base.values[0], 1e-6);
		// One step of an hour from 5: c × 5^1.5 × 3600 = 1.6014E-09 × 11.180 × 3600 ≈ 6.45E-05, so
		// the second value is about 4.99994.
		assertEquals(5.0 - c * Math.pow(5.0, 1.5) * 3600.0, base.values[1], 1e-6);
		// the total flow falls below the threshold flow at hour 14 and is held there, receding
		// from 20 m3/s for the part of the hour spent below it
		record.setPathname("//Sub-1/FLOW/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer total = new TimeSeriesContainer();
		record.read(total, true);
		// Index 13 is hour 13, still above the threshold; index 14 is the first value held at 20.
		assertTrue(total.values[13] > 20.0);
		assertEquals(20.0, total.values[14], 0.001);
	}

	/**
	 * Runs after each test, passed or failed, so the next test can create its own project.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
