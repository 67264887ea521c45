/*
 * Runnable that selects a gage name in the three-layer cloud panel's mid-percent combo. It uses
 * the localized None entry when the name is null or empty, or when the combo is left with no
 * selection.
 */
package hms.gui.basin;

import hms.Messages;

class SelectionSetter implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String value;

  SelectionSetter(ThreeLayerCloudPanel threeLayerCloudPanel, String paramString) {
    this.owner = threeLayerCloudPanel; this.value = paramString; } 
  public void run() { if (this.owner.closed)
      return;
    // A non-empty value is set as both the selected and the saved item before the null check
    // below.
    if ((this.value != null) && (this.value.length() > 0))
    {
      this.owner.midPercentCombo.setSelectedItem(this.value);
      this.owner.midPercentCombo.setSavedItem(this.value);
      // fall back to "none" when the gage is not in the list
      if (this.owner.midPercentCombo.getSelectedItem() == null)
      {
        this.owner.midPercentCombo.setSelectedItem(Messages.getString("ThreeLayerCloud_MidPercentGage_None"));
        this.owner.midPercentCombo.setSavedItem(Messages.getString("ThreeLayerCloud_MidPercentGage_None"));
      }
    }
    else {
      // Null or empty input goes straight to the None entry.
      this.owner.midPercentCombo.setSelectedItem(Messages.getString("ThreeLayerCloud_MidPercentGage_None"));
      this.owner.midPercentCombo.setSavedItem(Messages.getString("ThreeLayerCloud_MidPercentGage_None"));
    } }
}
