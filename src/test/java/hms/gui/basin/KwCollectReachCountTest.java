package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A Kinematic Wave collector's reach count below 5 chosen in its tab is shown again when the
 * project is saved and opened again.
 */
public class KwCollectReachCountTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void aReachCountBelowFiveStays() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		WatPluginExample.addModels(project);
		((BasinElement2) project.getBasinProxy("Basin 1").getModel().getElement("Sub")).setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		KwCollectPanel tab = tab(project);
		SwingUtilities.invokeAndWait(() -> {
			tab.lengthField.setText("1500");
			tab.reachesSpinner.setValue(3);
			// as the explorer applies the tab when the focus leaves the field typed in
			tab.checkValues();
		});
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		KwCollectPanel again = tab(Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()));
		assertEquals(3, again.reachesSpinner.getValue());
	}

	/** The collector's tab of Sub, as a click on its node shows it. */
	private static KwCollectPanel tab(Project project) throws Exception {
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		KwCollectPanel[] tab = new KwCollectPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(project);
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			explorer.showElementTabs(model.getElement("Sub"), model, 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				tab[0] = view instanceof KwCollectPanel && tab[0] == null ? (KwCollectPanel) view : tab[0];
			}
		});
		return tab[0];
	}
}
