/*
 * Queues a ForecastDialogTaskA on the Swing event queue instead of running it inside the handler.
 * That task shows the forecast graph.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ForecastDialogActionA implements ActionListener {
  final MainFrame owner;

  ForecastDialogActionA(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new ForecastDialogTaskA( this ) );
  }
}
