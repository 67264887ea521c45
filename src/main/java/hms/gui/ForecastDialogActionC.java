/*
 * Queues a ForecastDialogTaskC on the Swing event queue instead of running it inside the handler.
 * That task shows the forecast time-series table.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ForecastDialogActionC implements ActionListener {
  final MainFrame owner;

  ForecastDialogActionC(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater( new ForecastDialogTaskC( this ) );
  }
}
