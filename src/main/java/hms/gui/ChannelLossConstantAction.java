/*
 * Forwards a menu or button action to the main window, asking it to open its channel loss method
 * dialog with the CONSTANT method. The event itself is ignored.
 */
package hms.gui;

import hms.model.basin.gainloss.ChannelLossMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChannelLossConstantAction implements ActionListener {
  final MainFrame owner;

  ChannelLossConstantAction(MainFrame mainWindow) {
    super();
    owner = mainWindow;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.openChannelLossMethod(ChannelLossMethod.CONSTANT);
  }
}
