package hms.model.project.analysis;

import hms.model.basin.BasinModel;

/**
 * Depth-area analysis basin observer. Passes changes of basin elements
 * on to the depth-area analysis.
 */
class BasinLinkListener
        extends hms.model.basin.BasinListener {

    /**
     * Reference to the owning object.
     */
    private DepthAreaAnalysis analysis;
    final DepthAreaAnalysis owner;

    /**
     * Constructs a depth-area analysis basin listener that is attached to the specified basin.
     * @param owner Reference to the owning item.
     * @param virtualBasin A virtual basin model.
     * @param analysis A depth-area analysis that owns the set of explicit analysis points.
     */
    public BasinLinkListener(final DepthAreaAnalysis owner, BasinModel virtualBasin, DepthAreaAnalysis analysis) {
        super(virtualBasin);
        this.owner = owner;
        this.analysis = analysis;
    }

    /**
     * Disconnect this listener from updates.
     */
    @Override
    public void detach() {
        super.detach();
        analysis = null;
    }

    /**
     * Update the analysis when a client element is renamed in the basin.
     * @param replacement The element that has the new name.
     */
    @Override
    public void onElementRenamed(hms.model.basin.BasinComponent replacement) {
        // Forwards the new element name to every point in the analysis. Throws
        // NullPointerException once detach has cleared the analysis.
        analysis.setPointProperty(getModelName(), replacement.getName());
    }

    /**
     * Update the analysis when a property of a linked element is changed.
     * @param key The property key.
     * @param value The new value for the property.
     */
    @Override
    public void onPairChanged(String key, String value) {
        // Property changes reach all points, since configure ignores the classification beyond its
        // emptiness.
        analysis.configure(getModelName(), key, value);
    }

    /**
     * Update the analysis when a linked element changes.
     * @param comp The element that changed.
     */
    @Override
    public void onElementUpdated(hms.model.basin.BasinComponent comp) {
        // The classification is passed as newPropName, and the element name as the old name used
        // to pick which points to remove.
        analysis.updatePointProperty(getModelName(), comp.getName());
    }

}
