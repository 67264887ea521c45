/*
 * Hands each action event to the main frame's importMet, ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportMetListener implements ActionListener {
  final MainFrame owner;

  ImportMetListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.importMet();
  }
}
