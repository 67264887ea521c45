/*
 * Carries an intersection test's outcome; the point may be set while found stays false, as for
 * tangents.
 */
package hms.model.met.precip;

import hec.map.WorldPt;

class IntersectResult {

    private WorldPt point = null;
    private boolean found = false;

    boolean isFound() {
        return found;
    }

    void setFound(boolean b) {
         found = b;
    }

    WorldPt getPoint() {
        return point;
    }

    void setPoint(WorldPt p) {
         point = p;
    }
}
