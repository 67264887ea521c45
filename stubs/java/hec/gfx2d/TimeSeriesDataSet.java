// Stand-in for an outside plotting library: a time series curve.
package hec.gfx2d;

import hec.io.TimeSeriesContainer;

public class TimeSeriesDataSet extends PlotData {
	public TimeSeriesContainer _timeSeries;
	public String yunits;

	public TimeSeriesDataSet(TimeSeriesContainer tsc) {
		_timeSeries = tsc;
		yunits = tsc.units;
	}

	public String getYAxisName() {
		return _timeSeries.parameter;
	}

	public String getName() {
		return _timeSeries.location + " " + _timeSeries.parameter;
	}

	int count() {
		if (_timeSeries.times == null || _timeSeries.values == null)
			return 0;
		return Math.min(_timeSeries.times.length, _timeSeries.values.length);
	}

	double x(int i) {
		return _timeSeries.times[i];
	}

	double y(int i) {
		return checked(_timeSeries.values[i]);
	}

	boolean isTimeAxis() {
		return true;
	}
}
