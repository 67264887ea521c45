/*
 * Project listener that closes a SelectSpecialDialog whenever the project manager reports a
 * project change, until detach clears its dialog reference.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectListenerBase;

class ProjectSelectionHandler extends ProjectListenerBase
{

    public ProjectSelectionHandler(SelectSpecialDialog selectspecialdialog, SelectSpecialDialog selectspecialdialog1, ProjectManager projectmanager)
    {
        super(projectmanager);
        owner = selectspecialdialog;
        dialog = selectspecialdialog1;
    }

    @Override
    public void detach()
    {
        super.detach();
        // After detach, onProjectChanged meets a null dialog, and the swallowed
        // NullPointerException makes it do nothing.
        dialog = null;
    }

    @Override
    public void onProjectChanged(Project project)
    {
        try
        {
            dialog.closeDialog();
        }
        catch(NullPointerException nullpointerexception) { }
    }

    protected SelectSpecialDialog dialog;
    final SelectSpecialDialog owner;
}
