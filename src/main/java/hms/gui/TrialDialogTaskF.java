/*
 * Opens the trial F dialog for the current run's basin when that run's compute type is TRIAL. Any
 * other compute type leaves the request ignored.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class TrialDialogTaskF implements Runnable {
  final TrialDialogActionF owner;


    TrialDialogTaskF(TrialDialogActionF trialDialogActionF) {
      super();
      owner = trialDialogActionF;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      if (projectSettings.getComputeType().equals(ComputeType.TRIAL)) {
        Hms.hmsDialogManager().openTrialF(projectSettings.getBasinName());
      }
    }
  }
