/*
 * Checks that values typed in a subbasin's monthly constant baseflow tab and in a junction's tab
 * reach the element. A shared helper starts the engine, creates a project with one element, and
 * gives a subbasin the monthly constant baseflow method. It then shows the element's tabs through
 * an explorer and returns the first tab whose view is of the wanted class. Each test types on the
 * event thread, calls checkValues on the test thread, and reads the value back from the model
 * object the panel holds.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.project.ComponentType;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer shows a subbasin's monthly constant baseflow and a junction in their first-commit
 * panels, and what is typed in them reaches the element.
 */
public class JoinedElementPanelsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The panel of the given type among the tabs the explorer shows for the element, or null. */
	private <P> P panel(String element, ComponentType kind, Class<P> type) throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		Object added = basin.getModel().addElement(element, kind);
		// Only an added BasinElement2 gets the baseflow method; the junction is used as it was
		// added.
		if (added instanceof BasinElement2) {
			((BasinElement2) added).setBaseflowMethod(BaseflowMethod.MONTHLY_CONSTANT);
		}
		ExplorerPanel[] shown = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			shown[0] = new ExplorerPanel(null, null);
			shown[0].loadProject(project);
			shown[0].showElementTabs(basin.getModel().getElement(element), basin.getModel(), 0);
		});
		ExplorerPanel explorer = shown[0];
		// The empty task waits until the events queued while the tabs were built have run, before
		// the tabs are scanned from the test thread.
		SwingUtilities.invokeAndWait(() -> { });
		for (int i = 0; i < explorer.detailTabs.getTabCount(); i++) {
			Object view = ((JScrollPane) explorer.detailTabs.getComponentAt(i)).getViewport().getView();
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		// Null when no tab's view is of the type, so the test then fails on its first field
		// access.
		return null;
	}

	@Test
	public void monthlyBaseflowTypedInTheBaseflowTabReachesTheSubbasin() throws Exception {
		BaseflowPanel2 tab = panel("Sub-1", ComponentType.SUB_BASIN, BaseflowPanel2.class);
		SwingUtilities.invokeAndWait(() -> tab.marValue.setText("2.5"));
		// The baseflow object is taken from the panel before checkValues, and the assertion reads
		// the typed value from that same object.
		MonthlyConstantBaseflow baseflow = tab.baseflow;
		tab.checkValues();
		// The March field's value is read back at month index 2.
		assertEquals(2.5, baseflow.getMonthlyRate(2).getValue().value(), 1e-9);
	}

	@Test
	public void descriptionTypedInTheJunctionTabReachesTheJunction() throws Exception {
		BasinLayerPanel tab = panel("J-1", ComponentType.JUNCTION, BasinLayerPanel.class);
		SwingUtilities.invokeAndWait(() -> tab.descriptionField.setText("Creek mouth"));
		tab.checkValues();
		// The junction's description is read from the element the panel holds, not from the basin
		// model.
		assertEquals("Creek mouth", tab.element.getDescription());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
