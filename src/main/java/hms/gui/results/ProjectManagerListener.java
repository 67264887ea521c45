/*
 * Calls the panel's scheduleEndRun whenever the project manager reports a project change, whatever
 * the project. Once detach clears the panel, a late event throws NullPointerException, which the
 * empty catch drops.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

class ProjectManagerListener extends ProjectListenerBase {
    private GlobalSummaryPanel panel;
    final GlobalSummaryPanel source;

    public ProjectManagerListener(GlobalSummaryPanel that, ProjectManager manager, GlobalSummaryPanel summaryPanel) {
        super(manager);
        source = that;
        panel = summaryPanel;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onProjectChanged(Project project) {
        try {
            panel.scheduleEndRun();
        } catch (NullPointerException npe) {
        }
    }
}
