/*
 * Internal frame listener that turns a close request into a call to the frame's close method. The
 * frame itself uses DO_NOTHING_ON_CLOSE, so this listener does the closing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class TableFrameListener extends InternalFrameAdapter {

    final TimeSeriesTableFrame2 owner;

    TableFrameListener(final TimeSeriesTableFrame2 owner) {
	this.owner = owner;
    }

    @Override
    public void internalFrameClosing(final InternalFrameEvent event) {
	owner.close();
    }
}
