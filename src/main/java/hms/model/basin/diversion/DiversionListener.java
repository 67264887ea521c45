package hms.model.basin.diversion;

/**
 * Base class for all diversion listeners.  These listeners can be used by
 * external classes wishing to be notified when a diversion changes.
 */
public class DiversionListener {

    /**
     * Reference to the diversion which we are watching
     */
    DiversionBase diversion;

    /**
     * Construct a DiversionListener for the given diversion
     * @param source The diversion which this object listens to
     */
    public DiversionListener(DiversionBase source) {
        diversion = source;
        // The listener registers itself when it is built, so constructing one is enough to attach
        // it.
        diversion.addListener(this);
    }

    /**
     * Detach myself from the diverter
     */
    public void detach() {
        // Calling detach twice is harmless, because the reference is cleared after the first
        // removal.
        if (diversion != null) {
            try {
                diversion.removeListener(this);
                diversion = null;
            }
            catch (NullPointerException e) {
                // Already detached
            }
        }
    }

    /**
     * Notify this listener that its underlying diversion has changed
     * @param element The diversion which is changing
     */
    public void onDiversionChanged(DiversionBase element) {
        // Default implementation does nothing
    }
}
