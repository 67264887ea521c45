/*
 * Runnable that sets the subbasin panel's quality combo, both the selected and the saved item, to
 * the localized name of a fixed quality method.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.SubbasinQualityMethod;

class SubbasinQualityUpdater implements Runnable
{
  private final SubbasinQualityMethod method;
  final SubbasinPanel panel;

  SubbasinQualityUpdater(SubbasinPanel paramSubbasinPanel, SubbasinQualityMethod paramSubbasinQualityMethod) {
    this.panel = paramSubbasinPanel; this.method = paramSubbasinQualityMethod; } 
  /**
   * Skips all work once the panel is closed.
   */
  public void run() { if (this.panel.closed)
      return;
    // Only ZERO, UNIFORM and GAGE are handled. Any other value leaves the combo as it was, unlike
    // the other updaters, which fall back to a none entry.
    if (this.method.equals(SubbasinQualityMethod.ZERO)) {
      this.panel.qualityCombo.setSelectedItem(Messages.getString("QNN_Name"));
      this.panel.qualityCombo.setSavedItem(Messages.getString("QNN_Name"));
    }
    else if (this.method.equals(SubbasinQualityMethod.UNIFORM)) {
      this.panel.qualityCombo.setSelectedItem(Messages.getString("QCC_Name"));
      this.panel.qualityCombo.setSavedItem(Messages.getString("QCC_Name"));
    }
    else if (this.method.equals(SubbasinQualityMethod.GAGE)) {
      this.panel.qualityCombo.setSelectedItem(Messages.getString("QSC_Name"));
      this.panel.qualityCombo.setSavedItem(Messages.getString("QSC_Name"));
    } }
}
