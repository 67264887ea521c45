/*
 * Sends an internal-frame close request to closeIfVisible. GlobalSummaryInternalFrame registers
 * this listener and sets DO_NOTHING_ON_CLOSE, so the frame is hidden, released and unregistered
 * there.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class GlobalSummaryFrameListener extends InternalFrameAdapter
{
    final GlobalSummaryInternalFrame frame;

    GlobalSummaryFrameListener(GlobalSummaryInternalFrame frame)
    {
        super();
        this.frame=frame;
    }
    @Override
    public void internalFrameClosing(InternalFrameEvent e)
    {
        frame.closeIfVisible();
    }

}
