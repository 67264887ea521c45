package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

/** ProjectChangeListener is a transaction listener that
 *  updates the depth area editor when a change is made to the project.
 */
class ProjectChangeListener extends ProjectListenerBase
{
    /**
     * The constructor arguments are assigned crosswise: this field receives the owner argument,
     * and the owner field receives the editor argument.
     */
    DepthAreaEditor editor;

    final DepthAreaEditor owner;

    /**
     * Creates a ProjectChangeListener for the specified datamodel.
     * @param owner DepthAreaEditor that owns this listener
     * @param dataModel interface to the current datamodel.
     */
    public ProjectChangeListener(DepthAreaEditor editor, DepthAreaEditor owner, ProjectManager dataModel)
    {
        // Registers with the data model so that project changes call onProjectChanged.
        super(dataModel);
        this.owner = editor;
        this.editor = owner;
    }

    /**
     * @see hms.model.ProjectListenerBase#detach()
     */
    @Override
    public void detach()
    {
        super.detach();
        // Only this field is cleared; owner stays set because it is final.
        editor = null;
    }

    @Override
    public void onProjectChanged(Project p)
    {
        // Hands the change to the event thread so the editor is updated from there.
        SwingUtilities.invokeLater(new CloseDialogTask2(this));
    }
}
