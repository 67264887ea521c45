/*
 * Calls the main frame's showExportDialog each time the bound action fires, ignoring the event
 * itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportDialogListener implements ActionListener {
  final MainFrame owner;

  ExportDialogListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.showExportDialog();
  }
}
