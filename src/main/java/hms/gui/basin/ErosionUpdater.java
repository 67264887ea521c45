/*
 * Runnable that sets the subbasin panel's erosion combo, both the selected and the saved item, to
 * the localized name of a fixed erosion method.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.ErosionMethod;

class ErosionUpdater implements Runnable
{
  private final ErosionMethod method;
  final SubbasinPanel panel;

  ErosionUpdater(SubbasinPanel paramSubbasinPanel, ErosionMethod paramErosionMethod) {
    this.panel = paramSubbasinPanel; this.method = paramErosionMethod; }

  public void run() {
    // Skips all work once the panel is closed.
    if (this.panel.closed)
      return;
    if (this.method.equals(ErosionMethod.BUILD_UP_WASH_OFF))
    {
      this.panel.erosionCombo.setSelectedItem(Messages.getString("EBW_Name"));
      this.panel.erosionCombo.setSavedItem(Messages.getString("EBW_Name"));
    }
    else if (this.method.equals(ErosionMethod.MUSLE))
    {
      this.panel.erosionCombo.setSelectedItem(Messages.getString("EMU_Name"));
      this.panel.erosionCombo.setSavedItem(Messages.getString("EMU_Name"));
    }
    else
    {
      this.panel.erosionCombo.setSelectedItem(Messages.getString("ENN_Name"));
      this.panel.erosionCombo.setSavedItem(Messages.getString("ENN_Name"));
    } }
}
