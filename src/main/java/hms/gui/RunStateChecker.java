package hms.gui;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class RunStateChecker implements Runnable
{
  final DataTypeWatcher owner;

  private final ComputeRun project;

  RunStateChecker(DataTypeWatcher owner, ComputeRun project)
  {
    this.owner = owner;
    this.project = project;
  }

  @Override
  public void run()
  {
    // Closes the run editor unless the current run is a RUN whose name matches the edited run.
    // If any link in that chain is null, the editor stays open.
    try
    {
      if(project == null)
      {
        owner.frame.closeWindow(false);
      }
      else if (!project.getComputeType().equals(ComputeType.RUN))
      {
        owner.frame.closeWindow(false);
      }
      else if (DataUtil.getNameComparator().compare(project.getName(),
                                     owner.owner.run.getName()) != 0)
      {
        owner.frame.closeWindow(false);
      }
    }
    catch (NullPointerException npe)
    { }
  }
}
