/*
 * Checks the Gridded SCS loss tab of a subbasin. The test creates one curve number grid and gives
 * a new subbasin the gridded SCS loss method. It then opens the subbasin's tabs through an
 * explorer and expects two entries in the tab's grid combo. Choosing "CN 1" and typing a ratio,
 * followed by checkValues, puts the grid name into the subbasin's loss rate. After save, close and
 * reopen, a fresh tab must show the same grid and ratio.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataManager;
import hms.model.data.ParameterGridType;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Gridded SCS loss tab opens for a subbasin, offers the curve number grids and keeps the choice. */
public class GriddedScsLossTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The Gridded SCS tab of the explorer showing Sub-1's tabs, as a click in the tree does. */
	private static GriddedScsLossPanel tab(Project project, Basin2 basin) throws Exception {
		// A one-element holder, so the lambda run on the event thread can pass the found panel
		// back.
		GriddedScsLossPanel[] tab = new GriddedScsLossPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			ExplorerPanel explorer = new ExplorerPanel(null, null);
			explorer.loadProject(project);
			// Fills the basin's children in the tree before the element's tabs are shown.
			explorer.addBasinChildren(explorer.findBasinNode("Basin 1"), "Basin 1");
			explorer.showElementTabs(basin.getModel().getElement("Sub-1"), basin.getModel(), 0);
			// Scans every tab, because the loss tab's position among the element's tabs is not
			// fixed here; if none matches, the method returns null.
			for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
				Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
				if (view instanceof GriddedScsLossPanel) {
					tab[0] = (GriddedScsLossPanel) view;
				}
			}
		});
		// The empty task waits until the events queued while the tabs were built have run, so the
		// returned tab has settled.
		SwingUtilities.invokeAndWait(() -> { });
		return tab[0];
	}

	@Test
	public void griddedScsTabShowsTheCurveNumberGridsAndKeepsTheChoiceAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		DataManager.getParameterGridManager().createGrid("CN 1", "", ParameterGridType.SCS_CURVE_NUMBER);
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN);
		sub.setLossRateMethod(LossRateMethod.GRIDDED_SCS_LOSS);
		GriddedScsLossPanel typed = tab(project, basin);
		assertEquals("Sub-1", typed.nameLabel6.getText());
		// Only one grid was created, yet the combo must hold two entries; the test fixes the
		// count, not what the second entry is.
		assertEquals(2, typed.gridCombo.getItemCount());
		SwingUtilities.invokeAndWait(() -> {
			typed.gridCombo.setSelectedItem("CN 1");
			typed.ratioField.setText("0.1");
		});
		// Runs on the test thread after the edits made on the event thread, and it is this call
		// that carries the combo choice into the subbasin's loss rate.
		typed.checkValues();
		assertEquals("CN 1", ((GriddedScsLossRate) sub.getLossRate()).getCurveNumberGrid());
		// The basin is released before saving, as is done for each basin model these tests create.
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		// After reopening, the basin comes from the project's proxy, not from the Basin2 of the
		// closed project.
		GriddedScsLossPanel read = tab(project, project.getBasinProxy("Basin 1"));
		assertEquals("CN 1", read.gridCombo.getSelectedItem());
		// A delta of 0: the typed ratio must read back as exactly 0.1.
		assertEquals(0.1, Double.parseDouble(read.ratioField.getText()), 0);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
