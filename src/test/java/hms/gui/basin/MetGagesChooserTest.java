/*
 * Tests the gage editor of an energy-budget snow subbasin shown under the met model. The first
 * test clicks the wind gage's chooser button through the explorer, finds the showing
 * GridChooserDialog and presses its Select button. It then checks the pick in the wind combo box
 * and in the met model read back after a save and reopen. The second test builds the panel
 * directly, applies it unchanged and checks that the humidity and dew point gages come out empty.
 * Empty invokeAndWait calls between steps let events queued by one step run before the next one
 * looks at windows or selections.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.snow.SnowMethod;
import hms.model.project.ComponentType;

import java.awt.Window;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An energy-budget snow subbasin's wind gage picked with the gage chooser beside its box in the
 * subbasin's node of the components tree is kept in the met file and read back after a reopen.
 */
public class MetGagesChooserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void windGagePickedInTheChooserIsKept() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		project.createNewBasin("Basin 1", "", false).getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		// W1 is the only WINDSPEED gage this test adds, and the wind box is then asserted to hold
		// it.
		DataManager.getTimeSeriesGageManager().addGage("W1", "", TimeSeriesGageType.WINDSPEED);
		MetProxy proxy = project.createNewMet("Met 1", "", false);
		Meteorology met = proxy.acquireData();
		met.setBasinUsed("Basin 1", true);
		// With energy-budget snow, the editor shown for Sub-1's node is cast to MetGagesPanel
		// below.
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		// One-element arrays let the lambdas run on the Swing thread hand the explorer and the
		// panel back to the test thread.
		final ExplorerPanel[] explorer = new ExplorerPanel[1];
		final MetGagesPanel[] panel = new MetGagesPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(Hms.hmsEngine().project());
			explorer[0].projectTree.setSelectionPath(new TreePath(explorer[0].findMetChild("Met 1").getPath()));
		});
		// A separate Swing call, so that events from selecting Met 1 have run before its children
		// are searched.
		SwingUtilities.invokeAndWait(() -> {
			DefaultMutableTreeNode met1 = explorer[0].findMetChild("Met 1");
			// Sub-1 is looked for among the Met 1 node's direct children, by the text each node
			// shows.
			for (int i = 0; i < met1.getChildCount(); i++) {
				if ("Sub-1".equals(met1.getChildAt(i).toString())) {
					explorer[0].projectTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) met1.getChildAt(i)).getPath()));
				}
			}
			// The subbasin's editor is taken from tab 0 of the detail tabs.
			panel[0] = (MetGagesPanel) ((JScrollPane) explorer[0].detailTabs.getComponentAt(0)).getViewport().getView();
			// The click opens the chooser dialog, which is looked for only after the queue has
			// been drained.
			panel[0].windChooser.doClick();
		});
		// An empty call waits until the events queued by the click, such as showing the dialog,
		// have run.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> {
			// Window.getWindows returns every window the application has created; only the
			// GridChooserDialog that is currently showing is searched for the Select button.
			for (Window w : Window.getWindows()) {
				if (w instanceof GridChooserDialog && w.isShowing()) {
					for (java.awt.Component c : ((GridChooserDialog) w).getRootPane().getContentPane().getComponents()) {
						clickSelect(c);
					}
				}
			}
		});
		// Waits for the events the Select press queued, so the wind box holds the pick before it
		// is asserted.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("W1", panel[0].windGageBox.getSelectedItem());
			// Selecting Met 1 leaves the subbasin node, and clearEditorTabs then drops the
			// editors, both before the model is released and saved.
			explorer[0].projectTree.setSelectionPath(new TreePath(explorer[0].findMetChild("Met 1").getPath()));
			explorer[0].clearEditorTabs();
		});
		// Pairs with the acquireData call at the start, releasing the met model before saveAll.
		proxy.releaseReference();
		Hms.hmsEngine().project().saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		// Reads through the reopened project's own met proxy, so the value comes from the met file
		// and not from the panel.
		assertEquals("W1", project.getMetProxy("Met 1").acquireData().getBasin("Sub-1").getWindSpeedGage());
	}

	@Test
	public void vaporGageLeftAtNoGageIsStoredAsNoGage() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		project.createNewBasin("Basin 1", "", false).getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setSnowmelt(SnowMethod.ENERGY_BUDGET);
		// The panel is built and applied on the Swing thread without any field being touched, so
		// both vapor gage boxes stay at their initial choice.
		SwingUtilities.invokeAndWait(() -> new MetGagesPanel(met, met.getBasin("Sub-1")).applyChanges());
		// String concatenation gives "" only when both getters return empty strings; a null from
		// either would add "null".
		assertEquals("", met.getBasin("Sub-1").getHumidityGage() + met.getBasin("Sub-1").getDewPointGage());
	}

	/** Presses the chooser's Select button, found among the container's components. */
	private static void clickSelect(java.awt.Component c) {
		// The button is found by its localized text anywhere in the dialog, so the search does not
		// depend on the dialog's layout.
		if (c instanceof JButton && hms.Messages.getString("MChooser_Select").equals(((JButton) c).getText())) {
			((JButton) c).doClick();
		} else if (c instanceof java.awt.Container) {
			// Recurses into nested containers until the button is reached.
			for (java.awt.Component child : ((java.awt.Container) c).getComponents()) {
				clickSelect(child);
			}
		}
	}

	/** A failed test leaves no project open, whose folder goes after this, to the tests after it. */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
