/*
 * Builds a one-subbasin project in a temporary folder with a basin, met and control model, and
 * adds a run that joins them by name. The control's time interval is then changed and saved just
 * before the run is computed, so the compute closely follows the control's last save. The project
 * is saved, closed and reopened from its file, and the run must still report itself complete.
 */
package hms.model.project;

import static org.junit.Assert.assertTrue;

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
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run computed right after its control changed, within the same minute, is still complete when
 * its project opens again.
 */
public class RunCompleteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runComputedInTheMinuteOfItsControlsChangeIsCompleteAfterReopen() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		((ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS)).setCurveNumber(new HecDouble(80.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		// The basin, met and control names must match those created above, or the run has nothing
		// to join.
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		// the control's last change, then the compute a second or so later
		control.setTimeInterval(15);
		// The save comes before the compute so that the control's change is already stored when
		// the run is computed.
		project.saveControl();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		assertTrue(runs.findRun("Run 1").isComplete());
		// Everything is saved before closing, so that the reopened project reads the computed
		// run's state from disk.
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The project file sits in the project folder and is named after the project given to
		// createProject.
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		assertTrue(project.getRunManager().findRun("Run 1").isComplete());
	}

	@After
	public void closeProject() {
		// This also closes the project reopened in the test, and runs even when an assertion
		// fails.
		Hms.hmsEngine().closeProject();
	}
}
