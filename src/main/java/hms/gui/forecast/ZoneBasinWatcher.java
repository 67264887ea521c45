/*
 * Forwards the basin's closing notice to the target controller's closeWindow. Clearing target in
 * detach makes later notices throw a NullPointerException, which onClosing catches, so they are
 * ignored.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class ZoneBasinWatcher extends BasinWatcher {

  final ZonePanelController owner;

  private ZonePanelController target;

  public ZoneBasinWatcher(ZonePanelController inTarget, ZonePanelController target, Basin2 i) {
    super(i);
    this.owner = inTarget;
    this.target = target;
  }

  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  @Override
  public void onClosing() {
    try {
      target.closeWindow();
    }
    catch (NullPointerException npe) {}
  }

}
