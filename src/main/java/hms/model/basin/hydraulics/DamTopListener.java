/*
 * Element listener owned by a DamBreach, with empty handlers for parameter, name, waveform, time
 * and termination events. Every body is empty, so an instance ignores all these events unless a
 * subclass overrides them.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.ParameterValue;

public class DamTopListener extends ElementListener {
  /**
   * The owner is a DamBreach, not a DamTop.
   */
  public DamTopListener(DamBreach owner) {
    super(owner);
  }

  public void onParameterChanged(ParameterValue changed) {}
  public void onParameterAdded(ParameterValue added) {}
  public void onParameterCleared(ParameterValue cleared) {}
  public void onParameterCopied(ParameterValue copied) {}
  public void onNameChanged(String name) {}
  public void onWaveformChanged(WaveformType waveform) {}
  public void onParameterRemoved(ParameterValue removed) {}
  public void onParameterAssigned(ParameterValue assigned) {}
  public void onParameterUpdated(ParameterValue updated) {}
  public void onParameterReset(ParameterValue reset) {}
  public void onTimeChanged(HecTime date) {}
  public void onTerminationChanged(TerminationType status) {}
  public void onParameterSet(ParameterValue set) {}
}
