package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class TrialDialogTaskI implements Runnable {
  final TrialDialogActionI owner;


    TrialDialogTaskI(TrialDialogActionI trialDialogActionI) {
      super();
      owner = trialDialogActionI;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      // Any other compute type makes this task do nothing.
      if (projectSettings.getComputeType().equals(ComputeType.TRIAL)) {
        Hms.hmsDialogManager().openTrialI(projectSettings.getBasinName());
      }
    }
  }
