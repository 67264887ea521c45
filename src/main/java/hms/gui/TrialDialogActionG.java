/*
 * Queues a TrialDialogTaskG on the Swing event queue instead of running it inside the handler.
 * That task shows the trial summary.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TrialDialogActionG implements ActionListener {
  final MainFrame owner;

  TrialDialogActionG(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTaskG( this ) );
  }
}
