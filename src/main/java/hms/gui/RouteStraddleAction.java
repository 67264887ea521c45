/*
 * Forwards an action to the main window, asking it to open its route method dialog with the
 * STRADDLE_STAGGER method.
 */
package hms.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RouteStraddleAction implements ActionListener {
  final MainFrame owner;

  RouteStraddleAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openRouteMethod(RouteMethod.STRADDLE_STAGGER);
  }
}
