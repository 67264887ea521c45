/*
 * Rebuilds the graph when run; scheduleRefresh queues it, so graphPanel must already be set.
 */
package hms.gui.results;

/**
 * Rebuilds the graph of a GraphInternalFrame.
 */
class GraphFrameRefresher implements Runnable {
    final GraphInternalFrame frame;

    GraphFrameRefresher(GraphInternalFrame graphInternalFrame) {
        frame = graphInternalFrame;
    }

    @Override
    public void run() {
        frame.graphPanel.rebuildGraph();
    }
}
