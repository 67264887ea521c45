package hms.gui.explorer;

import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.SimulationProjectAdapter;

/**
 * Relays Monte Carlo analysis changes to the explorer, keyed by this adapter's name. detach()
 * clears the delegate, and later events are dropped.
 */
public class MonteCarloNodeListener extends SimulationProjectAdapter
{
  private ProjectExplorer delegate; // ref for communication

  public MonteCarloNodeListener(final MonteCarloAnalysis child, final ProjectExplorer d)
  {
    super(child);
    delegate = d;
  }
 
  @Override
  public void detach()
  {
    super.detach();
    delegate = null;
  }
  
  /**
   * The context argument is ignored.
   */
  @Override
  public void variableRemoved(final ModelContext unused)
  {
    try
    {
      delegate.removeUncertaintyParamNode(getName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
  
  @Override
  public void variableAdded(final ModelContext model)
  {
    try
    {
      delegate.addUncertaintyParamNode(getName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
}
