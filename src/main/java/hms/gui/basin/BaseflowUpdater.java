/*
 * Sets the subbasin panel's baseflow combo to the localized display name of one baseflow method
 * and runs as a Runnable. The method is fixed when the object is built. run compares it against
 * five known methods in turn and writes the matching name as both the selected item and the saved
 * item.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.baseflow.BaseflowMethod;

class BaseflowUpdater implements Runnable
{
  private final BaseflowMethod method;
  final SubbasinPanel panel;

  BaseflowUpdater(SubbasinPanel paramSubbasinPanel, BaseflowMethod paramBaseflowMethod) {
    this.panel = paramSubbasinPanel; this.method = paramBaseflowMethod; } 
  /**
   * Does nothing once the panel is closed, so a task that runs after closing changes no widgets.
   */
  public void run() { if (this.panel.closed)
      return;
    // Each branch passes the same message key to both setters, so the selection and the saved item
    // match after run.
    if (this.method.equals(BaseflowMethod.BOUNDED_RECESSION)) {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BBO_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BBO_Name"));
    }
    else if (this.method.equals(BaseflowMethod.SMA_GROUNDWATER)) {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BLR_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BLR_Name"));
    }
    else if (this.method.equals(BaseflowMethod.RECESSION)) {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BRE_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BRE_Name"));
    }
    else if (this.method.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BCM_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BCM_Name"));
    }
    else if (this.method.equals(BaseflowMethod.NL_BOUSSINESQ)) {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BLB_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BLB_Name"));
    } else {
      this.panel.baseflowCombo.setSelectedItem(Messages.getString("BNN_Name"));
      this.panel.baseflowCombo.setSavedItem(Messages.getString("BNN_Name"));
    } }
}
