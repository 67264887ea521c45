/*
 * Passes an internal frame's closing event to its ResultsDialog, which hides itself, unregisters
 * from the dialog manager and disposes itself.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ResultsInternalFrameCloseAdapter extends InternalFrameAdapter {

    ResultsInternalFrameCloseAdapter(ResultsDialog resultsFrame) {
        this.frame = resultsFrame;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Frame closed on request.
    final ResultsDialog frame;

    // -----------------------------------------------------------------
    // Operations
    //

    /**
     * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
        // The dialog sets DO_NOTHING_ON_CLOSE, so it only closes through this call; closeWindow
        // does nothing once the frame is hidden, so a repeated closing event is harmless.
        this.frame.closeWindow();
    }
}
