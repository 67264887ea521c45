/*
 * Runnable that writes a formatted end time into the label named end_time within the given panel.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataUtil;

import javax.swing.JPanel;

class SetEndTimeText
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;
  private final HecTime time;
  private final JPanel container;

  SetEndTimeText(ObjectiveFunctionSummary resultsPanel, HecTime time, JPanel container)
  {
    this.resultsPanel = resultsPanel;
    this.time = time;
    this.container = container;
  }

  @Override
  public void run() {
    // A null or undefined time leaves the label's previous text in place.
    if ((this.time != null) && (this.time.isDefined())) {
      String timeString = DataUtil.formatTime(this.time, false);
      this.resultsPanel.findLabelByName(this.container, "end_time").setText(timeString);
    }
  }
}
