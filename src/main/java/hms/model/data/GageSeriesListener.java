/*
 * Forwards change events from a TimeSeriesGage to a SortableItem. SortableItem.setSource builds
 * one with the item as both parent and target. Name events update the item's primary or secondary
 * name, and every handler ends with fireDataChanged, which clears the cached values and notifies
 * the item's listeners. After release the target is null, and later events are dropped through the
 * NullPointerException handlers.
 */
package hms.model.data;

import hms.model.met.precip.PrecipKind;

/**
 * A SortableItem listener whose GageListener
 * methods trigger various SortableItem
 * event handlers.
* @see AbstractGageListener
 * @see SortableItem
 *
 */
class GageSeriesListener extends AbstractGageListener {
    
    /**
     * Target of the forwarded events; null once released.
     */
    protected SortableItem gage;
    final SortableItem owner;

    /**
     * The gage goes to the superclass, and item becomes the forwarding target.
     */
    public GageSeriesListener(SortableItem parent, TimeSeriesGage gage, SortableItem item) {
        super(gage);
        this.owner = parent;
        this.gage = item;
    }

    /**
     * release  - releases the gage reference then
     * calls super.release().
     * @see AbstractGageListener
     */
    @Override
    public void release() {
        // Nulling the target first means events arriving during or after release hit null and are
        // discarded.
        gage = null;
        super.release();
    }

    /**
     * onSource -
     * @see AbstractGageListener
     */
    @Override
    public void onSource(String newSource) {
        try {
            gage.onPrimaryNameChanged(newSource);
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onUnits -
     * @see AbstractGageListener
     */
    @Override
    public void onUnits(String newUnits) {
        try {
            gage.onSecondaryNameChanged(newUnits);
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onSourceAndName -
     * @see AbstractGageListener 
     */
    @Override
    public void onSourceAndName(String newSource, String newName) {
        // Sets the primary name before the secondary one and fires once, so listeners see both
        // names already changed.
        try {
            gage.onPrimaryNameChanged(newSource);
            gage.onSecondaryNameChanged(newName);
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onCleared -
     * @see AbstractGageListener 
     */
    @Override
    public void onCleared() {
        try {
            // Reset clears the cached values before listeners are told of the change.
            gage.onReset();
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onPrecipParameters -
     * @see AbstractGageListener 
     */
    @Override
    public void onPrecipParameters(PrecipKind kind) {
        // No field of the item changes here; firing only discards the cached values so they are
        // loaded again.
        try {
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onEnabled -
     * @see AbstractGageListener 
     */
    @Override
    public void onEnabled(boolean enabled) {
        try {
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onCount -
     * @see AbstractGageListener 
     */
    @Override
    public void onCount(int count) {
        try {
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onRange -
     * @see AbstractGageListener 
     */
    @Override
    public void onRange(Coordinate start, Coordinate end) {
        // A changed range only needs the cached values discarded, so the coordinates are not
        // forwarded.
        try {
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }

    /**
     * onIndex -
     * @see AbstractGageListener 
     */
    @Override
    public void onIndex(int newValue) {
        try {
            gage.fireDataChanged();
        }
        catch (NullPointerException e) {
        }
    }
}
