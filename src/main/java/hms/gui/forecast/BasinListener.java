/*
 * Keeps a ZonePanelController's buttons in step with a zone configuration. Each zone added or
 * removed calls updateButtons(false) on the target. detach unregisters through dispose and clears
 * the target, so a late event throws a NullPointerException that the handlers catch and ignore.
 */
package hms.gui.forecast;

import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationObserver;

/**
 * Watches the selected zone configuration, so the buttons of the
 * configuration dialog follow its zones.
 */
class BasinListener extends ZoneConfigurationObserver {

  final ZonePanelController owner;

  private ZonePanelController target;

  public BasinListener(ZonePanelController owner, ZonePanelController target, ZoneConfiguration configuration) {
    super(configuration);
    this.owner = owner;
    this.target = target;
  }

  public void detach() {
    dispose();
    target = null;
  }

  @Override
  public void zoneAdded(Zone zone) {
    try {
      target.updateButtons(false);
    }
    catch (NullPointerException npe) {}
  }

  @Override
  public void zoneRemoved(Zone zone) {
    try {
      target.updateButtons(false);
    }
    catch (NullPointerException npe) {}
  }
}
