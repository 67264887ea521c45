package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hms.Hms;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin's Options tab shows the observed flow gage set for it when refreshed and follows a
 * rename of the subbasin, through the editor's queued tasks.
 */
public class ElementOptionsTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void optionsTabShowsTheObservedGageAndTheNewName() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		WatPluginExample.addModels(project);
		DataManager.getTimeSeriesGageManager().addGage("Q-OBS", "", TimeSeriesGageType.FLOW_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("Q-NEW", "", TimeSeriesGageType.FLOW_GAGE);
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		BasinComponent sub = (BasinComponent) model.getElement("Sub");
		sub.setFlowGage("Q-OBS");
		ElementEditor[] tab = new ElementEditor[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.loadProject(project);
			explorer.showElementTabs(sub, model, 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				tab[0] = view instanceof ElementEditor ? (ElementEditor) view : tab[0];
			}
		});
		sub.setFlowGage("Q-NEW");
		// as the explorer refreshes the tab when a value typed in it is refused
		SwingUtilities.invokeAndWait(() -> tab[0].refresh());
		settle();
		assertEquals("Q-NEW", tab[0].observedFlowCombo.getSelectedItem());
		assertFalse(tab[0].observedFlowCombo.isModified());
		sub.setName("Upper");
		settle();
		assertEquals("Upper", tab[0].nameValue.getText());
	}

	private static void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
