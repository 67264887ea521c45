/*
 * Observer bound to a GreenAmptLossRate model through the LossRateObserver constructor; each of
 * its six parameter callbacks takes a ParameterValue and does nothing with it.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class AlternateLossObserver
    extends LossRateObserver {

  public AlternateLossObserver(GreenAmptLossRate theModel) {
    super(theModel);
  }

  public void onInitialLoss(ParameterValue v) {
  }

  public void onLossCoeff(ParameterValue v) {
  }

  public void onLossRatio(ParameterValue v) {
  }

  public void onPrecipExponent(ParameterValue v) {
  }

  public void onStartLoss(ParameterValue v) {
  }

  public void onPercentImpervious( ParameterValue v ) {
  }
}
