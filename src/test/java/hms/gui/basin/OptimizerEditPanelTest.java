/*
 * Checks that the optimizer trial editor writes what is typed in it back to the trial. Each test
 * starts the engine and builds a project with a basin, met, control and one optimizer trial, using
 * the same add task the Compute tab uses. It then drives the panel on the Swing thread and reads
 * the stored search method or met name from the trial. The project is closed after each test so
 * that the next one can create its own.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecTime;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.project.ComponentType;
import hms.model.project.ControlSpec;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.SearchMethod;
import hms.util.task.BasinOptimizerAddTask;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A trial's tolerance and maximum iterations, typed in its editor on the Compute tab and applied,
 * are the ones its search reads.
 */
public class OptimizerEditPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void appliedToleranceAndIterationsReachTheSearch() throws Exception {
		// The trial already exists before the panel is built, so the panel starts from the values
		// stored on it.
		OptimizerTrial trial = trial();
		Project project = Hms.hmsEngine().project();

		// invokeAndWait runs the panel work on the event thread and blocks until it ends, so the
		// reads below see saved values; an assertion failing inside is rethrown as an
		// InvocationTargetException and fails the test.
		SwingUtilities.invokeAndWait(() -> {
			OptimizerEditPanel panel = new OptimizerEditPanel(trial, project);
			panel.toleranceField.setText("0.005");
			panel.maxIterationsField.setText("40");
			// saveChanges must return true; the test treats false as the typed values not being
			// accepted.
			assertTrue(panel.saveChanges());
		});
		// Reads the values back through the trial rather than the panel, so the check covers what
		// the search itself will use.
		SearchMethod search = trial.getSimulation(false).getMethod();
		// A delta of 0.0 demands exactly the double parsed from "0.005".
		assertEquals(0.005, search.getTolerance().getValue().value(), 0.0);
		assertEquals(40, search.getMaxIterations().getIntValue());
	}

	@Test
	public void metLeftAtNoneIsStoredAsNoMet() throws Exception {
		OptimizerTrial trial = trial();
		SwingUtilities.invokeAndWait(() -> {
			OptimizerEditPanel panel = new OptimizerEditPanel(trial, Hms.hmsEngine().project());
			// The None entry of the met list must come back from the trial as an empty met name.
			panel.metCombo.setSelectedItem(Messages.get("OPT_Met_None"));
			panel.saveChanges();
		});
		assertEquals("", trial.getMetName());
	}

	/** A trial of a basin with an outlet, a met and a control, as the Compute tab adds it. */
	private OptimizerTrial trial() throws Exception {
		// The Hms object is created before any call to Hms.hmsEngine(), which every step below
		// uses.
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Calib", folder.newFolder("Calib").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().addElement("Outlet", ComponentType.SINK);
		basin.release();
		project.createNewMet("Met 1", "", false);
		ControlSpec control = project.createNewControl("Control 1", "", false);
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		control.setStartTime(start);
		control.setEndTime(end);
		// The control spans 48 hours at 60 minutes, and the trial's time window below is given the
		// same start, end and interval.
		control.setTimeInterval(60);
		project.saveControl();
		BasinOptimizerAddTask add = new BasinOptimizerAddTask("Trial 1");
		// setName takes the basin, setType the met and setDetail the outlet element the trial is
		// built on.
		add.setName("Basin 1");
		add.setType("Met 1");
		add.setDetail("Outlet");
		add.setTimeWindow(start, end, 60);
		// call returns 0 when the trial was added, and only then can it be found by name below.
		assertEquals(0, add.call());
		return project.basinOptimizerManager().findTrialByName("Trial 1");
	}

	@After
	public void closeProject() {
		// Closing after each test leaves no project open when the next test creates one.
		Hms.hmsEngine().closeProject();
	}
}
