package hms.gui;

import hms.model.basin.Basin2;
import hms.model.data.DataManager;

/** Updates the check box state from the display options of the current basin model.
 */
class SyncCascadeWindowsCheck implements Runnable {
  final MainFrame owner;

  SyncCascadeWindowsCheck(MainFrame frame) {
    owner = frame;
  }

  /**
   * Nothing happens without an open project or a current basin. The basin settings are released
   * after the flag is read.
   */
  public void run() {
    if (owner.getProject() != null) {
      Basin2 basin = DataManager.getCurrentBasinSettings();
      if (basin != null) {
        if (basin.getModel().getMapData().isDrawMapObjects() == true) {
          owner.mapObjectsCheck.setState(true);
        } else owner.mapObjectsCheck.setState(false);
        basin.release();
      }
    }
  }
}
