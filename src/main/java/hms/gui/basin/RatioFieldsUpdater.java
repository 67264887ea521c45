/*
 * Runnable that sets which ratio controls on the run panel can be used. It goes by the enabled
 * flag and, when that flag is set, by the text selected in the selection combo.
 */
package hms.gui.basin;

import hms.Messages;

class RatioFieldsUpdater implements Runnable {
  final RunPanel owner;
  private final boolean enabled;

  RatioFieldsUpdater(RunPanel owner, boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    if (enabled) {
      owner.selectionCombo.setEnabled(true);
      String selection = (String) owner.selectionCombo.getSelectedItem();

      // None disables both apply combos and the status field. Precipitation enables only the
      // subbasins combo and the status field. Flow enables both combos and the status field. Any
      // other text leaves these controls as they were.
      if (selection.compareTo(Messages.getMessage("Run_Ratio_None")) == 0) {
        owner.applyBasinsCombo.setEnabled(false);
        owner.applySourcesCombo.setEnabled(false);
        owner.statusFld.setEnabled(false);
        owner.statusFld.setOpaque(false);
      }

      else if (selection.compareTo(Messages.getMessage("Run_Ratio_Precip")) == 0) {
        owner.applyBasinsCombo.setEnabled(true);
        owner.applySourcesCombo.setEnabled(false);
        owner.statusFld.setEnabled(true);
        owner.statusFld.setOpaque(true);
      }

      else if (selection.compareTo(Messages.getMessage("Run_Ratio_Flow")) == 0) {
        owner.applyBasinsCombo.setEnabled(true);
        owner.applySourcesCombo.setEnabled(true);
        owner.statusFld.setEnabled(true);
        owner.statusFld.setOpaque(true);
      }
    }

    else {
      // The selection combo, both apply combos and the status field are all disabled, whatever is
      // selected.
      owner.selectionCombo.setEnabled(false);
      owner.applyBasinsCombo.setEnabled(false);
      owner.applySourcesCombo.setEnabled(false);
      owner.statusFld.setEnabled(false);
    }
  }
}
