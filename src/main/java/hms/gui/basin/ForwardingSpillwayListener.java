/*
 * Spillway adapter that reports a cleared gate to the target gate editor through
 * GateEditor.onGateChanged. detach drops the target; after that the callback passes null, and any
 * NullPointerException it raises is ignored.
 */
package hms.gui.basin;

import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.hydraulics.Spillway;
import hms.model.basin.hydraulics.SpillwayGateAdapter;

class ForwardingSpillwayListener extends SpillwayGateAdapter {
  public ForwardingSpillwayListener(
    final GateEditor owner, final GateEditor target, final Spillway spillway) {
    super(spillway);
    this.owner = owner;
    this.target = target;
  }
  @Override
  public void detach() {
    super.detach();
    // The target is cleared after the superclass detach has run.
    this.target = null;
  }

  @Override
  public void onGateCleared(final GateStructure gate) {
    // target is null once detached
    try {
      GateEditor.onGateChanged(this.target, gate);
    } catch (final NullPointerException exception) {;
    }

  }

  final GateEditor owner;
  /**
   * This field is not final so that detach can clear it; null means the adapter is detached.
   */
  private GateEditor target;
}
