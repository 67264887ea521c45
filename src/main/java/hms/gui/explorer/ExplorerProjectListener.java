/*
 * Mirrors project-level model events into the project explorer tree, passing basin, meteorologic
 * and control names to the matching delegate call. dispose() first detaches through the superclass
 * and then clears the delegate, so an event arriving afterwards raises a NullPointerException that
 * the handler catches and drops. Those catches also swallow a NullPointerException thrown from
 * within a delegate call.
 */
package hms.gui.explorer;

import hms.model.ModelBase;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;

public class ExplorerProjectListener extends ModelBase
{
  ProjectExplorer delegate; // parent tree explorer

  public ExplorerProjectListener(final Project project, final ProjectExplorer delegate)
  {
    super(project);
    this.delegate = delegate;
  }

  @Override
  public void dispose()
  { 
    super.dispose();
    delegate = null;
  }

  // project triggered events

  @Override
  public void basinAdded(final Basin2 basin)
  {
    try
    {
      delegate.runLaterAddNode(basin.getName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void basinRemoved(final String name)
  {
    // basinRemoved and metRemoved cast the delegate to ExplorerPanel; a ClassCastException is not
    // caught, so these two handlers need the explorer to be an ExplorerPanel.
    try
    {
      ((ExplorerPanel) delegate).removeBasinNode(name);
    }
    catch(NullPointerException e)
    {
    }
  }

  @Override
  public void metRemoved(final String name)
  {
    try
    {
      ((ExplorerPanel) delegate).removeMetNode(name);
    }
    catch(NullPointerException e)
    {
    }
  }

  @Override
  public void namePairUpdated(final String oldName, final String newName)
  {
    try
    {
      delegate.updateNodePair(oldName, newName);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void nodeRefreshed(final String name)
  {
    try
    {
      delegate.refreshNode(name);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void metUpdated(final MetProxy met)
  {
    try
    {
      // The whole met proxy arrives, but only its name is passed on.
      delegate.updateAfterInvoke(met.getName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }   

  /**
   * This notifies that a pair of items has been changed
   */
  @Override
  public void namePairNotified(final String oldName, final String newName)
  {
    try
    {
      delegate.notifyPair(oldName, newName);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void nodeNotified(final String name)
  {
    try
    {
      delegate.refreshNode2(name);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void controlRemoved(final ControlSpec control)
  {
    try
    {
      // explorer needs to refresh
      delegate.removeEventTab(control.name());
      // Runs only after removeEventTab returns; if that call throws a NullPointerException, the
      // refresh is skipped with it.
      delegate.scheduleRefresh(control.name());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void controlChanged(final ControlSpec control)
  {
    try
    {
      delegate.reloadNode(control.name());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }

  @Override
  public void namePairChanged(final String oldName, final String newName)
  {
    try
    {
      delegate.updatePair(oldName, newName);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }

  @Override
  public void nodeCleared(final String name)
  {
    try
    {
      delegate.clearNode(name);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
}
