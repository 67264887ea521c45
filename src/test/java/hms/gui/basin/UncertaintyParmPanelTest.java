/*
 * Builds a storm project with two subbasins and an uncertainty analysis, then drives
 * UncertaintyParmPanel to set each variable's sampler. Its distribution parameters are checked
 * after a save and reopen, or through the mean and bounds of 20 computed draws. setUp makes the
 * project and adds one variable per MonteCarloRunTask call. edit runs typing in a panel on the
 * Swing thread and applies it. reopen replaces the project field, and analysis() looks the
 * analysis up again on each call, so no helper holds an object from a closed project. compute runs
 * the analysis, and values reads the drawn value of each realization.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.Month;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonthlyPdfSamplingMethod;
import hms.model.montecarlo.WeibullDistributionModel;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.util.task.CountMonteCarloResultsTask;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import java.io.File;
import java.util.HashMap;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The curve numbers of two subbasins are sampled as their variables' editors are typed in,
 * saved, reopened and computed as Compute runs an uncertainty analysis (20 realizations, seed
 * 4711).
 */
public class UncertaintyParmPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Replaced by reopen; read it anew after each reopen rather than keeping objects taken from
	 * it.
	 */
	private Project project;

	@Test
	public void normalLogNormalAndExponentialCompute() throws Exception {
		setUp(1);
		edit(0, p -> simple(p, "Normal", p.normMuField, "75", p.normSigmaField, "5"));
		assertEquals(75.0, mean(compute(0)), 3.0);
		edit(0, p -> simple(p, "LogNormal", p.logNormShiftField, "50", p.logNormMuField, "2.9957", p.logNormSigmaField, "0.2"));
		// Shifted log-normal mean: 50 + exp(2.9957 + 0.2² / 2) = 50 + 20.0 × 1.0202 ≈ 70.4.
		assertEquals(70.4, mean(compute(0)), 3.0);
		edit(0, p -> simple(p, "Exponential", p.expShiftField, "60", p.expMeanField, "10"));
		double[] cn = compute(0);
		// Shift 60 plus mean 10 gives 70; the wider 5 tolerance suits the exponential's spread,
		// and no draw may fall below the shift.
		assertEquals(70.0, mean(cn), 5.0);
		for (double value : cn) assertTrue(value >= 60.0);
	}

	@Test
	public void triangularAndWeibullTakeTheirFields() throws Exception {
		setUp(1);
		// Mean of a triangular distribution: (60 + 70 + 90) / 3 = 73.3.
		edit(0, p -> simple(p, "Triangular", p.paramField17, "60", p.paramField18, "70", p.paramField19, "90"));
		// After the reopen, the editor must show fields 18 and 19 as typed.
		reopen();
		edit(0, p -> {
			assertEquals("70", p.paramField18.getText());
			assertEquals("90", p.paramField19.getText());
		});
		double[] cn = compute(0);
		for (double value : cn) assertTrue(value >= 60.0 && value <= 90.0);
		assertEquals(73.3, mean(cn), 3.0);
		// shift 60, scale (Alpha) 10, shape (Lambda) 2: mean 60 + 10 x 0.886
		edit(0, p -> simple(p, "Weibull", p.paramField22, "60", p.paramField23, "10", p.paramField24, "2"));
		reopen();
		edit(0, p -> assertEquals("10", p.paramField23.getText()));
		// 60 + 10 × 0.886 = 68.86, within 2 of 68.9.
		assertEquals(68.9, mean(compute(0)), 2.0);
	}

	@Test
	public void logNormalAndExponentialShiftsComeBack() throws Exception {
		setUp(1);
		edit(0, p -> simple(p, "LogNormal", p.logNormShiftField, "50", p.logNormMuField, "2.9957", p.logNormSigmaField, "0.2"));
		reopen();
		edit(0, p -> assertEquals("50", p.logNormShiftField.getText()));
		edit(0, p -> simple(p, "Exponential", p.expShiftField, "60", p.expMeanField, "10"));
		reopen();
		edit(0, p -> assertEquals("60", p.expShiftField.getText()));
	}

	@Test
	public void dependentSamplerTakesSlopeAndIntercept() throws Exception {
		setUp(2);
		// Variable 0 is Sub1's curve number drawn from 60 to 90; variable 1 depends on it.
		edit(0, p -> simple(p, "Uniform", p.uniMinField, "60", p.uniMaxField, "90"));
		edit(1, p -> {
			// First Sub2's curve number is set under the Simple sampler, with range 1 to 99; the
			// next edit switches it to Dependent.
			select(p.elementBox, "Sub2");
			select(p.variableBox, "CurveNumber");
			select(p.samplerBox, Messages.getString("UncertaintyParm_Sampler_Simple"));
			p.minField.setText("1");
			p.descriptionField.setText("99");
		});
		edit(1, p -> {
			select(p.samplerBox, Messages.getString("UncertaintyParm_Sampler_Dependent"));
			select(p.dependentBox, "Sub1");
			select(p.depParamBox, "CurveNumber");
			select(p.monthlyCombo, Messages.getString("UncertaintyParm_Dependent_Relationship_Linear"));
			p.dependentFieldB.setText("0.5");
			p.dependentFieldA.setText("5");
			select(p.dependentDistributionBox, Messages.getString("UncertaintyParm_Dependent_Uniform"));
			p.dependentUniformParamA.setText("-0.5");
			p.dependentUniformParamB.setText("0.5");
		});
		reopen();
		double[] cn1 = compute(0);
		// values, not compute: the compute above already drew both variables in the same
		// realizations.
		double[] cn2 = values(1);
		// Slope 0.5 and intercept 5 plus an error from -0.5 to 0.5: for example, cn1 = 80 gives
		// cn2 from 44.5 to 45.5.
		for (int i = 0; i < cn1.length; i++) assertEquals(0.5 * cn1[i] + 5.0, cn2[i], 0.5);
	}

	@Test
	public void monthlySamplerDrawsFromTheStartMonth() throws Exception {
		setUp(1);
		edit(0, p -> {
			select(p.samplerBox, Messages.getString("UncertaintyParm_Sampler_Monthly"));
			select(p.monthlyDistributionCombo, Messages.getString("UncertaintyParm_Monthly_Uniform"));
			p.monthlyField24.setText("1");
			p.monthlyField25.setText("99");
			// Row 0 is January, 60 to 65; the other eleven rows are 80 to 85, so a draw from any
			// other month fails the check below.
			for (int month = 0; month < 12; month++) {
				p.parameterTable.getModel().setValueAt(month == 0 ? "60" : "80", month, 1);
				p.parameterTable.getModel().setValueAt(month == 0 ? "65" : "85", month, 2);
			}
		});
		reopen();
		// the run starts 01JAN2020 06:00: every draw is January's
		for (double value : compute(0)) assertTrue(value >= 60.0 && value <= 65.0);
	}

	@Test
	public void monthlyWeibullTakesShapeAndScaleColumns() throws Exception {
		setUp(1);
		edit(0, p -> {
			select(p.samplerBox, Messages.getString("UncertaintyParm_Sampler_Monthly"));
			select(p.monthlyDistributionCombo, Messages.getString("UncertaintyParm_Monthly_Weibull"));
			// columns as headed: shift, shape, scale
			for (int month = 0; month < 12; month++) {
				p.parameterTable.getModel().setValueAt("2", month, 2);
				p.parameterTable.getModel().setValueAt("10", month, 3);
			}
		});
		reopen();
		// June is not the start month, so it shows that every row's columns, not only January's,
		// reached shape and scale.
		WeibullDistributionModel june = (WeibullDistributionModel) ((MonthlyPdfSamplingMethod) ((ModelContext) analysis()
				.getAnalysisVariables().get(0)).getSamplingMethod()).getDistribution(Month.JUN);
		assertEquals("2 / 10", june.getShape() + " / " + june.getScale());
	}

	/** Sub1 (CN 80) and Sub2 (CN 85) under a 100 mm storm; the wizard's analysis with variables from Add Parameter. */
	private void setUp(int variables) throws Exception {
		new Hms(true, true);
		project = Hms.hmsEngine().createProject("Sample", folder.newFolder("Sample").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		model.setUnitSystem(2);
		model.addElement("Outlet", ComponentType.SINK);
		// Curve number 75 + 5i: Sub1 80, Sub2 85, both draining to Outlet.
		for (int i = 1; i <= 2; i++) {
			BasinElement2 sub = (BasinElement2) model.addElement("Sub" + i, ComponentType.SUB_BASIN);
			sub.setArea(new HecDouble(10.0, 2));
			ScsLoss loss = (ScsLoss) sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
			loss.setCurveNumber(new HecDouble(75.0 + 5 * i, 1));
			loss.setInitialAbstraction(new HecDouble(0.0, 1));
			((ScsTransform) sub.setTransformMethod(TransformMethod.SCS_TRANSFORM)).setLag(new HecDouble(60.0, 1));
			sub.setBaseflowMethod(BaseflowMethod.BASEFLOW_NONE);
			model.connectElements("Sub" + i, "Outlet", false);
		}
		basin.release();
		MetProxy metProxy = project.createNewMet("Met 1", "", false);
		Meteorology met = metProxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		ScsStormPrecipMethod storm = (ScsStormPrecipMethod) met.setPrecipMethod(PrecipMethod.SCS_STORM);
		storm.setStormType(ScsStormType.TYPE_II);
		storm.setDepth(new HecDouble(100.0, 1));
		metProxy.releaseReference();
		ControlSpec control = project.createNewControl("Control 1", "", false);
		// Hourly from 01JAN2020 06:00 to 02JAN2020 12:00; January is the start month that the
		// monthly sampler test relies on.
		control.setStartTime(new HecTime("01JAN2020", "0600"));
		control.setEndTime(new HecTime("02JAN2020", "1200"));
		control.setTimeInterval(60);
		project.saveControl();
		project.saveAll();
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		// setSeed and setValue carry the basin and met names as they stand.
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		// Each MonteCarloRunTask call adds one variable, so variables sets how many indices edit
		// and values can use.
		for (int i = 0; i < variables; i++) {
			assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		}
		analysis().setRealizationText("20");
		// 20 realizations and a fixed seed make the means and the length check in values
		// repeatable.
		analysis().setSeed(4711);
	}

	private MonteCarloAnalysis analysis() {
		return project.getMonteCarloManager().findAnalysis("Analysis 1");
	}

	/** Opens the variable's editor, lets the user type and applies what was typed. */
	private void edit(int index, Consumer<UncertaintyParmPanel> typing) throws Exception {
		// invokeAndWait blocks until the edit has run; an assertion failing inside comes back
		// wrapped in InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			UncertaintyParmPanel panel = new UncertaintyParmPanel(analysis(), index);
			typing.accept(panel);
			assertTrue(panel.applyChanges());
			panel.release();
		});
	}

	/** Sub1's curve number from the Simple sampler's distribution, its fields and their values. */
	private static void simple(UncertaintyParmPanel panel, String distribution, Object... fields) {
		select(panel.elementBox, "Sub1");
		select(panel.variableBox, "CurveNumber");
		select(panel.samplerBox, Messages.getString("UncertaintyParm_Sampler_Simple"));
		select(panel.distributionBox, Messages.getString("UncertaintyParm_Simple_" + distribution));
		// fields alternate between a JTextField and its String text; an odd count or a wrong type
		// throws.
		for (int i = 0; i < fields.length; i += 2) {
			((javax.swing.JTextField) fields[i]).setText((String) fields[i + 1]);
		}
	}

	/**
	 * The first item containing the text wins, for example "Sub1" in a box that also offers Sub2;
	 * if none matches, the error lists every item.
	 */
	private static void select(JComboBox box, String text) {
		for (int i = 0; i < box.getItemCount(); i++) {
			if (String.valueOf(box.getItemAt(i)).contains(text)) {
				box.setSelectedIndex(i);
				return;
			}
		}
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < box.getItemCount(); i++) items.append(box.getItemAt(i)).append('|');
		throw new AssertionError(text + " not offered: " + items);
	}

	private void reopen() throws Exception {
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// Opens the file named by the closed project, so the new project reads what saveAll wrote.
		project = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
	}

	/** Computes the analysis as Compute does and answers the variable's value in each realization. */
	private double[] compute(int index) throws Exception {
		assertEquals(0, new CountMonteCarloResultsTask("Analysis 1").call());
		return values(index);
	}

	private double[] values(int index) {
		// yOrdinates[0] holds one drawn value per realization, so its length must equal the 20 set
		// in setUp.
		double[] values = ((ModelContext) analysis().getAnalysisVariables().get(index)).readPairedData().yOrdinates[0];
		assertEquals(20, values.length);
		return values;
	}

	private static double mean(double[] values) {
		double sum = 0.0;
		for (double value : values) sum += value;
		// Callers only pass 20 values; an empty array would give NaN.
		return sum / values.length;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
