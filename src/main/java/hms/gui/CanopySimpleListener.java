/*
 * Asks MainFrame to open the canopy method SIMPLE each time the action fires; the event itself is
 * not read.
 */
package hms.gui;

import hms.model.basin.canopy.CanopyMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopySimpleListener implements ActionListener {
    final MainFrame mainFrame;

    CanopySimpleListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.openCanopyMethod(CanopyMethod.SIMPLE);
    }
}
