/*
 * Bridges the internal frame's closing event to closeFrame; since the frame uses
 * DO_NOTHING_ON_CLOSE, this call is what hides, unregisters and disposes it.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class SummaryFrameClosingListener extends InternalFrameAdapter {
    final OptimizerSummaryFrame2 frame;

    SummaryFrameClosingListener(final OptimizerSummaryFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Should trigger dialog cleanup indicator.
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent evt) {
        frame.closeFrame();
    }
}
