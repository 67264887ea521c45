package hms.gui.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.util.EngineExecutors;
import hms.util.task.CreateDataTask;
import hms.util.task.ProjectSaveTask;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * A precipitation and a temperature gage of one name, each opened and deleted from its own node of
 * the components tree, in a project saved on an earlier day; the delete stays after a save.
 */
public class GageNodeKindTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Test
	public void theTemperatureNodeOpensAndDeletesTheTemperatureGageAfterReopen() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Kinds", folder.newFolder().getPath(), "");
		SwingUtilities.invokeAndWait(() -> { });
		// the Time-Series Data manager's New, each kind under its default name
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "Gage 1", "precip one").execute();
		new CreateDataTask(ChangeFlags.TEMPERATURE_GAGE, "Gage 1", "temp one").execute();
		// File > Save, and File > Open on a later day
		new ProjectSaveTask(project).execute();
		Hms.hmsEngine().closeProject();
		Path gageFile = Paths.get(project.projectDirectory(), "Kinds.gage");
		String saved = new String(Files.readAllBytes(gageFile));
		Files.write(gageFile, saved.replaceAll("Modified Date: \\S+", "Modified Date: 01Jan2020").getBytes());
		Project reopened = Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(reopened);
		});
		// a click on the temperature gage's node, then its pop-up's Delete, no question asked
		final List<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = explorer[0].projectTree;
			tree.setSelectionPath(new javax.swing.tree.TreePath(
					explorer[0].findTimeSeriesChild("Gage 1", TimeSeriesGageType.TEMPERATURE_GAGE).getPath()));
			texts(explorer[0].detailTabs, shown);
			DataManager.getModel().setDisplayWarningDeletingElement(false);
			explorer[0].actionPerformed(new java.awt.event.ActionEvent(tree, 0, "gage_delete"));
		});
		EngineExecutors.submitSerial(() -> null).get();
		assertTrue("the editor shows temp one: " + shown, shown.contains("temp one"));
		// File > Save, File > Open
		new ProjectSaveTask(reopened).execute();
		Hms.hmsEngine().closeProject();
		Hms.hmsEngine().openProject(new File(project.projectFileName()), new HashMap());
		assertEquals("precip one / null", DataManager.findTimeSeriesGage("Gage 1", TimeSeriesGageType.PRECIP_GAGE).getDescription()
				+ " / " + DataManager.findTimeSeriesGage("Gage 1", TimeSeriesGageType.TEMPERATURE_GAGE));
	}

	private static void texts(Container container, List<String> texts) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextComponent) {
				texts.add(((JTextComponent) c).getText());
			} else if (c instanceof Container) {
				texts((Container) c, texts);
			}
		}
	}

	@After
	public void closeProject() {
		DataManager.getModel().setDisplayWarningDeletingElement(true);
		Hms.hmsEngine().closeProject();
	}
}
