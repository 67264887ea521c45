/*
 * Gate control listener that answers every parameter change by calling the target editor's
 * refreshParameter. release drops the target, and later notifications are then ignored.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.hydraulics.GateControl2;
import hms.model.basin.hydraulics.GateControlListener2;

class ForwardingControlListener extends GateControlListener2 {
  public ForwardingControlListener(
    final GateEditor owner, final GateEditor target, final GateControl2 control) {
    super(control);
    this.owner = owner;
    this.target = target;
  }
  @Override
  public void release() {
    super.release();
    // The target is cleared after the superclass release, so any callback that still arrives
    // dereferences null and is swallowed.
    this.target = null;
  }

  @Override
  public void onParameterChanged(final ParameterValue parameter) {
    // target is null once detached
    try {
      this.target.refreshParameter();
    } catch (final NullPointerException exception) {;
    }

  }
  final GateEditor owner;
  private GateEditor target;
}
