package hms.model.project.analysis;

import hms.model.basin.ComputeContext;

/**
 * Depth-area analysis basin model observer. Refreshes the analysis points
 * when the observed basin elements change.
 */
class BasinLayerListener
        extends hms.model.basin.ComputeAdapter {

    /**
     * Reference to the owning object.
     */
    private DepthAreaAnalysis analysis;
    final DepthAreaAnalysis owner;

    /**
     * Constructs a depth-area analysis listener attached to the specified basin elements.
     * @param owner Reference to the owning item.
     * @param basinLayer The observed basin elements.
     * @param analysis The depth-area analysis to refresh.
     */
    public BasinLayerListener(final DepthAreaAnalysis owner, ComputeContext basinLayer, DepthAreaAnalysis analysis) {
        // Listens on the basin elements from the reserved model, not on the proxy.
        super(basinLayer);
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
     * Refresh the analysis points.
     */
    @Override
    public void onRunComplete() {
        try {
            // A NullPointerException from a detached listener is swallowed, so late compute events
            // do nothing.
            analysis.refreshPoints(getName());
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Refresh the analysis points when basin elements change.
     */
    @Override
    public void onMoved(int first, int last, int type) {
        try {
            // The element range and type are ignored; any change refreshes every point.
            analysis.refreshPoints(getName());
        } catch (NullPointerException npe) {
        }
    }

}
