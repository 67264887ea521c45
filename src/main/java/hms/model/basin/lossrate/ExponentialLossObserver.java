/*
 * Observer bound to an ExponentialLoss model. propagateParameter calls its five spec setters with
 * a ParameterValue built from the changed parameter, and each setter ignores it.
 */
package hms.model.basin.lossrate;

import hms.ParameterValue;

public class ExponentialLossObserver
    extends LossRateObserver {

  public ExponentialLossObserver(ExponentialLoss theModel) {
    super(theModel);
  }

  public void setInitialLossSpec(ParameterValue v) {
  }

  public void setLossCoeffRatioSpec(ParameterValue v) {
  }

  public void setPrecipExponentSpec(ParameterValue v) {
  }

  public void setStartLossCoeffSpec(ParameterValue v) {
  }

  public void setPercentImperviousSpec(ParameterValue v) {
  }
}
