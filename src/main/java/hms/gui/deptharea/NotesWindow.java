/*
 * Lists the project's basin models in the shared component-list dialog, supplying its key prefix,
 * change kind, names and lookup by name. Unlike the run and uncertainty managers, it attaches no
 * listener of its own and overrides no New action.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.List;

/**
 * Manager of the project's basin models.
 */
public class NotesWindow extends ComponentListDialog {

    public NotesWindow(Frame parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public NotesWindow(Dialog parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public NotesWindow(Project project) {
        super(project);
        initWindow();
    }

    @Override
    protected String keyPrefix() {
        return "BMMD";
    }

    @Override
    protected ChangeFlags kind() {
        return ChangeFlags.BASIN;
    }

    @Override
    protected List componentNames() {
        return project.getBasinNameList();
    }

    @Override
    protected Object findComponent(String name) {
        return project.getBasinProxy(name);
    }

    @Override
    public void notifyClosed() {
        // Closing removes the dialog from the program's dialog manager, so the manager no longer
        // holds it.
        Hms.hmsDialogManager().removeDialog(this);
    }

}
