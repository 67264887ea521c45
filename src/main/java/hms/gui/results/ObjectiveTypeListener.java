/*
 * Trial listener that passes objective-type changes and run resets from an OptimizationRun2 on to
 * an ObjectiveFunctionSummary until it is detached.
 */
package hms.gui.results;

import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.TrialAdapter;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

class ObjectiveTypeListener extends TrialAdapter
{
  final ObjectiveFunctionSummary resultsPanel;
  // Set to null on detach; later notifications are ignored.
  private ObjectiveFunctionSummary listenerPanel;

  public ObjectiveTypeListener(ObjectiveFunctionSummary resultsPanel, OptimizationRun2 trial, ObjectiveFunctionSummary panel)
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
  public void onObjectiveChanged(ObjectiveFunctionType type) {
    // After detach, listenerPanel is null, so the call throws a NullPointerException that is
    // caught here; that is how later notifications are dropped. A NullPointerException thrown
    // inside the panel method is dropped the same way.
    try {
      this.listenerPanel.notifyObjectiveType(type);
    }
    catch (NullPointerException ignored)
    {
    }
  }

  @Override
  public void onRunReset() {
    try {
      this.listenerPanel.notifyFunctionTimes();
    }
    catch (NullPointerException ignored)
    {
    }
  }
}
