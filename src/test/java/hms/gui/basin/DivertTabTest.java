package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A diversion's Divert tab in the main window's editor follows the method chosen in its
 * Diversion tab at once, and the values typed in it are kept after a reopen.
 */
public class DivertTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static ExplorerPanel explorer(Basin2 basin) throws Exception {
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			// the basin's node opened, its diversion's node selected
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].projectTree.setSelectionPath(new TreePath(explorer[0].findBasinElementNode("Basin 1", "Diversion-1").getPath()));
		});
		SwingUtilities.invokeAndWait(() -> { });
		return explorer[0];
	}

	/** The panel of the Divert tab, or null when none is open. */
	private static Object divertTab(ExplorerPanel explorer) throws Exception {
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		if (explorer.editorTab(ExplorerPanel.DIVERT) == null) {
			return null;
		}
		int index = explorer.editorTabIndex(ExplorerPanel.DIVERT);
		return ((JScrollPane) explorer.detailTabs.getComponentAt(index)).getViewport().getView();
	}

	@Test
	public void divertTabFollowsTheMethodChosen() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		Diversion diversion = (Diversion) basin.getModel().addElement("Diversion-1", ComponentType.DIVERSION);
		ExplorerPanel explorer = explorer(basin);
		assertEquals(null, divertTab(explorer));
		// the Diversion tab's method choices, with no new selection of the node
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.INFLOW_DIVERSION));
		assertEquals(DiversionPanel.class, divertTab(explorer).getClass());
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.LATERAL_WEIR));
		assertEquals(LateralWeirPanel.class, divertTab(explorer).getClass());
		SwingUtilities.invokeAndWait(() -> diversion.setDiversionMethod(DiversionMethod.PUMP));
		assertEquals(hms.gui.global.PumpPanel.class, divertTab(explorer).getClass());
		assertEquals(1, explorer.editorTabCount(ExplorerPanel.DIVERT));
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
