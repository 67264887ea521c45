/*
 * Queued task that writes one value into a MetStationPanel, picked by a selector code, unless the
 * panel has closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Shows the index precipitation, the storm area or the distance method of a MetStationPanel on
 * the event dispatch thread.
 */
class MetStationTextUpdater implements Runnable {
  /**
   * Any code other than INDEX or AREA falls to the distance branch.
   */
  static final int INDEX = 0;
  static final int AREA = 1;
  static final int DISTANCE = 2;

  final MetStationPanel owner;
  private final int which;
  private final String text;

  MetStationTextUpdater(MetStationPanel owner, int which, String text) {
    this.owner = owner;
    this.which = which;
    this.text = text;
  }

  @Override
  public void run() {
    if (owner.closed)
      return;
    if (which == INDEX) {
      owner.indexField.setInitialText(text);
    } else if (which == AREA) {
      owner.areaField.setInitialText(text);
    } else if (owner.precipModel.isUseSwd()) {
      owner.distanceBox.setSelectedItem(Messages.getString("SPS_Dist_SWD"));
      owner.distanceBox.setSavedItem(Messages.getString("SPS_Dist_SWD"));
    } else {
      owner.distanceBox.setSelectedItem(Messages.getString("SPS_Dist_Std"));
      owner.distanceBox.setSavedItem(Messages.getString("SPS_Dist_Std"));
    }
  }
}
