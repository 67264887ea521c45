/*
 * Closes a dialog when the project manager reports a project rename; detach ends the listening and
 * drops the target reference.
 */
package hms.map;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

class ProjectRefreshListener extends ProjectListenerBase {
    protected MapListDialog target;
    final MapListDialog owner;

    public ProjectRefreshListener(MapListDialog owner,
                                  MapListDialog target, ProjectManager manager) {
        super(manager);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // Later rename events then reach a null target, and the caught exception turns them into
        // no-ops.
        target = null;
    }

    @Override
    public void onProjectRenamed(Project project) {
        try {
            target.close();
        } catch (NullPointerException e) {
            // ignore
        }
    }
}
