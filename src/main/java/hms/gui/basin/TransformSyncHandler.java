/*
 * Observes a kinematic wave transform and turns each of its events into refresh calls on a channel
 * editor panel, always passing false where an argument is taken. Enable changes refresh the method
 * choice, disable events the upstream choice, name changes the cross-section selection, and Tc, R
 * or definition changes the field values. A reach index change refreshes the whole panel, but only
 * for the reach the owner panel shows. Detach clears the panel reference, after which each
 * handler's call throws a NullPointerException that the empty catch drops.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformObserver;

class TransformSyncHandler extends TransformObserver {
  @Override
  public void detach() {
    super.detach();
    panel  = null;
  }

  @Override
  public void onEnabledChanged(boolean enabled) {
    try {
      panel.refreshMethodChoice(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onDisabled(boolean b) {
    try {
      panel.refreshUpstreamChoice(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onNameChanged(String s) {
    try {
      panel.refreshXsectSelection(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onTcValueChanged(ParameterValue parameter) {
    try {
      panel.refreshFieldValues(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onRValueChanged(ParameterValue parameter) {
    try {
      panel.refreshFieldValues(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onDefinitionChanged(ParameterValue parameter) {
    try {
      panel.refreshFieldValues(false);
    }
    catch (NullPointerException e) {}
  }

  @Override
  public void onIndexChanged(int reachNumber) {
    try {
      // Only the reach this panel shows is refreshed. The index is read from ownerPanel, while the
      // updates go to panel.
      if (reachNumber == ownerPanel.reachIndex) {
        panel.refreshLengthField();
        panel.refreshSlopeField();
        panel.refreshReachCount(false);
        // Shape choices are rebuilt before the shape selection so the reach's shape label is
        // already in the list when it is selected.
        panel.refreshShapeChoices(false);
        panel.refreshShapeSelection(false);
        panel.refreshXsectSelection(false);
        panel.refreshLabels(false);
        panel.refreshFieldValues(false);
        panel.refreshComponents(false);
        panel.refreshVisibility(false);
      }
    }
    catch (NullPointerException e) {}
  }

  private ChannelEditorPanel panel;
  final ChannelEditorPanel ownerPanel;
  public TransformSyncHandler(ChannelEditorPanel owner, ChannelEditorPanel panel, KinematicWaveTransform transform) {
    super(transform);
    ownerPanel = owner;
    this.panel = panel;
  }
}
