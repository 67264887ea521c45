/*
 * Closes a SampleResultsPanel through closeAndNotify whenever the project manager reports a
 * rename, whichever project it names, until detach drops the panel.
 */
package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class RunProjectListener extends ProjectListenerBase {

    /**
     * listener active till Panel released
     */
    private SampleResultsPanel controller;
    /**
     * owner of this listener
     */
    final SampleResultsPanel   owner;

    public RunProjectListener(SampleResultsPanel owner, ProjectManager manager, SampleResultsPanel c) {
        super(manager);
        this.owner = owner;
        this.controller = c;
    }

    @Override
    public void detach() {
        super.detach();
        // Once this is cleared, a later rename reaches the caught NullPointerException in
        // onProjectRenamed and closes nothing.
        controller = null;
    }

    @Override
    public void onProjectRenamed(Project project) {
        try { // controller may already be released
            controller.closeAndNotify();
        } catch (NullPointerException e) {
        }

    }

}
