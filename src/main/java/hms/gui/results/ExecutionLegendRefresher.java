package hms.gui.results;

import hms.Messages;

import javax.swing.border.TitledBorder;

/**
 * Refreshes execution time in the graph legend.
 */
class ExecutionLegendRefresher implements Runnable {

    /**
     * run requires the legend panel's border to be a TitledBorder, or the cast fails. The title
     * reads Legend (ExecutionTime: ExecutionExpired), filled from those message keys.
     */
    ExecutionLegendRefresher( GraphPanelBase panel ) {
        this.panel = panel;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    final GraphPanelBase panel;

    // -----------------------------------------------------------------
    // Operations
    //

    /**
     * Show an expired execution time in the legend title and repaint the graph.
     */
    @Override
    public void run() {
        ( (TitledBorder)( panel.graphPanel.getLegendPanel().getBorder() ) ).setTitle(
            Messages.getString("ElemGraph_Legend").concat(
                new StringBuilder(" (").append(Messages.getString("ElemGraph_ExecutionTime")).append(": ").toString()).concat(
                    new StringBuilder( String.valueOf( Messages.getString("ElemGraph_ExecutionExpired") ) ).append(")").toString() ) );
        // Setting a border title does not relayout or repaint anything, so revalidate and paintGfx
        // must follow it.
        panel.graphPanel.revalidate();
        panel.graphPanel.paintGfx();
    }

}
