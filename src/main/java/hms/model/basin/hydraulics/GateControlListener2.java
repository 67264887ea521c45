/*
 * Gate control listener whose parameter-change callback, called by GateControl2 on changes, does
 * nothing here.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class GateControlListener2 extends GateControlListener {
  public GateControlListener2(GateControl owner) {
    super(owner);
  }

  public void onParameterChanged(ParameterValue pvChanged) {}
}
