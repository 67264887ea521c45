/*
 * Builds a one-subbasin project in a temporary folder whose runoff passes through a reservoir to a
 * sink. It gives the reservoir NSM water quality with specified initial concentrations, computes a
 * one-day hourly run and reads the pool's nitrite record back from the run's DSS file. The setup
 * follows a fixed order: basin elements and paired tables, the quality settings, release of the
 * basin, then meteorology, control and run. The check is that the record's value at the run's
 * start equals the nitrite given as the initial value.
 */
package hms.model.basin.waterquality;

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
import hms.model.basin.ReservoirElement;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run with a reservoir under the NSM water quality method writes the pool's concentrations,
 * starting from the reservoir's specified initial values.
 */
public class NsmReservoirQualityTest {

	/**
	 * Gives each test its own folder for the project, which JUnit deletes when the test ends.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aRunWritesTheReservoirsPoolConcentrationsFromItsInitialValues() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Q", folder.newFolder("Q").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		PairedDataTable outflow = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("SO 1", "", PairedDataType.STORAGE_OUTFLOW_TABLE);
		// Storage 0, 1000 and 100000 map to outflow 0, 100 and 10000, a fixed ratio of one to one
		// hundred across the table.
		outflow.setValues(new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }), new HecDoubleArray(new double[] { 0.0, 100.0, 10000.0 }));
		PairedDataTable elevation = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ES 1", "", PairedDataType.ELEVATION_STORAGE_TABLE);
		// Elevation 0, 10 and 100 map to the same storages, so the bottom elevation of 0 set below
		// is the elevation at empty storage.
		elevation.setValues(new HecDoubleArray(new double[] { 0.0, 10.0, 100.0 }), new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }));
		ReservoirElement pond = (ReservoirElement) model.addElement("Pond", ComponentType.RESERVOIR);
		pond.getRouting().setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
		pond.getRouting().setStorageOutflowTableName("SO 1");
		pond.getRouting().setElevationStorageTableName("ES 1");
		pond.getRouting().setOutflowEqualsInflow(true);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub-1", "Pond", false);
		model.connectElements("Pond", "Outlet", false);
		model.setSnowMeltEnabled(true);
		// the reservoir's quality tab: specified initial values and the pool's bottom elevation
		NsmWaterQualityModel quality = (NsmWaterQualityModel) pond.setWaterQualityMethod(WaterQualityMethod2.NSM);
		quality.setUseInflowConcentration(false);
		// Each of the nine setters is looked up by name, so a name without a matching
		// set...Value(String) method makes getMethod throw and the test fail.
		for (String name : new String[] { "Nitrite", "Nitrate", "Ammonia", "OrganicNitrogen", "OrganicPhosphorus",
				"InorganicPhosphorus", "DissolvedOxygen", "CarbonBod", "ChlorophyllA" }) {
			NsmWaterQualityModel.class.getMethod("set" + name + "Value", String.class).invoke(quality, "1.0");
		}
		// Nitrite is set after the loop and overwrites the loop's 1.0; reversing the two steps
		// would leave nitrite at 1.0, and the assertion for 2.5 would fail.
		quality.setNitriteValue("2.5");
		quality.setBottomElevationValue("0");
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
		control.setTimeInterval(60);
		project.saveControl();
		// addRun must return 0 for the run to count as added; any other code fails the test before
		// computing.
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));

		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		// The DSS pathname parts are: no A part, the element Pond, the NITRITE-POOL parameter, the
		// start date, the hourly interval, and the run's record key as the F part.
		series.setPathname("//Pond/NITRITE-POOL/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// Index 0 is the run's start time, so it holds the initial value before any hourly change;
		// 2.5 rather than the loop's 1.0 shows the later nitrite setter took effect.
		assertEquals(2.5, values.values[0], 1e-9);
	}

	@After
	public void closeProject() {
		// Closes the project after each test, whether it passed or failed, so the next test's new
		// Hms and createProject start with no project open.
		Hms.hmsEngine().closeProject();
	}
}
