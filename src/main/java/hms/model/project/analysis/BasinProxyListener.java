package hms.model.project.analysis;

import hms.model.basin.Basin2;

/**
 * Depth-area analysis basin listener. Connects the depth-area analysis to basin events
 * that affect the basin proxy.
 */
class BasinProxyListener
        extends hms.model.basin.BasinWatcher

{

    /**
     * Reference to the owning object.
     */
    private DepthAreaAnalysis analysis;

    /**
     * Constructs a depth-area analysis basin listener
     */
    public BasinProxyListener(Basin2 basinProxy, DepthAreaAnalysis analysis) {
        super(basinProxy);
        this.analysis = analysis;
    }

    /**
     * Disconnect this listener from updates.
     */
    @Override
    public void detach() {
        // The analysis is cleared before the base detaches, so a late callback fails on null and
        // is swallowed below.
        analysis = null;
        super.detach();
    }

    /**
     * Attach the analysis to the observed basin.
     */
    @Override
    public void onOpened() {
        try {
            Basin2 basinProxy = this.getBasin();
            // Rewires the basin listeners each time the basin is reassembled; the catch covers a
            // callback after detach.
            analysis.attachBasin(basinProxy);
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Detach the analysis listeners from the observed basin.
     */
    @Override
    public void onClosing() {
        try {
            // Listeners are dropped before the basin is torn down so none fire against a
            // disassembling model.
            analysis.detachSubcomponents();
        } catch (NullPointerException npe) {
        }
    }

}
