/*
 * Closes the host's window whenever the project manager reports a project change. detach sets host
 * to null, and the NullPointerException this causes is caught, so changes reported after detach do
 * nothing.
 */
package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class ProjectOpenWatcher extends ProjectListenerBase {
    protected ForecastListHost host;
    final ForecastListHost outerHost;

    public ProjectOpenWatcher( ForecastListHost a_host, ForecastListHost a_sl, ProjectManager manager ) {
        super( manager );
        outerHost = a_host;
        host = a_sl;
    }

    @Override
    public void detach() {
        super.detach();

        host = null;
    }

    @Override
    public void onProjectChanged( Project project ) {
        try {
            host.closeWindow();
        } catch (NullPointerException e) { }
    }
}
