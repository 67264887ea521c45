/*
 * Each test builds a project with the gradation curve Grade 1 and a basin with sediment enabled
 * whose Sub-1 uses an erosion method. It then finds that method's tab through an explorer panel,
 * types into its fields and curve combo on the event thread, runs checkValues, and expects the
 * erosion's validate to return 0. The MUSLE test also saves, closes and reopens the project and
 * checks that the reopened tab shows the same numbers and curve. closeProject runs after each
 * test.
 */
package hms.gui.global;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDoubleArray;
import hms.Hms;
import hms.gui.explorer.ExplorerPanel;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.data.DataManager;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.project.ComponentType;

import java.io.File;
import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A subbasin's erosion is set up wholly in its Erosion tab, the distribution exponent and the
 * gradation curve its check asks for included, and is read back after the project is opened again.
 */
public class ErosionTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The erosion tab of the given type of Sub-1 in the explorer of the project. */
	private static <P> P tab(Project project, Basin2 basin, Class<P> type) throws Exception {
		// A one-slot array lets the lambda, which may capture only effectively final locals, hand
		// back the explorer it builds on the event thread.
		ExplorerPanel[] explorer = new ExplorerPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			explorer[0] = new ExplorerPanel(null, null);
			explorer[0].loadProject(project);
			explorer[0].addBasinChildren(explorer[0].findBasinNode("Basin 1"), "Basin 1");
			explorer[0].showElementTabs(basin.getModel().getElement("Sub-1"), basin.getModel(), 0);
		});
		// The empty task waits until work queued on the event thread while the tabs were built has
		// run, so detailTabs is complete when it is searched.
		SwingUtilities.invokeAndWait(() -> { });
		// Each tab is cast to a JScrollPane around its editor panel; the first view of the
		// requested type is returned, or null when none matches.
		for (int i = 0; i < explorer[0].detailTabs.getTabCount(); i++) {
			Object view = ((JScrollPane) explorer[0].detailTabs.getComponentAt(i)).getViewport().getView();
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	/** A project with the gradation curve Grade 1 and a sediment basin whose Sub-1 has the erosion method. */
	private Project project(File dir, ErosionMethod method) throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		// Grade 1 is a two-point curve in mm and percent: 50 percent finer than 0.01 mm and 100
		// percent finer than 1.0 mm.
		PairedDataTable grades = (PairedDataTable) DataManager.getPairedDataManager().createPairedData("Grade 1", "", PairedDataType.DIAMETER_PERCENT_TABLE);
		grades.setUnits("MM", "%", false);
		grades.writeData(new HecDoubleArray(new double[] { 0.01, 1.0 }), new HecDoubleArray(new double[] { 50.0, 100.0 }));
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		basin.getModel().getComputeSettings().setSedimentEnabled(true);
		((BasinElement2) basin.getModel().addElement("Sub-1", ComponentType.SUB_BASIN)).setErosionMethod(method);
		return project;
	}

	@Test
	public void musleTypedInTheErosionTabPassesItsCheckAndIsKeptAfterReopen() throws Exception {
		File dir = folder.newFolder("Creek");
		Project project = project(dir, ErosionMethod.MUSLE);
		Basin2 basin = project.getBasinProxy("Basin 1");
		BasinElement2 sub = (BasinElement2) basin.getModel().getElement("Sub-1");
		MuslePanel typed = tab(project, basin, MuslePanel.class);
		// Six values, typed into fields 0 to 5 in order; the check after the reopen compares them
		// as numbers, not as text.
		String[] values = { "0.3", "1.2", "0.2", "0.8", "0.1", "1.0" };
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++) {
				typed.fields[i].setText(values[i]);
			}
			typed.curveCombo.setSelectedItem("Grade 1");
		});
		// checkValues is called after the typing task has finished, so it sees every field and the
		// chosen curve.
		typed.checkValues();
		assertEquals(0, sub.getErosion().validate());
		basin.release();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		// Creek.hms is the project file the engine wrote in the same folder for the project named
		// Creek.
		project = Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		basin = project.getBasinProxy("Basin 1");
		MuslePanel read = tab(project, basin, MuslePanel.class);
		for (int i = 0; i < values.length; i++) {
			assertEquals(Double.parseDouble(values[i]), Double.parseDouble(read.fields[i].getText()), 0.0);
		}
		assertEquals("Grade 1", read.curveCombo.getSelectedItem());
		// The erosion read back from the reopened basin validates to 0 as well.
		assertEquals(0, ((BasinElement2) basin.getModel().getElement("Sub-1")).getErosion().validate());
	}

	@Test
	public void buildUpWashOffTypedInTheErosionTabPassesItsCheck() throws Exception {
		Project project = project(folder.newFolder("Creek"), ErosionMethod.BUILD_UP_WASH_OFF);
		Basin2 basin = project.getBasinProxy("Basin 1");
		BuildupWashoffPanel typed = tab(project, basin, BuildupWashoffPanel.class);
		// Nine values for fields 0 to 8 of the build-up wash-off tab; Grade 1 is chosen as its
		// curve as in the MUSLE test.
		String[] values = { "2", "2", "100", "10", "0.18", "7", "50", "80", "1.0" };
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++) {
				typed.fields[i].setText(values[i]);
			}
			typed.curveCombo.setSelectedItem("Grade 1");
		});
		typed.checkValues();
		assertEquals(0, ((BasinElement2) basin.getModel().getElement("Sub-1")).getErosion().validate());
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
