package hms.model.basin.waterquality;

import hms.model.data.TimeSeriesGage;
import hms.model.data.AbstractGageListener;

/**
 * Listens to a TimeSeriesGage and forwards every notification to the owning gage water quality component.
 */
class GageSeriesBinding extends AbstractGageListener
{
    /**
     * The owner receives every notification and is null after release.
     */
    private GageWaterQuality owner;

    /**
     * Constructs this object to listen to the specified gage.
     *
     * @param own The owning gage water quality component.
     * @param obj The gage for which notifications are captured.
     */
    public GageSeriesBinding(GageWaterQuality own, TimeSeriesGage obj)
    {
        super(obj);
        owner = own;
    }

    /**
     * Release the gage from the listener.  The owner is also forgotten.
     */
    @Override
    public void release()
    {
        super.release();
        // Every callback dereferences owner, so a callback that arrives after this throws
        // NullPointerException.
        owner = null;
    }

    /**
     * Called when the TimeSeriesGage's source is changed.  Notifies the owner's children.
     *
     * @param newSource The new source that replaces the old.
     */
    @Override
    public void onSource(String newSource)
    {
        // Any gage change, whatever its kind, triggers the owner's full notifyChildren.
        owner.notifyChanged();
    } //onSource

    /**
     * Called when the TimeSeriesGage's units are changed.  Notifies the owner's children.
     *
     * @param newUnits The new units that replaces the old units.
     */
    @Override
    public void onUnits(String newUnits)
    {
        owner.notifyChanged();
    } //onUnits

    /**
     * Called when the TimeSeriesGage's source and name are changed.  Notifies the owner's children.
     *
     * @param newSource Name of the new source.
     * @param newName Name of the new gage.
     */
    @Override
    public void onSourceAndName(String newSource, String newName)
    {
        owner.notifyChanged();
    } //onSourceAndName

    /**
     * Called when the TimeSeriesGage is cleared.  Notifies the owner's children.
     */
    @Override
    public void onCleared()
    {
        owner.notifyChanged();
    } //onCleared

    /**
     * Called when the TimeSeriesGage's precipitation parameters are retrieved.  Notifies the owner's children.
     *
     * @param parms The new precipitation set that replaces the old.
     */
    @Override
    public void onPrecipParameters(hms.model.met.precip.PrecipKind parms)
    {
        owner.notifyChanged();
    } //onPrecipParameters

    /**
     * Called when the TimeSeriesGage's has data count changed.
     *
     * @param newValue new data count value.
     */
    @Override
    public void onCount(int newValue)
    {
        // Count and index changes also notify, so every data edit refreshes the owner's listeners.
        owner.notifyChanged();
    } //onCount

    /**
     * Called when the TimeSeriesGage's has data index changed.
     *
     * @param newValue new data index value.
     */
    @Override
    public void onIndex(int newValue)
    {
        owner.notifyChanged();
    } //onIndex
}
