package hms.model.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hms.Hms;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A series written to a DSS file through the program's own series class reads back equal, also
 * in a program run that starts after the writing one has ended.
 */
public class HmsTimeSeriesTest {

	private static final String PATHNAME = "/CREEK/OUTLET/FLOW/01JAN2020/1HOUR/RUN:TEST/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static HmsTimeSeries open(String file) {
		// The series reads the program settings, which the engine holds.
		new Hms(true, true);
		HmsTimeSeries series = new HmsTimeSeries();
		series.setDSSFileName(file);
		series.setPathname(PATHNAME);
		series.setTimeWindow(new HecTime("01JAN2020", "0100"), new HecTime("01JAN2020", "0500"));
		return series;
	}

	@Test
	public void writtenSeriesReadsBackInAFreshRun() throws Exception {
		String file = new File(folder.getRoot(), "results.dss").getPath();
		double[] values = {1.5, 2.5, 4.0, 3.0, 1.0};
		assertTrue(open(file).write(values, values.length, true) >= 0);
		// The program releases a result file this way when a compute ends.
		HecDataManager.close(file, true);

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				ReadBack.class.getName(), file).redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = reader.readLine();
		assertEquals(0, process.waitFor());
		assertEquals("5: 1.5 2.5 4.0 3.0 1.0", line);
	}

	@Test
	public void missingRecordReadsAsAnError() throws Exception {
		String file = new File(folder.getRoot(), "empty.dss").getPath();
		TimeSeriesContainer container = new TimeSeriesContainer();
		assertTrue(open(file).read(container, false) < 0);
	}

	@Test
	public void rewriteReplacesTheStoredValues() throws Exception {
		String file = new File(folder.getRoot(), "results.dss").getPath();
		open(file).write(new double[] {1.0, 1.0, 1.0, 1.0, 1.0}, 5, true);
		open(file).write(new double[] {2.0, 3.0, 5.0, 7.0, 11.0}, 5, true);
		TimeSeriesContainer container = new TimeSeriesContainer();
		assertEquals(5, open(file).read(container, false));
		assertArrayEquals(new double[] {2.0, 3.0, 5.0, 7.0, 11.0}, container.values, 0.0);
	}

	/** Reads the series in a new process and prints its status and values. */
	public static class ReadBack {
		public static void main(String[] args) {
			TimeSeriesContainer container = new TimeSeriesContainer();
			StringBuilder text = new StringBuilder().append(open(args[0]).read(container, false)).append(':');
			for (int i = 0; i < container.numberValues; i++) {
				text.append(' ').append(container.values[i]);
			}
			System.out.println(text);
		}
	}
}
