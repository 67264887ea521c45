/*
 * Queues a RunDialogTask on the Swing event queue instead of running it inside the handler. That
 * task opens the run dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RunDialogAction implements ActionListener {
  final MainFrame owner;

  RunDialogAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new RunDialogTask( this ) );
  }
}
