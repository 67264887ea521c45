/*
 * Configuration observer that forwards name changes, zone additions, removals and renames, and
 * changes inside a zone to the zone element dialog's title, zone combo and element lists. dispose
 * detaches it from the configuration and clears the dialog, after which each handler's caught
 * NullPointerException makes events do nothing.
 */
package hms.gui.forecast;

import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationObserver;

/**
 * Mirrors changes of the zone configuration into the zone element dialog.
 */
class ZoneObserver extends ZoneConfigurationObserver {
  final ZoneConfigDialog owner;
  private ZoneConfigDialog dialog;

  public ZoneObserver(ZoneConfigDialog owner, ZoneConfigDialog dialog, ZoneConfiguration configuration) {
    super(configuration);
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void dispose() {
    // super.dispose runs first; clearing the dialog then routes later events into the catch
    // blocks.
    super.dispose();
    dialog = null;
  }

  @Override
  public void nameChanged(String oldName, String newName) {
    try {
      dialog.onNameChanged(newName);
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void zoneAdded(Zone zone) {
    try {
      dialog.refreshZoneCombo(false);
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void zoneRemoved(Zone zone) {
    try {
      // The last zone gone leaves nothing to edit.
      if (dialog.zone.getZones().size() < 1)
        dialog.close();
      else {
        dialog.refreshZoneCombo(false);
        dialog.refreshUnassignedList(false);
      }
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void zoneRenamed(String oldName, String newName) {
    try {
      dialog.refreshZoneCombo(false);
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void zoneChanged(Zone zone) {
    try {
      // A change inside a zone affects both lists, so both are refreshed.
      dialog.refreshUnassignedList(false);
      dialog.refreshZoneList(false);
    } catch (NullPointerException npe) {
    }
  }
}
