package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the forecast dialog only for a forecast project that has basin names.
 */
class ForecastDialogTaskA implements Runnable{
  final ForecastDialogActionA owner;

  ForecastDialogTaskA( ForecastDialogActionA owner ) {
    super();
    this.owner = owner;
  }

  @Override
public void run() {
    /**
     *  this defines the project type
     */
    ComputeRun projectSettings = DataManager.getCurrentProjectSettings();

    // Stops on missing settings or a non-forecast type, so later calls can use projectSettings.
    if(null == projectSettings || (!projectSettings.getComputeType().equals(ComputeType.FORECAST))) {
      return;
    }


    /**
     *  only show the dialog if there are basin names
     */
    String[] names = DataManager.getBasinNames();

    // With no basin names, no dialog is shown.
    if ((null == names) || (names.length < 1)) {
      return;
    }

    /**
     *  create a List of String basin names in the forecast project that
     *  were collected above
     */
    List pApps = Arrays.asList(names);

    // Passed as the project name; it stays empty rather than null when no name is set.
    String lProjName = "";

    if (projectSettings.getComputeType().equals(ComputeType.FORECAST)) {
      /**
       *  get the forecast name
       */
      String fName = DataManager.getProjectName();

      if (null != fName) {
        lProjName = fName;
      }
    }

    /**
     *  present the forecast dialog to the user
     */
    Hms.hmsDialogManager().showGraph(projectSettings.getComputeType(),
        projectSettings.getBasinName(),
        lProjName,
        "",
        pApps);
  }
}
