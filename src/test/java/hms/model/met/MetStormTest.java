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
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.HypotheticalPrecip;
import hms.model.met.precip.PrecipKind;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.SpecifiedAveragePrecip;
import hms.model.met.precip.StandardProjectPrecip;
import hms.model.met.precip.StandardProjectStormPrecip;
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
 * Metric meteorologic models computed through a run of two subbasins of 10 and 20 km2 over five
 * days at 15 minutes, after the project is saved and opened again; the subbasins' precipitation is
 * read from the run's output.
 */
public class MetStormTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String[] SUBS = { "Sub-1", "Sub-2" };

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("06JAN2020", "0000");

	@Test
	public void specifiedHyetographDepthIsTheGageSum() throws Exception {
		Meteorology met = makeMet(2, PrecipMethod.SPECIFIED_AVERAGE);
		double[][] depths = { { 0, 5, 10, 15, 10, 5, 0 }, { 0, 2, 4, 6, 4, 2, 0 } };
		for (int i = 0; i < 2; i++) {
			// an hourly incremental gage, zero after its storm (set through the model: h28a's editor)
			TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("G" + i, "", TimeSeriesGageType.PRECIP_GAGE);
			gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
			gage.setUnits("MM", false, 0);
			gage.setPrecipType(PrecipKind.INCREMENTAL, false);
			gage.addTimeWindow(gage.getRecord(), start, end);
			double[] values = new double[121];
			System.arraycopy(depths[i], 0, values, 0, 7);
			assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(values)));
			((SpecifiedAveragePrecip) met.getBasin(SUBS[i]).getPrecipitation()).setGageName("G" + i);
		}
		double[] precip = compute();
		assertEquals(45.0, precip[0], 1e-6);
		assertEquals(18.0, precip[1], 1e-6);
	}

	@Test
	public void metricStormsGiveTheirDepthsOverAnEnglishBasin() throws Exception {
		// a 1-hour intensity frequency storm of 100 mm from 1 hour to 1 day at 10 percent, over 30
		// km2: 100 x 0.99 (annual series) x 0.9904 (area reduction) = 98.05 mm
		FreqHypotheticalPrecip freq = (FreqHypotheticalPrecip) makeMet(1, PrecipMethod.FREQ_HYPOTHETICAL).getPrecip();
		freq.setExceedenceFrequency(new HecDouble(10.0, 1));
		freq.setTotalDuration(new HecDouble(1440.0, 0), true);
		freq.setTimeInterval("60");
		freq.setStormSize(new HecDouble(30.0, 1));
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 2; i < 8; i++) {
			depths.set(i, new HecDouble(100.0, 1));
		}
		freq.setDepths(depths);
		assertEquals(98.05 / 25.4, compute()[0], 0.01 / 25.4);
		Hms.hmsEngine().closeProject();

		// a standard project storm of index 250 mm over 30 km2 (11.58 sq mi): 250 x (200 / 11.58)^0.05
		Meteorology met = makeMet(1, PrecipMethod.STANDARD_PROJECT);
		StandardProjectPrecip sps = (StandardProjectPrecip) met.getPrecip();
		sps.setIndexPrecip(new HecDouble(250.0, 1));
		sps.setStormSize(new HecDouble(30.0, 1));
		assertEquals("KM2", sps.getStormSizeParams().getUnits());
		for (int i = 0; i < 2; i++) {
			((StandardProjectStormPrecip) met.getBasin(SUBS[i]).getPrecipitation()).setTransposition(new HecDouble(1.0, 2));
		}
		assertEquals(288.27 / 25.4, compute()[1], 0.01 / 25.4);
	}

	@Test
	public void aFiftyPercentStormTakesItsAnnualSeriesFactor() throws Exception {
		// the storm above at 50 percent over a metric basin: 100 x 0.88 (annual series) x 0.9904
		FreqHypotheticalPrecip freq = (FreqHypotheticalPrecip) makeMet(2, PrecipMethod.FREQ_HYPOTHETICAL).getPrecip();
		freq.setExceedenceFrequency(new HecDouble(50.0, 1));
		freq.setTotalDuration(new HecDouble(1440.0, 0), true);
		freq.setTimeInterval("60");
		freq.setStormSize(new HecDouble(30.0, 1));
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 2; i < 8; i++) {
			depths.set(i, new HecDouble(100.0, 1));
		}
		freq.setDepths(depths);
		assertEquals(100 * 0.88 * 0.9904, compute()[0], 0.01);
	}

	@Test
	public void subbasinDepthsOfAOneDayStormConvertFromTheAnnualSeries() throws Exception {
		// each subbasin's own depths of a 1-day storm at 10 percent: 100 / 0.99 x 0.99 x 0.9904
		Meteorology met = makeMet(2, PrecipMethod.FREQ_HYPOTHETICAL);
		FreqHypotheticalPrecip freq = (FreqHypotheticalPrecip) met.getPrecip();
		freq.setExceedenceFrequency(new HecDouble(10.0, 1));
		freq.setTimeInterval("60");
		freq.setStormSize(new HecDouble(30.0, 1));
		freq.setUniformDepthDurationCurve(false);
		freq.setConvertFromAnnualSeries(true);
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 2; i < 8; i++) {
			depths.set(i, new HecDouble(100.0, 1));
		}
		for (String sub : SUBS) {
			((HypotheticalPrecip) met.getBasin(sub).getPrecipitation()).setDepths(depths);
		}
		// the subbasins keep the 8 depths of a 1-day storm
		freq.setTotalDuration(new HecDouble(1440.0, 0), true);
		freq.setDepths(depths);
		assertEquals(100 * 0.9904, compute()[0], 0.01);
	}

	private Project project;

	/** A project of the two subbasins in the given unit system and a metric model of the method. */
	private Meteorology makeMet(int units, PrecipMethod method) throws Exception {
		new Hms(true, true);
		project = Hms.hmsEngine().createProject("Storm", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(units);
		for (int i = 0; i < 2; i++) {
			BasinElement2 sub = (BasinElement2) model.addElement(SUBS[i], ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0 * (i + 1) / (units == 2 ? 1.0 : 2.589988110336), 4));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(30.0, 1));
			// no loss or baseflow, whose parameters a run would otherwise report missing
			sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		}
		basin.release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setUnitSystem(2);
		met.setBasinUsed("Basin 1", true);
		met.setPrecipMethod(method);
		return met;
	}

	/** Each subbasin's precipitation of the run, in the basin's units. */
	private double[] compute() throws Exception {
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(start);
		control.setEndTime(end);
		control.setTimeInterval(15);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1"));
		project.saveAll();
		// read back as a new program start would
		String file = project.projectFileName();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(file), new HashMap());
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		ModelElement.setComputeEnabled(true);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		double[] sums = new double[2];
		for (int i = 0; i < 2; i++) {
			HecTimeSeries series = new HecTimeSeries();
			series.setDSSFileName(run.getDssFile());
			series.setPathname("//" + SUBS[i] + "/PRECIP-INC/01JAN2020/15MIN/" + run.getRecordKey() + "/");
			TimeSeriesContainer precip = new TimeSeriesContainer();
			series.read(precip, true);
			for (int k = 0; k < precip.numberValues; k++) {
				sums[i] += precip.values[k];
			}
		}
		return sums;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
