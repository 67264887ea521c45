/*
 * Opens the trial J dialog for the current run's basin when that run's compute type is TRIAL. Any
 * other compute type leaves the request ignored.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class TrialDialogTaskJ implements Runnable {
  final TrialDialogActionJ owner;


    TrialDialogTaskJ(TrialDialogActionJ trialDialogActionJ) {
      super();
      owner = trialDialogActionJ;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      if (projectSettings.getComputeType().equals(ComputeType.TRIAL)) {
        Hms.hmsDialogManager().openTrialJ(projectSettings.getBasinName());
      }
    }
  }
