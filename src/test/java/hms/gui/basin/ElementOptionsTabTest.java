/*
 * Tests that a subbasin's open tabs pick up changes made directly on the subbasin after the tabs
 * were shown. Each test calls subbasin() to build a project with WatPluginExample.addModels and
 * take its element "Sub", which also stores the basin model that tab() needs. tab() then opens the
 * element's tabs in a new explorer and returns the first panel of the requested class. The test
 * changes the subbasin and calls settle() so the panels' queued tasks run before the fields are
 * checked.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hms.Hms;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin's tabs show what changed in the subbasin since they opened, through the panels'
 * queued tasks.
 */
public class ElementOptionsTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Set by subbasin(), so subbasin() must run before tab().
	 */
	private BasinModel model;

	@Test
	public void optionsTabShowsTheObservedGageAndTheNewName() throws Exception {
		BasinComponent sub = subbasin();
		DataManager.getTimeSeriesGageManager().addGage("Q-OBS", "", TimeSeriesGageType.FLOW_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("Q-NEW", "", TimeSeriesGageType.FLOW_GAGE);
		sub.setFlowGage("Q-OBS");
		ElementEditor tab = tab(sub, ElementEditor.class);
		// The gage changes only after the tab has shown "Q-OBS".
		sub.setFlowGage("Q-NEW");
		// as the explorer refreshes the tab when a value typed in it is refused
		SwingUtilities.invokeAndWait(() -> tab.refresh());
		settle();
		assertEquals("Q-NEW", tab.observedFlowCombo.getSelectedItem());
		// A value put there by refresh must not count as a user edit.
		assertFalse(tab.observedFlowCombo.isModified());
		sub.setName("Upper");
		settle();
		assertEquals("Upper", tab.nameValue.getText());
	}

	@Test
	public void kinematicWaveCollectorTabShowsTheNewName() throws Exception {
		BasinComponent sub = subbasin();
		((BasinElement2) sub).setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		KwCollectPanel tab = tab(sub, KwCollectPanel.class);
		sub.setName("Upper");
		settle();
		assertEquals("Upper", tab.nameLabel.getText());
	}

	/** Subbasin Sub of a new project's basin. */
	private BasinComponent subbasin() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		WatPluginExample.addModels(project);
		model = project.getBasinProxy("Basin 1").getModel();
		return (BasinComponent) model.getElement("Sub");
	}

	/** The subbasin's first tab of the given type, as a click on its node shows it. */
	private <P> P tab(BasinComponent element, Class<P> type) throws Exception {
		Object[] tab = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.loadProject(Hms.hmsEngine().project());
			explorer.showElementTabs(element, model, 0);
			// Scanning from the last tab down and overwriting on each match leaves the
			// lowest-index match, the first tab of the type; with no match the result stays null.
			for (int i = explorer.detailTabs.getTabCount() - 1; i >= 0; i--) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				tab[0] = type.isInstance(view) ? view : tab[0];
			}
		});
		settle();
		return type.cast(tab[0]);
	}

	private static void settle() throws Exception {
		// Five rounds of a 100 ms sleep followed by an empty event-thread task give work that is
		// not yet queued time to arrive. They also let tasks queued by earlier tasks run.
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
