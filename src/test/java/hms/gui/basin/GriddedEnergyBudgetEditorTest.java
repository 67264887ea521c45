/*
 * Checks the gridded energy budget snow editor against a met model made in a temporary project.
 * The first test picks grid initial values in the editor's combo and applies them with
 * checkValues. It then saves, closes and reopens the project, checks that the method no longer
 * uses default initial values, and builds a new editor from the read model. The second test
 * applies a met model editor that was left unchanged and checks that the snow method is still
 * gridded energy budget. Each test starts its own engine, and the After method closes the project.
 */
package hms.gui.basin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.met.Meteorology;
import hms.model.met.snow.GriddedEnergyBudgetSnowMethod;
import hms.model.met.snow.SnowMethod;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The gridded energy budget editor shows its initial-state grid rows when its initial values come
 * from grids, chosen in the editor, saved and opened again.
 */
public class GriddedEnergyBudgetEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void choosingInitialGridsShowsTheirRows() throws Exception {
		File dir = folder.newFolder("Creek");
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		project.createNewBasin("Basin 1", "", false).release();
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setBasinUsed("Basin 1", true);
		met.setSnowmelt(SnowMethod.GRIDDED_ENERGY_BUDGET);
		// The one-element array lets the lambda run on the event thread hand the panel back to the
		// test thread, since a lambda may capture only effectively final locals.
		EnergyBudgetPanel2[] editor = new EnergyBudgetPanel2[1];
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new EnergyBudgetPanel2(met);
			editor[0].initialValuesCombo.setSelectedItem(Messages.getString("GridEnergyBudget_InitialValues_Grids"));
		});
		// The combo must sit directly in the editor panel; the test takes that as the
		// initial-state grid rows being shown.
		assertSame(editor[0], editor[0].sweCombo.getParent());
		SwingUtilities.invokeAndWait(() -> editor[0].checkValues());
		// Pairs with the acquireData above, before the project is saved and closed.
		project.getMetProxy("Met 1").releaseReference();
		project.saveAll();
		Hms.hmsEngine().closeProject();

		Hms.hmsEngine().openProject(new File(dir, "Creek.hms"), new HashMap());
		Meteorology read = Hms.hmsEngine().project().getMetProxy("Met 1").acquireData();
		assertFalse(((GriddedEnergyBudgetSnowMethod) read.getSnowmelt()).usesDefaultInitialValues());
		// A fresh panel built only from the reopened model must lay out the same grid rows.
		SwingUtilities.invokeAndWait(() -> editor[0] = new EnergyBudgetPanel2(read));
		assertSame(editor[0], editor[0].sweCombo.getParent());
	}

	/** The met model editor shows a gridded energy budget model's method, and applying it keeps it. */
	@Test
	public void theMetEditorKeepsTheGriddedEnergyBudgetMethod() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Meteorology met = project.createNewMet("Met 1", "", false).acquireData();
		met.setSnowmelt(SnowMethod.GRIDDED_ENERGY_BUDGET);
		// Switches off the program setting that warns on changing methods before the editor
		// applies its changes.
		hms.model.data.DataManager.getModel().setDisplayWarningChangingMethods(false);
		SwingUtilities.invokeAndWait(() -> new MetPanel2(met).applyChanges());
		assertSame(SnowMethod.GRIDDED_ENERGY_BUDGET, met.getSnowMethod());
	}

	@After
	public void close() {
		Hms.hmsEngine().closeProject();
	}
}
