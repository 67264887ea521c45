package hms.gui;

import hms.model.basin.surface.SurfaceMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the frame's surface editor for SIMPLE; the frame does the work.
 */
class SurfaceMethodSimpleListener implements ActionListener {
    final MainFrame frame;

    SurfaceMethodSimpleListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.openSurfaceMethod(SurfaceMethod.SIMPLE);
    }
}
