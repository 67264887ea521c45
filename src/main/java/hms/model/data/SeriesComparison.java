package hms.model.data;

import hec.heclib.util.HecDoubleArray;

/**
 * Statistics of residuals between two summaries, with right used as the observed series. Each
 * result is cached in a field that starts at the -3.4028234663852886E38 marker.
 */
public class SeriesComparison extends TimeSeriesDifference
{
  // -3.4028234663852886E38 marks a value that has not been computed yet
  private double cachedSum = -3.4028234663852886E38;

  private double cachedMean = -3.4028234663852886E38;

  private double cachedVariance = -3.4028234663852886E38;

  private double[] sortedValues = null;

  private double cachedMaxValue = -3.4028234663852886E38;

  private double[] differences = null;

  private double cachedMinValue = -3.4028234663852886E38;

  private double cachedBias = -3.4028234663852886E38;

  private double efficiency = -3.4028234663852886E38;

  private double cachedPeakError = -3.4028234663852886E38;

  private double rmse = -3.4028234663852886E38;

  private double cachedRelativeError = -3.4028234663852886E38;

  private HecDoubleArray observedArray = null;

  private HecDoubleArray simulatedArray = null;

  public SeriesComparison()
  {
  }
  
  public SeriesComparison(SeriesStatistics observed, SeriesStatistics simulated)
  {
    super(observed, simulated);
  }

  public double getEfficiency() throws DataException
{
    // Return the cached value if it exists
    if (efficiency != -3.4028234663852886E38)
    {
      return efficiency;
    }

    // If the difference series has not yet been computed, compute it.
    if (this.difference == null)
    {
      // The residual series is built once and then shared by every statistic.
      computeDifference();
    }

    // If the difference series could not be computed, throw an
    // ArithmeticalException
    if (!this.difference.isDefined())
    {
      throw new ArithmeticException("Tssc: Could not compute residuals");
    }

    // Get the observed mean
    double observedMean = ((VolumeSummary) right).getMeanValue();

    // Compute the sum of the square of the residuals and the sum of the square
    // of the observed difference from the mean
    double residualSquaredRelError = 0.0;
    double observedMeanDiffSquaredRelError = 0.0;
    // The loop bound comes from right's length, so the residual series must have at least that
    // many elements.
    int numberValues = right.getSeries().getNumberValues();
    double[] observedValues = right.getSeries().getValues();
    double tempDoubleVar = -3.4028234663852886E38;
    for (int i = 0; i < numberValues; ++i)
    {
      tempDoubleVar = this.difference.element(i).value();
      // Only indices where both the residual and the observed value are defined count. For
      // example, observed values 1, 2, 3 (mean 2) with residuals of 0.5 each give (2 - 0.75) / 2 =
      // 0.625. If every counted observed value equals the mean, the division is by zero.
      if (tempDoubleVar != -3.4028234663852886E38 && observedValues[i] != -3.4028234663852886E38)
      {
        residualSquaredRelError += tempDoubleVar * tempDoubleVar;
        observedMeanDiffSquaredRelError += (observedValues[i] - observedMean) * (observedValues[i] - observedMean);
      }
    }

    // Compute the efficiency.
    this.efficiency = (observedMeanDiffSquaredRelError - residualSquaredRelError) / observedMeanDiffSquaredRelError;
    return this.efficiency;
  }

  public double getRmse() throws DataException
{
    // Return the cached value if it exists
    if (rmse != -3.4028234663852886E38)
    {
      return rmse;
    }

    // If the difference series has not yet been computed, compute it.
    if (difference == null)
    {
      computeDifference();
    }

    // If the difference series could not be computed, throw an
    // ArithmeticalException
    if (!difference.isDefined())
    {
      throw new ArithmeticException("Tssc: Could not compute residuals");
    }

    // Compute the sum of the square of the differences
    int numberValues = right.getSeries().getNumberValues();
    double sumOfSquaredDifferences = 0.0;
    int numberDefined = 0;
    double tempDoubleVar = -3.4028234663852886E38;
    for (int i = 0; i < numberValues; ++i)
    {
      tempDoubleVar = difference.element(i).value();
      if (tempDoubleVar != -3.4028234663852886E38)
      {
        sumOfSquaredDifferences += tempDoubleVar * tempDoubleVar;
        ++numberDefined;
      }
    }

    // Missing residuals are skipped in both the sum and the divisor. For example,
    // residuals 3, missing, 4 give sqrt(25 / 2), about 3.54. An empty series gives 0/0.
    rmse = Math.sqrt(sumOfSquaredDifferences / numberDefined);
    return rmse;
  }
  
  protected void validate() throws DataException
{
    // Both sides must be VolumeSummary because getEfficiency reads the observed mean from right.
    if (!(left instanceof VolumeSummary && right instanceof VolumeSummary))
    {
      throw new DataException("Tssc: Invalid observe summary object");
    }
    super.validate();
  }
}
