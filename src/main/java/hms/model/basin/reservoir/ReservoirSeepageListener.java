package hms.model.basin.reservoir;

import hms.model.basin.hydraulics.ElementListener;

/**
 * Listener of changes to the table names of a TabularDamSeepage.
 */

public class ReservoirSeepageListener extends ElementListener {
    /**
     * Constructs a ReservoirSeepageListener.
     * @param observable The TabularDamSeepage to listen to.
     */
    public ReservoirSeepageListener(TabularDamSeepage observable) {
        // Notifications reach the listener only if it is registered on the observable's listener
        // list.
        super(observable);
    }

    /**
     * Does nothing. Subclass should override to update pool table values.
     * @param poolTableName name Paired Data table of pool stage and 
     * corresponding discharge flow from pool to tailwater
     */
    public void onPoolTableChanged(String poolTableName) {}

    /**
     * Does nothing. Subclass should override to update tailwater table values.
     * @param tailwaterTableName name Paired Data table of tailwater stage and 
     * corresponding discharge flow from tailwater to pool
     */
    public void onTailwaterTableChanged(String tailwaterTableName) {}
}
