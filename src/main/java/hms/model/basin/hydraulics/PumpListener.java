/*
 * Empty callbacks, one per pump parameter, that PumpOutflowControl invokes with a ParameterValue
 * built from the changed parameter; subclasses override only the ones they need.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class PumpListener
    extends ElementListener {

  public PumpListener(PumpOutflowControl pump) {
    super(pump);
  }

  public void onIntakeElevationChanged(ParameterValue copy) {}

  public void onDischargeElevationChanged(ParameterValue copy) {}

  public void onSwitchOnElevationChanged(ParameterValue copy) {}

  public void onSwitchOffElevationChanged(ParameterValue copy) {}

  public void onMinimumRunTimeChanged(ParameterValue copy) {}

  public void onMinimumRestTimeChanged(ParameterValue copy) {}

  public void onNumberOfPumpsChanged(ParameterValue copy) {}
}
