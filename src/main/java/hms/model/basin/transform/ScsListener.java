package hms.model.basin.transform;

import hms.ParameterValue;

/**
 * ScsListener is extended by classes that want to be notified
 * when a SCS Transform changes its lag or unit graph type.
 */

public class ScsListener
        extends TransformHandle {
    /**
     * Construct for use by subclass
     */
    public ScsListener(ScsTransform model) {
        // The callbacks below do nothing, and subclasses override the ones they need for unit
        // graph type or lag changes.
        super(model);
    }

    /**
     * Called when the unit graph type changes.
     */
    public void setUnitgraphType(ScsTransform.UnitgraphType newUnitgraphType) {
    }

    /**
     * Called when the lag changes.
     */
    public void setLagData(ParameterValue newData) {
    }
}
