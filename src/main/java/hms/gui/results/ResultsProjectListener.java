/*
 * Project-manager listener that asks its summary panel to close its owner whenever the project
 * changes, and does nothing once detached.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ResultsProjectListener extends ProjectListenerBase {
    private SummaryPanel2 panel;
    final SummaryPanel2 owner;

    public ResultsProjectListener(SummaryPanel2 owner, ProjectManager manager, SummaryPanel2 panel) {
        super(manager);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach() {
        super.detach();
        // Dropping the panel after unregistering turns any late callback into a null dereference,
        // which onProjectChanged catches and ignores.
        this.panel = null;
    }

    @Override
    public void onProjectChanged(Project prj) {
        try {
            panel.closeOwner();
        } catch (NullPointerException e) {
            // panel is null once detached
        }

    }
}
