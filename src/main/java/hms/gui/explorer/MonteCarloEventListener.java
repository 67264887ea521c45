package hms.gui.explorer;

import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloListener;
import hms.model.montecarlo.MonteCarloManager;

/**
 *  This listener handles the events raised by the Monte Carlo analysis manager
 */
public class MonteCarloEventListener extends MonteCarloListener
{
  private ProjectExplorer  delegate; // ref to mimic

  /**
   * Each handler makes two delegate calls in one try block, so a NullPointerException in the first
   * skips the second.
   */
  public MonteCarloEventListener(final MonteCarloManager manager, final ProjectExplorer d)
  {
    super(manager);
    delegate = d;
  }

  /**
   *  Clean up when refs are cleared
   */
  @Override
  public void detach()
  {
    // Events arriving after this are dropped by the NullPointerException catches.
    super.detach();
    delegate = null;
  }

  @Override
  public void onAdded(final MonteCarloAnalysis mc)
  {
    try
    {
      delegate.refreshRun(mc.getName());// mc name
      delegate.addUncertaintyNode(mc.getName());// mc name
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void onRemoving(final MonteCarloAnalysis mc)
  {
    try
    {
      delegate.removeUncertaintyNode(mc.getName());// mc name
      delegate.removeUncertaintyResults(mc.getName());// mc name
    }
    catch(NullPointerException e)
    {
      // do nothing
    } 
  }
  
  @Override
  public void onRenaming(final MonteCarloAnalysis mc, final String val)
  {
    try
    {
      delegate.renameUncertaintyNode(mc.getName(), val);
      delegate.renameUncertaintyResults(mc.getName(), val);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
}
