package hms.gui.results;

/**
 * Runnable that rebuilds the graph of a ResultsPanelBase.
 */
class GraphPanelRefresher implements Runnable {
    final ResultsPanelBase graphPanel;

    GraphPanelRefresher(ResultsPanelBase resultsPanelBase) {
        graphPanel = resultsPanelBase;
    }

    @Override
    public void run() {
        graphPanel.rebuildGraph();
    }
}
