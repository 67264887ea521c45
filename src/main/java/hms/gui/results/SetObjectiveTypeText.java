/*
 * Runnable that writes an objective type's name into the label named objective_type within the
 * given panel, which it finds through the summary's findLabelByName.
 */
package hms.gui.results;

import javax.swing.JPanel;

class SetObjectiveTypeText
  implements Runnable
{
  final ObjectiveFunctionSummary resultsPanel;
  private final JPanel container;
  private final String objectiveTypeName;

  SetObjectiveTypeText(ObjectiveFunctionSummary resultsPanel, JPanel container2, String typeName)
  {
    this.resultsPanel = resultsPanel;
    this.container = container2;
    this.objectiveTypeName = typeName;
  }

  @Override
  public void run() {
    this.resultsPanel.findLabelByName(this.container, "objective_type").setText(this.objectiveTypeName);
  }
}
