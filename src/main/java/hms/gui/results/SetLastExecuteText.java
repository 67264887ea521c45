/*
 * Runnable that writes the last execution time into the label named last_execute within the given
 * panel.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JPanel;

class SetLastExecuteText
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;
  private final HecTime time;
  private final JPanel container;

  SetLastExecuteText(ObjectiveFunctionSummary resultsPanel, HecTime time, JPanel container)
  {
    this.resultsPanel = resultsPanel;
    this.time = time;
    this.container = container;
  }

  @Override
  public void run() {
    boolean showExecutionTime = false;

    // The label is written only when the trial reports complete and the time is defined; otherwise
    // it keeps its old text. formatTime is called with true here, unlike for the start and end
    // labels.
    if (this.resultsPanel.trial.isComplete()) {
      showExecutionTime = true;
    }

    if ((showExecutionTime) && (this.time != null) && (this.time.isDefined())) {
      String timeString = DataUtil.formatTime(this.time, true);
      this.resultsPanel.findLabelByName(this.container, "last_execute").setText(timeString);
    }
  }
}
