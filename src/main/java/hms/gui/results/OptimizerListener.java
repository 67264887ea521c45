package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Forwards trial snapshot events to the target panel. detach() nulls target, so any event arriving
 * later raises a NullPointerException. That exception is ignored, and the event does nothing.
 */
class OptimizerListener extends SnapshotObserver {

  private ResultsPanel target;
  final ResultsPanel owner;

  public OptimizerListener(ResultsPanel owner,
                           AbstractSnapshot model,
                           ResultsPanel target) {
    super(model);
    this.owner = owner;
    this.target = target;
  }

  /**
     Detaches this listener from the model.
  */
  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  /**
     Called when a time of the optimization has changed.
  */
  @Override
  public void onTimeChanged(HecTime t) {
    try {
      target.revalidateLegend();
    }
    catch(NullPointerException ex) {}
  }

  /**
     Closes the owning window when the execution time is null or undefined.
  */
  @Override
  public void onExecutionTimeChanged(HecTime time) {
    try {
      if(time == null || !time.isDefined())
        target.closeOwner();
    }
    catch(NullPointerException ex) {}
  }

  /**
     Rebuilds the graph or refreshes the legend title,
     depending on whether the snapshot is complete.
  */
  @Override
  public void onDataEventFlagged(ProjectSettings2 settings,
                                 boolean isRunning) {
    try {
      // A complete snapshot triggers onRunStatusChanged, which rebuilds the graph. Otherwise only
      // the legend title changes.
      if(getSnapshot().isComplete())
        target.onRunStatusChanged();
      else
        target.refreshLegendTitle();
    }
    catch(NullPointerException ex) {}
  }

}
