package hms.gui.basin;

import hms.model.met.snow.SnowModelUpdater;
import hms.model.met.snow.SnowModel;

/**
 * Refreshes the temperature index panel when its snow method updates. After detach the panel is
 * null and late events are ignored.
 */
class SnowMethodWatcher extends SnowModelUpdater {
  private TempIndexPanel panel;
  final TempIndexPanel owner;

  public SnowMethodWatcher(TempIndexPanel owner, TempIndexPanel panel, SnowModel snowModel) {
    super(snowModel);
    this.owner = owner;
    this.panel = panel;
  }

  @Override
  public void detach() {
    super.detach();
    panel = null;
  }

  @Override
  public void update() {
    try {
      panel.refresh();
    } catch (NullPointerException npe) {
    }
  }
}
