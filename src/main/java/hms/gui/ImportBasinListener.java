/*
 * Hands each action event to the main frame's importBasin, ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportBasinListener implements ActionListener {
  final MainFrame owner;

  ImportBasinListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.importBasin();
  }
}
