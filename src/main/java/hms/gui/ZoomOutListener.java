/*
 * Asks the map frame's panel to zoom by a factor of 0.5; when getMapPanel returns null nothing
 * happens.
 */
package hms.gui;

import hms.map.MapPanel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener {
    final MainFrame frame;

    ZoomOutListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MapPanel2 panel = frame.getMapFrame().getMapPanel();
        if (panel!=null)
            panel.zoomByFactor(0.5);
    }
}
