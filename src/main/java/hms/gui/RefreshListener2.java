/*
 * Asks the main frame to exit the application on each action, whatever the event carries.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {
  final MainFrame owner;

  RefreshListener2(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.exitApplication();
  }
}
