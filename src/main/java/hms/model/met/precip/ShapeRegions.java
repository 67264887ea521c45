package hms.model.met.precip;

import hec.map.WorldRegion;
import hec.map.aishape.AiShapePolygon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A projected collection of polygon regions.
 */
class ShapeRegions {

    List regions;
    double factor;

    ShapeRegions() {
    }

    /**
     * Clone everything in the object to avoid side effects with the layer from which this was loaded and to be able to duplicate the shape.
     * @param shapeRegions ShapeRegions to clone
     */
    ShapeRegions(ShapeRegions shapeRegions) {
        regions = new ArrayList();
        Iterator i = shapeRegions.getRegions().iterator();
        while (i.hasNext()) {
            WorldRegion r = (WorldRegion) i.next();
            regions.add(r.clone());
        }
        factor = shapeRegions.getFactor();
    }

    /**
     * @return the regions
     */
    List getRegions() {
        return regions;
    }

    /**
     * Copy the list of the polygon's regions.
     * @param polygon AiShapePolygon
     */
    void loadRegions(AiShapePolygon polygon) {
        // This copies only the list. The regions are shared with the polygon, so reversing them
        // changes the polygon's regions.
        regions = new ArrayList(polygon.getRegions());
    }

    double getFactor() {
        return factor;
    }

    void setFactor(double scale) {
        factor = scale;
    }

    /**
     * Force each region to be counterclockwise.
     */
    void reverseClockwise() {
        for (Iterator iterator = getRegions().iterator(); iterator.hasNext();) {
            WorldRegion worldRegion = (WorldRegion) iterator.next();
            if (worldRegion.isClockwise()) {
                worldRegion.reversePts();
            }
        }
    }

}
