package hms.analysis;

import hec.heclib.util.HecTime;

import hms.model.Project;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;
import hms.model.project.SimulationVariant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract class for compute managers
 * keeps a list of compute listeners and broadcasts element changed events
 */

public abstract class ComputeManager {
    protected Project project;
    /**
     * Both lists are set to null by dispose, so a disposed manager must not receive addListener,
     * addWrapper, removeElement or fire calls afterwards.
     */
    private List listeners;
    protected List elementWrappers;

    public ComputeManager(Project project) {
        this.project = project;
        this.listeners = new ArrayList();
        this.elementWrappers = new ArrayList();

    }

    /**
     * disconnects and releases all supporting objects
     */
    public void dispose() {
        this.project = null;

        if (this.listeners != null) {
            // iterate over a copy, since detaching removes the listener from the list
            for (Iterator iter = new ArrayList(this.listeners).iterator(); iter.hasNext();) {
                ComputeListener2 listener = (ComputeListener2) iter.next();

                listener.detach();
            }

            this.listeners.clear();
            this.listeners = null;
        }

        if (this.elementWrappers != null) {
            for (Iterator iter = this.elementWrappers.iterator(); iter.hasNext();) {
                ManagerElementListener wrapper = (ManagerElementListener) iter.next();

                // Each wrapper is detached, which also clears its reference back to this manager.
                wrapper.detach();
            }

            this.elementWrappers.clear();
            this.elementWrappers = null;
        }
    }

    /**
     * adds a wrapper for observing changes to a snapshot
     */
    protected void addWrapper(AbstractSnapshot snapshot) {
        // This manager is passed as both owner and manager. The wrapper forwards snapshot
        // callbacks to the protected fire methods, so subclass overrides of those methods also
        // run.
        ManagerElementListener wrapper = new ManagerElementListener(this, snapshot, this);

        this.elementWrappers.add(wrapper);
    }

    protected void removeElement(ComputeType computeType, String elementName) {
        // make a defensive copy of wrappers to prevent concurrent modification
        List currentWrappers = new ArrayList(elementWrappers);
        for (Iterator iter = currentWrappers.iterator(); iter.hasNext();) {
            ManagerElementListener runWrapper = (ManagerElementListener) iter.next();

            // A match needs both the compute type and the name, compared with DataUtil's name
            // comparator. Only the first match is removed.
            if (runWrapper.getComputeType().equals(computeType) &&
                    DataUtil.getNameComparator().equals(runWrapper.getName(),
                            elementName)) {
                elementWrappers.remove(runWrapper);
                runWrapper.detach();
                runWrapper = null;
                break;
            }
        }

    }

    /**
     * finds the indicated BasinElement, or returns null if it is not found
     * or not available
     */
    public abstract BasinElement findElement(String computeName,
            String elementName,
            boolean requireWriteFlag);

    /**
     * Finds the BasinElement indicated by the computeName, such as the name of a run
     * and elementName, such as the name of the element in the model.
     * @return The BasinElement containing results for elementName, or null if
     * not found.
     */
    public BasinElement getElement(String computeName, String elementName) {
        // Always passes true for requireWriteFlag. Call findElement directly to look up an element
        // regardless of that flag.
        return this.findElement(computeName, elementName, true);
    }

    public abstract BasinElement lookupElement(String computeName,
            String elementName,
            boolean requireWriteFlag);

    /**
     * broadcasts an element changed event to all listeners
     */
    public synchronized void fireElementChanged(AbstractSnapshot snapshot, boolean allowedFlag) {
        // Broadcasts over a snapshot copy, so a listener may add or remove listeners while it is
        // being notified.
        List local = snapshotListeners();

        for (Iterator iter = local.iterator(); iter.hasNext();) {
            ComputeListener2 listener = (ComputeListener2) iter.next();

            listener.onElementChanged(snapshot, allowedFlag);
        }

    }

    /**
     * allowedFlag is true only when the snapshot has an execution time and is complete.
     * fireStateChanged and fireTimeChanged apply the same rule.
     */
    protected void fireUpdated(AbstractSnapshot snapshot, HecTime time) {
        if (snapshot.hasExecutionTime() && snapshot.isComplete()) {
            this.fireElementChanged(snapshot, true);
        } else {
            this.fireElementChanged(snapshot, false);

        }
    }

    protected void fireStateChanged(AbstractSnapshot snapshot) {
        if (snapshot.hasExecutionTime() && snapshot.isComplete()) {
            this.fireElementChanged(snapshot, true);
        } else {
            this.fireElementChanged(snapshot, false);

        }
    }

    protected void fireEvent(AbstractSnapshot snapshot,
            SimulationVariant sv,
            HecTime time) {
        // The simulation variant is ignored. The event is handled exactly like a time change,
        // including any subclass override of fireTimeChanged.
        this.fireTimeChanged(snapshot, time);
    }

    protected void fireTimeChanged(AbstractSnapshot snapshot, HecTime time) {
        if (snapshot.hasExecutionTime() && snapshot.isComplete()) {
            this.fireElementChanged(snapshot, true);
        } else {
            this.fireElementChanged(snapshot, false);

        }
    }

    /**
     * Also called from pool threads by the currency and unavailable tasks. It is synchronized on
     * the manager, as fireElementChanged is, so the two broadcasts never interleave.
     */
    protected synchronized void fireElementEvent(AbstractSnapshot snapshot,
            String code,
            String elementName,
            boolean writeFlag) {
        List local = snapshotListeners();

        for (Iterator iter = local.iterator(); iter.hasNext();) {
            ComputeListener2 listener = (ComputeListener2) iter.next();

            listener.onElementEvent(snapshot,
                    code,
                    elementName,
                    writeFlag);
        }
    }

    /**
     * Adds a listener
     */
    public void addListener(ComputeListener2 listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removes a listener
     */
    public void removeListener(ComputeListener2 listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The copy is taken under the list's monitor, and callers iterate it without holding that
     * monitor.
     */
    protected List snapshotListeners() {
        List result = null;

        synchronized (this.listeners) {
            result = new ArrayList(this.listeners);
        }

        return result;
    }

    protected Project getProject() {
        return this.project;
    }

}
