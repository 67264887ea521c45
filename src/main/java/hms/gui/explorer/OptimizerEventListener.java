package hms.gui.explorer;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

/**
 *  Listens to optimizer trial events and updates the project explorer
 */
public class OptimizerEventListener extends ProjectAdapter
{
  private ProjectExplorer delegate;

  public OptimizerEventListener(final OptimizerTrial proxy, final ProjectExplorer explorer)
  {
    super(proxy);
    delegate = explorer;
  }

  /**
   *  Clean up method to disconnect from observer
   */
  @Override
  public void detach()
  {
    super.detach();
    delegate = null;
  }
  
  
  /**
   * Enabling builds result nodes from the source trial. Disabling removes them by name only, so
   * the source is not read on that path.
   */
  @Override
  public void setEnabled(final boolean enable)
  {
    try
    {
      if(enable)
      {
        final OptimizerTrial trial = (OptimizerTrial)getSnapshot();
        delegate.addOptimizerResultNodes(trial);
      }
      else
      {
        delegate.removeOptimizerResultNodes(getName());
      }
    }
    catch(NullPointerException e)
    {
      // do nothing
    } 
  }
  
  /**
   * The description argument is not used. The explorer is given the entry count of the trial's simulation
   * instead.
   */
  @Override
  public void setDescription(final String description)
  {
    try
    {
      final String name = getName();
      final OptimizerTrial trial = (OptimizerTrial)getSnapshot();
      final int type = trial.getSimulation(true).getComponents().size();
      delegate.refreshWithMode(name, type);
      
    }
    catch(NullPointerException e)
    {
      // do nothing
    } 
  }
}
