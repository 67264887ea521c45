/*
 * Caps deposition by fall velocity. The share deposited is the fall velocity times the vertical
 * volume, divided by a scale based on the mean depth, capped at 1 and applied to the
 * concentration. validate reports one error when the context has no fall velocity method chosen.
 */
package hms.model.basin.sediment;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.util.List;

public class FallVelocityDepositionLimit extends DepositionLimit
{
  public FallVelocityDepositionLimit()
  {
  }

  public FallVelocityDepositionLimit(FallVelocityDepositionLimit source)
  {
    super(source);
  }

  @Override
  public DepositionLimitMethod getType()
  {
    return DepositionLimitMethod.FALL_VELOCITY;
  }

  @Override
  public int validate()
  {
    int status = 0;
    Object[] data = new Object[0];

    if (getContext().getFallVelocityMethod().equals(FallVelocityMethod.UNSPECIFIED))
    {
      ErrorProcessor.notifyError(43780, data,
				   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      status++;
    }

    return status;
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
  public double computeLimit(double concentration, double horizontalVolume, double verticalVolume)
  {
    // Example: mean depth 2 and horizontal volume 0.2 give 2 / 2.5 = 0.8. A fall velocity of 0.1
    // and a vertical volume of 4 then give 0.4 / 0.8 = 0.5 of the concentration.
    double denominator = getFactor(horizontalVolume);

    // fraction is capped at 1.0
    return Math.min(getContext().computeFallVelocity(horizontalVolume) * verticalVolume / denominator, 1.0) * concentration;
  }

  private double getFactor(double horizontalVolume)
  {
    double depth = getContext().getTimeStepper().getMeanDepth();
    double factor = 1.0;

    // Below 0.125 the full mean depth is used. From 0.125 up to 0.25 it is divided by 2.5, and
    // from 0.25 up by 11.24.
    if (horizontalVolume < 0.125)
      factor = 1.0;
    else if (horizontalVolume < 0.25)
      factor = 2.5;
    else
      factor = 11.24;

    return depth / factor;
  }
}
