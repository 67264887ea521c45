package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowZonesListener implements ActionListener {

  final ZonePanelController owner;

  ShowZonesListener(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Opens the zone window of the selected configuration.
    owner.openBasinWindow();
  }
}
