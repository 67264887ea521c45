package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.EngineExecutors;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Copy dialog that the Components tree's pop-up and the managers open refuses a copy to a
 * taken name of a basin model, a meteorologic model, a control, a gage, a table or a grid, and
 * leaves every item, name and description as they were; a copy to a free name is made with the
 * dialog's description. Both hold after the project is saved and opened again.
 */
public class CopyToTakenNameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aCopyToATakenNameChangesNothingAndToAFreeNameIsMade() throws Exception {
		new Hms(true, true);
		File dir = folder.newFolder("Copy");
		Project project = Hms.hmsEngine().createProject("Copy", dir.getPath(), "");
		project.createNewBasin("B A", "basin B A", false).release();
		project.createNewBasin("B B", "basin B B", false).release();
		project.createNewMet("Met A", "met Met A", false).releaseReference();
		project.createNewMet("Met B", "met Met B", false).releaseReference();
		project.createNewControl("C A", "control C A", false);
		project.createNewControl("C B", "control C B", false);
		// an earlier test's explorer, still listening, loads the met models on the Swing thread
		SwingUtilities.invokeAndWait(() -> { });
		DataManager.getTimeSeriesGageManager().addGage("P A", "gage P A", TimeSeriesGageType.PRECIP_GAGE);
		DataManager.getTimeSeriesGageManager().addGage("P B", "gage P B", TimeSeriesGageType.PRECIP_GAGE);
		DataManager.getPairedDataManager().createPairedData("T A", "table T A", PairedDataType.STORAGE_OUTFLOW_TABLE);
		DataManager.getPairedDataManager().createPairedData("T B", "table T B", PairedDataType.STORAGE_OUTFLOW_TABLE);
		DataManager.getParameterGridManager().createGrid("G A", "grid G A", ParameterGridType.PRECIPITATION);
		DataManager.getParameterGridManager().createGrid("G B", "grid G B", ParameterGridType.PRECIPITATION);
		String[] names = { "B ", "Met ", "C ", "P ", "T ", "G " };
		for (int i = 0; i < names.length; i++) {
			copy(source(project, i, names[i] + "B"), names[i] + "A", "copy onto " + names[i] + "A");
			copy(source(project, i, names[i] + "B"), names[i] + "C", "copied " + names[i] + "B");
		}
		project.saveAll();
		Hms.hmsEngine().closeProject();
		project = Hms.hmsEngine().openProject(new File(dir, "Copy.hms"), new HashMap());
		StringBuilder found = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			for (char c = 'A'; c <= 'D'; c++) {
				Object item = source(project, i, names[i] + c);
				found.append(item == null ? "" : names[i] + c + ": " + description(item) + "; ");
			}
		}
		assertEquals("B A: basin B A; B B: basin B B; B C: copied B B; "
				+ "Met A: met Met A; Met B: met Met B; Met C: copied Met B; "
				+ "C A: control C A; C B: control C B; C C: copied C B; "
				+ "P A: gage P A; P B: gage P B; P C: copied P B; "
				+ "T A: table T A; T B: table T B; T C: copied T B; "
				+ "G A: grid G A; G B: grid G B; G C: copied G B; ", found.toString());
		assertEquals(3, DataManager.getPairedDataManager().getTables(PairedDataType.STORAGE_OUTFLOW_TABLE).size());
	}

	@Test
	public void anEmptyNameLeavesTheDialogOpenToTypeOne() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Empty", folder.newFolder("Empty").getPath(), "");
		project.createNewBasin("B A", "basin B A", false).release();
		final CopyComponentDialog dialog = new CopyComponentDialog((java.awt.Frame) null, project.getBasinProxy("B A"));
		dialog.showLater();
		SwingUtilities.invokeAndWait(() -> {
			dialog.nameField.setText("");
			dialog.okButton.doClick();
		});
		assertEquals(true, dialog.isShowing());
		typeAndCopy(dialog, "B C", "typed after");
		assertEquals("[B A, B C]", project.getBasinNameList().toString());
	}

	/** Ctrl+C in a name field already at its 28-character limit leaves the name as it is. */
	@Test
	public void aCopyShortcutInAFullNameKeepsTheName() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Full", folder.newFolder("Full").getPath(), "");
		project.createNewBasin("B A", "basin B A", false).release();
		final CopyComponentDialog dialog = new CopyComponentDialog((java.awt.Frame) null, project.getBasinProxy("B A"));
		dialog.showLater();
		final String[] typed = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog.nameField.setText("Basin B A copied to new name");
			dialog.nameField.processKeyEvent(new KeyEvent(dialog.nameField, KeyEvent.KEY_TYPED, 0,
					InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, '\003'));
			typed[0] = dialog.nameField.getText();
			dialog.dispose();
		});
		assertEquals("Basin B A copied to new name", typed[0]);
	}

	/** The item of the i-th kind (basin, met, control, gage, table, grid) named so, or null. */
	private static Object source(Project project, int kind, String name) {
		switch (kind) {
		case 0:
			return project.getBasinNameList().contains(name) ? project.getBasinProxy(name) : null;
		case 1:
			return project.getMetProxy(name);
		case 2:
			return project.getControlNameList().contains(name) ? project.openControl(name) : null;
		case 3:
			return DataManager.findTimeSeriesGage(name, TimeSeriesGageType.PRECIP_GAGE);
		case 4:
			return DataManager.findPairedData(name, PairedDataType.STORAGE_OUTFLOW_TABLE);
		default:
			return DataManager.findParameterGrid(name, ParameterGridType.PRECIPITATION);
		}
	}

	private static String description(Object item) {
		if (item instanceof hms.model.basin.Basin2) return ((hms.model.basin.Basin2) item).getModel().description();
		if (item instanceof hms.model.met.MetProxy) return ((hms.model.met.MetProxy) item).acquireData().description();
		if (item instanceof hms.model.project.ControlSpec) return ((hms.model.project.ControlSpec) item).description();
		if (item instanceof TimeSeriesGage) return ((TimeSeriesGage) item).getDescription();
		if (item instanceof PairedData) return ((PairedData) item).getDescription();
		return ((ParameterGrid) item).getDescription();
	}

	/** Opens the Copy dialog on the source as the tree and the managers do, types and presses Copy. */
	private static void copy(Object source, final String name, final String description) throws Exception {
		final CopyComponentDialog dialog = new CopyComponentDialog((java.awt.Frame) null, source);
		dialog.showLater();
		typeAndCopy(dialog, name, description);
	}

	/** Types into the shown Copy dialog and presses Copy, then waits for the copy. */
	private static void typeAndCopy(final CopyComponentDialog dialog, final String name, final String description) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog.nameField.setText(name);
			dialog.descField.setText(description);
			dialog.okButton.doClick();
		});
		Field field = EngineExecutors.class.getDeclaredField("pool");
		field.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
		while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
			Thread.sleep(50);
		}
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
