package hms.model.data;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;

/**
 * Series statistics that treat -3.4028234663852886E38 as missing. Each result is cached and reused
 * for as long as it differs from that marker.
 */
public class VolumeSummary extends SeriesStatistics
{
  // -3.4028234663852886E38 marks a value that has not been computed yet
  private double volume = -3.4028234663852886E38;

  private double centroidFraction = -3.4028234663852886E38; // Relative to cached interval

  private double meanValue = -3.4028234663852886E38;

  private double cachedMaximum = -3.4028234663852886E38;

  private HecDoubleArray valuesCopy = null;

  private HecDoubleArray weightsArray = null;

  private HecDoubleArray timesArray = null;

  private HecDoubleArray differencesArray = null;

  private HecDoubleArray cumulativeArray = null;

  private int[] flagIndices = null;

  private HecDoubleArray scratchArray = null;

  private HecDoubleArray scratchArray2 = null;

  private double cachedMinimum = -3.4028234663852886E38;

  private double cachedRange = -3.4028234663852886E38;

  private double cachedSquares = -3.4028234663852886E38;

  private double cachedAbsolute = -3.4028234663852886E38;

  private double cachedStdDev = -3.4028234663852886E38;

  private double cachedSkew = -3.4028234663852886E38;

  private double cachedKurtosis = -3.4028234663852886E38;

  private double cachedTrend = -3.4028234663852886E38;

  private double cachedIntercept = -3.4028234663852886E38;

  private double cachedSlope = -3.4028234663852886E38;

  private double cachedCount = -3.4028234663852886E38;

  private double cachedFirst = -3.4028234663852886E38;

  private double cachedLast = -3.4028234663852886E38;

  private double cachedTotal = -3.4028234663852886E38;

  private double cachedPercentile = -3.4028234663852886E38;

  private double cachedMedian = -3.4028234663852886E38;

  private double cachedMode = -3.4028234663852886E38;

  public VolumeSummary()
  {
  }

  public VolumeSummary(TimeSeriesView series)
  {
    super(series);
  }

  /**
   * Computes the volume under a series.
   * 
   * @return the computed volume
   */
  public double getVolume()
  {
    if (this.volume != -3.4028234663852886E38)
    {
      return this.volume;
    }

    // Get the series and its values
    requireSeries();
    // Trapezoid rule with the interval in minutes, times 60 for seconds. For example, values 2, 4,
    // 6 at a 60-minute interval give (1 + 4 + 3) * 60 * 60 = 28800. A single value is counted half
    // twice, so it counts once in full. An empty series throws on values[0]. Missing endpoints
    // simply drop out.
    int numberValues = this.series.getNumberValues();
    double sum = 0.0;
    double[] values = this.series.getValues();

    // The first and the last values are weighted by 1/2
    if (values[0] != -3.4028234663852886E38)
    {
      sum += 0.5 * values[0];
    }
    if (values[numberValues - 1] != -3.4028234663852886E38)
    {
      sum += 0.5 * values[numberValues - 1];
    }

    // Compute the sum of the values not on the endpoints
    for (int i = 1; i < numberValues - 1; ++i)
    {
      if (values[i] != -3.4028234663852886E38)
      {
        sum += values[i];
      }
    }

    // Multiply the sum by the series' interval and by 60 and return it
    this.volume = sum * this.series.getInterval() * 60.0;
    return this.volume;
  }

  /**
   * Computes the first-moment centroid time for a series.
   * 
   * @return the first-moment centroid time for a series.
   */
  public HecTime getCentroidTime()
  {
    // If the centroid fraction has already been computed, reconstruct and
    // return the time.
    if (this.centroidFraction != -3.4028234663852886E38)
    {
      HecTime time = new HecTime(series.getStartTime());
      // Only the fraction is cached, so the time is rebuilt from the current start. The cast
      // truncates to whole minutes.
      time.addMinutes((int)(centroidFraction * series.getInterval()));
      return time;
    }

    // Get all series-dependent properties
    requireSeries();
    if (this.volume == -3.4028234663852886E38)
    {
      getVolume();
    }
    // The volume stays at the marker only if the computed volume equals it exactly.
    if (this.volume == -3.4028234663852886E38)
    {
      throw new ArithmeticException("Tssc: Could not compute valid volume");
    }
    int numberValues = this.series.getNumberValues();
    double[] values = this.series.getValues();

    // Compute the "sum" of the values and multiply it by their index
    // (which is an integer counter plus 1/2) and by the value
    double sum = 0.0;
    // Each segment i contributes its midpoint time (i + 0.5) weighted by its trapezoid average.
    // Dividing by the volume cancels the interval and the 60, leaving a fraction measured in
    // intervals. For example, values 0, 2, 0 give 2 / 2 = 1 interval, which is the middle sample.
    // A missing value counts as zero, as in getVolume.
    for (int i = 0; i < numberValues - 1; ++i)
    {
      if (values[i] != -3.4028234663852886E38)
      {
        sum += (i + 0.5) * (0.5 * values[i]);
      }
      if (values[i + 1] != -3.4028234663852886E38)
      {
        sum += (i + 0.5) * (0.5 * values[i + 1]);
      }
    }

    // Multiply the sum by the series' interval and return its
    // value divided by the volume
    if (this.volume > 0)
    {
      this.centroidFraction = sum * this.series.getInterval() * 60.0 / this.volume;
    }
    else
    {
      // A zero or negative volume puts the centroid at the start time.
      this.centroidFraction = 0.0;
    }

    // Add the calculated centroid fraction of time to the start time and return
    // it
    HecTime time = new HecTime(this.series.getStartTime());
    time.addMinutes((int)(centroidFraction * series.getInterval()));
    return time;
  }

  /**
   * Computes the arithmetic (unweighted) mean value for a series.
   * 
   * @return The arithmetic mean value for a series.
   */
  public double getMeanValue()
  {
    // If the mean value has already been calculated, return it.
    if (this.meanValue != -3.4028234663852886E38)
    {
      return this.meanValue;
    }

    // Get all series-dependent properties
    requireSeries();
    int numberValues = this.series.getNumberValues();
    double[] values = this.series.getValues();

    // Compute the "sum" of all the values
    double sum = 0.0;
    int numberDefined = 0;
    // Missing values are left out of the sum and the divisor. For example, 2, missing, 4 gives
    // 6 / 2 = 3. An empty series gives NaN, which is then returned on every call.
    for (int i = 0; i < numberValues; ++i)
    {
      if (values[i] != -3.4028234663852886E38)
      {
        sum += values[i];
        ++numberDefined;
      }
    }

    // Compute the mean value and return it
    this.meanValue = sum / (double)numberDefined;
    return this.meanValue;
  }
}
