/*
 * Watches a basin and closes the zone element dialog when the basin reports it is closing. After
 * dispose, which stops watching and drops the dialog, onClosing does nothing.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * Closes the zone element dialog when its basin closes.
 */
class BasinPanelObserver extends BasinWatcher {
  final ZoneConfigDialog owner;
  private ZoneConfigDialog dialog;

  public BasinPanelObserver(ZoneConfigDialog owner, ZoneConfigDialog dialog, Basin2 basin) {
    super(basin);
    this.owner = owner;
    this.dialog = dialog;
  }

  public void dispose() {
    detach();
    dialog = null;
  }

  @Override
  public void onClosing() {
    try {
      dialog.close();
    } catch (NullPointerException npe) {
    }
  }
}
