/*
 * Opens the summary view for the current compute settings and the selected basin element names,
 * but only once those settings and at least one name exist.
 */
package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.Arrays;
import java.util.List;

class SeriesViewTask implements Runnable {
  final SeriesViewListener listener;

  SeriesViewTask(SeriesViewListener source) {
    listener = source;
  }

  public void run() {
    ComputeRun currentRun = DataManager.getCurrentProjectSettings();
    if (currentRun == null) return;
    String[] basinLabels = DataManager.getBasinNames();
    if ((basinLabels == null) || (basinLabels.length < 1)) return;
    List list = Arrays.asList(basinLabels);
    // Only forecasts pass the project name, and only depth-area analyses the alternative name;
    // other types, or a null name, send empty strings.
    String frame = "";
    if (currentRun.getComputeType().equals(ComputeType.FORECAST)) {
      String aValue = DataManager.getProjectName();
      if (aValue != null) frame = aValue;
    }
    String parentProject = "";
    if (currentRun.getComputeType().equals(ComputeType.DEPTH_AREA)) {
      String aValue = DataManager.getAlternativeName();
      if (aValue != null) parentProject = aValue;
    }
    Hms.hmsDialogManager().showSummary(currentRun.getComputeType(), currentRun.getName(), frame, parentProject, list);
  }
}
