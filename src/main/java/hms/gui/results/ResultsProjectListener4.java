package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the statistics sample panel when the project changes.
 */
@SuppressWarnings("serial")
class ResultsProjectListener4 extends ProjectListenerBase {

    /**
     * The summaryDialog argument is the panel closed on rename. The spi argument is kept in a
     * final field and is not used by this listener.
     */
    public ResultsProjectListener4(StatSamplePanel spi, ProjectManager pci, StatSamplePanel summaryDialog) {
        super(pci);
        this.spi = spi;
        this.summaryDialog = summaryDialog;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Panel that is closed; released on detach.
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
        // Once this is cleared, a late rename event hits a null reference, and the catch in
        // onProjectRenamed absorbs it.
        this.summaryDialog = null;
    }
    
    /**
     * Respond to change in project.
     * @see hms.model.ProjectListenerBase#onProjectRenamed(hms.model.Project)
     */
    @Override
    public void onProjectRenamed(final Project project) {
        try {
            // Any rename closes the panel, whichever project is passed in.
            this.summaryDialog.closeWindow();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
}
