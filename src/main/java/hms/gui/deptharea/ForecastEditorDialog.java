package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;
import hms.model.project.Run;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manager of the project's simulation runs.
 */
public class ForecastEditorDialog extends ComponentListDialog {
    /** Keeps the run list in step with the run manager. */
    private ProjectRelayAdapter runListener;

    public ForecastEditorDialog(Frame parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public ForecastEditorDialog(Dialog parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public ForecastEditorDialog(Project project) {
        super(project);
        initWindow();
    }

    @Override
    protected String keyPrefix() {
        return "RMMD";
    }

    @Override
    protected ChangeFlags kind() {
        return ChangeFlags.RUN;
    }

    @Override
    protected List componentNames() {
        List names = new ArrayList();
        for (Iterator it = project.getRunManager().getRuns().iterator(); it.hasNext();)
            names.add(((Run) it.next()).getName());
        return names;
    }

    @Override
    protected Object findComponent(String name) {
        return project.getRunManager().findRun(name);
    }

    /** New opens the wizard that creates a simulation run, as Compute > Create Compute does. */
    @Override
    protected void newComponent() {
        Hms.hmsDialogManager().openCreateRunDialog(this);
    }

    @Override
    public void notifyClosed() {
        Hms.hmsDialogManager().removeDialog(this);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        runListener = new ProjectRelayAdapter(this, this, project.getRunManager());
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (runListener != null) {
            runListener.detach();
            runListener = null;
        }
    }

    /** A run was added or renamed to this name. */
    void addRunName(String name) {
        refreshList();
    }

    /** A run of this name was removed or renamed. */
    void removeRunName(String name) {
        refreshList();
    }
}
