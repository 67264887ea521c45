/*
 * Opens the global summary table of the current compute run when the menu action fires.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the global summary table of the current simulation run.
 */
class GlobalSummaryListener implements ActionListener {
  final MainFrame owner;

  GlobalSummaryListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    ComputeRun currentRun = DataManager.getCurrentProjectSettings();
    // With no current run the action does nothing.
    if (currentRun != null) {
      Hms.hmsDialogManager().showGlobalSummary(currentRun.getName());
    }
  }
}
