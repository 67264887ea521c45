package hms.gui;

import hms.Hms;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the forecast dialog for a depth-area project, passing the alternative name.
 */
class DepthAreaTaskA implements Runnable {
  final DepthAreaActionA owner;

  DepthAreaTaskA(DepthAreaActionA depthAreaActionA) {
    super();
    owner = depthAreaActionA;
  }
  @Override
  public void run() {
/**
 *  this defines the project type
 */
ComputeRun projectSettings = DataManager.getCurrentProjectSettings();

// Null settings or a non-depth-area type ends the task.
if ((projectSettings == null) || (!projectSettings.getComputeType().equals(ComputeType.DEPTH_AREA))) {
  return;
}


/**
 *  only show the dialog if there are basin names
 */
String[] names = DataManager.getBasinNames();

// Without basin names the dialog is not shown.
if ((names == null) || (names.length < 1)) {
  return;
}

/**
 *  create a List of String basin names in the depth area project that
 *  were collected above
 */
List pApps = Arrays.asList(names);

// Empty when no alternative name is set; it goes in the fourth argument, and the third stays
// empty.
String lProjName = "";

if (projectSettings.getComputeType().equals(ComputeType.DEPTH_AREA)) {
  /**
   *  get the alternative name
   */
  String aName = DataManager.getAlternativeName();

  if (aName != null) {
    lProjName = aName;
  }
}

/**
 *  present the depth area dialog to the user
 */
Hms.hmsDialogManager().showGraph(projectSettings.getComputeType(),
    projectSettings.getBasinName(),
    "",
    lProjName,
    pApps);
}
    }
