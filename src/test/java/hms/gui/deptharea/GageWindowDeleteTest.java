/*
 * Gives precipitation gage "P U" one time window of written values, deletes it through the
 * RouteListener dialog's Delete button, and checks that a GageListener2 heard one gageDataCleared
 * for that window's range. The project is then saved, closed and reopened, and the reloaded gage
 * must have no windows.
 */
package hms.gui.deptharea;

import static org.junit.Assert.assertEquals;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.ChangeFlags;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.data.DataManager;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.util.EngineExecutors;
import hms.util.task.CreateDataTask;
import hms.util.task.ProjectSaveTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Time-Series Data manager's Delete Window, as the Components tree's pop-up deletes a window. */
public class GageWindowDeleteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theManagersDeleteWindowIsToldToTheTreeAndStaysAfterReopen() throws Exception {
		HecTime start = new HecTime("01JAN2020", "0100");
		HecTime end = new HecTime("03JAN2020", "0100");
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Creek", folder.newFolder().getPath(), "");
		// The manager's New, New Window and the window's table.
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "P U", "").execute();
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// A new double array is all zeros, so 193 zero values are written over the window at the
		// gage's own interval.
		gage.writeValues(start, end, gage.getIntervalMinutes(), new HecDoubleArray(new double[193]));
		// The Components tree hears a deleted window as gageDataCleared.
		List cleared = new ArrayList();
		// The listener is given the gage manager when it is made and is not kept anywhere else;
		// each cleared range is recorded by its range label.
		new GageListener2(DataManager.getTimeSeriesGageManager()) {
			@Override
			public void gageDataCleared(TimeSeriesGage g, String whichSet, HecTime s, HecTime e) {
				cleared.add(new TimeWindow(s, e).getRangeLabel());
			}
		};

		// The manager's Delete Window, with the window chosen, then Delete.
		TimeWindow window = (TimeWindow)gage.getWindows().get(0);
		RouteListener dialog = new RouteListener((Dialog)null, gage, window);
		// invokeLater lets the test thread go on while showWindow runs, and the loop below waits
		// until the dialog shows.
		SwingUtilities.invokeLater(dialog::showWindow);
		while (!dialog.isShowing()) {
			Thread.sleep(100);
		}
		// The Delete button is found by its localized text.
		SwingUtilities.invokeAndWait(() -> button(dialog, Messages.getString("GAMD_Delete")).doClick());
		// Waits for an empty task on the serial engine executor, so work queued there earlier by
		// Delete has run before the check.
		EngineExecutors.submitSerial(() -> null).get();
		// Exactly one cleared range is expected, that of the deleted window.
		assertEquals("[" + window.getRangeLabel() + "]", cleared.toString());

		// File > Save and File > Open.
		new ProjectSaveTask(project).execute();
		engine.closeProject();
		engine.openProject(new File(project.projectFileName()), new HashMap());
		// The gage is fetched again, since the old object belongs to the closed project.
		gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		assertEquals("[]", gage.getWindows().toString());
	}

	/**
	 * Depth-first search by button text; returns the first match, or null.
	 */
	private static JButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			JButton found = c instanceof JButton && text.equals(((JButton)c).getText()) ? (JButton)c
				: c instanceof Container ? button((Container)c, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
