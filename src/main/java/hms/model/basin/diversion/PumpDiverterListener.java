package hms.model.basin.diversion;

import hms.model.basin.hydraulics.PumpOutflowControl;

/**
 * Listener for a pump diverter
 */
 public class PumpDiverterListener  extends DiversionElement {
    /**
     *
     * @param item - item to attach to
     */
    public PumpDiverterListener(PumpDiverter item) {
        super(item);
    }

    /**
     *
     * @param pControl - new outflow control
     */
    public void onOutflowChanged(PumpOutflowControl pControl) {
        // Default implementation does nothing
    }

    /**
     *
     * @param tableName - new table name
     */
    public void onDiverterTableChanged(String tableName) {
        // Default implementation does nothing
    }

    /**
     *
     * @param tableName - new table name
     */
    public void onTailwaterTableChanged(String tableName) {
        // Default implementation does nothing
    }
}
