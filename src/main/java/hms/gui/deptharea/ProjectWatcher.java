/*
 * Closes the forecast list dialog whenever the project manager reports a project change. Once
 * detach has set dialog to null, the NullPointerException is caught, so changes reported
 * afterwards are ignored.
 */
package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ProjectWatcher extends ProjectListenerBase {
    protected ForecastListDialog dialog;
    final ForecastListDialog outerDialog;

    public ProjectWatcher( ForecastListDialog a_outerDialog, ForecastListDialog dialog, ProjectManager manager ) {
        super( manager );
        this.outerDialog = a_outerDialog;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();

        dialog = null;
    }

    @Override
    public void onProjectChanged( Project project ) {
        try {
            dialog.closeWindow();
        } catch (NullPointerException e) { }
    }
}
