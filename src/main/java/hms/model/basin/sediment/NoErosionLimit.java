/*
 * Erosion limit for the method NONE: validation always passes, and the limit is the fixed 1E20
 * whatever the inputs.
 */
package hms.model.basin.sediment;

import java.util.List;

public class NoErosionLimit extends ErosionLimit
{
  public NoErosionLimit()
  {
  }

  /**
   * Copies nothing, so the context stays null.
   */
  public NoErosionLimit(NoErosionLimit source)
  {
  }

  @Override
  public ErosionLimitMethod getErosionType()
  {
    return ErosionLimitMethod.NONE;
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
  public double computeLimit(double base, double excess, double volume)
  {
    return 1E20;
  }
}
