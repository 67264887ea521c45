/*
 * Opens the run dialog for the current run's basin when that run's compute type is RUN. Any other
 * compute type leaves the request ignored.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class RunDialogTask implements Runnable {
  final RunDialogAction owner;


    RunDialogTask(RunDialogAction runDialogAction) {
      super();
      owner = runDialogAction;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      if (projectSettings.getComputeType().equals(ComputeType.RUN)) {
        Hms.hmsDialogManager().showRunDialog(projectSettings.getBasinName());
      }
    }
  }
