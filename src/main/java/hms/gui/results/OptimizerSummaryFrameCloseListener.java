/*
 * Forwards the closing event to closeFrame; the frame sets DO_NOTHING_ON_CLOSE, so this listener
 * is what hides, unregisters and disposes it.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Handles closing of the OptimizerSummaryInternalFrame.
 */
class OptimizerSummaryFrameCloseListener extends InternalFrameAdapter {
    final OptimizerSummaryInternalFrame frame;

    OptimizerSummaryFrameCloseListener(OptimizerSummaryInternalFrame panelFrame) {
        frame = panelFrame;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        frame.closeFrame();
    }
}
