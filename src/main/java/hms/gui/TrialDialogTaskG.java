/*
 * Reads the current run from the data manager and passes it to the dialog manager's trial summary
 * view.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;
import hms.model.project.optimizer.OptimizerTrial;

/**
 * Opens the global summary of the current trial; only trials get it.
 */
class TrialDialogTaskG implements Runnable {
  final TrialDialogActionG owner;


    TrialDialogTaskG(TrialDialogActionG trialDialogActionG) {
      super();
      owner = trialDialogActionG;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      // The cast to OptimizerTrial happens only inside the TRIAL check. A TRIAL run of another
      // class would throw ClassCastException here.
      if (projectSettings.getComputeType().equals(ComputeType.TRIAL)) {
        Hms.hmsDialogManager().showTrialSummary((OptimizerTrial) projectSettings);
      }
    }
  }
