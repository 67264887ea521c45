/*
 * Listener on an OptimizerTrial that relays start and end times, description, units, enabled
 * state, time changes, execution-time changes and data events to an ObjectiveFunctionSummary.
 * detach clears the panel reference; later calls then throw a NullPointerException that each
 * method catches and drops, so they have no effect.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.project.ProjectSettings2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

class OptimizerStateListener extends ProjectAdapter
{
  final ObjectiveFunctionSummary resultsPanel;
  // Set to null on reset; later notifications are ignored.
  private ObjectiveFunctionSummary listenerPanel;

  public OptimizerStateListener(ObjectiveFunctionSummary resultsPanel, OptimizerTrial trial, ObjectiveFunctionSummary panel)
  {
    super(trial);
    this.resultsPanel = resultsPanel;
    this.listenerPanel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    this.listenerPanel = null;
  }

  @Override
  public void setStartTime(HecTime startTime) {
    try {
      this.listenerPanel.notifyStartTime(startTime);
    }
    catch (NullPointerException ignored)
    {
    }
  }

  @Override
  public void setEndTime(HecTime endTime) {
    try {
      this.listenerPanel.notifyEndTime(endTime);
    }
    catch (NullPointerException ignored)
    {
    }
  }

  /**
   * The description string is passed on as the basin-model text.
   */
  @Override
  public void setDescription(String description) {
    try {
      this.listenerPanel.notifyBasinModel(description);
    }
    catch (NullPointerException ignored)
    {
    }
  }

  /**
   * The units string is passed on as the met-model text.
   */
  @Override
  public void setUnits(String units) {
    try {
      this.listenerPanel.notifyMetModel(units);
    }
    catch (NullPointerException ignored)
    {
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Enabling calls resetFunctionListener; disabling calls clearFunctionListener.
    if (enabled)
      try {
        this.listenerPanel.resetFunctionListener();
      }
      catch (NullPointerException ignored)
      {
      }
    else
      try {
        this.listenerPanel.clearFunctionListener();
      }
      catch (NullPointerException ignored)
      {
      }
  }

  @Override
  public void onTimeChanged(HecTime time)
  {
    // The new time is not passed on; the panel is only told that the met data changed.
    try {
      this.listenerPanel.notifyMetChanged();
    }
    catch (NullPointerException ignored)
    {
    }
  }

  @Override
  public void onExecutionTimeChanged(HecTime time) {
    try {
      // A cleared execution time closes the panel, as a run's windows do; a defined time is ignored.
      if ((time == null) || (!time.isDefined()))
        this.listenerPanel.close();
    }
    catch (NullPointerException ignored)
    {
    }
  }

  @Override
  public void onDataEventFlagged(ProjectSettings2 settings, boolean recompute) {
    try {
      // Only getSnapshot().isComplete() picks the notice; the settings argument and the recompute
      // flag are not read.
      if (getSnapshot().isComplete())
        this.listenerPanel.notifyExecution();
      else
        this.listenerPanel.notifyBasinChanged();
    }
    catch (NullPointerException ignored)
    {
    }
  }
}
