/*
 * Schedules an ExplorerCompareTask on the event-dispatch thread for each action, passing itself so
 * the task reaches the main frame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ExplorerCompareListener implements ActionListener {
  final MainFrame owner;

  ExplorerCompareListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    SwingUtilities.invokeLater(new ExplorerCompareTask(this));
  }
}
