/*
 * Makes a discharge gage and an SWE gage that are both named Gage 1, points a subbasin's SWE gage
 * at that name and computes a one-day run at 15 minutes. The gage helper creates each gage through
 * CreateDataTask, which must return 0, then switches it to manual entry and gives it one window.
 * windows turns a gage's windows into range labels. After the compute, the flow gage keeps its one
 * window while the SWE gage gains the run's window ahead of its own.
 */
package hms.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;
import hms.util.task.CreateDataTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin's observed SWE gage "Gage 1" beside a discharge gage of the same name, made as the Time-Series Data manager makes them, and a run computed as the Compute menu does.
 */
public class GageOfOneNameComputeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TimeSeriesGage gage(TimeSeriesGageType type, String start, String end) throws Exception {
		// The component type for CreateDataTask comes from the gage type, so the same name can be
		// created once for each type.
		assertEquals(0, new CreateDataTask(TimeSeriesGageType.getEquivalentCompType(type), "Gage 1", "").execute().intValue());
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("Gage 1", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		// Both times are taken at 0000 of the given dates, so each window spans whole days.
		gage.addTimeWindow(gage.getRecord(), new HecTime(start, "0000"), new HecTime(end, "0000"));
		return gage;
	}

	private static List<String> windows(TimeSeriesGage gage) {
		List<String> labels = new ArrayList<String>();
		for (Object window : gage.getWindows()) {
			labels.add(((TimeWindow) window).getRangeLabel());
		}
		return labels;
	}

	@Test
	public void theRunLoadsTheObservedSweWindowIntoTheSweGageNotTheDischargeGageOfItsName() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		TimeSeriesGage flow = gage(TimeSeriesGageType.FLOW_GAGE, "31DEC2019", "03JAN2020");
		TimeSeriesGage swe = gage(TimeSeriesGageType.SWE_GAGE, "01JAN2020", "03JAN2020");
		swe.setUnits("MM", false, 0);
		// 193 values at 15 minutes fill 01JAN to 03JAN: 48 hours of 4 steps each is 192, plus the
		// end point; writeValues must return 0.
		assertEquals(0, swe.writeValues(new HecTime("01JAN2020", "0000"), new HecTime("03JAN2020", "0000"), 15,
				new HecDoubleArray(new double[193])));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		// Only a name is given, so the run has to pick the SWE gage of that name and not the flow
		// gage.
		sub.setSweGage("Gage 1");
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("02JAN2020", "0000"));
		// The run covers 01JAN to 02JAN at the gage's 15-minute interval, inside the SWE gage's
		// window.
		control.setTimeInterval(15);
		project.saveControl();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// the run reads its observed SWE series in the run's unit system and computes
		assertTrue("the run with an observed SWE gage computes", runs.computeActiveRun(false));
		// The flow gage still lists only the window it was given.
		assertEquals("[31Dec2019, 00:00 - 03Jan2020, 00:00]", windows(flow).toString());
		// The SWE gage lists the run's 01JAN to 02JAN window first and its own 01JAN to 03JAN
		// window second.
		assertEquals("[01Jan2020, 00:00 - 02Jan2020, 00:00, 01Jan2020, 00:00 - 03Jan2020, 00:00]", windows(swe).toString());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
