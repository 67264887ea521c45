/*
 * Runnable that writes a met-model name into the label named met_model within the given panel,
 * which it finds through the summary's findLabelByName.
 */
package hms.gui.results;

import javax.swing.JPanel;

class SetMetModelText
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;
  private final JPanel container;
  private final String metModelName;

  SetMetModelText(ObjectiveFunctionSummary resultsPanel, JPanel container2, String modelName)
  {
    this.resultsPanel = resultsPanel;
    this.container = container2;
    this.metModelName = modelName;
  }

  @Override
  public void run() {
    this.resultsPanel.findLabelByName(this.container, "met_model").setText(this.metModelName);
  }
}
