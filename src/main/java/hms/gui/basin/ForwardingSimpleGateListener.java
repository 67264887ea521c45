/*
 * Listener on a simple gate that forwards model changes to the target gate editor. A new control
 * goes to GateEditor.onControlChanged. Crest length, crest elevation, gate width and gate count
 * changes each refresh their own field. release clears the target so that later callbacks are
 * swallowed.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.hydraulics.DefaultGateListener;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.SimpleGate;

class ForwardingSimpleGateListener extends DefaultGateListener {
  public ForwardingSimpleGateListener(
    final GateEditor owner, final GateEditor target, final SimpleGate gate) {
    super(gate);
    this.owner = owner;
    this.target = target;
  }
  @Override
  public void release() {
    super.release();
    // The target is cleared after the superclass release, so no notification reaches the editor
    // once it is released.
    this.target = null;
  }

  // Each handler ignores the NullPointerException raised once the target is detached.
  @Override
  public void onControlSet(final GateControl control) {
    try {
      GateEditor.onControlChanged(this.target, control);
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onCrestLengthChanged(final ParameterValue parameter) {
    try {
      this.target.refreshCrestLength();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onCrestElevationChanged(final ParameterValue parameter) {
    try {
      this.target.refreshCrestElevation();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onGateWidthChanged(final ParameterValue parameter) {
    try {
      this.target.refreshGateWidth();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onNumberGatesChanged(final ParameterValue parameter) {
    try {
      // A change in the number of gates refreshes the editor's gate count.
      this.target.refreshGateCount();
    } catch (final NullPointerException exception) {;
    }

  }

  final GateEditor owner;
  /**
   * This field is not final so that release can clear it.
   */
  private GateEditor target;
}
