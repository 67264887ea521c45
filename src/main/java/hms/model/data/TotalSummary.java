package hms.model.data;

import hec.heclib.util.HecDoubleArray;

public class TotalSummary extends SeriesStatistics
{
  // -3.4028234663852886E38 marks a value that has not been computed yet
  private double total = -3.4028234663852886E38;

  private double cachedCount = -3.4028234663852886E38;

  private HecDoubleArray valuesArray = null;

  public TotalSummary()
  {
    super();
  }

  public TotalSummary(TimeSeriesView series)
  {
    super(series);
  }

  /**
   * Sum of the defined values. An all-missing series totals 0, and the total is reused while it
   * differs from the marker.
   */
  public double getTotal()
  {
    // If the total has already been calculated, return it.
    if (total != -3.4028234663852886E38)
    {
      return total;
    }

    // Get all series-dependent properties
    requireSeries();
    int numberValues = series.getNumberValues();
    double sum = 0.0;
    double[] values = series.getValues();

    // Compute the sum of the values
    for (int i = 0; i < numberValues; ++i)
    {
      if (values[i] != -3.4028234663852886E38)
      {
        sum += values[i];
      }
    }

    total = sum;
    return total;
  }
}
