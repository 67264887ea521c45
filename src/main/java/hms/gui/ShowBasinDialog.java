package hms.gui;

import hms.Hms;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

/** Opens the calibration aid of the first selected basin element when it is a computation point,
 * else the element's editor.
 */
class ShowBasinDialog implements Runnable {
  final MainFrame owner;

  ShowBasinDialog(MainFrame frame) {
    owner = frame;
  }

  /**
   * Nothing opens without a current basin or a selected element.
   */
  public void run() {
    Basin2 anAssoc = DataManager.getCurrentBasinSettings();
    String[] names = DataManager.getBasinNames();
    if (anAssoc == null || names.length < 1) {
      return;
    }
    try {
      BasinComponent aModelElement = anAssoc.getModel().findElement(names[0]);
      if (aModelElement.isComputationPoint()) {
        Hms.hmsDialogManager().openCalibrationAids(anAssoc, aModelElement.getName());
      } else {
        Hms.hmsDialogManager().showElementEditor(null, anAssoc, aModelElement.getName());
      }
    } finally {
      anAssoc.release();
    }
  }
}
