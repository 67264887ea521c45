/*
 * Queues a DepthAreaTaskA on the Swing event queue instead of running it inside the handler. That
 * task shows the depth-area graph.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DepthAreaActionA implements ActionListener {
  final MainFrame owner;


  DepthAreaActionA(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater( new DepthAreaTaskA( this ) );
  }
}
