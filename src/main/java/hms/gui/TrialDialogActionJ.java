/*
 * Queues a TrialDialogTaskJ on the Swing event queue instead of running it inside the handler.
 * That task opens the trial J dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TrialDialogActionJ implements ActionListener {
  final MainFrame owner;

  TrialDialogActionJ(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTaskJ( this ) );
  }
}
