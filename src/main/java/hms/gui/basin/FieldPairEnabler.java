/*
 * Runnable that enables or disables six combo-and-label pairs on a three-layer cloud panel. When
 * the model permits saving, each pair is enabled only if its combo holds at least two entries.
 * Otherwise every pair is disabled without checking sizes.
 */
package hms.gui.basin;

class FieldPairEnabler implements Runnable
{
  final ThreeLayerCloudPanel owner;

  FieldPairEnabler(ThreeLayerCloudPanel threeLayerCloudPanel) {
    this.owner = threeLayerCloudPanel; } 
  /**
   * Reads the permission from owner.model each time it runs, so the result follows the model's
   * state at that moment.
   */
  public void run() { if (this.owner.model.savePermitted())
    {
      // Each pair is checked in its own try block. A NullPointerException from one combo, label or
      // combo model is swallowed, and the remaining pairs are still processed.
      try {
        // A size under two, such as 0 or 1 entries, disables the pair; 2 or more entries enable
        // it.
        if (this.owner.lowPercentCombo.getModel().getSize() < 2)
        {
          this.owner.lowPercentCombo.setEnabled(false);
          this.owner.lowPercentLabel.setEnabled(false);
        }
        else
        {
          this.owner.lowPercentCombo.setEnabled(true);
          this.owner.lowPercentLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException1) {
      }
      try {
        if (this.owner.midPercentCombo.getModel().getSize() < 2)
        {
          this.owner.midPercentCombo.setEnabled(false);
          this.owner.midPercentLabel.setEnabled(false);
        }
        else
        {
          this.owner.midPercentCombo.setEnabled(true);
          this.owner.midPercentLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException2) {
      }
      try {
        if (this.owner.highPercentCombo.getModel().getSize() < 2)
        {
          this.owner.highPercentCombo.setEnabled(false);
          this.owner.highPercentLabel.setEnabled(false);
        }
        else
        {
          this.owner.highPercentCombo.setEnabled(true);
          this.owner.highPercentLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException3) {
      }
      try {
        if (this.owner.cloudCombo.getModel().getSize() < 2)
        {
          this.owner.cloudCombo.setEnabled(false);
          this.owner.cloudLabel.setEnabled(false);
        }
        else
        {
          this.owner.cloudCombo.setEnabled(true);
          this.owner.cloudLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException4) {
      }
      try {
        if (this.owner.cloudAmountCombo.getModel().getSize() < 2)
        {
          this.owner.cloudAmountCombo.setEnabled(false);
          this.owner.cloudAmountLabel.setEnabled(false);
        }
        else
        {
          this.owner.cloudAmountCombo.setEnabled(true);
          this.owner.cloudAmountLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException5) {
      }
      try {
        if (this.owner.cloudTypeCombo.getModel().getSize() < 2)
        {
          this.owner.cloudTypeCombo.setEnabled(false);
          this.owner.cloudTypeLabel.setEnabled(false);
        }
        else
        {
          this.owner.cloudTypeCombo.setEnabled(true);
          this.owner.cloudTypeLabel.setEnabled(true);
        }
      }
      catch (NullPointerException localNullPointerException6)
      {
      }
    }
    else
    {
      // Without save permission, all twelve components are disabled directly, outside any try
      // block.
      this.owner.cloudCombo.setEnabled(false);
      this.owner.cloudLabel.setEnabled(false);
      this.owner.cloudAmountCombo.setEnabled(false);
      this.owner.cloudAmountLabel.setEnabled(false);
      this.owner.cloudTypeCombo.setEnabled(false);
      this.owner.cloudTypeLabel.setEnabled(false);

      this.owner.lowPercentCombo.setEnabled(false);
      this.owner.lowPercentLabel.setEnabled(false);
      this.owner.midPercentCombo.setEnabled(false);
      this.owner.midPercentLabel.setEnabled(false);
      this.owner.highPercentCombo.setEnabled(false);
      this.owner.highPercentLabel.setEnabled(false);
    } }
}
