package hms.model.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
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
import hms.model.project.Run;
import hms.model.project.RunManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A run's residual flow at an element with an observed flow gage covers the whole window. */
public class ResidualFlowRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void residualFlowHoldsTheWindowsLastValue() throws Exception {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q-OBS", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] observed = new double[49];
		for (int i = 0; i < observed.length; i++) {
			observed[i] = 0.25 * i;
		}
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(observed)));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		basin.getModel().addElement("Outlet", ComponentType.SINK).setFlowGage("Q-OBS");
		basin.getModel().connectElements("Sub-1", "Outlet", false);
		basin.release();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(60);
		project.saveControl();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepthByName("50");
		project.getMetProxy("Met 1").releaseReference();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		double[] flow = read(run, "FLOW");
		double[] residual = read(run, "FLOW-RESIDUAL");
		assertEquals(49, residual.length);
		// 02Jan2020 24:00: the outflow less the observed 0.25 x 48 = 12.0
		assertEquals(flow[48] - 12.0, residual[48], 1e-9);
	}

	private double[] read(Run run, String cPart) {
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Outlet/" + cPart + "/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		return values.values;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
