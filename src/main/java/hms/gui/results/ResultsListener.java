/*
 * Settings listener that tells the objective-function summary its data changed each time a size
 * change is reported. newSize itself is not passed on, and detach clears the panel reference.
 */
package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class ResultsListener extends ModelListener2
{
  final ObjectiveFunctionSummary resultsPanel;
  // Set to null on detach; later notifications are ignored.
  private ObjectiveFunctionSummary listenerPanel;

  public ResultsListener(ObjectiveFunctionSummary resultsPanel, ProgramSettings placement, ObjectiveFunctionSummary panel)
  {
    super(placement);
    this.resultsPanel = resultsPanel;
    this.listenerPanel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    this.listenerPanel = null;
  }

  @Override
  public void onSizeChanged(int newSize) {
    // After detach, listenerPanel is null and the resulting NullPointerException is caught, so the
    // notice is dropped.
    try {
      this.listenerPanel.notifyDataChanged();
    }
    catch (NullPointerException ignored)
    {
    }
  }
}
