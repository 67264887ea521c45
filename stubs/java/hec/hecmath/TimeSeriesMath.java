// Stand-in for an outside data library: arithmetic and resampling of a time series.
package hec.hecmath;

import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

/**
 * Holds a copy of a series. Instantaneous types (INST-VAL, INST-CUM) vary linearly between
 * values; period types (PER-AVER, PER-CUM) hold each value over the period that ends at its time.
 */
public class TimeSeriesMath extends HecMath
{
	private TimeSeriesContainer _data = new TimeSeriesContainer();

	public TimeSeriesMath() {
	}

	public void setData(TimeSeriesContainer tsc) {
		_data = new TimeSeriesContainer();
		tsc.clone(_data);
		if (_data.times == null && _data.values != null && _data.interval > 0) {
			_data.times = new int[_data.numberValues];
			for (int i = 0; i < _data.numberValues; i++)
				_data.times[i] = _data.startTime + i * _data.interval;
		}
	}

	public Object getData() {
		return _data;
	}

	private TimeSeriesMath like(int[] times, double[] values) {
		TimeSeriesMath m = new TimeSeriesMath();
		_data.clone(m._data);
		m._data.times = times;
		m._data.values = values;
		m._data.numberValues = values.length;
		if (times.length > 0) {
			m._data.startTime = times[0];
			m._data.endTime = times[times.length - 1];
		}
		return m;
	}

	private void check() throws HecMathException {
		if (_data.values == null || _data.times == null)
			throw new HecMathException("no time series data");
	}

	public HecMath multiply(double factor) throws HecMathException {
		check();
		double[] v = new double[_data.numberValues];
		for (int i = 0; i < v.length; i++)
			v[i] = Heclib.isUndefined(_data.values[i]) ? _data.values[i] : _data.values[i] * factor;
		return like(_data.times.clone(), v);
	}

	/** Differences of neighbouring values, stamped at the later time; one value fewer. */
	public HecMath successiveDifferences() throws HecMathException {
		check();
		int n = Math.max(0, _data.numberValues - 1);
		double[] v = new double[n];
		int[] t = new int[n];
		for (int i = 0; i < n; i++) {
			double a = _data.values[i];
			double b = _data.values[i + 1];
			v[i] = Heclib.isUndefined(a) || Heclib.isUndefined(b) ? Heclib.UNDEFINED_DOUBLE : b - a;
			t[i] = _data.times[i + 1];
		}
		return like(t, v);
	}

	public HecMath transformTimeSeries(TimeSeriesMath template, String method, boolean partial) throws HecMathException {
		return transformTimeSeries(template, method, partial, 0.0);
	}

	/**
	 * Resamples this series at the template's times. INT interpolates at each time; AVE averages
	 * over the period ending at each time; ACC gives the amount of the period ending at each time;
	 * ITG accumulates from the first time (with time counted in this series' intervals) and starts
	 * at start. AVE's and ACC's first period is as long as the template's first spacing; with partial,
	 * AVE averages over the part of a period that the values cover (the value itself where that is a
	 * single time).
	 */
	public HecMath transformTimeSeries(TimeSeriesMath template, String method, boolean partial, double start) throws HecMathException {
		check();
		template.check();
		int[] t = template._data.times.clone();
		double[] v = new double[t.length];
		String m = method.toUpperCase();
		for (int k = 0; k < t.length; k++) {
			if (m.startsWith("INT")) {
				v[k] = valueAt(t[k]);
			}
			else if (m.startsWith("AVE")) {
				int from = k > 0 ? t[k - 1] : t.length > 1 ? 2 * t[0] - t[1] : t[0], to = t[k];
				// a partial period is averaged over the part of it that the values cover
				int first = 0, last = _data.numberValues - 1;
				while (first <= last && Heclib.isUndefined(_data.values[first]))
					first++;
				while (last > first && Heclib.isUndefined(_data.values[last]))
					last--;
				if (partial && !periodType() && first <= last) {
					from = Math.min(Math.max(from, _data.times[first]), to);
					to = Math.max(Math.min(to, _data.times[last]), from);
				}
				double a = from == to ? (partial ? valueAt(to) : Heclib.UNDEFINED_DOUBLE) : integral(from, to);
				v[k] = Heclib.isUndefined(a) || from == to ? a : a / (to - from);
			}
			else if (m.startsWith("ACC") || m.startsWith("ITG")) {
				if (k == 0 && (m.startsWith("ITG") || t.length < 2)) {
					v[k] = start;
				}
				else {
					double a = k == 0 ? integral(2 * t[0] - t[1], t[0]) : integral(t[k - 1], t[k]);
					double before = m.startsWith("ACC") ? 0.0 : v[k - 1];
					v[k] = Heclib.isUndefined(a) || Heclib.isUndefined(before) ? Heclib.UNDEFINED_DOUBLE : before + a / unit();
				}
			}
			else {
				throw new HecMathException("unknown method " + method);
			}
		}
		return like(t, v);
	}

