/*
 * Builds a one-subbasin project under a 50 mm SCS storm whose met model sets no shortwave or
 * longwave method, runs it for one day at 15 minutes, and lists every pathname in the run's DSS
 * file to check that none has a radiation C part. The met model is acquired, set up and released
 * before the run is added, saved and computed.
 */
package hms.model.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A run whose met model has no shortwave or longwave method writes no radiation records. */
public class NoRadiationRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runWithoutRadiationMethodsWritesNoRadiationRecords() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		// The met model acquired above is released before addRun and saveAll, so the run is added
		// after the model is no longer held.
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		// getPathnameList(true) returns the run file's pathnames; the loop keeps those whose C
		// part begins with RADIATION-, such as RADIATION-SHORT or RADIATION-LONG.
		String[] records = new HecDSSFileAccess(runs.findRun("Run 1").getDssFile()).getPathnameList(true);
		List<String> radiation = new ArrayList<String>();
		for (String path : records) {
			if (path.contains("/RADIATION-"))
				radiation.add(path);
		}
		// Without this check an empty radiation list would also pass when the run wrote no records
		// at all.
		assertTrue(records.length > 0);
		// Comparing against "[]" makes a failure print each radiation pathname found.
		assertEquals("[]", radiation.toString());
	}

	@After
	public void closeProject() {
		// The engine's project is closed after each test, so it is not still open when another
		// test creates a project.
		Hms.hmsEngine().closeProject();
	}
}
