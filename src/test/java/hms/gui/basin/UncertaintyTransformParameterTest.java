/*
 * Builds a project with one Clark subbasin and computes Run 1 through it. An uncertainty analysis
 * draws the storage coefficient uniformly from 1 to 4 over 5 realizations and records outflow at
 * Outlet. The project is saved, closed and reopened, and then the analysis is computed. The first
 * realization's drawn coefficient and the outlet's maximum-outflow statistic are read. Run 1 is
 * then recomputed at that coefficient by peak, and its peak must match the statistic within a
 * relative 1e-4.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.statistics.StatisticType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.RunManager;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import java.io.File;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A Clark subbasin's storage coefficient drawn from 1 to 4 h: each realization's outlet peak is
 * that of a plain run at the coefficient drawn.
 */
public class UncertaintyTransformParameterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void realizationsComputeTheSampledClarkStorageCoefficient() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Sample", folder.newFolder("Sample").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		loss.setCurveNumber(new HecDouble(80.0, 1));
		loss.setInitialAbstraction(new HecDouble(0.0, 1));
		ClarkMethod clark = (ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK);
		clark.setTcValue(new HecDouble(3.0, 2));
		clark.setRValue(new HecDouble(2.0, 2));
		sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
		model.addElement("Outlet", ComponentType.SINK);
		model.connectElements("Sub", "Outlet", false);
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
		control.setEndTime(new HecTime("03JAN2020", "0000"));
		control.setTimeInterval(60);
		project.saveControl();
		project.addRun("Run 1", "", "Basin 1", "Met 1", "Control 1");
		project.saveAll();

		// the wizard's task, Compute > Add Parameter, then the variable's editor
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		// Five realizations keep the compute short; only the first is checked.
		analysis.setRealizationText("5");
		SwingUtilities.invokeAndWait(() -> {
			UncertaintyParmPanel panel = new UncertaintyParmPanel(analysis, 0);
			select(panel.elementBox, "Sub");
			// The variable box must offer the Clark storage coefficient for the chosen subbasin.
			select(panel.variableBox, "ClarkStorageCoeffKey");
			select(panel.samplerBox, Messages.getString("UncertaintyParm_Sampler_Simple"));
			select(panel.distributionBox, Messages.getString("UncertaintyParm_Simple_Uniform"));
			panel.uniMinField.setText("1");
			panel.uniMaxField.setText("4");
			assertTrue(panel.applyChanges());
			panel.release();
		});
		// Outflow is recorded at Outlet so the maximum-outflow statistic below has a point to read
		// from.
		analysis.getOrCreateAnalysisPoint("Outlet").addTimeSeriesType(
				TimeSeriesType.getTimeSeriesType(TimeSeriesTypeEnum.OUTFLOW));
		project.saveAll();
		Hms.hmsEngine().closeProject();
		Project reopened = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		// Computed on the reopened project, so the variable and the Outlet point come back from
		// what was saved.
		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		MonteCarloAnalysis computed = reopened.getMonteCarloManager().findAnalysis("Analysis 1");
		double[] r = ((ModelContext) computed.getAnalysisVariables().get(0)).readPairedData().yOrdinates[0];
		// The statistic at index 0 is compared with the coefficient drawn at index 0, so both are
		// taken as the first realization's.
		double peak = computed.findAnalysisPoint("Outlet").getStatisticValues(StatisticType.OUTFLOW_MAXIMUM).value(0).value();
		// The drawn value must lie strictly between the uniform bounds 1 and 4.
		assertTrue(r[0] > 1.0 && r[0] < 4.0);
		// The tolerance scales with the peak: a peak of 100 allows 0.01.
		assertEquals(peak(reopened, r[0]), peak, 1e-4 * peak);
	}

	/** The outlet's peak from Run 1 computed at the storage coefficient given. */
	private static double peak(Project project, double r) throws Exception {
		Basin2 basin = project.getBasinProxy("Basin 1");
		((ClarkMethod) ((BasinElement2) basin.getModel().findElement("Sub")).getTransform()).setRValue(new HecDouble(r, 4));
		basin.release();
		RunManager runs = project.getRunManager();
		runs.setActiveRun("Run 1", false);
		assertTrue(runs.computeActiveRun(false));
		Run run = runs.findRun("Run 1");
		HecTimeSeries outlet = new HecTimeSeries();
		outlet.setDSSFileName(run.getDssFile());
		outlet.setPathname("//Outlet/FLOW/31DEC2019/1HOUR/" + run.getRecordKey() + "/");
		TimeSeriesContainer flow = new TimeSeriesContainer();
		// 49 hourly values from 01JAN2020 00:00 to 03JAN2020 00:00 with both ends counted.
		assertEquals(49, outlet.read(flow, true));
		// Starting at 0.0 means the peak is at least zero.
		double peak = 0.0;
		for (double value : flow.values) peak = Math.max(peak, value);
		return peak;
	}

	/**
	 * Picks the first item whose text contains the given text; if none does, fails and lists every
	 * item, each followed by '|'.
	 */
	private static void select(JComboBox box, String text) {
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < box.getItemCount(); i++) {
			if (String.valueOf(box.getItemAt(i)).contains(text)) {
				box.setSelectedIndex(i);
				return;
			}
			items.append(box.getItemAt(i)).append('|');
		}
		throw new AssertionError(text + " not offered: " + items);
	}

	@After
	public void closeProject() {
		// Runs after the test even when it fails, so the engine has no project open for the next
		// test.
		Hms.hmsEngine().closeProject();
	}
}
