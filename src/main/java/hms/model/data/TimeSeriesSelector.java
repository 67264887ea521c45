package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Each segment is a TimeSeriesRecord whose values are strictly greater than the limit.
 */
public class TimeSeriesSelector {
	
	// Identify contiguous spans of values in a time-series container
	// that exceed a threshold for minimum duration
	
	private List segments = new ArrayList();

	// Returns number of segments in path
	// Returns error code if read fails
	public int findSegments(HecTimeSeries dssFile, double limit, int duration) {
		segments.clear();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (dssFile != null) {
			int status = dssFile.read(tsc, false);
			// Only statuses below -1 count as a failed read.
			if (status < -1) {
				ErrorProcessor.notifyError(14570,
										   new Object[] { dssFile.pathname() }, ErrorLevel.ERROR,
										   ErrorDestination.DISPLAYLIST);
				return status;
			}
			HecDataConversion.convertUnits(tsc, 2);		// Convert to SI units
			return findSegments(tsc, limit, duration);
		}
		// A null file gives 0 segments, and the list is cleared first.
		return segments.size();
	}

	// Returns number of segments in tsc
	public int findSegments(TimeSeriesContainer tsc, double limit, int duration) {
		segments.clear();
		boolean valid = false;
		int start = 0, stop = 0;
		for (int i = 0; i < tsc.numberValues; i++) {
			if (tsc.values[i] > limit) {
				if (!valid) {
					valid = true;
					start = i;
					stop = i;
				}
				else {
					stop = i;
				}
			}
			else {
				if (valid) {
					valid = false;
					// The duration is measured between the first and last exceeding times. For
					// example, interval 60, start 2 and stop 5 give 180.
					if (tsc.interval * (stop - start) >= duration) {
						TimeSeriesRecord record = new TimeSeriesRecord(tsc, start, stop, limit);
						segments.add(record);
					}
				}
			}
		}
		if (valid && tsc.interval * (stop - start) >= duration) {	// close the sequence still open at the end
			stop = tsc.numberValues - 1;
			TimeSeriesRecord record = new TimeSeriesRecord(tsc, start, stop, limit);
			segments.add(record);
		}
		return segments.size();
	}
	
	/**
	 * This returns the live list. The next findSegments call clears it.
	 */
	public List getSegments() {
		return segments;
	}

}
