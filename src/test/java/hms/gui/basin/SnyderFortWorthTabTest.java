package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.Messages;
import hms.WatPluginExample;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformSource;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A Fort Worth Snyder transform typed in the subbasin's Transform tab is saved and opened again:
 * the tab shows the centroid length typed, and refuses letters in the stream length, showing the
 * length held again.
 */
public class SnyderFortWorthTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}

	@Test
	public void theTabShowsTheCentroidLengthAfterReopenAndRefusesLetters() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		WatPluginExample.addModels(project);
		((BasinElement2) project.getBasinProxy("Basin 1").getModel().getElement("Sub")).setTransformMethod(TransformMethod.SNYDER);
		SnyderPanel tab = tab(project);
		SwingUtilities.invokeAndWait(() -> tab.methodChoice.setSelectedItem(Messages.getString("TSN_Method_FtWorth")));
		SwingUtilities.invokeAndWait(() -> {
			tab.ftWorthLengthField.setText("16.0934");
			tab.ftWorthCentroidField.setText("8.0467");
			tab.ftWorthSlopeField.setText("4.7348");
			tab.ftWorthUrbanizationField.setText("0");
			tab.ftWorthSandField.setText("0");
			tab.coefficientField.setText("0.6");
			// as the explorer applies the tab when the focus leaves the field typed in
			tab.checkValues();
		});
		project.getBasinProxy("Basin 1").release();
		project.saveAll();
		Hms.hmsEngine().closeProject();
		SnyderPanel again = tab(Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap()));
		assertEquals(8.0467, Double.parseDouble(again.ftWorthCentroidField.getText()), 0);
		SwingUtilities.invokeAndWait(() -> {
			again.ftWorthLengthField.setText("abc");
			// as the explorer applies the tab when the focus leaves the field typed in; the refused
			// tab is refreshed, its fields written on the Swing thread
			((ExplorerPanel) SwingUtilities.getAncestorOfClass(ExplorerPanel.class, again)).commitEditor(again.ftWorthLengthField);
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(8.0467, Double.parseDouble(again.ftWorthCentroidField.getText()), 0);
		assertEquals(16.0934, Double.parseDouble(again.ftWorthLengthField.getText()), 0);
		assertEquals(16.0934, ((TransformSource) again.element.getTransform()).getStreamLengthInfo().getValue().value(), 0);
	}

	/** The Transform tab of Sub, as a click on its node shows it. */
	private static SnyderPanel tab(Project project) throws Exception {
		BasinModel model = project.getBasinProxy("Basin 1").getModel();
		SnyderPanel[] tab = new SnyderPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.setUpdatingSelection(true);
			explorer.loadProject(project);
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			explorer.showElementTabs(model.getElement("Sub"), model, 0);
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				tab[0] = view instanceof SnyderPanel ? (SnyderPanel) view : tab[0];
			}
		});
		return tab[0];
	}
}
