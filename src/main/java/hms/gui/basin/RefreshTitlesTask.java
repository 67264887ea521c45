/*
 * Runnable that rebuilds the initial loss and impervious labels as message text followed by units
 * in parentheses, then lays out and repaints the panel. Without a valid loss rate the parentheses
 * stay empty.
 */
package hms.gui.basin;

import hms.Messages;

class RefreshTitlesTask implements Runnable {
  RefreshTitlesTask(ScsLossRatePanel owner) {
    this.owner = owner;
  }

  public void run() {
    String initialLossLabelString;
    initialLossLabelString = Messages.getMessage("LSC_Init_L");

    // For example, if the units are "mm" the label becomes the message text followed by " (mm)".
    // With no valid loss rate it ends in " ()".
    if ((owner.lossRate != null) && owner.lossRate.isValid()) {
      initialLossLabelString += (" (" +
      owner.lossRate.getInitialAbstractionData().getUnits() + ")");
    } else {
      initialLossLabelString += (" ()");
    }

    owner.initialLossLabel.setLabelText(initialLossLabelString);

    String imperviousLabelString = Messages.getMessage("LAM_Imperv_L");

    if ((owner.lossRate != null) && owner.lossRate.isValid()) {
      imperviousLabelString += (" (" +
      owner.lossRate.getPercentImpervious().getUnits() + ")");
    } else {
      imperviousLabelString += (" ()");
    }

    owner.imperviousLabel.setLabelText(imperviousLabelString);
    // The panel is invalidated and then validated so that the layout is recomputed for the new
    // label widths before the repaint.
    owner.invalidate();
    owner.validate();
    owner.repaint();
  }
  final ScsLossRatePanel owner;
}
