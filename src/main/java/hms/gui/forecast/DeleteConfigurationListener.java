package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteConfigurationListener implements ActionListener {

  final ZonePanelController owner;

  DeleteConfigurationListener(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Deletes the selected configuration.
    owner.deleteZone();
  }
}
