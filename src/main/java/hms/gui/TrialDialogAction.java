/*
 * Queues a TrialDialogTask on the Swing event queue instead of running it inside the handler.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TrialDialogAction implements ActionListener {
  final MainFrame owner;

  TrialDialogAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTask( this ) );
  }
}
