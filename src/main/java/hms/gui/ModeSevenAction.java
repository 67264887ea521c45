/*
 * Forwards an action to the main window, asking it to open its method dialog with mode number 7.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSevenAction implements ActionListener {
  final MainFrame owner;

  ModeSevenAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openMethodDialog(7);
  }
}
