/*
 * Asks MainFrame to open the canopy method GRIDDED_SIMPLE each time the action fires; the event
 * itself is not read.
 */
package hms.gui;

import hms.model.basin.canopy.CanopyMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopyGriddedSimpleListener implements ActionListener {
    final MainFrame mainFrame;

    CanopyGriddedSimpleListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.openCanopyMethod(CanopyMethod.GRIDDED_SIMPLE);
    }
}
