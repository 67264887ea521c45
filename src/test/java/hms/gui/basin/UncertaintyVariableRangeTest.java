/*
 * Makes a basin in U.S. units (unit system 1) with one SCS-loss subbasin and an uncertainty
 * analysis with one variable. In the variable's editor, on the Swing thread, it picks Sub's curve
 * number under the Simple sampler. The variable box is then switched to initial abstraction in its
 * own invokeAndWait, and an empty one follows so events from the switch run first. The range
 * fields must then show the initial abstraction's limits rather than the curve number's.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ComponentType;
import hms.util.task.MonteCarloConfigTask;
import hms.util.task.MonteCarloRunTask;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An uncertainty variable's editor shows the range of the parameter chosen in its variable box,
 * not the range of the one chosen before, in the units of a U.S. basin.
 */
public class UncertaintyVariableRangeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anotherVariableShowsItsOwnRange() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Sample", folder.newFolder("Sample").getPath(), "");
		BasinModel model = project.createNewBasin("Basin 1", "", false).getModel();
		model.setUnitSystem(1);
		BasinElement2 sub = (BasinElement2) model.addElement("Sub", ComponentType.SUB_BASIN);
		sub.setArea(new HecDouble(20.0, 2));
		sub.setLossRateMethod(LossRateMethod.SCS_LOSS);
		// The basin is released by name, since the model was taken from the new basin without
		// keeping it.
		project.getBasinProxy("Basin 1").release();
		project.createNewMet("Met 1", "", false).acquireData().setBasinUsed("Basin 1", true);
		project.getMetProxy("Met 1").releaseReference();

		// the wizard's task, Compute > Add Parameter, then the variable's editor
		MonteCarloConfigTask create = new MonteCarloConfigTask("Analysis 1");
		create.setSeed("Basin 1");
		create.setValue("Met 1");
		assertEquals(0, create.call());
		assertEquals(0, new MonteCarloRunTask("Analysis 1").call());
		MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis("Analysis 1");
		// A one-element array lets the first Swing lambda store the panel for the later lambdas
		// and the checks; a plain local would have to stay effectively final.
		UncertaintyParmPanel[] panel = new UncertaintyParmPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			panel[0] = new UncertaintyParmPanel(analysis, 0);
			select(panel[0].elementBox, "Sub");
			select(panel[0].variableBox, "CurveNumber");
			select(panel[0].samplerBox, Messages.getString("UncertaintyParm_Sampler_Simple"));
		});
		// The switch runs apart from the first selections, as a user's later pick would.
		SwingUtilities.invokeAndWait(() -> select(panel[0].variableBox, "InitialAbstraction"));
		SwingUtilities.invokeAndWait(() -> { });
		// the initial abstraction's range, 0 to 500 mm in inches, not the curve number's 7.5 to 99
		assertEquals(19.685, Double.parseDouble(panel[0].descriptionField.getText()), 0);
		// The lower bound must be exactly 0.
		assertEquals(0.0, Double.parseDouble(panel[0].minField.getText()), 0);
	}

	/**
	 * Picks the first item containing the text; if none does, fails naming only the text.
	 */
	private static void select(JComboBox box, String text) {
		for (int i = 0; i < box.getItemCount(); i++) {
			if (String.valueOf(box.getItemAt(i)).contains(text)) {
				box.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError(text + " not offered");
	}

	@After
	public void closeProject() {
		// Runs after the test even when it fails, so the engine has no project open for the next
		// test.
		Hms.hmsEngine().closeProject();
	}
}
