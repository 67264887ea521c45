/*
 * Runs the subbasin described above through a full compute and checks a volume balance. The model
 * is built, saved, closed and reopened, so the run uses the stored settings. The test then reads
 * the run's precipitation loss and baseflow records back from its DSS file. The volume worked out
 * from the loss as percolated past the deficit must match the volume the linear reservoir
 * released, within 1 %.
 */
package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A 10 km2 subbasin with Deficit and Constant loss (10 / 40 mm, 2 mm/h, 15 % impervious) and one
 * linear reservoir (K 1 h, no initial baseflow) under a 100 mm SCS storm, saved, reopened and
 * computed as the Compute menu runs it: what percolates past the filled deficit leaves as baseflow.
 */
public class DeficitConstantPercolationBaseflowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void percolationPastTheDeficitLeavesAsBaseflow() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		DeficitConstantLossRate loss = (DeficitConstantLossRate) sub.setLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
		// Each setter returns 0 when it accepts its text, so the sum is 0 only if all three accept
		// theirs.
		assertEquals(0, loss.setInitialDeficitText("10") + loss.setMaximumDeficitText("40") + loss.setPercolationRateText("2"));
		loss.setPercentImpervious(new HecDouble(15.0, 1));
		sub.setTransformMethod(TransformMethod.TRANSFORM_NONE);
		SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow) sub.setBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
		// getOrAddLayer returns layer 1 as a linear reservoir; with a starting baseflow of 0, all
		// of its outflow must come from percolation during the run.
		LinearReservoir gw1 = (LinearReservoir) gw.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
		gw1.setBaseflow(new HecDouble(0.0, 2));
		gw1.setRouteCoefficient(new HecDouble(1.0, 2));
		gw1.setReservoirCount(new HecDouble(1.0, 0));
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		// The 15-minute interval is why read looks for 15MIN records and why each flow value
		// stands for 900 seconds.
		control.setTimeInterval(15);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("100");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(project.projectFileName()), new java.util.HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		// computeActiveRun must return true for the run to count as complete.
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		// the loss is the pervious 85 %'s: what it loses past the 10 mm deficit percolates, in m3
		double lost = 0.0;
		for (double v : read(run, "PRECIP-LOSS")) {
			lost += v;
		}
		// For example, a total loss of 42.5 mm over the whole subbasin means the pervious part
		// lost 42.5 / 0.85 = 50 mm, of which 40 mm is past the deficit; 0.04 m over the 8.5e6 m2
		// pervious area gives 340,000 m3.
		double percolated = (lost / 0.85 - 10.0) / 1000.0 * 0.85 * 10.0e6;
		double volume = 0.0;
		for (double q : read(run, "FLOW-BASE")) {
			// Each flow value in m3/s covers a 900 s step, so summing flow times 900 gives the
			// baseflow volume in m3.
			volume += q * 900.0;
		}
		// The allowed error is 1 % of the percolated volume.
		assertEquals(percolated, volume, 0.01 * percolated);
	}

	private double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The DSS pathname has a blank A part, the element as B, the data type as C, the start
		// date as D, the 15MIN interval as E and the run's record key as F.
		series.setPathname("//Sub-1/" + cPart + "/01JAN2020/15MIN/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		// The test fails, with the C part as the message, unless read returns a positive value.
		assertTrue(cPart, series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
