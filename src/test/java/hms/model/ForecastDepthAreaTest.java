/*
 * Builds, saves and reopens a small project before each test, then drives forecasts and depth-area
 * analyses through the tasks the main window runs and checks their hydrographs and summaries. The
 * basin has Sub-1 draining through Reach-1 to Outlet and Sub-2 draining straight to Outlet, with
 * both subbasins in Zone 1 of the configuration Subbasins. A frequency storm met, Freq, a two-day
 * hourly control and Run 1 go with it. Forecast results are read through DataManager's forecast
 * runner, and analysis results through its project data provider. The helpers max and outletFlow
 * serve the forecast tests.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.analysis.BaseRecord;
import hms.analysis.ResultHolder;
import hms.analysis.ResultRecord;
import hms.analysis.SubBasinResult;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.lossrate.InitialConstantState;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.blend.BlendMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.ForecastBlend;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.FreqHypotheticalPrecip;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.util.task.AnalysisQueryTask;
import hms.util.task.BasinUpdateTask;
import hms.util.task.DeleteAnalysisTask;
import hms.util.task.EntityRenameTask;
import hms.util.task.ForecastLoadTask;
import hms.util.task.ForecastNoteTask;
import hms.util.task.ProjectCopyTask;
import hms.util.task.SetAnalysisValueTask;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A forecast and a depth-area analysis of two subbasins, a reach and a sink are computed by the
 * tasks the main window starts.
 */
public class ForecastDepthAreaTest {

	/**
	 * A fresh folder per test holds Creek and any copy that a Save As test makes beside it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Tests that reopen or copy the project assign this field again, so later lines work on the
	 * loaded project.
	 */
	private Project project;

	@Before
	public void makeProject() throws Exception {
		// The Hms instance is built for its effect on Hms.hmsEngine(), through which every later
		// call goes.
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		// The basin is given the same unit system as the met below.
		model.setUnitSystem(2);
		for (String name : new String[] { "Sub-1", "Sub-2" }) {
			BasinElement2 sub = (BasinElement2) model.addElement(name, ComponentType.SUB_BASIN);
			// Each subbasin covers 10 km2, so 20 km2 in all drain to Outlet, the area a depth-area
			// point there reports.
			sub.setArea(new HecDouble(10.0, 2));
			((ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS)).setCurveNumber(new HecDouble(80.0, 1));
			// Clark's time of concentration is set to 3 and its storage coefficient to 4, both
			// from strings.
			ClarkMethod clark = (ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK);
			clark.setTcFromString("3");
			clark.setRFromString("4");
			// An initial baseflow of 1 m3/s on each subbasin gives the 2 m3/s that is the
			// forecast's first outlet flow, receding by the factor 0.8.
			RecessionBaseflow base = (RecessionBaseflow) sub.setBaseflowMethod(BaseflowMethod.RECESSION);
			base.setInitialBaseflow("1");
			base.setRecessionFactor("0.8");
			base.setThresholdFlowToPeakRatio("0.1");
		}
		// Reach-1 routes by Muskingum with K 1, X 0.2 and one step.
		MuskingumRoute musk = (MuskingumRoute) ((Reach) model.addElement("Reach-1", ComponentType.REACH)).selectRouter(RouteMethod.MUSKINGUM);
		musk.setKFromString("1");
		musk.setXFromString("0.2");
		musk.setStepsFromString("1");
		model.addElement("Outlet", ComponentType.SINK);
		// Sub-1 reaches Outlet only through Reach-1 and Sub-2 reaches it directly, so Reach-1
		// carries Sub-1's flow alone.
		model.connectElements("Sub-1", "Reach-1", false);
		model.connectElements("Reach-1", "Outlet", false);
		model.connectElements("Sub-2", "Outlet", false);
		// One zone holds both subbasins, so one zone adjustment changes both at once.
		ZoneConfiguration config = model.addConfiguration("Subbasins", "", ComponentType.SUB_BASIN);
		config.addZone(config.createZone("Zone 1", ""));
		config.findZone("Zone 1").addElement("Sub-1");
		config.findZone("Zone 1").addElement("Sub-2");
		basin.release();

		MetProxy metProxy = project.createNewMet("Freq", "", false);
		Meteorology met = metProxy.acquireData();
		// The met is tied to Basin 1, so the run and the forecasts that pair them can compute.
		met.setBasinUsed("Basin 1", true);
		met.setUnitSystem(2);
		// The frequency storm lasts 1440 minutes in 60-minute steps.
		FreqHypotheticalPrecip storm = (FreqHypotheticalPrecip) met.setPrecipMethod(PrecipMethod.FREQ_HYPOTHETICAL);
		storm.setTotalDuration(new HecDouble(1440.0, 0), true);
		storm.setTimeInterval("60");
		// Twelve depths are allotted but only the first eight are set, to 10 through 80; 80 mm is
		// the storm depth the depth-area trace below starts from.
		HecDoubleArray depths = new HecDoubleArray(12);
		for (int i = 0; i < 8; i++) {
			depths.set(i, new HecDouble(10.0 * (i + 1), 1));
		}
		storm.setDepths(depths);
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		// 01JAN2020 00:00 to 03JAN2020 00:00 at 60 minutes is 48 hours, or the 49 values the tests
		// expect.
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Freq", "Control 1"));
		project.saveAll();
		// Closing and reopening makes each test start from the project as read from disk.
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
	}

