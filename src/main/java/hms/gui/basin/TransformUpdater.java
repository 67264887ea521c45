/*
 * Runnable that shows a fixed transform method in the subbasin panel's transform combo. run checks
 * seven methods in order and sets the matching localized name as both the selected and the saved
 * item. Any other value falls back to TNN_Name.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.TransformMethod;

class TransformUpdater implements Runnable
{
  private final TransformMethod method;
  final SubbasinPanel panel;

  TransformUpdater(SubbasinPanel paramSubbasinPanel, TransformMethod paramTransformMethod) {
    this.panel = paramSubbasinPanel; this.method = paramTransformMethod; } 
  /**
   * Returns at once if the panel is closed when run executes.
   */
  public void run() { if (this.panel.closed)
      return;
    // Each branch passes one key to both setters, so the combo's selection and saved item end up
    // equal.
    if (this.method.equals(TransformMethod.CLARK))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TCL_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TCL_Name"));
    }
    else if (this.method.equals(TransformMethod.SNYDER))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TSN_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TSN_Name"));
    }
    else if (this.method.equals(TransformMethod.SCS_TRANSFORM))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TSC_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TSC_Name"));
    }
    else if (this.method.equals(TransformMethod.TABULAR_TRANSFORM))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TUH_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TUH_Name"));
    }
    else if (this.method.equals(TransformMethod.S_GRAPH_TRANSFORM))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TSG_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TSG_Name"));
    }
    else if (this.method.equals(TransformMethod.KINEMATIC_WAVE))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TKW_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TKW_Name"));
    }
    else if (this.method.equals(TransformMethod.MOD_CLARK))
    {
      this.panel.transformCombo.setSelectedItem(Messages.getString("TMO_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TMO_Name"));
    }
    else
    {
      // A value outside the seven tested methods selects TNN_Name.
      this.panel.transformCombo.setSelectedItem(Messages.getString("TNN_Name"));
      this.panel.transformCombo.setSavedItem(Messages.getString("TNN_Name"));
    } }
}
