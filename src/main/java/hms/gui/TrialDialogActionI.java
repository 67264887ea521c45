package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Queues TrialDialogTaskI on the event dispatch thread when the menu item fires.
 */
class TrialDialogActionI implements ActionListener {
  final MainFrame owner;

  TrialDialogActionI(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTaskI( this ) );
  }
}
