/*
 * Zone listener that refreshes both the unassigned list and the zone list of the zone element
 * dialog, passing false, for each element added to, removed from, released from or detached from
 * its zone. dispose detaches it and clears the dialog reference.
 */
package hms.gui.forecast;

import hms.model.basin.Zone;
import hms.model.basin.ZoneListener;

import java.util.List;

/**
 * Refreshes the element lists of the zone element dialog when elements move
 * into or out of the selected zone.
 */
class ZoneEditor extends ZoneListener {
  final ZoneConfigDialog owner;
  private ZoneConfigDialog dialog;

  public ZoneEditor(ZoneConfigDialog owner, ZoneConfigDialog dialog, Zone zone) {
    super(zone);
    this.owner = owner;
    this.dialog = dialog;
  }

  public void dispose() {
    detach();
    dialog = null;
  }

  /**
   * After dispose the dialog is null, and the caught NullPointerException turns a late event into
   * a no-op.
   */
  private void refreshLists() {
    try {
      dialog.refreshUnassignedList(false);
      dialog.refreshZoneList(false);
    } catch (NullPointerException npe) {
    }
  }

  @Override
  public void elementAdded(String elementName) {
    refreshLists();
  }

  @Override
  public void elementRemoved(String elementName) {
    refreshLists();
  }

  @Override
  public void elementsReleased(List elementNames) {
    refreshLists();
  }

  @Override
  public void elementDetached(String elementName) {
    refreshLists();
  }
}
