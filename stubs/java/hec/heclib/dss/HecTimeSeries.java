// Stand-in for an outside data library: reads and writes a time-series record over a time window.
package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;
import java.io.File;

/**
 * A regular series (interval above 0) is stored as a start time and values; an irregular one as
 * times and values. Times are minutes from the base day. Reads cover the time window, or the
 * whole record when no window is set.
 */
public class HecTimeSeries extends HecTimeSeriesBase
{
	protected int _defaultInterval;
	private final HecTime _start = new HecTime();
	private final HecTime _end = new HecTime();
	private int _interval;
	private String _units = "";
	private String _type = "";
	private int _precision = -1;
	private int _localUnitSystem;
	// values and times of the last read, or set to be written
	private int[] _times;
	private double[] _values;

	public HecTimeSeries() {
	}

	// settings

	public void setTimeWindow(HecTime start, HecTime end) {
		_start.set(start);
		_end.set(end);
	}

	public void setStartTime(HecTime start) {
		_start.set(start);
	}

	public void setEndTime(HecTime end) {
		_end.set(end);
	}

	public HecTime startTime() {
		return _start;
	}

	public HecTime endTime() {
		return _end;
	}

	/** Sets the interval in minutes and the E part that names it. */
	public void setInterval(int minutes) {
		_interval = minutes;
		if (minutes > 0)
			setEPart(getEPartFromInterval(minutes));
	}

	/** The interval set, else the one the E part names, else 0. */
	public int interval() {
		if (_interval > 0)
			return _interval;
		return getIntervalFromEPart(ePart());
	}

	public String units() {
		return _units;
	}

	public void setUnits(String units) {
		_units = units == null ? "" : units;
	}

	public String type() {
		return _type;
	}

	public void setType(String type) {
		_type = type == null ? "" : type;
	}

	public int precision() {
		return _precision;
	}

	public void setPrecision(int precision) {
		_precision = precision;
	}

	/** Values are always stored as doubles. */
	public void setStoreDoubles(boolean b) {
	}

	/** The unit system set, else that of the units. */
	public int localUnitSystem() {
		return _localUnitSystem != 0 ? _localUnitSystem : HecDataConversion.getUnitSystem(_units);
	}

	public void setLocalUnitSystem(int system) {
		_localUnitSystem = system;
	}

	/** Converts the held values and units to the unit system. */
	public int convertUnitSystem(int system) {
		int from = HecDataConversion.getUnitSystem(_units);
		if (from == 0 || from == system || _values == null)
			return from == 0 ? -1 : 0;
		stringContainer u = new stringContainer(_units);
		int status = HecDataConversion.convertUnits(_values, _values.length, from, system, u);
		_units = u.string;
		_localUnitSystem = system;
		return status;
	}

	/** Forgets the values held from the last read. */
	public void reset() {
		_values = null;
		_times = null;
	}

	/**
	 * Forgets the times and values held for the window before, so the next write steps from the
	 * start time and the next get reads the window set.
	 */
	public void resetArrayTime() {
		_times = null;
		_values = null;
	}

	public HecTime getFileLastWriteTime() {
		HecTime t = new HecTime(0);
		File f = new File(DSSFileName());
		if (f.exists())
			t.setTimeInMillis(localMillis(f.lastModified()));
		return t;
	}

	// reading

