/*
 * Builds a U.S.-customary project with one SCS subbasin draining to a sink, computes a plain run
 * and integrates its hourly outlet flow by hand into a peak and a volume. It then sets up an
 * uncertainty analysis on the same basin and met model, saves and reopens the project, computes
 * the realizations and checks that the first one's peak and volume match the plain run's. Last, it
 * builds the peaks' sample panel on the Swing event thread and reads its column header. The engine
 * and the default unit system are static, so the cleanup method resets both after each test.
 */
package hms.model.montecarlo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.gui.results.StatSamplePanel;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.StatisticType;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.RunManager;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.CreateProjectTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import java.awt.Container;
import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * In a U.S. project an uncertainty analysis that draws the curve number from 74.99 to 75.01 gives
 * each realization the outlet peak (cfs) and volume (ac-ft) of a plain run with curve number 75;
 * the peaks' table shows their units.
 */
public class EnglishUncertaintyResultsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void realizationsPeakAndVolumeAreInTheProjectsUnits() throws Exception {
		// Starts the engine that every later static Hms.hmsEngine() call returns.
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		File dir = folder.newFolder("Sample");
		// File > New with U.S. customary units
		assertEquals(Integer.valueOf(0), new CreateProjectTask("Sample", dir.getPath(), "", 1).call());
		// The project the task just created becomes the engine's current one.
		Project project = engine.project();
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(8.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(75.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
		project.getBasinProxy("Basin 1").release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		((ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM)).setDepth(new HecDouble(4.0, 2));
		project.getMetProxy("Met 1").releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		control.setStartTime(new HecTime("01JAN2020", "0000"));
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(runs.findRun("Run 1").getDssFile());
		// Reads Run 1's hourly outlet flow from the run's DSS file, under the record key of that
		// run.
		outlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + runs.findRun("Run 1").getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		outlet.read(flow, true);
		// Peak starts at 0 and volume sums trapezoids: each hour adds 3600 s times the mean of two
		// adjacent flows (cubic feet), divided by 43560 cubic feet per acre-foot; flows of 100 and
		// 200 cfs add 3600 × 150 / 43560 ≈ 12.40 ac-ft.
		double peak = 0.0, volume = 0.0;
		for (int i = 0; i < flow.numberValues; i++) {
			peak = Math.max(peak, flow.values[i]);
			volume += i == 0 ? 0.0 : 3600.0 * 0.5 * (flow.values[i - 1] + flow.values[i]) / 43560.0;
		}

		// the wizard's task, then the analysis's curve number drawn uniformly, saved and opened again
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		// The task's setSeed and setValue take the basin and the met model names here.
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		// Three realizations are computed.
		analysis.setRealizationCount(new HecDouble(3.0));
		UniformDistributionModel uniform = (UniformDistributionModel) ((PdfSamplingMethod) ((ModelContext) analysis
				.getAnalysisVariables().get(0)).setSamplingMethod(SamplingMethod.PDF))
				.getOrCreateDistribution(ProbabilityDistributionType.UNIFORM);
		// A range only 0.02 wide around the plain run's 75 keeps every drawn curve number close
		// enough for the 0.1% tolerances below.
		uniform.setLowerLimit("74.99");
		uniform.setUpperLimit("75.01");
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		// Saving, closing and reopening makes the compute work on the analysis as it is read back
		// from disk.
		project.saveAll();
		engine.closeProject();
		project = engine.openProject(new File(dir, "Sample.hms"), new HashMap());

		// Returns 0 once all realizations have computed.
		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		AnalysisPoint point = project.getMonteCarloManager().findAnalysis("Analysis 1").findAnalysisPoint("Outlet");
		// Only the first realization (index 0) is compared, within 0.1% of the hand-computed
		// value.
		assertEquals(peak, point.getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).value(0).value(), 1e-3 * peak);
		assertEquals(volume, point.getStatisticValues(StatisticType.OUTFLOW_VOLUME).value(0).value(), 1e-3 * volume);
		// the peaks' table, as the results tree opens it, labels them in cfs
		JTable[] table = new JTable[1];
		// The panel is built on the event thread and handed out through a one-element array, which
		// the lambda may write; the table is reached as the panel's child 1, its child 0 scroll
		// pane and that pane's viewport view.
		SwingUtilities.invokeAndWait(() -> table[0] = (JTable) ((JScrollPane) ((Container) new StatSamplePanel(null,
				point.getSimulation(), point, StatisticType.OUTFLOW_MAXIMUM).getComponent(1)).getComponent(0)).getViewport().getView());
		// Column 1 holds the peaks, so its header carries their unit.
		assertTrue(table[0].getColumnName(1).endsWith("(CFS)"));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		// Puts the shared default unit system back to 2 so the next test does not start in this
		// test's units.
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
