/*
 * Asks MainFrame to open the surface method GRIDDED_SIMPLE each time the action fires; the event
 * itself is not read.
 */
package hms.gui;

import hms.model.basin.surface.SurfaceMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SurfaceGriddedSimpleListener implements ActionListener {
    final MainFrame mainFrame;

    SurfaceGriddedSimpleListener(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.openSurfaceMethod(SurfaceMethod.GRIDDED_SIMPLE);
    }
}