	/** Fills the container; returns the number of values, or -1 when there is no record. */
	public int read(TimeSeriesContainer tsc, boolean retrieveAll) {
		DssRecord r = readRecord();
		int interval = r != null && r.recordType == DssRecord.REGULAR_SERIES ? r.interval : (r == null ? interval() : 0);
		int[] times;
		double[] values;
		if (r != null && r.recordType == DssRecord.IRREGULAR_SERIES) {
			int n = 0;
			int[] t = new int[r.times.length];
			double[] v = new double[r.times.length];
			for (int i = 0; i < r.times.length; i++) {
				if (inWindow(r.times[i])) {
					t[n] = r.times[i];
					v[n++] = r.values[i];
				}
			}
			times = java.util.Arrays.copyOf(t, n);
			values = java.util.Arrays.copyOf(v, n);
		}
		else {
			int first, n;
			if (_start.isDefined() && _end.isDefined() && interval > 0) {
				// a window starting between two of a record's times starts at the next one
				first = _start.getMinutes() + (r != null ? Math.floorMod(r.start - _start.getMinutes(), interval) : 0);
				n = Math.max(0, (_end.getMinutes() - first) / interval + 1);
			}
			else if (r != null) {
				first = r.start;
				n = r.values.length;
			}
			else {
				tsc.values = null;
				tsc.times = null;
				tsc.numberValues = 0;
				return -1;
			}
			times = new int[n];
			values = new double[n];
			for (int i = 0; i < n; i++) {
				times[i] = first + i * interval;
				values[i] = Heclib.UNDEFINED_DOUBLE;
				if (r != null) {
					int d = times[i] - r.start;
					if (d >= 0 && d % interval == 0 && d / interval < r.values.length)
						values[i] = r.values[d / interval];
				}
			}
		}
		tsc.fullName = pathname();
		tsc.fileName = DSSFileName();
		tsc.location = bPart();
		tsc.parameter = cPart();
		tsc.version = fPart();
		tsc.interval = interval;
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = values.length;
		tsc.startTime = times.length > 0 ? times[0] : (_start.isDefined() ? _start.getMinutes() : 0);
		tsc.endTime = times.length > 0 ? times[times.length - 1] : (_end.isDefined() ? _end.getMinutes() : 0);
		tsc.units = r == null ? _units : r.units;
		tsc.type = r == null ? _type : r.type;
		tsc.precision = r == null ? _precision : r.precision;
		if (r != null) {
			_units = r.units;
			_type = r.type;
			_precision = r.precision;
		}
		_times = times;
		_values = values;
		return r == null ? -1 : values.length;
	}

	private boolean inWindow(int minutes) {
		return (!_start.isDefined() || minutes >= _start.getMinutes()) && (!_end.isDefined() || minutes <= _end.getMinutes());
	}

	/** Count of values when none is missing, -1 when some are, -2 when all are, -3 when there is no data. */
	private static int status(double[] values, boolean found) {
		if (!found || values == null)
			return -3;
		int missing = 0;
		for (double v : values)
			if (Heclib.isUndefined(v))
				missing++;
		return missing == 0 ? values.length : (missing == values.length ? -2 : -1);
	}

