/*
 * Runnable that shows a ratio type in the run panel's selection combo by setting the selected item
 * and the saved item to the matching message text. It does nothing once the panel is released.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.project.RatioType;

class RatioSelectionUpdater implements Runnable {
  final RunPanel owner;
  private final RatioType ratio;

  RatioSelectionUpdater(RunPanel owner, RatioType ratio) {
    this.owner = owner;
    this.ratio = ratio;
  }

  @Override
  public void run() {
    if (owner.released) {
      return;
    }

    // Only NO_RATIO, PRECIP_RATIO and FLOW_RATIO are matched; any other ratio type leaves the
    // combo unchanged.
    if (ratio.equals(RatioType.NO_RATIO)) {
      owner.selectionCombo.setSelectedItem(Messages.getMessage("Run_Ratio_None"));
      owner.selectionCombo.setSavedItem(Messages.getMessage("Run_Ratio_None"));
    }

    else if (ratio.equals(RatioType.PRECIP_RATIO)) {
      owner.selectionCombo.setSelectedItem(Messages.getMessage("Run_Ratio_Precip"));
      owner.selectionCombo.setSavedItem(Messages.getMessage("Run_Ratio_Precip"));
    }

    else if (ratio.equals(RatioType.FLOW_RATIO)) {
      owner.selectionCombo.setSelectedItem(Messages.getMessage("Run_Ratio_Flow"));
      owner.selectionCombo.setSavedItem(Messages.getMessage("Run_Ratio_Flow"));
    }
  }
}
