/*
 * Relays optimizer trial manager events to a TrialResultsManager: a changed trial value is wrapped
 * again through addWrapper, and a message naming a trial removes it. close detaches from the
 * manager and drops the owner, after which any event would throw NullPointerException.
 */
package hms.analysis;

import hms.model.project.ComputeType;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerManagerListener;
import hms.model.project.optimizer.OptimizerTrial;

class TrialComputeListener extends OptimizerManagerListener
{
  private TrialResultsManager owner;
  final TrialResultsManager parent;

  public TrialComputeListener(TrialResultsManager parent, BasinOptimizerManager trialManager, TrialResultsManager owner)
  {
    super(trialManager);
    this.parent = parent;
    this.owner = owner;
  }

  /**
   * Called from the manager's dispose; owner is set to null after detaching so the listener no
   * longer holds the disposed manager.
   */
  public void close()
  {
    super.detach();
    owner = null;
  }

  @Override
  public void onValueChanged(OptimizerTrial trial)
  {
    // Any value change on a trial is passed to addWrapper with the trial itself.
    owner.addWrapper(trial);
  }

  @Override
  public void onMessage(String trialName)
  {
    // A removed trial is dropped under the TRIAL compute type, keyed by the trial name.
    owner.removeElement(ComputeType.TRIAL, trialName);
  }
}
