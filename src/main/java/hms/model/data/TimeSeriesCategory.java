package hms.model.data;

/**
 * Groups time series by kind; ALL covers every kind.
 */
public enum TimeSeriesCategory {
  /**
   * All time series.
   */
  ALL,

  /**
   * Hydrologic time series
   */
  HYDRO,

  /**
   * Quality time series.
   */
  QUALITY,

  /**
   * Sediment time series.
   */
  SEDIMENT

}
