package hms.gui.global;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>Title: InternalFrameClosingListener</p>
 * <p>Description: Event triggered to close and save the
 * global parameters edited on the global panel.</p>
 * <p>Purpose: Closes the internal frame window and saves
 * the edited values in the table to the backing model.</p>
 */
class InternalFrameClosingListener extends InternalFrameAdapter {

    final BasinInternalFrame owner;

    InternalFrameClosingListener(BasinInternalFrame owner) {
        super();
        this.owner = owner;
    }

    /**
     * <p>Invoked when an internal frame is in the process of being closed.</p>
     */
    public void internalFrameClosing(InternalFrameEvent ev) {
        // The frame stays open after this event because its default close operation does nothing.
        // closeWithSave saves the edits, then hides and disposes it.
        owner.closeWithSave();
    }
}
