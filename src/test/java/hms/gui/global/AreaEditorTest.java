/*
 * Builds a project with two subbasins of area 10 and 5 in a temporary folder, opens the area table
 * on its basin, reads A's row, types 7.5 into B's row and applies, then checks both areas in the
 * model. The basin is released at the end of the test, and closeProject closes the engine's
 * project after it.
 */
package hms.gui.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.project.ComponentType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The area editor of the Parameters menu lists each subbasin with its area; applying an edit of one
 * row leaves the other subbasins' areas as they were.
 */
public class AreaEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void areaEditorShowsAndKeepsTheSubbasinAreas() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinModel model = basin.getModel();
		((BasinElement2) model.addElement("A", ComponentType.SUB_BASIN)).setArea(new HecDouble(10.0, 2));
		((BasinElement2) model.addElement("B", ComponentType.SUB_BASIN)).setArea(new HecDouble(5.0, 2));

		GlobalMethodTable editor = new GlobalMethodTable(project, basin, new ArrayList(), false);
		// The table's row order is not assumed: a is A's row and 1 - a is B's, so with A listed
		// first a is 0 and 7.5 goes into row 1.
		int a = "A".equals(editor.table.getValueAt(0, 0)) ? 0 : 1;
		// Column 1 holds the area as a string, so it is parsed before the exact comparison with
		// 10.0.
		assertEquals(10.0, Double.parseDouble((String) editor.table.getValueAt(a, 1)), 0.0);
		editor.table.setValueAt("7.5", 1 - a, 1);
		assertTrue(editor.applyChanges(false));
		// A keeps its 10.0 after the apply, though its row was never typed into.
		assertEquals(10.0, ((BasinElement2) model.findElement("A")).getArea().getValue().value(), 0.0);
		assertEquals(7.5, ((BasinElement2) model.findElement("B")).getArea().getValue().value(), 0.0);
		basin.release();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
