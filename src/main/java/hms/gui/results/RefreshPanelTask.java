/*
 * Clears the panel and rebuilds its graph through updateGraph, then lays it out again and repaints
 * so the new contents appear.
 */
package hms.gui.results;

/**
 * Rebuilds the graph panel's contents.
 */
class RefreshPanelTask implements Runnable {

    RefreshPanelTask( GraphPanelBase graphPanel ) {
        this.graphPanel = graphPanel;
    }

    final GraphPanelBase graphPanel;
    
    @Override
    public void run() {
        this.graphPanel.removeAll();
        this.graphPanel.updateGraph();
        // Marking the panel invalid first makes validate lay out the children that updateGraph
        // added.
        this.graphPanel.invalidate();
        this.graphPanel.validate();
        this.graphPanel.repaint();
    }

}
