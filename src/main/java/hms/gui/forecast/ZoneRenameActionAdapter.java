/*
 * Action listener that calls openZoneDetails on the ZonePanelController given at construction, for
 * each action event.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoneRenameActionAdapter implements ActionListener {

  final ZonePanelController owner;

  ZoneRenameActionAdapter(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    owner.openZoneDetails();
  }
}
