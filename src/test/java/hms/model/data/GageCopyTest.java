/*
 * Exercises copies of a precipitation gage made through the Time-Series Data manager's tasks, and
 * the values and time windows the gages keep through save and reopen. Each test creates a gage
 * with CreateDataTask, gives it a time window and values, and changes it with ProjectItemTask or
 * its own setters. It then saves with ProjectSaveTask, closes the project and reopens it from the
 * project file. Results are read either straight from the gage's DSS record or from its window
 * list after the reopen.
 */
package hms.model.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.ErrorProcessor;
import hms.Hms;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.met.precip.PrecipKind;
import hms.util.task.CreateDataTask;
import hms.util.task.ProjectItemTask;
import hms.util.task.ProjectSaveTask;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A gage copied in the Time-Series Data manager holds its source's values after File > Save and reopen. */
public class GageCopyTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aGageCopiedInAReopenedProjectKeepsTheValuesOfItsSource() throws Exception {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Creek", folder.newFolder().getPath(), "");
		// The manager's New, New Window and the window's table, then File > Save.
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "P U", "").execute();
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// Sixteen values, indices 41 through 56, are 1.0 and the rest are 0.0, so a copy holding
		// only zeros or a shifted series would not match.
		double[] precip = new double[193];
		for (int i = 41; i < 57; i++) {
			precip[i] = 1.0;
		}
		gage.writeValues(start, end, gage.getIntervalMinutes(), new HecDoubleArray(precip));
		// The source is saved and the project closed before copying, so the copy is made from the
		// gage as read back from disk.
		new ProjectSaveTask(project).execute();
		engine.closeProject();

		// File > Open, the manager's Copy, File > Save, and File > Open again.
		project = engine.openProject(new File(project.projectFileName()), new HashMap());
		// ProjectItemTask with a source name and a new name makes the copy, as the manager's Copy
		// does.
		new ProjectItemTask(ChangeFlags.PRECIP_GAGE, "P U", "P U copy", "").execute();
		new ProjectSaveTask(project).execute();
		engine.closeProject();
		// The project is reopened a second time so the copy's values come from what the save
		// wrote.
		project = engine.openProject(new File(project.projectFileName()), new HashMap());
		TimeSeriesGage copy = DataManager.findTimeSeriesGage("P U copy", TimeSeriesGageType.PRECIP_GAGE);
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(copy.getDssFile());
		series.setPathname(copy.getPathname());
		TimeSeriesContainer values = new TimeSeriesContainer();
		series.read(values, true);
		// The copy's record must hold exactly the source's values within 1e-9.
		assertArrayEquals(precip, values.values, 1e-9);
	}

	@Test
	public void aReopenedCopyHasOnlyTheWindowsOfItsRecord() throws Exception {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("03JAN2020", "0000");
		HecTime secondStart = new HecTime("05JAN2020", "0000");
		HecTime secondEnd = new HecTime("06JAN2020", "0000");
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Creek", folder.newFolder().getPath(), "");
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "P U", "").execute();
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		gage.addTimeWindow(gage.getRecord(), start, end);
		gage.writeValues(start, end, gage.getIntervalMinutes(), new HecDoubleArray(new double[193]));
		// The manager's Copy twice; the second copy is given a New Window and its first one deleted.
		new ProjectItemTask(ChangeFlags.PRECIP_GAGE, "P U", "P U copy", "").execute();
		new ProjectItemTask(ChangeFlags.PRECIP_GAGE, "P U", "P U other", "").execute();
		TimeSeriesGage other = DataManager.findTimeSeriesGage("P U other", TimeSeriesGageType.PRECIP_GAGE);
		// The new window is added before the first one is removed, so the gage is not left without
		// a window between the two calls.
		other.addTimeWindow(other.getRecord(), secondStart, secondEnd);
		// The first listed window is the one copied from P U, 01JAN to 03JAN.
		TimeWindow first = (TimeWindow)other.getWindows().get(0);
		other.removeTimeWindow(other.getRecord(), first.getStart(), first.getEnd());
		new ProjectSaveTask(project).execute();
		engine.closeProject();

		// Clears earlier messages so the check below sees only what the reopen reports.
		ErrorProcessor.clearMessageList();
		project = engine.openProject(new File(project.projectFileName()), new HashMap());
		// No message from the reopen may contain the code 10608.
		assertEquals(Collections.emptyList(),
			ErrorProcessor.messageList().stream().filter(m -> m.contains(" 10608:")).collect(Collectors.toList()));
		other = DataManager.findTimeSeriesGage("P U other", TimeSeriesGageType.PRECIP_GAGE);
		// After the reopen the gage must list only the 05JAN to 06JAN window, compared through
		// TimeWindow's string form.
		assertEquals("[" + new TimeWindow(secondStart, secondEnd) + "]", other.getWindows().toString());
	}

	/** A cumulative gage's values, switched to incremental on its Time-Series Gage tab, are still the gage's after File > Save and reopen. */
	@Test
	public void aCumulativeGageSwitchedToIncrementalKeepsItsValues() throws Exception {
		HecTime start = new HecTime("01JAN2020", "0000");
		HecTime end = new HecTime("01JAN2020", "0500");
		new Hms(true, true);
		ProjectManager engine = Hms.hmsEngine();
		Project project = engine.createProject("Creek", folder.newFolder().getPath(), "");
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "P U", "").execute();
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		// The gage is cumulative while its values are written.
		gage.setPrecipType(PrecipKind.CUMULATIVE, true);
		gage.addTimeWindow(gage.getRecord(), start, end);
		// Six hourly values from 0000 through 0500, rising to a total of 5.0.
		double[] precip = {0.0, 1.0, 3.0, 4.0, 4.5, 5.0};
		gage.writeValues(start, end, 60, new HecDoubleArray(precip));
		// The gage is switched to incremental only after the write.
		gage.setPrecipType(PrecipKind.INCREMENTAL, true);
		new ProjectSaveTask(project).execute();
		engine.closeProject();
		engine.openProject(new File(project.projectFileName()), new HashMap());
		gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		assertEquals(PrecipKind.INCREMENTAL, gage.getPrecipType());
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(gage.getDssFile());
		series.setPathname(gage.getPathname());
		TimeSeriesContainer values = new TimeSeriesContainer();
		series.read(values, true);
		// The record must still hold 0, 1, 3, 4, 4.5, 5 as written; per-hour increments such as 0,
		// 1, 2, 1, 0.5, 0.5 would fail the check.
		assertArrayEquals(precip, values.values, 1e-9);
	}

	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
