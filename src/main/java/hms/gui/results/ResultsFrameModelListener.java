package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * Refreshes the statistics sample panel when the model's size changes.
 */
@SuppressWarnings("serial")
class ResultsFrameModelListener extends ModelListener2 {

    /**
     * The summaryDialog argument is the panel this listener refreshes. The spi argument is kept in
     * a final field and is not used by this listener.
     */
    public ResultsFrameModelListener(StatSamplePanel spi, ProgramSettings ei, StatSamplePanel summaryDialog) {
        super(ei);
        this.spi = spi;
        this.summaryDialog = summaryDialog;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Panel that is refreshed; released on detach.
    private StatSamplePanel summaryDialog;
    final StatSamplePanel spi;

    // -----------------------------------------------------------------
    // Operations
    //
    
    /**
     * Detach this listener and drop the panel reference.
     */
    @Override
    public void detach() {
        super.detach();
        // Once this is cleared, a late size event reaches a null reference, and the catch in
        // onSizeChanged absorbs it.
        this.summaryDialog = null;
    }
    
    /**
     * Respond to change in the number of elements.
     * @see hms.model.ModelListener2#onSizeChanged(int)
     */
    @Override
    public void onSizeChanged(int size) {
        try {
            // Every size change triggers a full refresh, whatever the new size is.
            this.summaryDialog.refreshAll();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
}
