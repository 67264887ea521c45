package hms.gui.results;

import hms.Messages;

import java.util.ArrayList;

import javax.swing.border.TitledBorder;

/**
 * Runnable that updates the legend title, marking expired results.
 */
class GraphLegendUpdater implements Runnable {
    final ResultsPanelBase graphPanel;

    GraphLegendUpdater(ResultsPanelBase resultsPanelBase) {
        graphPanel = resultsPanelBase;
    }

    @Override
    public void run() {
        // The legend gets the expired suffix as soon as any info reports expired.
        boolean isExecutionExpired = false;

        for (DataDisplayInfo info : (ArrayList<DataDisplayInfo>) graphPanel._infoList) {
            if (info.isExpired()) {
                isExecutionExpired = true;
                break;
            }
        }

        // The legend panel's border must be a TitledBorder, or this cast throws.
        TitledBorder titledBorder = (TitledBorder) graphPanel._plotPanel.getLegendPanel().getBorder();
        String title = Messages.getString("Graph_Legend");

        if (isExecutionExpired) {
            title = title.concat(" - " + Messages.getString("ElemGraph_ExecutionExpired"));
        }

        titledBorder.setTitle(title);
        // Revalidate, then repaint, so the changed title is shown.
        graphPanel._plotPanel.revalidate();
        graphPanel._plotPanel.paintGfx();
    }
}
