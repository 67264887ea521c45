/*
 * Project-manager listener that, on any project rename, queues a CloseLaterTask to close its frame
 * editor later through invokeLater; detach clears frame, so a close still queued then does
 * nothing.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

class ProjectChangeListener5 extends ProjectListenerBase {

    final UncertaintyEditor outerFrame;
    UncertaintyEditor frame;

    public ProjectChangeListener5(UncertaintyEditor editor, UncertaintyEditor outerEditor, ProjectManager projectManager) {
        super(projectManager);
        outerFrame = editor;
        frame = outerEditor;
    }

    @Override
    public void detach() {
        super.detach();
        frame = null;
    }

    @Override
    public void onProjectRenamed(Project project) {
        SwingUtilities.invokeLater(new CloseLaterTask(this));
    }
}
