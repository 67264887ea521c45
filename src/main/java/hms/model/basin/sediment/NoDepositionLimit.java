/*
 * Deposition limit for the method NONE: validation always passes, and the limit is the fixed 1E20
 * whatever the inputs.
 */
package hms.model.basin.sediment;

import java.util.List;

public class NoDepositionLimit extends DepositionLimit
{
  public NoDepositionLimit()
  {
  }

  /**
   * Copies nothing, since the method has no settings.
   */
  public NoDepositionLimit(NoDepositionLimit source)
  {
    super(source);
  }

  @Override
  public DepositionLimitMethod getType()
  {
    return DepositionLimitMethod.NONE;
  }

  @Override
  public int validate()
  {
    return 0;
  }

  @Override
  public void setTimeStep(int seconds)
  {
  }

  @Override
  public void readRecords(List records)
  {
  }

  @Override
  public double computeLimit(double excess, double flow, double volume)
  {
    return 1E20;
  }
}
