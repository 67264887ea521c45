/*
 * Turns the close request of a SummaryTableInternalFrame, which does nothing on close by itself,
 * into a call to its closeIfVisible.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class SummaryTableClosingAdapter extends InternalFrameAdapter {
    final SummaryTableInternalFrame frame;

    SummaryTableClosingAdapter(SummaryTableInternalFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        frame.closeIfVisible();
    }
}
