/*
 * Supplies empty callbacks for a DeficitConstantLossRate, so a subclass overrides only the
 * lifecycle events or parameter changes it reacts to.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class LossRateListener
  extends LossRateObserver
{
  public LossRateListener(DeficitConstantLossRate lossRate)
  {
    super(lossRate);
  }
  
  public void onStartEvent(ParameterValue value) {}
  
  public void onEndEvent(ParameterValue value) {}
  
  public void onUpdateEvent(ParameterValue value) {}
  
  public void onResetEvent(ParameterValue value) {}

  /**
   * Each parameter-change hook ignores the new ParameterValue it receives.
   */
  public void initialDeficitChanged(ParameterValue value) {}

  public void maximumDeficitChanged(ParameterValue value) {}

  public void percentImperviousChanged(ParameterValue value) {}

  public void percolationRateChanged(ParameterValue value) {}

  public void recoveryFactorChanged(ParameterValue value) {}
}
