package hms.model.met;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.met.precip.PrecipKind;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Meteorologic models computed through a run of two subbasins without loss. */
public class MetStormTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void specifiedHyetographDepthIsTheGageSum() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Hyeto", folder.newFolder("Hyeto").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		String[] subs = { "Sub-1", "Sub-2" };
		for (int i = 0; i < 2; i++) {
			BasinElement2 sub = (BasinElement2) model.addElement(subs[i], ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0 * (i + 1), 2));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		}
		basin.release();
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("01JAN2020", "1200");
		double[][] depths = { { 0, 5, 10, 15, 10, 5, 0, 0, 0, 0, 0, 0, 0 }, { 0, 2, 4, 6, 4, 2, 0, 0, 0, 0, 0, 0, 0 } };
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setUnitSystem(2);
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(PrecipMethod.SPECIFIED_AVERAGE);
		for (int i = 0; i < 2; i++) {
			TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("G" + i, "", TimeSeriesGageType.PRECIP_GAGE);
			gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
			gage.setUnits("MM", false, 0);
			gage.setPrecipType(PrecipKind.INCREMENTAL, false);
			gage.addTimeWindow(gage.getRecord(), start, end);
			assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(depths[i])));
			((SpecifiedAveragePrecip) met.getBasin(subs[i]).getPrecipitation()).setGageName("G" + i);
		}
		proxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		double[] hand = { 45.0, 18.0 };
		for (int i = 0; i < 2; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			series.setPathname("//" + subs[i] + "/PRECIP-INC/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer precip = new TimeSeriesContainer();
			series.read(precip, true);
			double sum = 0;
			for (int k = 0; k < precip.numberValues; k++) {
				sum += precip.values[k];
			}
			assertEquals(hand[i], sum, 1e-6);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
