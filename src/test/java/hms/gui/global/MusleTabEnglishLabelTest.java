/*
 * Sets the default unit system to 1 before creating the project and the basin's unit system to 1,
 * enables sediment and gives Sub-1 MUSLE erosion. On the event thread it builds an explorer, shows
 * Sub-1's tabs, and collects the text of each direct child of the MUSLE panel. The test passes
 * when the English threshold message is among them.
 */
package hms.gui.global;

import static org.junit.Assert.assertTrue;

import hms.Hms;
import hms.Messages;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The MUSLE Erosion tab of a subbasin in a U.S. basin labels its flow threshold in English units. */
public class MusleTabEnglishLabelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theThresholdIsLabelledInTheBasinsUnits() throws Exception {
		new Hms(true, true);
		// as File > New sets the project's unit system
		DataManager.getModel().setDefaultUnitSystem(1);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder().getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().setUnitSystem(1);
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		((BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN)).setErosionMethod(ErosionMethod.MUSLE);
		List<String> labels = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(project);
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			explorer.showElementTabs(basin.getModel().getElement("Sub-1"), basin.getModel(), 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				// Only MUSLE panels are searched; for other tab views an empty array adds nothing.
				for (Component c : view instanceof MuslePanel ? ((MuslePanel) view).getComponents() : new Component[0]) {
					// Components that are not labels add null, so the list keeps one entry per
					// child of the panel.
					labels.add(c instanceof JLabel ? ((JLabel) c).getText() : null);
				}
			}
		});
		// The collected list is the failure message, so a miss shows every label that was found.
		assertTrue(labels.toString(), labels.contains(Messages.getString("Global_ErosionMusle_Threshold_En")));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
		DataManager.getModel().setDefaultUnitSystem(2);
	}
}
