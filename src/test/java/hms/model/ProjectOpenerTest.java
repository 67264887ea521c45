/*
 * Writes four hourly flow values to a DSS file and saves a project whose flow gage points at that
 * file. It then closes the project and moves the file to another folder. Opening the project again
 * brings up a MissingFileDialog. The test finds that dialog among the open windows, fills its
 * private path field and presses its OK button on the Swing event thread. It then waits for the
 * project to load and checks that the gage names and reads the moved file.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hms.Hms;
import hms.gui.MissingFileDialog;
import hms.model.data.DataManager;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project whose gage's DSS file was moved asks for it when opened, and the gage reads its values
 * from the place given.
 */
public class ProjectOpenerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void openAsksForAMovedDssFile() throws Exception {
		new Hms(true, true);
		File data = new File(folder.newFolder("data"), "flows.dss");
		String pathname = "/CREEK/GAGE/FLOW/01JAN2020/1HOUR/OBS/";
		HecTimeSeries series = new HecTimeSeries();
		series.setDSSFileName(data.getPath());
		series.setPathname(pathname);
		series.setStartTime(new HecTime("01JAN2020", "0100"));
		series.setInterval(60);
		series.setUnits("CFS");
		series.setType("INST-VAL");
		// write returns 0 on success, and the values land on the hour grid that the start time and
		// 60-minute interval set: 5 at 01:00, 6 at 02:00, 7 at 03:00 and 8 at 04:00.
		assertEquals(0, series.write(new double[] { 5, 6, 7, 8 }, 4, true));
		File dir = folder.newFolder("Creek");
		Project project = Hms.hmsEngine().createProject("Creek", dir.getPath(), "");
		TimeSeriesGage gage = DataManager.getTimeSeriesGageManager().addGage("Q", "", TimeSeriesGageType.FLOW_GAGE);
		gage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
		// The gage stores the file's full path, so once the file is renamed below that path is
		// gone and opening must ask for it.
		gage.setDssPathname(data.getPath(), false, pathname);
		project.saveAll();
		Hms.hmsEngine().closeProject();
		final File moved = new File(folder.newFolder("moved"), "flows.dss");
		assertTrue(data.renameTo(moved));

		new ProjectOpener().open(new JFrame(), Hms.hmsEngine(), new File(dir, "Creek.hms").getPath());
		final MissingFileDialog dialog = awaitDialog();
		// Both fields are private, so reflection reaches them, and renaming either field in the
		// dialog makes this throw NoSuchFieldException.
		final Field field = MissingFileDialog.class.getDeclaredField("pathField");
		final Field ok = MissingFileDialog.class.getDeclaredField("okButton");
		field.setAccessible(true);
		ok.setAccessible(true);
		// invokeAndWait blocks until the text is set and the click is handled on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					((JTextField) field.get(dialog)).setText(moved.getPath());
					((JButton) ok.get(dialog)).doClick();
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		});
		// Waits up to 200 rounds of 100 ms, about 20 seconds, for the engine to hold an open
		// project again.
		for (int i = 0; i < 200 && Hms.hmsEngine().project() == null; i++) {
			Thread.sleep(100);
		}
		gage = DataManager.getTimeSeriesGageManager().getGage("Q", TimeSeriesGageType.FLOW_GAGE);
		assertEquals(moved.getPath(), gage.getDssFile());
		doubleArrayContainer values = new doubleArrayContainer();
		// With a 60-minute step from 02:00 to 03:00, the read returns the second and third written
		// values, 6 and 7.
		gage.readValues(new HecTime("01JAN2020", "0200"), new HecTime("01JAN2020", "0300"), 60, "CFS", 0, values);
		assertEquals(6.0, values.array[0], 1e-9);
		assertEquals(7.0, values.array[1], 1e-9);
	}

	/**
	 * Returns the first showing MissingFileDialog and skips hidden ones, polling every 100 ms for
	 * at most about 20 seconds.
	 */
	private static MissingFileDialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof MissingFileDialog && w.isShowing()) {
					return (MissingFileDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no question for the moved file");
	}

	/**
	 * Runs after each test, even a failed one, so the next test begins with no project open.
	 */
	@After
	public void closeProject() {
		Hms.hmsEngine().closeProject();
	}
}
