package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescribeConfigurationListener implements ActionListener {

  final ZonePanelController owner;

  DescribeConfigurationListener(ZonePanelController owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Opens the description of the selected configuration.
    owner.openDescription();
  }
}
