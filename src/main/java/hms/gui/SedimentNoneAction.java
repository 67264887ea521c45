/*
 * Forwards an action to the main window, asking it to open its sediment route method dialog with
 * the NONE method.
 */
package hms.gui;

import hms.model.basin.sediment.SedimentRouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SedimentNoneAction implements ActionListener {
  final MainFrame owner;

  SedimentNoneAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openSedimentRouteMethod(SedimentRouteMethod.NONE);
  }
}
