package hms.model.basin.diversion;

import hms.model.data.AbstractGageListener;
import hms.model.data.TimeSeriesGage;

/**
 * Watches for changes in a given gage reference and forwards notifications to
 * the selected diversion.
 */
public class DiversionChangeForwarder extends AbstractGageListener {

    /**
     * This is the diversion which is notified
     * when the reference changes.
     */
    private DiversionBase diversion;

    /**
     * Stored but never read here; all events go to the diversion passed as the source.
     */
    final DiversionBase owner;

    /**
     * Creates a new reference listener.
     * @param owner Owning diversion
     * @param source Diversion for which we are acting as a listener
     * @param reference Reference data source whose changes we will monitor
     */
    public DiversionChangeForwarder(DiversionBase owner,
                                    DiversionBase source,
                                    TimeSeriesGage reference) {

        super(reference);

        this.owner = owner;
        diversion = source;
    }

    /**
     * Detach myself from everything I'm attached to
     */
    @Override
    public void release() {
        super.release();

        // Any event that arrives after dispose throws NullPointerException, because the target is
        // cleared.
        diversion = null;
    }

    /**
     * Forward a rating table change event to the selected diverter
     * @param newName New name of the table
     */
    @Override
    public void onSource(String newName) {
        // Every event type is handled the same way, by asking the target diversion to recompute.
        diversion.recalculateDiversion();
    }

    /**
     * Forward a tailwater table change event to the selected diverter
     * @param newName New name of the table
     */
    @Override
    public void onUnits(String newName) {
        diversion.recalculateDiversion();
    }

    /**
     * Forward a name change event to the selected diverter
     * @param oldName Old name for this gage reference
     * @param newName New name for this gage reference
     */
    @Override
    public void onSourceAndName(String oldName, String newName) {
        diversion.recalculateDiversion();
    }

    /**
     * Forward a data change event to the selected diverter
     */
    @Override
    public void onCleared() {
        diversion.recalculateDiversion();
    }

    /**
     * Forward a step change event to the selected diverter
     * @param newStep New time step used by this gage reference
     */
    @Override
    public void onCount(int newStep) {
        diversion.recalculateDiversion();
    }

    /**
     * Forward an index change event to the selected diverter
     * @param newIndex New index value for this gage reference
     */
    @Override
    public void onIndex(int newIndex) {
        diversion.recalculateDiversion();
    }
}
