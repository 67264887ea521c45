/*
 * Schedules a RunDialogTask2 on the event-dispatch thread for each action, so the run dialog opens
 * after event handling returns.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ScheduleRunDialogListener implements ActionListener {
  final MainFrame owner;

  ScheduleRunDialogListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    SwingUtilities.invokeLater(new RunDialogTask2(this));
  }
}
