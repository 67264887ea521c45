/*
 * Hands each action event to the main frame's importControl method, ignoring the event's own
 * details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportControlListener implements ActionListener {
  final MainFrame owner;

  ImportControlListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.importControl();
  }
}
