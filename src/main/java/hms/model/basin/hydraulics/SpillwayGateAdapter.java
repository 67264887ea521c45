/*
 * ElementListener on a Spillway whose gate callbacks are all empty, so subclasses override only
 * the gate events they handle.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class SpillwayGateAdapter extends ElementListener {

  public SpillwayGateAdapter(Spillway spillway){
    super(spillway);
  }

  public void onGateWidthChanged(ParameterValue pv) {
  }

  public void onNumberGatesChanged(ParameterValue pv) {
  }

  public void onGateAssigned(GateStructure gate) {
  }

  public void onGateCopied(GateStructure gate) {
  }

  public void onGateValidated(GateStructure gate) {
  }

  public void onGateCleared(GateStructure gate) {
  }

}
