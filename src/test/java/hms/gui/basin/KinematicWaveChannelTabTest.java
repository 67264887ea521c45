package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * The main channel of a Kinematic Wave transform typed in its Transform tab is taken, saved and
 * opened again; applied again unchanged it is taken, and letters are refused.
 */
public class KinematicWaveChannelTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void theChannelTabTakesTypedAndUnchangedValuesAndRefusesLetters() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		WatPluginExample.addModels(project);
		((BasinElement2) project.getBasinProxy("Basin 1").getModel().getElement("Sub")).setTransformMethod(TransformMethod.KINEMATIC_WAVE);
		ChannelEditorPanel tab = tab(project);
		boolean[] taken = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			tab.lengthField.setText("2000");
			tab.slopeField.setText("0.01");
			tab.dim0Field.setText("0.04");
			tab.dim1Field.setText("5");
			// as the explorer applies the tab when the focus leaves the field typed in
			taken[0] = tab.checkValues();
		});
		assertTrue(taken[0]);
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		ChannelEditorPanel again = tab(Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()));
		assertEquals("2000.0", again.lengthField.getText());
		SwingUtilities.invokeAndWait(() -> taken[0] = again.checkValues());
		assertTrue(taken[0]);
		SwingUtilities.invokeAndWait(() -> {
			again.slopeField.setText("abc");
			taken[0] = again.checkValues();
		});
		assertFalse(taken[0]);
	}

	/** The main channel's Transform tab of Sub, as a click on its node shows it. */
	private static ChannelEditorPanel tab(Project project) throws Exception {
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		ChannelEditorPanel[] tab = new ChannelEditorPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(project);
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			explorer.showElementTabs(model.getElement("Sub"), model, 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				tab[0] = view instanceof ChannelEditorPanel ? (ChannelEditorPanel) view : tab[0];
			}
		});
		return tab[0];
	}
}
