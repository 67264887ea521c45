package hms.model.basin.hydraulics;

/**
 * Acts as the base class for a listener object interested in 
 * events from an OutflowControl object.
 */
public class ElementListener {

    /**
     * The model object to which this object is listening.
     */
    protected OutflowControl model;

    /**
     * Constructor
     * 
     * @param m The OutflowControl to which this object listens.
     */
    public ElementListener(OutflowControl m) {
        this.model = m;
        // Registers during construction, so m must be non-null. Callbacks can reach a subclass
        // before its own constructor has finished.
        model.addListener(this);
    }

    /**
     * Detaches this element listener from the OutflowControl
     */
    public void detach() {
        // Repeated calls are harmless; only the first one unregisters.
        if (model != null) {
            model.removeListener(this);
            model = null;
        }
    }

    /**
     * Callback method for global changes to the observed element.
     */
    public void onModelChanged() {
    }

    /**
     * Callback method for handling a change of validity on the
     * observed element.
     * 
     * @param b the new valid status
     */
    public void onValidityChanged(boolean b) {
    }
}
