package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the forecast run dialog only when the current project is a forecast project with at least
 * one basin name.
 */
class ForecastDialogTaskC implements Runnable {
  final ForecastDialogActionC owner;


    ForecastDialogTaskC(ForecastDialogActionC forecastDialogActionC) {
      super();
      owner = forecastDialogActionC;
    }
        @Override
        public void run() {
        /**
         *  this defines the project type
         */
        ComputeRun projectSettings = DataManager.getCurrentProjectSettings();

        // Null settings or another compute type ends the task; everything below relies on non-null
        // settings.
        if ((projectSettings == null) || (!projectSettings.getComputeType().equals(ComputeType.FORECAST))) {
          return;
        }


        /**
         *  only show the dialog if there are basin names
         */
        String[] names = DataManager.getBasinNames();

        // A null or empty basin list means there is nothing to offer, so no dialog.
        if ((names == null) || (names.length < 1)) {
          return;
        }

        /**
         *  create a List of String basin names in the forecast project that
         *  were collected above
         */
        List pApps = Arrays.asList(names);

        // Passed as the project name; stays empty when the data manager returns null.
        String lProjName = "";

        if (projectSettings.getComputeType().equals(ComputeType.FORECAST)) {
          /**
           *  get the forecast name
           */
          String fName = DataManager.getProjectName();

          if (fName != null) {
            lProjName = fName;
          }
        }

        /**
         *  present the forecast dialog to the user
         */
        Hms.hmsDialogManager().showTimeSeries(projectSettings.getComputeType(),
            projectSettings.getBasinName(),
            lProjName,
            "",
            pApps);
      }
    }
