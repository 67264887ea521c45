/*
 * Opens the Creek sample project unzipped from samples.zip and copies Met 1 to Met 2 with a deeper
 * storm. It makes two uncertainty analyses with UncertaintyComputeTest's spread helper, Spread on
 * Met 1 and Direct on Met 2, and computes each with CountMonteCarloResultsTask. Met 2 is then
 * picked and applied in Spread's UncertaintyPanel, and Spread is computed again; its outlet peaks
 * must equal Direct's.
 */
package hms.gui.basin;

import static hms.model.montecarlo.UncertaintyComputeTest.peaks;
import static hms.model.montecarlo.UncertaintyComputeTest.spread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.model.Project;
import hms.model.met.MetProxy;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.util.StringUtil;
import hms.util.task.CountMonteCarloResultsTask;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The met model chosen in an uncertainty analysis's editor is the one its next compute uses.
 */
public class UncertaintyPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anotherMetModelChosenAfterAComputeIsTheOneTheNextComputeUses() throws Exception {
		new Hms(true, true);
		StringUtil.unzipFile(new File("samples.zip"), folder.getRoot());
		Project project = Hms.hmsEngine().openProject(new File(folder.getRoot(), "Creek/Creek.hms"), new HashMap());
		// Met Manager > Copy, the copy's storm depth typed 100 -> 150 mm
		MetProxy copy = project.copyMet(project.getMetProxy("Met 1"), "Met 2", false);
		((ScsStormPrecipMethod) copy.acquireData().getPrecip()).setDepth(new HecDouble(150.0, 1));
		copy.releaseReference();
		MonteCarloAnalysis analysis = spread("Spread", "Met 1");
		// Spread is computed on Met 1 before the switch, so the choice below is made after a
		// compute.
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		assertEquals(0, new CountMonteCarloResultsTask(spread("Direct", "Met 2").getName()).call());
		// Met 2 chosen in Spread's editor and applied, then Compute: the analysis made on Met 2
		SwingUtilities.invokeAndWait(() -> {
			UncertaintyPanel panel = new UncertaintyPanel(analysis, project);
			panel.metCombo.setSelectedItem("Met 2");
			// applyChanges must answer true, or the choice never reaches the analysis.
			assertTrue(panel.applyChanges());
		});
		assertEquals(0, new CountMonteCarloResultsTask("Spread").call());
		// Peaks match within 1e-9 only if Spread's second compute used Met 2, the met Direct was
		// made on.
		assertArrayEquals(peaks("Direct", "Outlet"), peaks("Spread", "Outlet"), 1e-9);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
