/*
 * Enumerates the kinds of adjustment table, each carrying a display label, which toString returns,
 * and a flag telling whether the table applies to a zone rather than to single elements, reaches
 * or reservoirs.
 */
package hms.model.forecast;

enum AdjustmentTableType {
    LOSS_RATE_ZONE("Loss Rate Zone", true), 
    TRANSFORM_ZONE("Transform Zone", true), 
    BASEFLOW_ZONE("Baseflow Zone", true), 
    REACH_ROUTING_ZONE("Reach Routing Zone", true), 
    LOSS_RATE_ELEMENT("Loss Rate Element"), 
    TRANSFORM_ELEMENT("Transform Element"), 
    BASEFLOW_ELEMENT("Baseflow Element"), 
    REACH_ROUTING_ELEMENT("Reach Routing Element"), 
    ROUTING("Reach Routing"), 
    GAIN_LOSS("Reach Gain/Loss"), 
    RESERVOIR("Reservoir");

    private String label;
    private boolean zone;

    private AdjustmentTableType(String label, boolean zone) {
        this.label = label;
        this.zone = zone;
    }

    /**
     * Constructor for the non-zone kinds, so isZone is false for each of these.
     */
    private AdjustmentTableType(String label) {
        this.label = label;
        this.zone = false;
    }

    @Override
    public String toString() {
        return this.label;
    }

    public boolean isZone() {
        return this.zone;
    }
}
