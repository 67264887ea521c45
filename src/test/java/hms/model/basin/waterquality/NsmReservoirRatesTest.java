/*
 * Builds a reservoir that neither receives nor releases water: the subbasin drains straight to the
 * sink, and the storage-outflow table gives zero outflow at every storage. The pool starts at
 * storage 1000 with 0.5 mg/l nitrite, 2.0 ammonia and a 13 C water temperature, and the basin's
 * beta 1 is set to 0.5. A six-hour hourly run is computed. The test reads the pool's nitrite
 * record and compares its second value with the one-hour change computed by hand from first-order
 * exponential terms.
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
import hms.model.basin.reservoir.ReservoirInitialVariable;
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
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A run with an NSM reservoir computes its pool from the basin's nitrogen rates: a closed pool
 * (no inflow, no outflow) at 13 C gains, in the first hour, the nitrite its ammonium oxidizes at
 * beta 1 and loses what it oxidizes to nitrate at beta 2, each corrected by theta^(13-20).
 */
public class NsmReservoirRatesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theBasinsNitrificationRateChangesThePoolsNitriteAtTheFirstStep() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("R", folder.newFolder("R").getPath(), "");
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
		// Outflow is 0 at storage 0 and at 100000, so the pond keeps all of its water whatever its
		// storage.
		outflow.setValues(new HecDoubleArray(new double[] { 0.0, 100000.0 }), new HecDoubleArray(new double[] { 0.0, 0.0 }));
		PairedDataTable elevation = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("ES 1", "", PairedDataType.ELEVATION_STORAGE_TABLE);
		elevation.setValues(new HecDoubleArray(new double[] { 0.0, 10.0, 100.0 }), new HecDoubleArray(new double[] { 0.0, 1000.0, 100000.0 }));
		ReservoirElement pond = (ReservoirElement) model.addElement("Pond", ComponentType.RESERVOIR);
		pond.getRouting().setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
		pond.getRouting().setStorageOutflowTableName("SO 1");
		pond.getRouting().setElevationStorageTableName("ES 1");
		// Initial storage 1000 puts the pool at elevation 10 on the ES 1 table, above the bottom
		// elevation of 0 set below.
		pond.getRouting().setInitialFromString(ReservoirInitialVariable.STORAGE, "1000");
		model.addElement("Outlet", ComponentType.SINK);
		// Sub-1 goes to the Outlet, not to the Pond, so the pond gets no inflow and its nitrite
		// changes only by reaction.
		model.connectElements("Sub-1", "Outlet", false);
		model.connectElements("Pond", "Outlet", false);
		model.setSnowMeltEnabled(true);
		NsmWaterQualityModel quality = (NsmWaterQualityModel) pond.setWaterQualityMethod(WaterQualityMethod2.NSM);
		quality.setUseInflowConcentration(false);
		// Nitrite and Ammonia are left out of the loop because the test gives them their own
		// values below.
		for (String name : new String[] { "Nitrate", "OrganicNitrogen", "OrganicPhosphorus", "InorganicPhosphorus",
				"DissolvedOxygen", "CarbonBod", "ChlorophyllA" }) {
			NsmWaterQualityModel.class.getMethod("set" + name + "Value", String.class).invoke(quality, "1.0");
		}
		quality.setNitriteValue("0.5");
		quality.setAmmoniaValue("2.0");
		// 13 C gives the exponent 13 - 20 = -7 used in the expected values.
		quality.setWaterTemperatureValue("13");
		quality.setBottomElevationValue("0");
		// the basin's Nitrogen tab: beta 1 (ammonium to nitrite); beta 2 stays 0.20, both thetas their defaults
		model.getComputeSettings().getAquaticProperties().setBeta1("0.5");
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(10.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("01JAN2020", "0600"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.getRunManager().setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(project.getRunManager().computeActiveRun(false));

		Run run = project.getRunManager().findRun("Run 1");
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(run.getDssFile());
		series.setPathname("//Pond/NITRITE-POOL/01JAN2020/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer values = new TimeSeriesContainer();
		assertTrue(series.read(values, true) > 0);
		// One hour as a fraction of a day, so the rates act as per-day values over the first step.
		double hour = 1.0 / 24.0;
		// Ammonia turned to nitrite in one hour: 2.0 * (1 - exp(-0.5 * 1.083^-7 / 24)); 1.083^-7
		// is about 0.572, so this is about 0.0237.
		double nitrified = 2.0 * (1.0 - Math.exp(-0.5 * Math.pow(1.083, -7.0) * hour));
		// Nitrite lost to nitrate: 0.5 * (1 - exp(-0.2 * 1.047^-7 / 24)); 1.047^-7 is about 0.725,
		// so this is about 0.0030.
		double nitrated = 0.5 * (1.0 - Math.exp(-0.2 * Math.pow(1.047, -7.0) * hour));
		// Index 1 is the end of the first hour, so the expected value is about 0.5 + 0.0237 -
		// 0.0030 = 0.5207; the 1e-6 tolerance leaves no room for another rate or theta.
		assertEquals(0.5 + nitrified - nitrated, values.values[1], 1e-6);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
