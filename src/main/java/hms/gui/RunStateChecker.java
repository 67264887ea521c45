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
    // Turns the frame's run control off unless the project is a RUN whose key matches the current
    // one. If any link in that chain is null, the state is left unchanged.
    try
    {
      if(project == null)
      {
        owner.frame.setRunActive(false);
      }
      else if (!project.getComputeType().equals(ComputeType.RUN))
      {
        owner.frame.setRunActive(false);
      }
      else if (DataUtil.getNameComparator().compare(project.getKey(),
                                     owner.owner.current.getKey()) != 0)
      {
        owner.frame.setRunActive(false);
      }
    }
    catch (NullPointerException npe)
    { }
  }
}
