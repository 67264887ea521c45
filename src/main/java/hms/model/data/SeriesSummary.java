package hms.model.data;

/**
 * The summary value of a reservoir series such as storage or elevation: its peak.
 */
public class SeriesSummary extends SeriesStatistics {
	public SeriesSummary(TimeSeriesView series) {
		super(series);
	}

	public double getValue() {
		return getPeakValue();
	}
}
