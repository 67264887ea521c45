package hms.analysis;

import hms.model.project.AbstractSnapshot;

/**
 * Base class for compute listeners, who react when compute elements have changed and when compute elements
 * have computed or had a status change
 */

public class ComputeListener2 {

    private ComputeManager manager;

    /**
     * Registers itself with the manager at construction. detach must be called to unregister it;
     * otherwise it keeps receiving broadcasts.
     */
    public ComputeListener2(ComputeManager manager) {
        this.manager = manager;
        this.manager.addListener(this);
    }

    public void detach() {
        this.manager.removeListener(this);
    }

    /**
     * Called when results of compute change
     */
    public void onElementChanged(AbstractSnapshot snapshot, boolean writeFlag) {
    }

    /**
     * Called when an element computes or changed status
     */
    public void onElementEvent(AbstractSnapshot snapshot,
            String code,
            String elementName,
            boolean writeFlag) {
    }
}
