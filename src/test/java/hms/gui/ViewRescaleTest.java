/*
 * Checks, without the interface, that the 200% rescale action scales only the selected elements'
 * canvas positions. A project with a subbasin and a sink is built, only the subbasin is selected
 * through DataManager, and the action is fired directly.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;

import hms.Hms;
import hms.model.CanvasPosition;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Rescale > 200% moves the selected elements' positions by the factor and leaves the others.
 */
public class ViewRescaleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rescaleMovesOnlyTheSelectedElements() throws Exception {
		new Hms(true, true);
		BasinModel model = Hms.hmsEngine().createProject("Creek", folder.newFolder("Creek").getPath(), "")
				.createNewBasin("Basin 1", "", false).getModel();
		CanvasPosition sub = model.addElement("Sub", ComponentType.SUB_BASIN).getCanvas();
		sub.setPosition(1000.0, -500.0);
		CanvasPosition outlet = model.addElement("Out", ComponentType.SINK).getCanvas();
		outlet.setPosition(300.0, 400.0);
		// Only Sub is in the selection list; Out is left out, so its position must not change.
		DataManager.setBasins(Collections.singletonList(model.findElement("Sub")), ViewRescaleTest.class);
		// Fired with no event. At factor 2, Sub moves from (1000, -500) to (2000, -1000), while
		// Out stays at (300, 400).
		new CalibrationScaleListener20(null).actionPerformed(null);
		assertEquals(2000.0, sub.getX(), 0.0);
		assertEquals(-1000.0, sub.getY(), 0.0);
		assertEquals(300.0, outlet.getX(), 0.0);
		assertEquals(400.0, outlet.getY(), 0.0);
	}

	@After
	public void closeProject() {
		// Closes the project after the test, so the next test does not start with it open.
		Hms.hmsEngine().closeProject();
	}
}
