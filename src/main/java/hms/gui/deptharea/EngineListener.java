/*
 * Closes the method list dialog when the manager reports a project change. detach stops the
 * callbacks and drops the dialog, and a late callback's NullPointerException is then caught and
 * ignored.
 */
package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Closes the meteorologic model manager when the project changes.
 */
class EngineListener extends ProjectListenerBase {
    final MethodListDialog owner;
    private MethodListDialog dialog;

    public EngineListener(MethodListDialog owner, MethodListDialog dialog, ProjectManager manager) {
        super(manager);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();
        this.dialog = null;
    }

    @Override
    public void onProjectChanged(Project project) {
        try {
            this.dialog.closeWindow();
        } catch (NullPointerException e) {
        }
    }
}
