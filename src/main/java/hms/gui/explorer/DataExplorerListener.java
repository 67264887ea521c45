package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.analysis.AnalysisMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the explorer in step with edits made in other synchronized views. After unregister()
 * events are dropped through the NullPointerException catches.
 */
public class DataExplorerListener extends DataSubscriber
{
  private ProjectExplorer delegate;

  public DataExplorerListener(final ProjectExplorer explorer)
  {
    super();
    delegate = explorer;
  }

  @Override
  public void unregister()
  {
    super.unregister();
    delegate = null;
  }

  // explorer should react to modification events in synchronized views
  @Override
  public void onBasinChanged(final Basin2 basin, final Class clazz)
  {
    // Events raised by ProjectExplorer itself are skipped by comparing class names, so its own
    // edits are not applied a second time.
    if(clazz.getName().compareTo(ProjectExplorer.class.getName()) == 0)
    {
      return; // return if this object was the source of event
    }
    try
    {
      delegate.replaceBasin(basin);
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
  
  @Override
  public void onElementsChanged(final BasinComponent[] elems, Class clazz)
  {
    if(clazz.getName().compareTo(ProjectExplorer.class.getName()) == 0)
    {
      return; // return if this object was the source of event
    }
    try
    {
      // build new selection list and repaint
      final List selection = new ArrayList(elems.length);
      for(int i = 0; i < elems.length; i++)
      {
        selection.add(elems[i].getName());
      }
      delegate.updateSelectionLater(selection);
      return;
    }
    catch(NullPointerException e)
    {
      // do nothing
    }
  }
  
  @Override
  public void onProjectChanged(final ComputeRun run, final Class clazz)
  {
    if(clazz.getName().compareTo(ProjectExplorer.class.getName()) == 0)
    {
      return; // return if this object was the source of event
    }
    try
    {
      // Compute types not listed below fall through and are ignored.
      if(run.getComputeType().equals(ComputeType.RUN))
      {
        delegate.selectRunLater(run.getName());
      }
      else if(run.getComputeType().equals(ComputeType.FORECAST))
      {
        delegate.selectForecastLater(run.getName());
      }
      else if(run.getComputeType().equals(ComputeType.TRIAL))
      {
        delegate.selectTrialLater(run.getName());
      }
      else if(run.getComputeType().equals(ComputeType.DEPTH_AREA))
      {
        delegate.selectAnalysisLater(run.getName(), AnalysisMethod.DEPTH_AREA);
      }
      else if(run.getComputeType().equals(ComputeType.MONTE_CARLO))
      {
        delegate.selectUncertaintyLater(run.getName());
      }
    }
    catch(NullPointerException e)
    {
      // do nothing
    }  
  }
}
