/*
 * Runnable that writes a basin-model name into the label named basin_model within the given panel,
 * which it finds through the summary's findLabelByName.
 */
package hms.gui.results;

import javax.swing.JPanel;

class SetBasinModelText
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;
  private final JPanel container;
  private final String basinModelName;

  SetBasinModelText(ObjectiveFunctionSummary resultsPanel, JPanel container2, String modelName)
  {
    this.resultsPanel = resultsPanel;
    this.container = container2;
    this.basinModelName = modelName;
  }

  @Override
  public void run() {
    this.resultsPanel.findLabelByName(this.container, "basin_model").setText(this.basinModelName);
  }
}
