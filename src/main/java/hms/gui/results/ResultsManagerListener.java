package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the results graph panel when the project changes.
 */
@SuppressWarnings("serial")
class ResultsManagerListener extends ProjectListenerBase {

    /**
     * The gpi argument is stored as spi and is not used by this listener. The panel argument is
     * the one closed on rename.
     */
    public ResultsManagerListener(GraphPanelBase gpi, ProjectManager pi, GraphPanelBase panel) {
        super(pi);
        this.spi = gpi;
        this.panel = panel;
    }

    // -----------------------------------------------------------------
    // Attributes
    //
    // Panel that is closed; released on detach.
    private GraphPanelBase panel;
    final GraphPanelBase spi;

    // -----------------------------------------------------------------
    // Operations
    //
    
    /**
     * Detach this listener and drop the panel reference.
     */
    @Override
    public void detach() {
        super.detach();
        // Once this is cleared, a late rename event throws inside onProjectRenamed, where the
        // catch absorbs it.
        this.panel = null;
    }
    
    /**
     * Close panel when project changes.
     * @see hms.model.ProjectListenerBase#onProjectRenamed(hms.model.Project)
     */
    @Override
    public void onProjectRenamed(Project p) {
        try {
            // Every rename closes the panel, regardless of which project p names.
            this.panel.closeWindow();
        } catch(NullPointerException e) {
            // Panel reference already released.
        }
    }
    
}
