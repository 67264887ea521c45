package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyConfigurationListener implements ActionListener {

  final ZonePanelController owner;

  CopyConfigurationListener(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Opens the copy dialog for the selected configuration.
    owner.openZoneEditor();
  }
}
