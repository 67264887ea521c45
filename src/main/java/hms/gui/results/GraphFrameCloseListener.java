/*
 * Routes the closing event to closeFrame, because the frame sets DO_NOTHING_ON_CLOSE and would
 * otherwise stay open without this listener.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** 
 * Handles closing of the GraphInternalFrame.
 */
class GraphFrameCloseListener extends InternalFrameAdapter {
    final GraphInternalFrame frame;

    GraphFrameCloseListener(GraphInternalFrame graphInternalFrame) {
        frame = graphInternalFrame;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        frame.closeFrame();
    }
}