	@Test
	public void forecastComputesTheHydrographOfItsAdjustedParameters() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Freq");
		forecast.setBaseflowZoneName("Subbasins");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		// The forecast time is 12 hours after the start, so the 13 hourly observations below end
		// on it.
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("03JAN2020", "0000"));
		forecast.setTimeInterval(60);
		project.getForecastManager().addForecast(forecast);
		// loadForecast computes the forecast, and 0 means success.
		assertEquals(0, new ForecastLoadTask("Forecast 1", false).loadForecast().intValue());
		double[] plain = outletFlow("Forecast 1");
		// There are 49 hourly values from 01JAN 00:00 to 03JAN 00:00.
		assertEquals(49, plain.length);
		// The compute must have written a non-empty log file in the project folder.
		assertTrue(new File(project.projectDirectory(), forecast.getLogFileName()).length() > 0);
		// a subbasin's summary: the loss is the precipitation less the excess, which runs off
		SubBasinResult sub = (SubBasinResult) ((ResultHolder) DataManager.getForecastRunner().findElement("Forecast 1", "Sub-1", true)).createSummary();
		assertEquals(sub.precipDepth.value() - sub.excessDepth.value(), sub.lossDepth.value(), 0.02);
		assertEquals(sub.excessDepth.value(), sub.directRunoffDepth.value(), 0.1);
		// the forecast's outlet peak is the run's, whose storm gives five times the 2 m3/s baseflow
		project.getRunManager().setActiveRun("Run 1", false);
		assertTrue(project.getRunManager().computeActiveRun(false));
		HecTimeSeries runOutlet = new HecTimeSeries();
		runOutlet.setDSSFileName(project.getRunManager().findRun("Run 1").getDssFile());
		runOutlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + project.getRunManager().findRun("Run 1").getRecordKey() + "/");
		TimeSeriesContainer run = new TimeSeriesContainer();
		assertEquals(49, runOutlet.read(run, true));
		// plain[0] is the forecast's first outlet flow, which is the initial baseflow of both
		// subbasins, and the run's peak must exceed five times it.
		assertTrue(max(run.values) > 5 * plain[0]);
		assertEquals(max(run.values), max(plain), 1e-6 * max(plain));

		// Doubling the first record of Zone 1's recession baseflow must double the outlet's first
		// flow, which is pure initial baseflow, so 2 m3/s becomes 4.
		ModelParameter initial = (ModelParameter) forecast.getSubBasinRecords(forecast.getComponent("Subbasins").findZone("Zone 1"), BaseflowMethod.RECESSION).get(0);
		forecast.setZoneAdjustment("Zone 1", initial, AdjustmentType.FACTOR, new HecDouble(2.0, 1));
		assertEquals(0, new ForecastLoadTask("Forecast 1", false).loadForecast().intValue());
		assertEquals(2 * plain[0], outletFlow("Forecast 1")[0], 1e-6 * plain[0]);

		// the outlet's flow observed up to the forecast time is blended into its hydrograph
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		// The gage's window runs from the forecast start to the forecast time, the 13 hours that
		// the values below fill.
		gage.addTimeWindow(gage.getRecord(), forecast.getStartTime(), forecast.getForecastTime());
		double[] observed = new double[13];
		for (int i = 0; i < observed.length; i++) {
			// The values are 7, 8, ..., 19 at hours 0 to 12, so the value at the forecast time is
			// 7 + 12 = 19.
			observed[i] = 7.0 + i;
		}
		assertEquals(0, gage.writeValues(forecast.getStartTime(), forecast.getForecastTime(), 60, new HecDoubleArray(observed)));
		forecast.getBasinModel().findElement("Outlet").setFlowGage("Q");
		((ForecastBlend) forecast.getBlendingElements().get(0)).setMethod(BlendMethod.STEP_BLEND);
		// With step blending, the outlet's flow at index 12, the forecast time, must equal the
		// observed 19.
		assertEquals(0, new ForecastLoadTask("Forecast 1", false).loadForecast().intValue());
		assertEquals(19.0, outletFlow("Forecast 1")[12], 1e-6);
		// and the forecast's results are back when its project is opened again
		File file = new File(project.projectDirectory(), "Creek.hms");
		Hms.hmsEngine().closeProject();
		// The reopen must read the forecast's results back from disk.
		project = Hms.hmsEngine().openProject(file, new HashMap());
		// also under a new name it is given then
		assertTrue(project.getForecastManager().renameForecast("Forecast 1", "Forecast B"));
		assertEquals(19.0, outletFlow("Forecast B")[12], 1e-6);
		// its zone's adjustment is read back as the zone's, which the slider windows name it by
		Forecast read = project.getForecastManager().getForecastByName("Forecast B");
		// Zone 1's recession adjustment is fetched by zone, and its source name must be the
		// zone's.
		assertEquals("Zone 1", read.getSourceName((ForecastAdjustment) read.getZoneAdjustments(BaseflowMethod.RECESSION, "Zone 1").get(0)));
	}

	@Test
	public void blendStopsOnALongGapInTheObservedFlow() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Freq");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		// The forecast time is 36 hours after the start, so 37 hourly observations cover the
		// window.
		forecast.setForecastTime(new HecTime("02JAN2020", "1200"));
		forecast.setEndTime(new HecTime("03JAN2020", "0000"));
		forecast.setTimeInterval(60);
		project.getForecastManager().addForecast(forecast);
		// the outlet's gage misses 30 hours after its first value, then reads the last 6 hours
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		gage.addTimeWindow(gage.getRecord(), forecast.getStartTime(), forecast.getForecastTime());
		double[] observed = new double[37];
		for (int i = 0; i < observed.length; i++) {
			// Index 0 is observed, indices 1 to 30 hold the missing marker and 31 to 36 hold 7
			// again, so 30 hours are missing, 01:00 on 1 Jan through 06:00 on 2 Jan.
			observed[i] = (i > 0 && i <= 30) ? -3.4028234663852886E38 : 7.0;
		}
		assertEquals(0, gage.writeValues(forecast.getStartTime(), forecast.getForecastTime(), 60, new HecDoubleArray(observed)));
		forecast.getBasinModel().findElement("Outlet").setFlowGage("Q");
		((ForecastBlend) forecast.getBlendingElements().get(0)).setMethod(BlendMethod.STEP_BLEND);
		// The message list is cleared, so only messages from this compute are searched.
		ErrorProcessor.clearMessageList();
		// The compute still returns 0, because the gap is reported as a message, not a failure.
		assertEquals(0, new ForecastLoadTask("Forecast 1", false).loadForecast().intValue());
		// the gap is longer than the 1440 minutes a blend allows (40107 instead, when only the gap before the last value was measured)
		String messages = ErrorProcessor.messageList().toString();
		// 1800 is 30 missing hours times 60 minutes, above the 1440 allowed.
		assertTrue(messages, messages.contains("40106: 1800"));
	}

	@Test
	public void metricInitialConstantZoneAdjustmentIsApplied() throws Exception {
		Basin2 basin = project.getBasinProxy("Basin 1");
		// Sub-2 is switched to initial and constant loss, with initial loss 10 and constant rate
		// 2, while Sub-1 keeps SCS.
		InitialConstantState loss = (InitialConstantState) ((BasinElement2) basin.getModel().getElement("Sub-2")).setLossRateMethod(LossRateMethod.INITIAL_CONSTANT);
		loss.setInitialLoss("10");
		loss.setConstantLossRate("2");
		basin.release();
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		// Only the loss rate zone is named, so the adjustment below acts on loss parameters.
		forecast.setLossRateZoneName("Subbasins");
		project.getForecastManager().addForecast(forecast);
		// Record 1 of Zone 1's initial and constant records is the constant rate.
		ModelParameter rate = (ModelParameter) forecast.getSubBasinRecords(forecast.getComponent("Subbasins").findZone("Zone 1"), LossRateMethod.INITIAL_CONSTANT).get(1);
		// a metric subbasin's constant rate is its own loss's, not a second plane's (none: NullPointerException)
		forecast.setZoneAdjustment("Zone 1", rate, AdjustmentType.FACTOR, new HecDouble(0.5, 2));
		// A factor of 0.5 on Sub-2's rate of 2 gives 1.0.
		assertEquals(1.0, forecast.getAdjustedValue("Sub-2", "Zone 1", rate).getValue2(), 1e-9);
	}

	@Test
	public void elementValueAdjustmentTakesTheElementsValue() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setTransformZoneName("Subbasins");
		project.getForecastManager().addForecast(forecast);
		// The first transform record of Sub-1, held as tc, belongs to the Clark method whose Tc
		// was set to 3.
		ModelParameter tc = (ModelParameter) forecast.getBasinRecords(forecast.getBasin("Sub-1"), ComputationMethodCategory.TRANSFORM).get(0);
		// as a row ticked in the element table of Specify/Edit Parameter Values (NullPointerException: Sub-1 sought as a zone)
		forecast.setElementAdjustment("Sub-1", tc, AdjustmentType.VALUE, new HecDouble(5.0, 1));
		// A VALUE adjustment replaces the element's value with 5 instead of scaling it.
		assertEquals(5.0, forecast.getAdjustedValueLocal("Sub-1", tc).getValue2(), 1e-9);
	}

	@Test
	public void forecastFollowsItsRenamedZoneConfiguration() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setBaseflowZoneName("Subbasins");
		project.getForecastManager().addForecast(forecast);
		// as Rename in the basin's zone configuration manager (EntityRenameTask) does
		assertTrue(project.getBasinProxy("Basin 1").getModel().renameConfiguration("Subbasins", "Zones"));
		// The forecast's stored zone name must follow the rename to Zones.
		assertEquals("Zones", forecast.getBaseflowZoneName());
	}

	@Test
	public void forecastFollowsItsRenamedMetModel() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Freq");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("03JAN2020", "0000"));
		forecast.setTimeInterval(60);
		project.getForecastManager().addForecast(forecast);
		// as Rename in the Met Manager does; the compute then finds its met model (ERROR 15010: none)
		assertEquals(0, new EntityRenameTask(ChangeFlags.MET, "Freq", "Freq N").call());
		// The forecast was given Freq before the rename, so this compute returns 0 only if its met
		// name followed to Freq N.
		assertEquals(0, new ForecastLoadTask("Forecast 1", false).loadForecast().intValue());
	}

	@Test
	public void renamedForecastComputedAgainSummarizesItsRecords() throws Exception {
		Forecast forecast = project.getForecastManager().createForecast("Alt A");
		forecast.setBasinModelName("Basin 1");
		forecast.setMetModelName("Freq");
		forecast.setStartTime(new HecTime("01JAN2020", "0000"));
		forecast.setForecastTime(new HecTime("01JAN2020", "1200"));
		forecast.setEndTime(new HecTime("03JAN2020", "0000"));
		forecast.setTimeInterval(60);
		project.getForecastManager().addForecast(forecast);
		assertEquals(0, new ForecastLoadTask("Alt A", false).loadForecast().intValue());
		// as the Forecast Manager's Rename and the Compute tree's pop-up do
		assertEquals(0, new ForecastNoteTask("Alt A", "Alt R").updateNote().intValue());
		assertEquals(0, new ForecastLoadTask("Alt R", false).loadForecast().intValue());
		double peak = max(outletFlow("Alt R"));
		assertTrue(peak > 1);
		// the Outlet's summary table reads the peak of its records
		assertEquals(peak, DataManager.getForecastRunner().findElement("Alt R", "Outlet", true).getValues().minValue.value(), 1e-6);
	}

	/**
	 * Returns the largest value; starting from values[0] means an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static double max(double[] values) {
		double peak = values[0];
		for (double v : values) {
			peak = Math.max(peak, v);
		}
		return peak;
	}

	/**
	 * Reads the first hydrograph series of the named forecast's Outlet into a container and
	 * returns its values, one per forecast interval.
	 */
	private double[] outletFlow(String forecastName) {
		HmsTimeSeries flow = (HmsTimeSeries) DataManager.getForecastRunner().findElement(forecastName, "Outlet", true).getTimeSeries(TimeSeriesCategory.HYDRO).get(0);
		TimeSeriesContainer values = new TimeSeriesContainer();
		flow.read(values, true);
		return values.values;
	}

	@Test
	public void depthAreaAnalysisMadeByTheWizardComputesPeakFlows() throws Exception {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits("M3/S", false, 0);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		gage.addTimeWindow(gage.getRecord(), start, end);
		// The observed flow rises by 1 each hour, value i at hour i for 49 hours, so its mean is
		// 24.
		double[] observed = new double[49];
		for (int i = 0; i < 49; i++) {
			observed[i] = i;
		}
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(observed)));
		Basin2 basin = project.getBasinProxy("Basin 1");
		basin.getModel().findElement("Outlet").setFlowGage("Q");
		basin.release();
		// SetAnalysisValueTask makes a depth-area analysis named Analysis 1 on Run 1, which
		// findAnalysis then returns.
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Analysis 1", "Run 1").call()).intValue());
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisMethod.DEPTH_AREA, false);
		analysis.addAnalysisPoint("Outlet");
		analysis.addAnalysisPoint("Reach-1");
		// Computes the analysis at both points, and 0 means success.
		assertEquals(0, new AnalysisQueryTask("Analysis 1", false).execute().intValue());

		hms.analysis.BasinElement point = DataManager.getProjectDataProvider().findElement("Analysis 1", "Outlet", "Outlet");
		assertNotNull(point);
		BaseRecord summary = new BaseRecord();
		point.fillSummary(summary);
		// For Outlet, the summary's avgValue holds the drained area, 10 + 10 = 20 km2.
		assertEquals(20.0, summary.avgValue.value(), 1e-9);
		// 80 mm in 24 h, areal 79.5 mm on 20 km2, runs off 34.2 mm on curve number 80 (Ia 12.7 mm,
		// S 63.5 mm) over the 13.9 mm of 1 m3/s per subbasin receding by 0.8 a day for two days
		assertEquals(34.2 + 13.9, summary.maxValue.value(), 2.0);
		// value holds the peak flow, which must exceed five times the 2 m3/s initial baseflow.
		assertTrue(summary.value.value() > 5 * 2.0);
		// the reach drains Sub-1 alone, stormed over its own 10 km2
		BaseRecord reach = new BaseRecord();
		DataManager.getProjectDataProvider().findElement("Analysis 1", "Reach-1", "Reach-1").fillSummary(reach);
		assertEquals(10.0, reach.avgValue.value(), 1e-9);
		// Reach-1 drains half the area, so its peak must be below Outlet's.
		assertTrue(reach.value.value() < summary.value.value());
		// the observed flow's fit: root mean square error and Nash-Sutcliffe efficiency of the whole
		// hydrograph against the observed one
		TimeSeriesContainer computed = new TimeSeriesContainer();
		// The computed outflow at Outlet is read so the fit can be redone by hand.
		point.findSeries(TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW)).read(computed, true);
		double squares = 0, spread = 0;
		for (int i = 0; i < 49; i++) {
			squares += (computed.values[i] - i) * (computed.values[i] - i);
			// The observed mean is (0 + 48) / 2 = 24, so spread sums the squared deviations from
			// it.
			spread += (i - 24.0) * (i - 24.0);
		}
		ResultRecord fit = point.getOutput();
		// The output record carries the root mean square error, the square root of squares over
		// 49, in its storage field, and the Nash-Sutcliffe efficiency, 1 − squares / spread, in
		// its stage field.
		assertEquals(Math.sqrt(squares / 49), fit.getStorage().value(), 1e-6);
		assertEquals(1 - squares / spread, fit.getStage().value(), 1e-6);
		// and the analysis's results are back when its project is saved and opened again
		File file = new File(project.projectDirectory(), "Creek.hms");
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(file, new HashMap());
		// summary is reused as the target, and the reopened Reach-1 must give the same peak as
		// before the save.
		DataManager.getProjectDataProvider().findElement("Analysis 1", "Reach-1", "Reach-1").fillSummary(summary);
		assertEquals(reach.value.value(), summary.value.value(), 1e-6);
		// Check finds its met model, and its point records are in its own file, where Tools > Delete
		// removes them
		analysis = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Analysis 1", AnalysisMethod.DEPTH_AREA, false);
		// validate returns 0 when Check finds its met model and nothing else is wrong.
		assertEquals(0, analysis.validate());
		// deleteRecords returns how many records it removed, which must be at least one.
		assertTrue(analysis.deleteRecords() > 0);
		// deleting the analysis lets its results elements go
		assertTrue(RunDeleteReleasesResultsTest.resultsListeners(project.getAnalysisManager()) > 0);
		assertEquals(0, new DeleteAnalysisTask("Analysis 1", AnalysisMethod.DEPTH_AREA).execute().intValue());
		assertEquals(0, RunDeleteReleasesResultsTest.resultsListeners(project.getAnalysisManager()));
	}

	@Test
	public void saveAsCopyKeepsItsDepthAreaAnalysis() throws Exception {
		// Peak Study is made on Run 1 with one point at Outlet.
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Peak Study", "Run 1").call()).intValue());
		((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Peak Study", AnalysisMethod.DEPTH_AREA, false)).addAnalysisPoint("Outlet");
		// The forecast is never computed and is added only to check where the copy puts its DSS
		// file.
		Forecast forecast = project.getForecastManager().createForecast("Forecast 1");
		forecast.setBasinModelName("Basin 1");
		project.getForecastManager().addForecast(forecast);
		assertEquals(0, new AnalysisQueryTask("Peak Study", false).execute().intValue());
		BaseRecord before = new BaseRecord();
		DataManager.getProjectDataProvider().findElement("Peak Study", "Outlet", "Outlet").fillSummary(before);
		// The project is saved, so the copy starts from files that hold the analysis.
		project.saveAll();

		// File > Save As: the copy lists the analysis, which computes the same peak, and its forecast
		// writes into the copy's folder, not the original's
		File copy = new File(folder.getRoot(), "Creek_Three");
		// ProjectCopyTask makes Creek Three in the folder Creek_Three, and 0 means success.
		assertEquals(0, new ProjectCopyTask("Creek Three", copy.getPath(), "").call());
		// The copy is now the engine's project, so the field is pointed at it.
		project = Hms.hmsEngine().project();
		assertEquals(0, new AnalysisQueryTask("Peak Study", false).execute().intValue());
		BaseRecord after = new BaseRecord();
		DataManager.getProjectDataProvider().findElement("Peak Study", "Outlet", "Outlet").fillSummary(after);
		// The copy computes from the same models, so the peak must match to 1e-9.
		assertEquals(before.value.value(), after.value.value(), 1e-9);
		// The forecast's DSS path must lie in Creek_Three and be named from Forecast 1.
		assertEquals(new File(copy, "Forecast_1.dss").getPath(), project.getForecastManager().getForecastByName("Forecast 1").getDssFile());
		// and after it is opened again
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(copy, "Creek_Three.hms"), new HashMap());
		assertNotNull(project.getAnalysisManager().findAnalysis("Peak Study", AnalysisMethod.DEPTH_AREA, false));
	}

	@Test
	public void depthAreaAnalysisComputesTheRunItsEditorChose() throws Exception {
		// Basin 2 is Basin 1 with Sub-1 doubled to 20 km2, so results on Run 2 differ from those
		// on Run 1.
		Basin2 copy = project.copyBasin(project.getBasinProxy("Basin 1"), "Basin 2", false);
		((BasinElement2) copy.getModel().findElement("Sub-1")).setArea(new HecDouble(20.0, 2));
		copy.release();
		MetProxy metProxy = project.getMetProxy("Freq");
		// The met must also be tied to Basin 2 for Run 2 to compute.
		metProxy.acquireData().setBasinUsed("Basin 2", true);
		metProxy.releaseReference();
		assertEquals(0, project.addRun("Run 2", "", "Basin 2", "Freq", "Control 1"));
		BaseRecord fresh = new BaseRecord();
		BaseRecord edited = new BaseRecord();
		// Fresh is made on Run 2 and Peak Study on Run 1, each with a point at Outlet, and each is
		// computed once.
		for (String[] made : new String[][] { { "Fresh", "Run 2" }, { "Peak Study", "Run 1" } }) {
			assertEquals(0, ((Integer) new SetAnalysisValueTask(made[0], made[1]).call()).intValue());
			((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(made[0], AnalysisMethod.DEPTH_AREA, false)).addAnalysisPoint("Outlet");
			assertEquals(0, new AnalysisQueryTask(made[0], false).execute().intValue());
		}
		// Run 2 chosen in the Analysis Manager's editor and applied (AreaPanel.applyChanges), then computed
		DepthAreaAnalysis peakStudy = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Peak Study", AnalysisMethod.DEPTH_AREA, false);
		// After the run name changes, the recompute must use Run 2 and give Fresh's peak.
		peakStudy.setRunName("Run 2");
		assertEquals(0, new AnalysisQueryTask("Peak Study", false).execute().intValue());
		DataManager.getProjectDataProvider().findElement("Fresh", "Outlet", "Outlet").fillSummary(fresh);
		DataManager.getProjectDataProvider().findElement("Peak Study", "Outlet", "Outlet").fillSummary(edited);
		assertEquals(fresh.value.value(), edited.value.value(), 1e-9);
		// and an element renamed in Basin 1, which it left, is not its point's
		DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), ForecastDepthAreaTest.class);
		assertEquals(0, ((Integer) new BasinUpdateTask("Outlet", "Outlet B").call()).intValue());
		// The rename in Basin 1 must leave Peak Study's point named Outlet.
		assertNotNull(peakStudy.getItemByName("Outlet"));
	}

	@Test
	public void depthAreaPointFollowsItsElementsRename() throws Exception {
		// Peak Study is made on Run 1 and computed at Outlet before the rename.
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Peak Study", "Run 1").call()).intValue());
		((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Peak Study", AnalysisMethod.DEPTH_AREA, false)).addAnalysisPoint("Outlet");
		assertEquals(0, new AnalysisQueryTask("Peak Study", false).execute().intValue());
		// the Components tree's Rename of the Outlet, typed in place (BasinUpdateTask on the basin clicked)
		DataManager.setBasinSettings(project.getBasinProxy("Basin 1"), ForecastDepthAreaTest.class);
		assertEquals(0, ((Integer) new BasinUpdateTask("Outlet", "Outlet B").call()).intValue());
		// Fresh is made after the rename with a point at the new name Outlet B, as a reference for
		// Peak Study.
		assertEquals(0, ((Integer) new SetAnalysisValueTask("Fresh", "Run 1").call()).intValue());
		((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis("Fresh", AnalysisMethod.DEPTH_AREA, false)).addAnalysisPoint("Outlet B");
		File file = new File(project.projectDirectory(), "Creek.hms");
		// The first pass checks right after the rename, and the second runs after the save, close
		// and reopen at the end of the first; each pass computes both analyses anew.
		for (int start = 0; start < 2; start++) {
			BaseRecord fresh = new BaseRecord();
			BaseRecord renamed = new BaseRecord();
			for (String name : new String[] { "Fresh", "Peak Study" }) {
				assertEquals(0, new AnalysisQueryTask(name, false).execute().intValue());
			}
			DataManager.getProjectDataProvider().findElement("Fresh", "Outlet B", "Outlet B").fillSummary(fresh);
			DataManager.getProjectDataProvider().findElement("Peak Study", "Outlet B", "Outlet B").fillSummary(renamed);
			// Peak Study's point, renamed with its element, must give the same peak as Fresh's.
			assertEquals(fresh.value.value(), renamed.value.value(), 1e-9);
			// and after File > Save, a new start and File > Open
			project.saveAll();
			Hms.hmsEngine().closeProject();
			project = Hms.hmsEngine().openProject(file, new HashMap());
		}
	}

	@After
	public void closeProject() {
		// Closes the project the engine holds at the end of the test, which after a copy or reopen
		// is the one the test last loaded.
		Hms.hmsEngine().closeProject();
	}
}
