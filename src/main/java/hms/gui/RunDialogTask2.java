/*
 * Opens the run dialog for the current compute settings by their name, but only when their type is
 * RUN; any other compute type opens nothing.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class RunDialogTask2 implements Runnable {
  final ScheduleRunDialogListener listener;

  RunDialogTask2(ScheduleRunDialogListener source) {
    listener = source;
  }

  public void run() {
    ComputeRun anAssoc = DataManager.getCurrentProjectSettings();
    if (anAssoc.getComputeType().equals(ComputeType.RUN)) {
      Hms.hmsDialogManager().showRunDialog(anAssoc.getName());
    }
  }
}
