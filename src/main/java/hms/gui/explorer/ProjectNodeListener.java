/*
 * Keeps the explorer's run nodes in step with the run manager: an added run gets a node and then a
 * results listener, a removed run loses its results before its node, and a rename renames the node
 * and then calls refreshReservoir with both names. detach() clears the delegate, so later events
 * fall into the NullPointerException catches.
 */
package hms.gui.explorer;

import hms.model.project.Run;
import hms.model.project.RunEventAdapter;
import hms.model.project.RunManager;

public class ProjectNodeListener extends RunEventAdapter
{
  private ProjectExplorer delegate; // parent tree explorer

  public ProjectNodeListener(final RunManager model, final ProjectExplorer delegate)
  {
    super(model);
    this.delegate = delegate;
  }
 
  @Override
  public void detach()
  {
    super.detach();
    delegate = null;
  }
  
  // run manager triggered events
  @Override
  public void runAdded(final Run run)
  {
    try
    {
      delegate.addRunNode(run.getName());
      delegate.listenForRunResults(run.getName());
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
  
  @Override
  public void runRemoved(final String name)
  {
    try
    {
      delegate.removeRunResults(name);
      delegate.removeRunNode(name);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
  
  @Override
  public void runRenamed(final String name, final String valueName)
  {
    try
    {
      delegate.renameRunNode(name, valueName);
      delegate.refreshReservoir(name, valueName);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
}
