/*
 * Queues a DepthAreaTaskL on the Swing event queue instead of running it inside the handler. That
 * task opens the depth-area L dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DepthAreaActionL implements ActionListener {
  final MainFrame owner;

  DepthAreaActionL(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new DepthAreaTaskL( this ) );
  }
}
