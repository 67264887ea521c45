package hms.model.data;

/**
 * Thrown when a statistic of a time series can't be computed, for example when the series it
 * compares are missing or of different lengths.
 */
public class StatisticsException extends DataException {
	public StatisticsException(String message) {
		super(message);
	}
}
