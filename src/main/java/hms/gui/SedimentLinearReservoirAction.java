/*
 * Forwards an action to the main window, asking it to open its sediment route method dialog with
 * the LINEAR_RESERVOIR method.
 */
package hms.gui;

import hms.model.basin.sediment.SedimentRouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SedimentLinearReservoirAction implements ActionListener {
  final MainFrame owner;

  SedimentLinearReservoirAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openSedimentRouteMethod(SedimentRouteMethod.LINEAR_RESERVOIR);
  }
}
