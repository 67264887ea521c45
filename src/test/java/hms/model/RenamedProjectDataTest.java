/*
 * Creates a project with a manual precipitation gage, a storage-discharge table and a percent
 * pattern, saves it and flushes the data to disk. It then renames the project into a sibling
 * folder. All three must read back their values after the rename. Values changed after the rename
 * are saved, the project is closed and reopened from the new folder, and the new values must come
 * back. The old folder must be gone. The helper methods look up each item by name through
 * DataManager each time, so they always reach whatever object the renamed or reopened project
 * holds.
 */
package hms.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;
import hms.ChangeFlags;
import hms.Hms;
import hms.model.data.AnnualPattern;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.util.task.CreateDataTask;
import hms.util.task.ProjectSaveTask;
import hms.util.task.RenameProjectTask;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A manual-entry gage, a storage-discharge table and a percent pattern keep their values through
 * File > Rename, and a value written after the rename comes back after File > Save and File > Open,
 * with nothing made again in the old folder.
 */
public class RenamedProjectDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The shared one-hour window, from 00:00 to 01:00 on the first day.
	 */
	private static final HecTime START = new HecTime("01JAN2020", "0000"), END = new HecTime("01JAN2020", "0100");

	@Test
	public void gagesTablesAndPatternsMoveToTheRenamedProjectsRecordFile() throws Exception {
		new Hms(true, true);
		File old = folder.newFolder("Creek");
		Hms.hmsEngine().createProject("Creek", old.getPath(), "");
		new CreateDataTask(ChangeFlags.PRECIP_GAGE, "P U", "").execute();
		TimeSeriesGage gage = DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
		gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
		gage.addTimeWindow(gage.getRecord(), START, END);
		// At a 15-minute step from 00:00 to 01:00 there are five points, 00:00 through 01:00, so
		// the array holds five values: 0 first, then four 4s.
		gage.writeValues(START, END, 15, new HecDoubleArray(new double[] { 0, 4, 4, 4, 4 }));
		new CreateDataTask(ChangeFlags.STORAGE_OUTFLOW_TABLE, "Pond SQ", "").execute();
		// The first array is storage and the second is outflow. Only the outflow column, 0, 5 and
		// 20, is checked later through y.
		table().writeData(new HecDoubleArray(new double[] { 0, 1000, 2500 }), new HecDoubleArray(new double[] { 0, 5, 20 }));
		new CreateDataTask(ChangeFlags.PERCENT_PATTERN, "Melt Pct", "").execute();
		HecTimeArray times = new HecTimeArray(2);
		times.set(0, new HecTime("01JAN1900", "0000"));
		times.set(1, new HecTime("01JUL1900", "0000"));
		// Two points dated in 1900 with percents 50 and 80. These are read back unchanged after
		// the rename.
		pattern().writeData(times, new HecDoubleArray(new double[] { 50, 80 }));
		new ProjectSaveTask(Hms.hmsEngine().project()).execute();
		DataManager.flushAll(); // the record file on disk, as it is a second later in the windows

		// File > Rename "Creek Two" beside it, as the rename dialog submits it
		File renamed = new File(folder.getRoot(), "Creek_Two");
		// RenameProjectTask returns 0 on success. The checks that follow go through fresh lookups,
		// so they read whatever the renamed project now holds.
		assertEquals(0, new RenameProjectTask("Creek Two", renamed.getPath(), "").call());
		assertArrayEquals(new double[] { 4, 4, 4, 4 }, values(), 0);
		assertArrayEquals(new double[] { 0, 5, 20 }, y(), 0);
		HecDoubleArray percents = new HecDoubleArray();
		pattern().readData(new HecTimeArray(), percents);
		assertArrayEquals(new double[] { 50, 80 }, doubles(percents), 0);

		// values typed after the rename, File > Save, File > Open in a new start
		gage().writeValues(START, END, 15, new HecDoubleArray(new double[] { 0, 8, 8, 8, 8 }));
		table().writeData(new HecDoubleArray(new double[] { 0, 1000, 2500 }), new HecDoubleArray(new double[] { 0, 5, 30 }));
		new ProjectSaveTask(Hms.hmsEngine().project()).execute();
		// After the save, the old Creek folder must still not exist, so nothing wrote back into
		// it.
		assertFalse(old.exists());
		Hms.hmsEngine().closeProject();
		// The project file now carries the folder's underscored name, Creek_Two.hms.
		Hms.hmsEngine().openProject(new File(renamed, "Creek_Two.hms"), new HashMap());
		assertArrayEquals(new double[] { 8, 8, 8, 8 }, values(), 0);
		assertArrayEquals(new double[] { 0, 5, 30 }, y(), 0);
	}

	private static TimeSeriesGage gage() {
		return DataManager.findTimeSeriesGage("P U", TimeSeriesGageType.PRECIP_GAGE);
	}

	private static PairedDataTable table() {
		return DataManager.findPairedDataTable("Pond SQ", PairedDataType.STORAGE_OUTFLOW_TABLE);
	}

	private static AnnualPattern pattern() {
		return DataManager.findAnnualPattern("Melt Pct", PairedDataType.PERCENT_PATTERN);
	}

	/** The gage's values from 00:15 to 01:00, as its table reads them. */
	private static double[] values() {
		HmsTimeSeries series = gage().getSeries(gage().getRecord());
		// Starting the window at 00:15 leaves out the 00:00 value, so the reads return four values
		// rather than five.
		series.setTimeWindow(new HecTime("01JAN2020", "0015"), END);
		TimeSeriesContainer values = new TimeSeriesContainer();
		series.read(values, true);
		return values.values;
	}

	private static double[] y() {
		HecDoubleArray y = new HecDoubleArray();
		table().readData(new HecDoubleArray(), y);
		return doubles(y);
	}

	/**
	 * Copies each element of the array into a plain double array, which assertArrayEquals can
	 * compare.
	 */
	private static double[] doubles(HecDoubleArray array) {
		double[] values = new double[array.numberElements()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.element(i).value();
		return values;
	}

	/**
	 * Closes the renamed or reopened project after each test, even a failed one.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
