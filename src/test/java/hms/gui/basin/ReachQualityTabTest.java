/*
 * Checks that values typed into a reach's NSM water quality tab reach the model and survive a save
 * and reopen. The test builds a basin with quality enabled and a reach using NSM, then finds its
 * tab through tab(). It commits the fields with checkValues and checks the air temperature on the
 * model. Finally it saves, reopens, and reads both fields from a new panel.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.Reach;
import hms.model.basin.waterquality.NsmQuality;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A reach's NSM quality tab keeps the average air temperature, at which its kinetics run, and the
 * average wind speed typed there.
 */
public class ReachQualityTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The reach's quality tab in the explorer, as selecting the reach shows it. */
	private static ReachPanel tab(Basin2 basin, ExplorerPanel[] explorer) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].showElementTabs(basin.getModel().getElement("Reach-1"), basin.getModel(), 0);
		});
		// One empty task lets the tab building that showElementTabs queues finish first.
		SwingUtilities.invokeAndWait(() -> { });
		// The quality tab is taken to be second from last; if the tab order changes, the cast
		// throws ClassCastException.
		int last = explorer[0].detailTabs.getTabCount() - 2;
		return (ReachPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(last)).getViewport().getView();
	}

	@Test
	public void reachAirTemperatureAndWindSpeedAreKeptAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().getComputeSettings().setQualityEnabled(true);
		Reach reach = (Reach) basin.getModel().addElement("Reach-1", ComponentType.REACH);
		reach.selectWaterQuality(WaterQualityMethod.NSM);
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		ReachPanel panel = tab(basin, explorer);
		panel.tempAverageField.setText("13");
		panel.windAverageField.setText("3");
		// checkValues applies the typed text to the model, as the explorer does when focus leaves
		// a field.
		SwingUtilities.invokeAndWait(() -> panel.checkValues());
		// Only the temperature is checked on the model here; the wind speed is checked only after
		// the reopen.
		assertEquals(13.0, ((NsmQuality) reach.getWaterQuality()).getAirTemperature().getValue().value(), 1e-9);

		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		Basin2 read = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getBasinProxy("Basin 1");
		ReachPanel readPanel = tab(read, explorer);
		// The fields are compared as text, so "13" must come back without a decimal part.
		assertEquals("13", readPanel.tempAverageField.getText());
		assertEquals("3", readPanel.windAverageField.getText());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
