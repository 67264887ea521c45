/*
 * Listener on a trunnion gate that forwards each model change to the target gate editor. A new
 * control is passed to GateEditor.onControlChanged, and each coefficient or exponent change
 * refreshes one field. release clears the target, so callbacks that arrive afterwards are dropped
 * rather than reaching a released editor.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.hydraulics.GateChangeListener;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.TrunnionGate;

class ForwardingGateListener extends GateChangeListener {
  public ForwardingGateListener(
    final GateEditor owner, final GateEditor target, final TrunnionGate gate) {
    super(gate);
    this.owner = owner;
    this.target = target;
  }
  @Override
  public void release() {
    super.release();
    // The target is nulled only after the superclass release has run.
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
  public void onOrificeCoefficientChanged(final ParameterValue parameter) {
    try {
      // An orifice coefficient change refreshes the opening field.
      this.target.refreshOpening();
    } catch (final NullPointerException exception) {;
    }

  }


  @Override
  public void onGateCoefficientChanged(final ParameterValue parameter) {
    try {
      // A gate coefficient change refreshes the flow field.
      this.target.refreshFlow();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onTrunnionHeightChanged(final ParameterValue parameter) {
    try {
      this.target.refreshTrunnionHeight();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onTrunnionExponentChanged(final ParameterValue parameter) {
    try {
      this.target.refreshTrunnionExponent();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onOpeningExponentChanged(final ParameterValue parameter) {
    try {
      this.target.refreshOpeningExponent();
    } catch (final NullPointerException exception) {;
    }

  }

  @Override
  public void onHeadExponentChanged(final ParameterValue parameter) {
    try {
      this.target.refreshHeadExponent();
    } catch (final NullPointerException exception) {;
    }

  }

  final GateEditor owner;
  /**
   * This field is not final so that release can clear it; null means the listener is detached.
   */
  private GateEditor target;
}
