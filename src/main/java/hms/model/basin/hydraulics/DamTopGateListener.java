/*
 * Element listener owned by a DamTop whose parameter-change callback does nothing.
 */
package hms.model.basin.hydraulics;

import hms.ParameterValue;

public class DamTopGateListener extends ElementListener {
  public DamTopGateListener(DamTop owner) {
    super(owner);
  }

  public void onParameterChanged(ParameterValue pvChanged) {}
}
