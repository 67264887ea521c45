/*
 * Queues a DepthAreaTaskB on the Swing event queue instead of running it inside the handler. That
 * task shows the depth-area summary.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DepthAreaActionB implements ActionListener {
  final MainFrame owner;

  DepthAreaActionB(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new DepthAreaTaskB( this ) );
  }
}
