/*
 * Queues a TrialDialogTaskH on the Swing event queue instead of running it inside the handler.
 * That task opens the trial H dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class TrialDialogActionH implements ActionListener {
  final MainFrame owner;

  TrialDialogActionH(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new TrialDialogTaskH( this ) );
  }
}
