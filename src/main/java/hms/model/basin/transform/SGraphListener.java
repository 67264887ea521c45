package hms.model.basin.transform;

import hms.ParameterValue;

/**
 * SGraphListener is extended by classes that want to be notified
 * when an S-graph transform changes its percent table or lag.
 */

public class SGraphListener
        extends TransformHandle {
    /**
     * Construct for use by subclass
     */
    public SGraphListener(SGraphTransform model) {
        // The callbacks below do nothing, and subclasses override the ones they need.
        // SGraphTransform calls them after a table name or lag change.
        super(model);
    }

    /**
     * Called when the percent table name changes.
     */
    public void setTableName(String newName) {
    }

    /**
     * Called when the lag changes.
     */
    public void setLagData(ParameterValue newData) {
    }
}
