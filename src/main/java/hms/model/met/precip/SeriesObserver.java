package hms.model.met.precip;

/**
 * class that allows a watcher to be notified when changes have happened to the series of nodes maintained by the owner.
 */
public class SeriesObserver extends PrecipMethodObserver {

    /**
     * @param model
     */
    public SeriesObserver(GageSeries model) {
        // The defaults do nothing. GageSeries calls these only on registered observers that are
        // SeriesObserver instances.
        super(model);
    }

    public void nodeAdded(PrecipGage node) {
        // do nothing by default.
    }

    public void nodeRemoved(PrecipGage node) {
        // do nothing by default.
    }

    public void nodeRenamed(PrecipGage node) {
        // do nothing by default.
    }

    public void nodeChanged(PrecipGage node) {
        // do nothing by default.
    }
}
