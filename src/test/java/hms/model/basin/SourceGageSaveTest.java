/*
 * Builds a project whose basin holds only a source element and an outlet, with the source reading
 * a flow gage of 25 hourly values entered by hand. The project is saved, closed, reopened from its
 * project file and its run computed. The test then reads the source's FLOW record from the run's
 * DSS file and requires it to match the typed values. The order of steps matters: the gage holds
 * its values before the source names it, the basin is released and the control saved before the
 * run is added, and everything is saved before closing so the compute works from the files on
 * disk.
 */
package hms.model.basin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.sedimentmethod.GageFlowSource;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A source's discharge gage is saved with its basin, and the reopened run's outflow is the gage's. */
public class SourceGageSaveTest {

	/**
	 * Each test gets a fresh directory, so the project files never collide with earlier runs.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void reopenedSourceFlowsItsDischargeGage() throws Exception {
		// Start and end are one day apart; at 60 minutes, counting both ends, that is 25 instants,
		// the length of inflow below.
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("02JAN2020", "0000");
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Creek", folder.newFolder().getPath(), "");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q-IN", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// The values rise by 0.1 an hour, from 5.0 at 00:00 to 7.4 at the next midnight.
		double[] inflow = new double[25];
		for (int i = 0; i < inflow.length; i++) {
			inflow[i] = 5 + 0.1 * i;
		}
		// A return of 0 is required; any other value fails the test here rather than at the
		// compute.
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(inflow)));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		SourceComponent source = (SourceComponent) basin.getModel().addElement("Source-1", ComponentType.SOURCE);
		((GageFlowSource) source.setFlowMethod(SourceFlowMethod.GAGE_FLOW)).setGageName("Q-IN");
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.getModel().connectElements("Source-1", "Outlet", false);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		// Pairs with the acquireData above, so the met model is not left held when the project is
		// saved.
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// Closing drops the in-memory models, so the reopened project has only what saveAll wrote.
		engine.closeProject();

		project = engine.openProject(new File(project.projectFileName()), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The E part, 1HOUR, matches the control's 60-minute interval, and the F part comes from
		// the run, so only this run's record is read.
		series.setPathname("//Source-1/FLOW/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// A tolerance of 1e-9 means the outflow must be the gage values unchanged, not routed or
		// rounded.
		assertArrayEquals(inflow, values.values, 1e-9);
	}

	/**
	 * Runs even when an assertion fails, so the next test does not find a project still open.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
