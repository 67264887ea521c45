package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Closes the parent ResultsFrameBase when a close event is received.
 */
class ResultsWindowCloseListener extends InternalFrameAdapter {

    /**
     * The field is final, so each listener serves exactly one frame for its whole lifetime.
     */
    ResultsWindowCloseListener(ResultsFrameBase resultsFrame) {
        this.frame = resultsFrame;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Frame closed on request.
    final ResultsFrameBase frame;

    // -----------------------------------------------------------------
    // Operations
    //

    /**
     * @see javax.swing.event.InternalFrameListener#internalFrameClosing(javax.swing.event.InternalFrameEvent)
     */
    @Override
    public void internalFrameClosing(InternalFrameEvent event) {
        // Every closing event is forwarded to closeIfVisible. The event itself is never inspected.
        this.frame.closeIfVisible();
    }

}
