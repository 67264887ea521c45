/*
 * Schedules a SeriesViewTask on the event-dispatch thread for each action, passing itself along as
 * the task's source.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SeriesViewListener implements ActionListener {
  final MainFrame owner;

  SeriesViewListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    SwingUtilities.invokeLater(new SeriesViewTask(this));
  }
}
