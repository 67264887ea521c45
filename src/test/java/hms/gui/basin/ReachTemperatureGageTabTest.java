/*
 * Checks that gage-based air temperature and wind speed choices made in a reach's NSM water
 * quality tab survive a save and reopen. The test adds a temperature gage and a wind gage, then
 * builds a quality-enabled basin whose reach Reach-1 uses NSM. It picks the methods and gages in
 * the tab and applies them with checkValues. Then it releases the basin, saves, closes and reopens
 * the project, and reads the same fields from a tab built again by tab().
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.Reach;
import hms.model.basin.waterquality.WaterQualityMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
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
 * A reach's NSM quality tab keeps the air temperature and wind speed methods and the gages chosen
 * there.
 */
public class ReachTemperatureGageTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The reach's quality tab in the explorer, as selecting the reach shows it. */
	private static ReachPanel tab(Basin2 basin) throws Exception {
		// A one-element array, so the explorer created on the event thread can be handed back.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].showElementTabs(basin.getModel().getElement("Reach-1"), basin.getModel(), 0);
		});
		// Waits for events queued while the tabs were built, before the tab is read.
		SwingUtilities.invokeAndWait(() -> { });
		// The quality tab is taken as the one before the last, so a change in tab order would make
		// the cast below fail.
		int last = explorer[0].detailTabs.getTabCount() - 2;
		return (ReachPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(last)).getViewport().getView();
	}

	@Test
	public void reachTemperatureAndWindGagesAreKeptAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// Both gages are added before the tab is built, ahead of selecting them by name.
		DataManager.getTimeSeriesGageManager().addGage("T-13", "", TimeSeriesGageType.TEMPERATURE_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("W-3", "", TimeSeriesGageType.WINDSPEED);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		// Quality is enabled before NSM is selected on the reach.
		basin.getModel().getComputeSettings().setQualityEnabled(true);
		Reach reach = (Reach) basin.getModel().addElement("Reach-1", ComponentType.REACH);
		reach.selectWaterQuality(WaterQualityMethod.NSM);
		ReachPanel panel = tab(basin);
		SwingUtilities.invokeAndWait(() -> {
			// In each pair the method is chosen first and then its gage.
			panel.tempMethodBox.setSelectedItem(Messages.getString("HQQ_TempMethod_Gage"));
			panel.tempGageField.setSelectedItem("T-13");
			panel.windMethodBox.setSelectedItem(Messages.getString("HQQ_WindMethod_Gage"));
			panel.windGageField.setSelectedItem("W-3");
			// Applies the choices to the model, as leaving the tab does.
			panel.checkValues();
		});

		// The basin is released before saveAll, so the basin file is written from what the tab
		// applied.
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		Basin2 read = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getBasinProxy("Basin 1");
		ReachPanel readPanel = tab(read);
		// Compared with Messages strings rather than literals, so the check holds whatever text
		// those keys resolve to.
		assertEquals(Messages.getString("HQQ_TempMethod_Gage"), readPanel.tempMethodBox.getSelectedItem());
		assertEquals("T-13", readPanel.tempGageField.getSelectedItem());
		assertEquals(Messages.getString("HQQ_WindMethod_Gage"), readPanel.windMethodBox.getSelectedItem());
		assertEquals("W-3", readPanel.windGageField.getSelectedItem());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