	private boolean periodType() {
		return _data.type != null && _data.type.toUpperCase().startsWith("PER");
	}

	/** Minutes that one value covers: the interval, else the first spacing, else one. */
	private double unit() {
		if (_data.interval > 0)
			return _data.interval;
		if (_data.numberValues > 1)
			return Math.max(1, _data.times[1] - _data.times[0]);
		return 1;
	}

	/** The value in force at time t, or missing outside the series. */
	private double valueAt(int t) {
		int n = _data.numberValues;
		for (int i = 0; i < n; i++) {
			if (_data.times[i] == t)
				return _data.values[i];
			if (_data.times[i] > t) {
				if (periodType()) {
					double start = i > 0 ? _data.times[i - 1] : _data.times[i] - unit();
					return t > start ? _data.values[i] : Heclib.UNDEFINED_DOUBLE;
				}
				if (i == 0)
					return Heclib.UNDEFINED_DOUBLE;
				double a = _data.values[i - 1];
				double b = _data.values[i];
				if (Heclib.isUndefined(a) || Heclib.isUndefined(b))
					return Heclib.UNDEFINED_DOUBLE;
				return a + (b - a) * (t - _data.times[i - 1]) / (double) (_data.times[i] - _data.times[i - 1]);
			}
		}
		return Heclib.UNDEFINED_DOUBLE;
	}

	/** Integral of the series from t0 to t1 with time in minutes, or missing where it is not known. */
	private double integral(int t0, int t1) {
		double sum = 0;
		int n = _data.numberValues;
		if (periodType()) {
			for (int i = 0; i < n; i++) {
				double end = _data.times[i];
				double begin = i > 0 ? _data.times[i - 1] : end - unit();
				double overlap = Math.min(end, t1) - Math.max(begin, t0);
				if (overlap <= 0)
					continue;
				if (Heclib.isUndefined(_data.values[i]))
					return Heclib.UNDEFINED_DOUBLE;
				// a cumulative amount spreads over its period; an average holds over it
				double rate = _data.type.toUpperCase().startsWith("PER-CUM") ? _data.values[i] * unit() / (end - begin) : _data.values[i];
				sum += rate * overlap;
			}
			return sum;
		}
		if (n == 0 || t0 < _data.times[0] || t1 > _data.times[n - 1])
			return Heclib.UNDEFINED_DOUBLE;
		for (int i = 1; i < n; i++) {
			double a = Math.max(_data.times[i - 1], t0);
			double b = Math.min(_data.times[i], t1);
			if (b <= a)
				continue;
			double va = valueAt((int) a);
			double vb = valueAt((int) b);
			if (Heclib.isUndefined(va) || Heclib.isUndefined(vb))
				return Heclib.UNDEFINED_DOUBLE;
			sum += (va + vb) / 2 * (b - a);
		}
		return sum;
	}
}
