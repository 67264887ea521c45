/*
 * Receives element-change events through ComputeListener2. graphPanel decides whether a changed
 * project matches one of its infos, and activeGraphPanel is the panel that then reloads its data
 * and repaints. detach also drops activeGraphPanel, which cuts off further updates.
 */
package hms.gui.results;

import hms.analysis.ComputeListener2;
import hms.analysis.ComputeManager;
import hms.model.project.AbstractSnapshot;

/**
 * Compute listener that refreshes a graph panel when one of its elements changes.
 */
class GraphModelListener extends ComputeListener2 {
    private ResultsPanelBase activeGraphPanel;
    final ResultsPanelBase graphPanel;

    public GraphModelListener(ResultsPanelBase resultsPanelBase, ComputeManager computeManager, ResultsPanelBase activePanel) {
        super(computeManager);
        graphPanel = resultsPanelBase;
        activeGraphPanel = activePanel;
    }

    @Override
    public void detach() {
        super.detach();
        activeGraphPanel = null;
    }

    @Override
    public void onElementChanged(AbstractSnapshot project, boolean computeFinished) {
        // After detach sets activeGraphPanel to null, a matching change throws
        // NullPointerException here, which is caught and ignored, so late events do nothing.
        try {
            if (graphPanel.hasMatchingInfo(project)) {
                activeGraphPanel.scheduleUpdate();
                activeGraphPanel.scheduleRepaint();
            }
        } catch (NullPointerException ignored) {
        }
    }
}
