/*
 * Opens the depth-area L dialog for the current run's basin. It does so only when a current run
 * exists and its compute type is DEPTH_AREA. A null run or any other type does nothing.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class DepthAreaTaskL implements Runnable {
  final DepthAreaActionL owner;

    DepthAreaTaskL(DepthAreaActionL depthAreaActionL) {
      super();
      owner = depthAreaActionL;
    }

    @Override
    public void run() {
      ComputeRun projectSettings =
        DataManager.getCurrentProjectSettings();

      if (projectSettings != null
          && projectSettings.getComputeType().equals(ComputeType.DEPTH_AREA)) {
        Hms.hmsDialogManager().openDepthAreaL(projectSettings.getBasinName());
      }
    }
  }
