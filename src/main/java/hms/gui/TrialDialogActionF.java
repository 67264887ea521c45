/*
 * Queues a TrialDialogTaskF on the Swing event queue instead of running it inside the handler.
 * That task opens the trial F dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TrialDialogActionF implements ActionListener {
  final MainFrame owner;

  TrialDialogActionF(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTaskF( this ) );
  }
}
