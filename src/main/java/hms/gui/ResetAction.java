/*
 * Asks the main window to show its basin dialog directly inside the event handler, with no
 * deferral.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetAction implements ActionListener {
  final MainFrame owner;

  ResetAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.showBasinDialog();
  }
}
