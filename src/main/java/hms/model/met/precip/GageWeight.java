package hms.model.met.precip;

import hms.model.data.SortableItem;

/**
 * structure that temporarily holds the distance, weight and quadrant of one gage relative to a node while the precipitation values
 * are computed.
 */
class GageWeight {

    /**
     * PrecipGage.computeValues fills these fields right after construction. The distance field
     * decides the order within each quadrant row.
     */
    double distance;
    double weightValue;
    int indexCode;
    SortableItem gage;

    /**
     * the node that owns this structure.
     */
    final PrecipGage node;

    /**
     * simple constructor fills the owning node.
     * 
     * @param parent
     */
    GageWeight(PrecipGage parent) {
        node = parent;
    }

}
