/*
 * Moves the map view to the current DataManager selection. A single component recenters the panel
 * without changing zoom, on its position or, for a reach, on the midpoint of its two ends. Two or
 * more components are merged into one WorldRect that the panel zooms to. A reach adds the box
 * spanned by its position and from-canvas position, and any other component adds a single point. A
 * selection count of zero matches neither branch, so nothing happens.
 */
package hms.gui;

import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.model.basin.BasinComponent;
import hms.model.CanvasPosition;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;
import hms.map.MapPanel2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToSelectionListener implements ActionListener {
    final MainFrame frame;

    ZoomToSelectionListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BasinComponent selection;
        if (DataManager.getBasinCount()==1) {
            selection = DataManager.getBasinArray()[0];
            if (selection != null) {
                //Try to center on a location
                WorldPt recenter = new WorldPt();
                CanvasPosition position = selection.getPosition();
                if (selection.getComponentType().equals(ComponentType.REACH)) {
                    // A reach is centred between its ends, e.g. Y 10 and fromCanvasY 30 give n =
                    // 20; e is found the same way from the X values.
                    recenter.n = (position.getY()+position.getFromCanvasY())/2.0;
                    recenter.e = (position.getX()+position.getFromCanvasX())/2.0;
                } else {
                    // Non-reach components are centred on their own position.
                    recenter.n = position.getY();
                    recenter.e = position.getX();
                }
                MapPanel2 panel = frame.getMapFrame().getMapPanel();
                if (panel!=null)
                    panel.setCenter(recenter);
            }
        } else if (DataManager.getBasinCount()>1) {
            BasinComponent[] selections = DataManager.getBasinArray();
            selection = selections[0];
            WorldPt next = new WorldPt();
            WorldRect recenter = new WorldRect();
            // The first component seeds the rectangle and later ones only grow it; a null first
            // entry skips seeding.
            if (selection != null && selection.getComponentType().equals(ComponentType.REACH)) {
                CanvasPosition position = selection.getPosition();
                // The ends are ordered so n is the larger Y and s the smaller, e.g. Y 5 and
                // fromCanvasY 12 give n 12 and s 5; the X test below sets e and w the same way.
                if (position.getY()>position.getFromCanvasY()) {
                    recenter.n = position.getY();
                    recenter.s = position.getFromCanvasY();
                } else {
                    recenter.n = position.getFromCanvasY();
                    recenter.s = position.getY();
                }
                if (position.getX()>position.getFromCanvasX()) {
                    recenter.e = position.getX();
                    recenter.w = position.getFromCanvasX();
                } else {
                    recenter.e = position.getFromCanvasX();
                    recenter.w = position.getX();
                }
            } else if (selection!=null) {
                CanvasPosition position = selection.getPosition();
                // A point component seeds a zero-size rectangle at its own position.
                recenter.n = position.getY();
                recenter.s = position.getY();
                recenter.e = position.getX();
                recenter.w = position.getX();
            }
            // Index 0 has already seeded recenter, so the loop starts at 1; null entries are
            // skipped.
            for (int i=1;i<selections.length;i++) {
                selection = selections[i];
                if (selection != null && selection.getComponentType().equals(ComponentType.REACH)) {
                    CanvasPosition position = selection.getPosition();
                    // Each reach gets a new rectangle, built with the same end ordering as the
                    // seed, which is then merged into recenter.
                    WorldRect nextRect = new WorldRect();
                    if (position.getY()>position.getFromCanvasY()) {
                        nextRect.n = position.getY();
                        nextRect.s = position.getFromCanvasY();
                    } else {
                        nextRect.n = position.getFromCanvasY();
                        nextRect.s = position.getY();
                    }
                    if (position.getX()>position.getFromCanvasX()) {
                        nextRect.e = position.getX();
                        nextRect.w = position.getFromCanvasX();
                    } else {
                        nextRect.e = position.getFromCanvasX();
                        nextRect.w = position.getX();
                    }
                    recenter.grow(nextRect);
                } else if (selection!=null) {
                    CanvasPosition position = selection.getPosition();
                    // Point components reuse the one WorldPt, with n and e overwritten each time
                    // before grow.
                    next.n = position.getY();
                    next.e = position.getX();
                    recenter.grow(next);
                }
            }
            // The panel is fetched only once the box is complete; if it is null, the computed box
            // is not applied.
            MapPanel2 panel = frame.getMapFrame().getMapPanel();
            if (panel!=null)
                panel.zoomToRect(recenter);
        }
    }
}
