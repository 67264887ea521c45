package hms.gui;

import hms.Hms;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;

/** Opens the editor for the first selected basin element.
 */
class ShowBasinDialog implements Runnable {
  final MainFrame owner;

  ShowBasinDialog(MainFrame frame) {
    owner = frame;
  }

  /**
   * This needs a current basin and at least one name. A null basin, an empty name array or an
   * unknown element throws, and release is then not reached.
   */
  public void run() {
    Basin2 anAssoc = DataManager.getCurrentBasinSettings();
    String[] names = DataManager.getBasinNames();
    BasinComponent aModelElement = anAssoc.getModel().findElement(names[0]);
    Hms.hmsDialogManager().showElementEditor(null, anAssoc, aModelElement.getName());
    anAssoc.release();
  }
}