	public int read(doubleArrayContainer data) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		boolean found = read(tsc, false) >= 0;
		data.set(tsc.values);
		return status(tsc.values, found);
	}

	public int read(HecDoubleArray data) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		boolean found = read(tsc, false) >= 0;
		data.set(tsc.values == null ? new double[0] : tsc.values);
		data.setPrecision(tsc.precision);
		return status(tsc.values, found);
	}

	public int read(HecTimeArray times, HecDoubleArray data) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		boolean found = read(tsc, false) >= 0;
		times.set(tsc.times == null ? new int[0] : tsc.times);
		data.set(tsc.values == null ? new double[0] : tsc.values);
		return status(tsc.values, found);
	}

	public int read(HecTimeArray times, doubleArrayContainer data) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		boolean found = read(tsc, false) >= 0;
		times.set(tsc.times == null ? new int[0] : tsc.times);
		data.set(tsc.values);
		return status(tsc.values, found);
	}

	/** The value stored at the time; status.value is 0, or -1 when there is none. */
	public double value(HecTime time, hec.heclib.util.intContainer status) {
		HecTime keepStart = new HecTime(_start);
		HecTime keepEnd = new HecTime(_end);
		setTimeWindow(time, time);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int n = read(tsc, false);
		setTimeWindow(keepStart, keepEnd);
		double v = n > 0 && tsc.numberValues > 0 ? tsc.values[0] : Heclib.UNDEFINED_DOUBLE;
		status.value = Heclib.isUndefined(v) ? -1 : 0;
		return v;
	}

	private void ensureRead() {
		if (_values == null)
			read(new TimeSeriesContainer(), false);
	}

	/** The values held, reading them when none are; returns their number. */
	public int getData(doubleArrayContainer data) {
		ensureRead();
		data.set(_values == null ? null : _values.clone());
		return data.length;
	}

	public int getData(HecDoubleArray data) {
		ensureRead();
		data.set(_values == null ? new double[0] : _values);
		return data.numberElements();
	}

	public int getTimes(intArrayContainer times) {
		ensureRead();
		times.set(_times == null ? null : _times.clone());
		return times.length;
	}

	public int getTimes(HecTimeArray times) {
		ensureRead();
		times.set(_times == null ? new int[0] : _times);
		return times.numberElements();
	}

	/** Times in minutes for the next write(); returns 0. */
	public int setTimes(int[] times) {
		_times = times == null ? null : times.clone();
		return 0;
	}

	public void setData(HecDoubleArray data) {
		_values = data.getDoubleArray();
	}

	public void setData(double[] data) {
		_values = data == null ? null : data.clone();
	}

	// writing

	/** Writes n values stepping by the interval from the start time, or from time 0 when none is set (a pattern); returns 0, or -1. */
	public int write(double[] data, int n, boolean replace) {
		int interval = interval();
		if (interval <= 0 || data == null)
			return -1;
		return store(_start.isDefined() ? _start.getMinutes() : 0, interval, null, java.util.Arrays.copyOf(data, Math.min(n, data.length)), replace);
	}

	public int write(HecDoubleArray values, boolean replace) {
		return write(values.getDoubleArray(), values.numberElements(), replace);
	}

	/** Writes the values set, at the times set or stepping from the start time. */
	public int write() {
		if (_values == null)
			return -1;
		if (_times != null && _times.length == _values.length)
			return store(_times.length > 0 ? _times[0] : 0, interval(), _times, _values, true);
		return write(_values, _values.length, true);
	}

	/** Writes the container to its own file and pathname when it names them. */
	public int write(TimeSeriesContainer tsc) {
		HecTimeSeries target = this;
		if ((tsc.fileName != null && tsc.fileName.length() > 0 && !tsc.fileName.equals(DSSFileName()))
			|| (tsc.fullName != null && DSSPathname.isValidPathname(tsc.fullName) && !tsc.fullName.equalsIgnoreCase(pathname()))) {
			target = new HecTimeSeries();
			target.setDSSFileName(tsc.fileName != null && tsc.fileName.length() > 0 ? tsc.fileName : DSSFileName());
			target.setPathname(tsc.fullName != null && DSSPathname.isValidPathname(tsc.fullName) ? tsc.fullName : pathname());
		}
		target.setUnits(tsc.units);
		target.setType(tsc.type);
		target.setPrecision(tsc.precision);
		if (tsc.values == null)
			return -1;
		double[] values = java.util.Arrays.copyOf(tsc.values, Math.min(tsc.numberValues, tsc.values.length));
		int start = tsc.times != null && tsc.times.length > 0 ? tsc.times[0] : tsc.startTime;
		if (tsc.interval > 0)
			return target.store(start, tsc.interval, null, values, true);
		int[] times = tsc.times == null ? new int[0] : java.util.Arrays.copyOf(tsc.times, values.length);
		return target.store(start, 0, times, values, true);
	}

	/** Merges the values into the stored record; with replace, missing values overwrite too. */
	private int store(int start, int interval, int[] times, double[] values, boolean replace) {
		if (interval > 0 && ePart().length() == 0)
			setEPart(getEPartFromInterval(interval));
		DssRecord old = readRecord();
		DssRecord r = new DssRecord();
		r.units = _units;
		r.type = _type;
		r.precision = _precision;
		if (interval > 0 && times == null) {
			r.recordType = DssRecord.REGULAR_SERIES;
			r.interval = interval;
			int first = start;
			int last = start + (values.length - 1) * interval;
			boolean merge = old != null && old.recordType == DssRecord.REGULAR_SERIES && old.interval == interval
				&& Math.floorMod(old.start - start, interval) == 0 && old.values.length > 0;
			if (merge) {
				first = Math.min(first, old.start);
				last = Math.max(last, old.start + (old.values.length - 1) * interval);
			}
			r.start = first;
			r.values = new double[values.length == 0 && !merge ? 0 : (last - first) / interval + 1];
			java.util.Arrays.fill(r.values, Heclib.UNDEFINED_DOUBLE);
			if (merge)
				System.arraycopy(old.values, 0, r.values, (old.start - first) / interval, old.values.length);
			for (int i = 0; i < values.length; i++) {
				int k = (start - first) / interval + i;
				if (replace || !Heclib.isUndefined(values[i]))
					r.values[k] = values[i];
			}
		}
		else {
			r.recordType = DssRecord.IRREGULAR_SERIES;
			java.util.TreeMap<Integer, Double> all = new java.util.TreeMap<Integer, Double>();
			if (old != null && old.recordType == DssRecord.IRREGULAR_SERIES) {
				for (int i = 0; i < old.times.length; i++)
					all.put(old.times[i], old.values[i]);
			}
			for (int i = 0; i < values.length; i++)
				if (replace || !Heclib.isUndefined(values[i]))
					all.put(times[i], values[i]);
			r.times = new int[all.size()];
			r.values = new double[all.size()];
			int i = 0;
			for (java.util.Map.Entry<Integer, Double> e : all.entrySet()) {
				r.times[i] = e.getKey();
				r.values[i++] = e.getValue();
			}
		}
		if (old != null && r.units.length() == 0)
			r.units = old.units;
		if (old != null && r.type.length() == 0)
			r.type = old.type;
		return writeRecord(r);
	}
}
