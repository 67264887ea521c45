/*
 * Base listener for a GateStructure whose event callbacks are all empty, so a subclass overrides
 * only the gate events it needs.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class GateListenerBase {
  protected GateStructure gate;

  /**
   * Registers with the gate at once, so a null gate throws NullPointerException here.
   */
  public GateListenerBase(GateStructure gate) {
    this.gate = gate;
    this.gate.addListener(this);
  }

  /**
   * Setting gate to null after removal turns a second release call into a no-op.
   */
  public void release() {
    if (gate != null) {
      gate.removeListener(this);
      gate = null;
    }
  }

  public void onBeforeChange(){
  }

  public void onAfterChange(){
  }

  public void onControlSet(GateControl control) {
  }

  public void onGateCoefficientChanged(ParameterValue cp) {
  }

  public void onGateWidthChanged(ParameterValue pv) {
  }

  public void onNumberGatesChanged(ParameterValue pv) {
  }

  public void onOrificeCoefficientChanged(ParameterValue orificeCoefficient) {
  }

  public void onCrestLengthChanged(ParameterValue crestLength) {
  }

  public void onCrestElevationChanged(ParameterValue crestElevation) {
  }
}
