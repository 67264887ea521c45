/*
 * Gives one subbasin the Clark transform with a time of concentration of 2.5, builds the Clark
 * table on its basin and checks that the cell in row 0, column 1 parses back to 2.5; the engine's
 * project is closed after the test.
 */
package hms.gui.global;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDouble;
import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.ClarkMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.project.ComponentType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Clark editor of the Parameters menu shows a subbasin's time of concentration as its number
 * (the text of the model parameter).
 */
public class ClarkEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void clarkEditorShowsTheTimeOfConcentration() throws Exception {
		new Hms(true, true);
		Project project = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "");
		Basin2 basin = project.createNewBasin("Basin 1", "", false);
		BasinElement2 sub = (BasinElement2) basin.getModel().addElement("A", ComponentType.SUB_BASIN);
		((ClarkMethod) sub.setTransformMethod(TransformMethod.CLARK)).setTcValue(new HecDouble(2.5, 1));

		ClarkPanel editor = new ClarkPanel(project, basin, new ArrayList(), false);
		// Cells hold strings, so the text is parsed; with a single subbasin the row is 0, and the
		// exact delta of 0.0 means no rounding is allowed.
		assertEquals(2.5, Double.parseDouble((String) editor.table.getValueAt(0, 1)), 0.0);
		basin.release();
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
