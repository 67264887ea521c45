/*
 * Closes the editor without prompting when the project is renamed, by queuing CloseDialogTask on
 * the event thread. detach clears frame, so a task still in the queue finds it null.
 */
package hms.gui.forecast;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

/** Closes the editor when the project changes. */
class ProjectListener extends ProjectListenerBase
{
    BlendEditorFrame frame;

    public ProjectListener(BlendEditorFrame frame, ProjectManager manager)
    {
        super(manager);
        this.frame = frame;
    }

    @Override
    public void detach()
    {
        super.detach();
        frame = null;
    }

    @Override
    public void onProjectRenamed(Project project)
    {
        SwingUtilities.invokeLater(new CloseDialogTask(this));
    }
}
