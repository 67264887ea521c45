/*
 * Starts a compute on the main frame, passing true when Ctrl was held during the action and false
 * otherwise.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifierListener implements ActionListener {
  final MainFrame owner;

  ModifierListener(MainFrame frame) {
    owner = frame;
  }

  public void actionPerformed(ActionEvent ae) {
    if ((ae.getModifiers() & ActionEvent.CTRL_MASK) == 0) {
      owner.runCompute(false);
    } else {
      owner.runCompute(true);
    }
  }
}
