/*
 * Listens to the program settings model and schedules a full graph rebuild of its target
 * ResultsPanel whenever the model reports a size change.
 */
package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class StoreListener extends ModelListener2 {

  private ResultsPanel target;
  final ResultsPanel owner;

  public StoreListener(ResultsPanel owner,
                       ProgramSettings model,
                       ResultsPanel target) {
    super(model);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    // Once detached, a late size event finds target null and is silently ignored.
    target = null;
  }

  /**
     Rebuilds the graph when the model's size changes.
  */
  @Override
  public void onSizeChanged(int size) {
    try {
      target.rebuildGraph();
    }
    catch(NullPointerException ex) {}
  }

}
