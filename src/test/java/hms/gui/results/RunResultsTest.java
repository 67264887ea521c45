package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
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
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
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

/**
 * A subbasin under an SCS storm drains to an outlet, saved and opened again: the check of the run
 * reports a subbasin left without its lag, and the global summary of the computed run lists the
 * outlet's peak.
 */
public class RunResultsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Project project(boolean withLag) throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Sum");
		Project project = Hms.hmsEngine().createProject("Sum", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		ScsTransform transform = (ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM);
		if (withLag) transform.setLag(new HecDouble(30.0, 1));
		RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
		base.setInitialBaseflow("1");
		base.setRecessionFactor("1");
		base.setThresholdFlowToPeakRatio("0.01");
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
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		return Hms.hmsEngine().openProject(new File(dir, "Sum.hms"), new HashMap());
	}

	/** The check of a run, as Compute > Check makes it: the run's basin with its meteorology. */
	private int check(Project project) {
		Basin2 basin = project.getBasinProxy("Basin 1");
		BasinModel model = basin.getModel();
		MetProxy met = project.getMetProxy("Met 1");
		model.setMeteorology(met.acquireData());
		int errors = model.checkElementConnections(model.getElementsOfType(ComponentType.UNSPECIFIED));
		met.releaseReference();
		basin.release();
		return errors;
	}

	@Test
	public void checkReportsTheSubbasinWithoutItsLag() throws Exception {
		assertEquals(1, check(project(false)));
	}

	@Test
	public void runOfTheSubbasinWithoutItsLagStopsWithoutWritingFlows() throws Exception {
		RunManager runs = project(false).getRunManager();
		runs.setActiveRun("Run 1", false);
		assertFalse(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries flow = new HecTimeSeries();
		flow.setDSSFileName(run.getDssFile());
		flow.setPathname("//Outlet/FLOW/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		assertTrue(flow.read(new TimeSeriesContainer(), true) <= 0);
	}

	@Test
	public void globalSummaryListsTheOutletOfTheComputedRun() throws Exception {
		Project project = project(true);
		assertEquals(0, check(project));
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));

		GlobalSummaryPanel panel = new GlobalSummaryPanel(null, runs.findRun("Run 1"), null);
		Object[][] rows = panel.createTableData();
		panel.dispose();
		assertEquals(2, rows.length);
		Object[] outlet = rows[0][0].equals("Outlet") ? rows[0] : rows[1];
		assertEquals("Outlet", outlet[0]);
		assertTrue(Double.parseDouble((String) outlet[2]) > 0.0);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
