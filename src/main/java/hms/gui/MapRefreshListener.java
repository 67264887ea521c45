/*
 * Recomputes the basin map's extent, zooms the map panel to the resulting maximum view, then
 * notifies the basin that it changed.
 */
package hms.gui;

import hms.map.MapPanel2;
import hms.model.basin.Basin2;
import hms.model.basin.BasinMapData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapRefreshListener implements ActionListener {
    final MainFrame frame;

    MapRefreshListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Basin2 basin = frame.getMapFrame().getBasin();
        BasinMapData data = basin.getModel().getMapData();
        MapPanel2 panel = frame.getMapFrame().getMapPanel();
        // Without a panel the extent update and zoom are skipped, but the basin is still notified.
        if (panel != null) {
            // The extent is updated before getMaximumView is read, so the zoom uses the recomputed
            // bounds.
            data.updateExtent();
            panel.zoomToRect(data.getMaximumView());
        }
        basin.notifyChanged();
    }
}
