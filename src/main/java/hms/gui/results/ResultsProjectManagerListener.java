package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

/**
 * Listens to events in the ProjectManager and releases the results view
 * when the project changes.
 *
 */
class ResultsProjectManagerListener extends ProjectListenerBase {

    private ResultsSummaryPanel view;
    final ResultsSummaryPanel owner;

    /**
     * Constructor
     * @param owner the results view that owns this listener
     * @param manager the ProjectManager to listen to
     * @param view the results view that is listening
     */
    public ResultsProjectManagerListener(ResultsSummaryPanel owner,
                                         ProjectManager manager,
                                         ResultsSummaryPanel view)
    {
        super(manager);
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the view turns any later project change into a caught, ignored null
        // dereference.
        view = null;
    }

    @Override
    public void onProjectChanged(Project project) {
            try {
                // Any project switch releases the view, whichever project is now active.
                view.releaseAndNotifyOwner();
            } catch (NullPointerException e) {
                // ignore
            }
    }
}
