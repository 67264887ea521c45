package hms.model.data;

/**
 * Statistics of a stage series; its peak is the highest stage.
 */
public class StageStatistics extends SeriesStatistics {
	public StageStatistics(TimeSeriesView series) {
		super(series);
	}
}
