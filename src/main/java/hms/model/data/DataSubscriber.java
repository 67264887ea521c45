package hms.model.data;

import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.project.ComputeRun;

/**
 * Provides empty handlers for data manager events
 * and registers itself as a listener with the data manager.
 *
 */
public class DataSubscriber {

    /**
     * Registers self as a listener to the singleton manager.
     */
    public DataSubscriber() {
        // Every instance registers with the singleton manager on construction and keeps receiving
        // events until unregister is called.
        DataManager.addListener(this);
    }

    /**
     * unregister - Removes self from the singleton
     * manager's list of listeners.
     */
    public void unregister() {
        DataManager.removeListener(this);
    }

    public void onProjectChanged(ComputeRun run, Class change) {
    }

    public void onBasinChanged(Basin2 changed, Class change) {
    }

    public void onNameRemoved(String removed, Class change) {
    }

    public void onNameAdded(String added, Class change) {
    }

    public void onElementsChanged(BasinComponent[] components, Class change) {
    }
}
