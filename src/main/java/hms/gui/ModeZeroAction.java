/*
 * Forwards an action to the main window, asking it to open its method dialog with mode number 0.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeZeroAction implements ActionListener {
  final MainFrame owner;

  ModeZeroAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openMethodDialog(0);
  }
}
