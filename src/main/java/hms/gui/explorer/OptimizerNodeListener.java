package hms.gui.explorer;

import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizerManagerListener;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * Relays optimizer manager events to the explorer. detach() clears the delegate, after which
 * events are dropped by the NullPointerException catches.
 */
public class OptimizerNodeListener extends OptimizerManagerListener
{
  ProjectExplorer delegate;

  public OptimizerNodeListener(final BasinOptimizerManager manager, final ProjectExplorer d)
  {
    super(manager);
    delegate = d;
  }

  // detach
  @Override
  public void detach()
  {
    super.detach();
    delegate = null;
  }

  @Override
  public void onValueChanged(final OptimizerTrial trial)
  {
    // Both refreshes are keyed by the trial name. A failure in the first skips the second.
    try
    {
      delegate.addTrialNode(trial.getTrialName());
      delegate.listenForTrialResults(trial.getTrialName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }   
  }

  @Override
  public void onMessage(final String name)
  {
    try
    {
      delegate.removeTrialResults(name);
      delegate.removeTrialNode(name);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }   
  }

  @Override
  public void onNamedMessage(final String name, final String valueName)
  {
    try
    {
      delegate.renameTrialResults(name, valueName);
      delegate.renameTrialNode(name, valueName);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
}
