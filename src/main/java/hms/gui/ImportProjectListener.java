/*
 * Hands each action event to the main frame's importProject method, ignoring the event's own
 * details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportProjectListener implements ActionListener {
  final MainFrame owner;

  ImportProjectListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.importProject();
  }
}
