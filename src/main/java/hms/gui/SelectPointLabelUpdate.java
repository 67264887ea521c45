/*
 * Sets the depth-area select-point menu text from a localized label. When the data manager holds
 * basins, it then asks the main window to schedule a compute selection update.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;

class SelectPointLabelUpdate implements Runnable {
  final MainFrame owner;
  private final String suffix;

  SelectPointLabelUpdate(MainFrame mainWindow, String string) {
    super();
    owner = mainWindow;
    this.suffix = string;
  }

  @Override
  public void run() {
    String label = Messages.getMessage("RM_Daa_SelectPoint_L");
    // A null or empty suffix keeps the bare label. A suffix of "Outlet" turns the label into
    // "<label> [Outlet]".
    if (suffix != null && suffix.length() > 0) {
      label = label.concat(new StringBuilder(" [").append(suffix).append("]").toString());
    }
    owner.daaSelectPointMenu.setText(label);

    if (DataManager.getBasinCount() > 0) {
      owner.scheduleComputeSelectionUpdate();
    }
  }
}
