/*
 * Observer on an SCS loss rate that refreshes the panel's curve number, initial loss or impervious
 * field when the matching model value changes. detach clears the panel reference, so late
 * notifications have no effect.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.ScsLossObserver;

class LossRateListener2 extends ScsLossObserver {
  public LossRateListener2(
    ScsLossRatePanel owner, ScsLossRatePanel panel, ScsLoss lossRate) {
    super(lossRate);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    // The panel is cleared after the superclass detach, so any callback that still arrives is
    // swallowed.
    panel = null;
  }

  // Each handler ignores the NullPointerException raised once the panel is detached.
  @Override
  public void onCurveNumberChanged(ParameterValue parameter) {
    try {
      panel.refreshCurveNumber();
    } catch (NullPointerException exception) {
    }
  }

  @Override
  public void onInitialAbstractionChanged(ParameterValue parameter) {
    try {
      panel.refreshInitialLoss();
    } catch (NullPointerException exception) {
    }
  }

  /**
   * The generic value-change callback is mapped to the impervious percentage field.
   */
  @Override
  public void onValueChanged(ParameterValue parameter) {
    try {
      panel.refreshImpervious();
    } catch (NullPointerException exception) {
    }
  }

  final ScsLossRatePanel owner;
  private ScsLossRatePanel panel;
}
