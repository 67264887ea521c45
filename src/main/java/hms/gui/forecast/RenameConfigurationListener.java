package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameConfigurationListener implements ActionListener {

  final ZonePanelController owner;

  RenameConfigurationListener(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Opens the rename dialog for the selected configuration.
    owner.openZoneDetails();
  }
}
