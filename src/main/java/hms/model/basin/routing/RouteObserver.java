/*
 * Stores routing results as a sequence of records in a temporary file and reads them back one at a
 * time. Each record is a time delta followed by the value array; write appends records and keeps
 * the cumulative times in memory. readNext loads the next record and keeps the previous one, so
 * current and previous values can be compared. Opening the writer closes the reader and the
 * reverse, so writing and reading happen as separate phases.
 */
package hms.model.basin.routing;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class RouteObserver {

	private int valueCount;
	private int recordCount;
	private double values[][];
	private int valueIndex;
	private double time;
	private double cumulativeTime;
	private double times[];
	private File tempFile;
	private DataInputStream reader;
	private DataOutputStream writer;

	public RouteObserver() {
		valueCount = 0;
		recordCount = 0;
		values = null;
		try {
			tempFile = File.createTempFile("reach", null);
			tempFile.deleteOnExit();
		} catch (IOException ex) {
		}
	}

	/**
	 * Must precede readNext. It sizes two rows: row 0 holds the previous record and row 1 the
	 * current record.
	 */
	public void setValueCount(int numValues) {

		assert numValues > 1;

		valueCount = numValues;
		values = new double[2][valueCount];
	}

	public int getRecordCount() {
		return (recordCount);
	}

	public int getValueCount() {
		return (valueCount);
	}

	public void close() {

		closeReader();
		closeWriter();
	}

	private void closeReader() {
		if (reader != null) {
			try {
				reader.close();
				reader = null;
			} catch (IOException ex) {
			}
		}
	}

	private void closeWriter() {
		if (writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException ex) {
			}
		}
	}

	private void openWriter() {
		closeReader();
		try {
			// Opening a FileOutputStream truncates the temp file, so each new writing phase
			// discards the records from the previous one.
			FileOutputStream stream = new FileOutputStream(tempFile);
			BufferedOutputStream buffer = new BufferedOutputStream(stream);
			writer = new DataOutputStream(buffer);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private void openReader() {
		closeWriter();

		try {
			FileInputStream stream = new FileInputStream(tempFile);
			BufferedInputStream buffer = new BufferedInputStream(stream);
			reader = new DataInputStream(buffer);
		} catch (IOException ex) {
		}
	}

	public double[] getCurrentValues() {
		return (values[1]);
	}

	public void readNext() {

		if (reader == null) {
			openReader();
		}

		try {
			// The delta becomes the current time, and row 1 is copied into row 0 before it is
			// overwritten. A read error, including end of file before the time, is ignored and
			// leaves both rows as they were.
			time = reader.readDouble();

			System.arraycopy(values[1], 0, values[0], 0, values[0].length);

			for (int i = 0; i < valueCount; ++i) {
				values[1][i] = reader.readDouble();
			}
		} catch (IOException ex) {
		}
	}

	public void write(double delta, double someValues[]) {

		// The first write after the writer is closed starts a new phase, reopening the file and
		// resetting the record count, the time buffer and the cumulative time.
		if (writer == null) {
			openWriter();
			recordCount = 0;
			times = new double[100];
			cumulativeTime = 0.0;
		}

		try {
			cumulativeTime += delta;
			writer.writeDouble(delta);

			for (int i = 0; i < someValues.length; ++i) {
				writer.writeDouble(someValues[i]);
			}

			// The time buffer starts at 100 entries and, when full, grows to the record count plus
			// 50; e.g. the 101st record grows it to 150.
			if (recordCount >= times.length) {

				double newTimes[] = new double[recordCount + 50];
				System.arraycopy(times, 0, newTimes, 0, recordCount);
				times = newTimes;
			}

			times[recordCount] = cumulativeTime;
			++recordCount;
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public double getTime() {
		return (time);
	}

	public double[] getTimes() {
		// Returns a copy trimmed to the recorded cumulative times, which is empty before any
		// write.
		double result[] = new double[recordCount];

		if (times != null) {
			System.arraycopy(times, 0, result, 0, recordCount);
		}

		return (result);
	}

	public void setValueIndex(int anIndex) {

		// The assertions exclude index 0 as well as indices at or past the value count.
		assert anIndex > 0 && anIndex < valueCount;

		valueIndex = anIndex;
	}

	public double getCurrentValue() {
		assert valueIndex > 0;
		return (values[1][valueIndex]);
	}

	public double getPreviousValue() {
		assert valueIndex > 0;
		return (values[0][valueIndex]);
	}

}
