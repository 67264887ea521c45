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
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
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
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A run's residual flow and stage at an element with observed flow and stage gages cover the whole
 * window, and its statistics keep the observed flow, observed stage and stage apart.
 */
public class ResidualRunTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HecTime start = new HecTime("01JAN2020", "0000");

	private final HecTime end = new HecTime("03JAN2020", "0000");

	/** An hour the gages leave missing, or none. */
	private int missingHour = -1;

	/** A manual gage, hourly over the two days: 0, step, 2 step ... */
	private void gage(String name, TimeSeriesGageType type, String units, double step) {
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage(name, "", type);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.setUnits(units, false, 0);
		gage.addTimeWindow(gage.getRecord(), start, end);
		double[] values = new double[49];
		for (int i = 0; i < values.length; i++) {
			values[i] = i == missingHour ? -3.4028234663852886E38 : step * i;
		}
		assertEquals(0, gage.writeValues(start, end, 60, new HecDoubleArray(values)));
	}

	/**
	 * A 10 km2 subbasin under a 50 mm SCS storm to the sink Outlet, whose observed flow gage Q-OBS
	 * is 0.25 i m3/s, hourly from 01Jan2020 00:00 to 03Jan2020 00:00, computed; with a stage the
	 * Outlet also has the stage gage H-OBS of 0.1 i m and the stage-discharge table SQ-1 of 0 m at
	 * 0 m3/s and 10 m at 100 m3/s.
	 */
	private Run compute(boolean stage) throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		gage("Q-OBS", TimeSeriesGageType.FLOW_GAGE, "M3/S", 0.25);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(10.0, 2));
		sub.setLossRateMethod(LossRateMethod.LOSS_RATE_NONE);
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		BasinComponent outlet = basin.getModel().addElement("Outlet", ComponentType.SINK);
		outlet.setFlowGage("Q-OBS");
		if (stage) {
			gage("H-OBS", TimeSeriesGageType.STAGE_GAGE, "M", 0.1);
			PairedDataTable table = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("SQ-1", "", PairedDataType.STAGE_FLOW_TABLE);
			table.setUnits("M", "M3/S", false);
			assertEquals(0, table.writeData(new HecDoubleArray(new double[] { 0.0, 10.0 }), new HecDoubleArray(new double[] { 0.0, 100.0 })));
			outlet.setStageFlowTable("SQ-1");
			outlet.setStageGage("H-OBS");
		}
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
		return runs.findRun("Run 1");
	}

	@Test
	public void residualFlowHoldsTheWindowsLastValue() throws Exception {
		Run run = compute(false);
		double[] flow = read(run, "FLOW");
		double[] residual = read(run, "FLOW-RESIDUAL");
		assertEquals(49, residual.length);
		// 02Jan2020 24:00: the outflow less the observed 0.25 x 48 = 12.0
		assertEquals(flow[48] - 12.0, residual[48], 1e-9);
	}

	@Test
	public void residualStageHoldsTheWindowsLastValue() throws Exception {
		Run run = compute(true);
		double[] flow = read(run, "FLOW");
		double[] residual = read(run, "STAGE-RESIDUAL");
		assertEquals(49, residual.length);
		// 02Jan2020 24:00: the table's stage of the outflow, flow / 10 m, less the observed 0.1 x 48
		assertEquals(flow[48] / 10 - 4.8, residual[48], 1e-9);
	}

	/** The observed flow's root mean square error leaves out the hour whose observation is missing. */
	@Test
	public void rootMeanSquareErrorCountsOnlyObservedHours() throws Exception {
		missingHour = 24;
		Run run = compute(false);
		double sum = 0.0;
		int count = 0;
		for (double value : read(run, "FLOW-RESIDUAL")) {
			if (value != -3.4028234663852886E38) {
				sum += value * value;
				count++;
			}
		}
		assertEquals(48, count);
		assertEquals(Math.sqrt(sum / count), DataManager.getRunManager().findElement("Run 1", "Outlet", true).getOutput().getStorage().value(), 1e-9);
	}

	/** The observed flow's efficiency measures the spread about the mean of the observed hours, 6 m3/s. */
	@Test
	public void efficiencyTakesTheMeanOfTheObservedHours() throws Exception {
		missingHour = 24;
		Run run = compute(false);
		double[] residual = read(run, "FLOW-RESIDUAL");
		double squares = 0.0;
		double spread = 0.0;
		for (int i = 0; i < residual.length; i++) {
			if (i != 24) {
				squares += residual[i] * residual[i];
				spread += (0.25 * i - 6.0) * (0.25 * i - 6.0);
			}
		}
		assertEquals(1 - squares / spread, DataManager.getRunManager().findElement("Run 1", "Outlet", true).getOutput().getStage().value(), 1e-9);
	}

	/** A missing observed hour counts as no flow in the observed flow's centroid, as in its volume. */
	@Test
	public void observedFlowCentroidCountsAMissingHourAsNoFlow() throws Exception {
		missingHour = 20;
		compute(false);
		// the sum of (i + 0.5) (q(i) + q(i+1)) / 2 over the volume of 0.25 i m3/s hourly, 0 at hour 20
		assertEquals(new HecTime("02JAN2020", "0812").value(), DataManager.getRunManager().findElement("Run 1", "Outlet", true).getOutput().getVolumeTime().value());
	}

	/**
	 * The results file gives the Outlet its own inflow (the 50 mm over 10 km2 of Sub-1) and the
	 * observed flow, observed stage and stage their own, in the run's SI units.
	 */
	@Test
	public void resultsFileKeepsEachSeriesOfTheOutletApart() throws Exception {
		Run run = compute(true);
		double peak = 0.0;
		for (double value : read(run, "FLOW")) {
			peak = Math.max(peak, value);
		}
		File file = new File(Hms.hmsEngine().project().projectDirectory(), run.getResultsFileName());
		Map<String, String> stats = new HashMap<>();
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("BasinElement");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			NodeList measures = element.getElementsByTagName("StatisticMeasure");
			for (int j = 0; j < measures.getLength() && element.getAttribute("name").equals("Outlet"); j++) {
				Element measure = (Element) measures.item(j);
				stats.put(measure.getAttribute("type"), measure.getAttribute("value") + " " + measure.getAttribute("units"));
			}
		}
		assertEquals("500000.0000000 M3", stats.get("Inflow Volume"));
		assertEquals("500000.0000000 M3", stats.get("Outflow Volume"));
		assertEquals("01Jan2020, 13:00 ", stats.get("Inflow Maximum Time"));
		// 3600 s x 0.25 m3/s x 48 x 48 / 2 by trapezoids, its peak 0.25 x 48 at the window's end
		assertEquals("1036800.0000000 M3", stats.get("Observed Flow Volume"));
		assertEquals("12.0000000 M3/S", stats.get("Observed Flow Maximum"));
		assertEquals("4.8000000 M", stats.get("Observed Stage Maximum"));
		assertEquals(String.format("%.7f M", peak / 10), stats.get("Stage Maximum"));
		assertEquals("31Dec2019, 24:00 ", stats.get("Stage Minimum Time"));
	}

	/** A value missing in the observed flow leaves its peak at the window's end, 02Jan2020 24:00. */
	@Test
	public void observedFlowPeakKeepsItsTimeAfterAMissingValue() throws Exception {
		missingHour = 10;
		Run run = compute(false);
		File file = new File(Hms.hmsEngine().project().projectDirectory(), run.getResultsFileName());
		NodeList measures = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("StatisticMeasure");
		String time = null;
		for (int j = 0; j < measures.getLength(); j++) {
			Element measure = (Element) measures.item(j);
			if (measure.getAttribute("type").equals("Observed Flow Maximum Time")) {
				time = measure.getAttribute("value");
			}
		}
		assertEquals("02Jan2020, 24:00", time);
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
