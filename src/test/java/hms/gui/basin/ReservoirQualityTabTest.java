/*
 * Checks that a reservoir's water quality tab follows a switch to NSM made while the reservoir's
 * tabs are open. It also checks that initial concentrations and wind speed typed there reach the
 * model and survive a save and reopen. explorer() builds an explorer with the basin node expanded
 * and Res-1 shown, and qualityTab() finds the quality tab by its editor index rather than its
 * position. After NSM is set on the event thread, queued work is flushed and the fields are typed
 * and applied. The model's value is checked at once, then the tabs are cleared, the project is
 * saved and reopened, and a new explorer's tab is read.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.basin.waterquality.NsmWaterQualityModel;
import hms.model.basin.waterquality.WaterQualityMethod2;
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
 * A reservoir's quality tab follows the choice of NSM at once, and the initial concentrations and
 * wind speed typed in it are kept in the model and the basin file and shown after a reopen.
 */
public class ReservoirQualityTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ExplorerPanel explorer(Basin2 basin) throws Exception {
		// A one-element array, so the explorer created on the event thread can be returned.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			// the basin's node opened, its reservoir's node selected
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(basin.getModel().getElement("Res-1"), basin.getModel(), 0);
		});
		// Waits for events queued while the tabs were built.
		SwingUtilities.invokeAndWait(() -> { });
		return explorer[0];
	}

	private static WaterQualityTabEditor qualityTab(ExplorerPanel explorer) {
		// Looked up through the tab's constant, so the lookup still works if the set of tabs
		// before it changes.
		int index = explorer.editorTabIndex(ExplorerPanel.RESERVOIR_QUALITY);
		return (WaterQualityTabEditor) ((JScrollPane) explorer.detailTabs.getComponentAt(index)).getViewport().getView();
	}

	@Test
	public void initialConcentrationsAndWindTypedInTheTabShownAtOnceAreKeptAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().getComputeSettings().setQualityEnabled(true);
		ReservoirElement reservoir = (ReservoirElement) basin.getModel().addElement("Res-1", ComponentType.RESERVOIR);
		ExplorerPanel explorer = explorer(basin);
		// the Reservoir tab's choice of NSM, with no new selection of the node
		SwingUtilities.invokeAndWait(() -> reservoir.setWaterQualityMethod(WaterQualityMethod2.NSM));
		// Two empty flushes: the first lets work queued by the method change run, the second any
		// work that this work queues in turn.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		WaterQualityTabEditor panel = qualityTab(explorer);
		SwingUtilities.invokeAndWait(() -> {
			// The specified option is selected before the first and ninth initial fields and the
			// wind value are typed.
			panel.initialValues.setSelectedItem(Messages.getString("RNSM_InitialValues_Specified"));
			panel.initialFields[0].setText("3.5");
			panel.initialFields[8].setText("7.5");
			panel.windValue.setText("2");
			panel.checkValues();
		});
		NsmWaterQualityModel quality = (NsmWaterQualityModel) reservoir.getWaterQualityModel();
		// The 3.5 typed in the first initial field must already be in the model as the nitrite
		// value, to within 1e-9, before any save.
		assertEquals(3.5, quality.getNitriteValue().getValue().value(), 1e-9);
		// The open tabs are cleared on the event thread before the basin is released and the
		// project closed.
		SwingUtilities.invokeAndWait(() -> explorer.clearEditorTabs());

		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		// The variable now refers to the reopened basin, and a new explorer is built for it below.
		basin = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()).getBasinProxy("Basin 1");
		WaterQualityTabEditor read = qualityTab(explorer(basin));
		assertEquals(Messages.getString("RNSM_InitialValues_Specified"), read.initialValues.getSelectedItem());
		assertEquals("3.5", read.initialFields[0].getText());
		assertEquals("7.5", read.initialFields[8].getText());
		assertEquals("2", read.windValue.getText());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
