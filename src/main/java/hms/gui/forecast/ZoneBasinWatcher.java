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
  public void dispose() {
    super.dispose();
    // Later updates then fail with NullPointerException and are silently ignored.
    target = null;
  }

  @Override
  public void onUpdate() {
    try {
      target.refreshFromBasin();
    }
    catch (NullPointerException npe) {}
  }

}
