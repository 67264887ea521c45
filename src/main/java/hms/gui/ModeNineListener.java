/*
 * Sets the main frame's map tool to 9 on each action, but only while a map frame is selected.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeNineListener implements ActionListener {
  final MainFrame owner;

  ModeNineListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    if (owner.isMapFrameSelected()) {
      owner.setMapTool(9);
    }
  }
}
