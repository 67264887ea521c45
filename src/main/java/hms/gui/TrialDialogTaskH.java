/*
 * Opens the trial H dialog for the current run's basin. It returns early when there is no current
 * run. A run of any type other than TRIAL does nothing.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class TrialDialogTaskH implements Runnable {
  final TrialDialogActionH owner;


    TrialDialogTaskH(TrialDialogActionH trialDialogActionH) {
      super();
      owner = trialDialogActionH;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();
      if (projectSettings == null) {
        return;
      }

      if (projectSettings.getComputeType().equals(ComputeType.TRIAL)) {
        Hms.hmsDialogManager().openTrialH(projectSettings.getBasinName());
      }
    }
  }
