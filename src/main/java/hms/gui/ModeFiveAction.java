/*
 * Forwards an action to the main window, asking it to open its method dialog with mode number 5.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeFiveAction implements ActionListener {
  final MainFrame owner;

  ModeFiveAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openMethodDialog(5);
  }
}
