/*
 * Receives a trunnion gate's per-parameter change callbacks, each given a new value built from the
 * changed parameter; every handler here does nothing.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class GateChangeListener extends GateListenerBase {

  public GateChangeListener(GateStructure structure) {
    super(structure);
  }

  public void onTrunnionHeightChanged(ParameterValue exp) {}
  
  public void onTrunnionExponentChanged(ParameterValue exp) {}
  
  public void onOpeningExponentChanged(ParameterValue exp) {}
  
  public void onHeadExponentChanged(ParameterValue exp) {}
}
