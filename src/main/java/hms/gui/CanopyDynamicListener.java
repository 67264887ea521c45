/*
 * Asks MainFrame to open the canopy method DYNAMIC each time the action fires; the event itself is
 * not read.
 */
package hms.gui;

import hms.model.basin.canopy.CanopyMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopyDynamicListener implements ActionListener {
    final MainFrame mainFrame;

    CanopyDynamicListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.openCanopyMethod(CanopyMethod.DYNAMIC);
    }
}
