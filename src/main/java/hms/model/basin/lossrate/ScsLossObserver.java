/*
 * Observer of an ScsLoss whose three change callbacks are called from onParameterChanged and do
 * nothing unless a subclass overrides them.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class ScsLossObserver
  extends LossRateObserver
{
  public ScsLossObserver(ScsLoss pScsLoss)
  {
    super(pScsLoss);
  }
  

  public void onCurveNumberChanged(ParameterValue pParam) {}
  

  public void onInitialAbstractionChanged(ParameterValue pParam) {}

  public void onImperviousChanged(ParameterValue pParam) {}
}
