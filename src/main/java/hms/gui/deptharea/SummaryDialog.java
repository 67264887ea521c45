/*
 * Lists the project's uncertainty analyses in the shared component-list dialog and keeps the list
 * current. initWindow, called by each constructor, registers an anonymous MonteCarloListener on
 * the project's analysis manager, and releaseResources detaches it. The listener redraws the whole
 * list on every add, remove or rename. Names are read fresh from the manager on each request, and
 * New opens the create-uncertainty wizard. A chosen analysis opens in the uncertainty editor at
 * the given point.
 */
package hms.gui.deptharea;

import hms.ChangeFlags;
import hms.Hms;
import hms.model.Project;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloListener;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manager of the project's uncertainty analyses.
 */
public class SummaryDialog extends ComponentListDialog {

    /** Refreshes the list on the analysis manager's added, removed and renamed notices. */
    private MonteCarloListener analysisListener;

    public SummaryDialog(Frame parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public SummaryDialog(Dialog parent, Project project) {
        super(parent, project);
        initWindow();
    }

    public SummaryDialog(Project project) {
        super(project);
        initWindow();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // Every notice rebuilds the list from componentNames instead of editing one row, so the
        // analysis and old name in the notice need not be read.
        analysisListener = new MonteCarloListener(project.getMonteCarloManager()) {
            public void onAdded(MonteCarloAnalysis a) { refreshList(); }
            public void onRemoved(MonteCarloAnalysis a) { refreshList(); }
            public void onRenamed(MonteCarloAnalysis a, String oldName) { refreshList(); }
        };
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Null-checked and cleared, so a second release does nothing.
        if (analysisListener != null) {
            analysisListener.detach();
            analysisListener = null;
        }
    }

    @Override
    protected String keyPrefix() {
        return "UAMD";
    }

    @Override
    protected ChangeFlags kind() {
        return ChangeFlags.UNCERTAINTY;
    }

    /** New opens the wizard that creates an uncertainty analysis, as Compute > Create Compute does. */
    @Override
    protected void newComponent() {
        Hms.hmsDialogManager().openCreateUncertaintyDialog(this);
    }

    @Override
    protected List componentNames() {
        List names = new ArrayList();
        // Built in the manager's own order of analyses; an empty manager gives an empty list.
        for (Iterator it = project.getMonteCarloManager().getAnalyses().iterator(); it.hasNext();)
            names.add(((MonteCarloAnalysis) it.next()).getName());
        return names;
    }

    @Override
    protected Object findComponent(String name) {
        return project.getMonteCarloManager().findAnalysis(name);
    }

    @Override
    protected boolean hasEditor() {
        return true;
    }

    @Override
    protected void openEditor(Object component, Point location) {
        // The cast relies on the component coming from findComponent, which returns the manager's
        // analysis for the chosen name.
        Hms.hmsDialogManager().showUncertaintyEditor((MonteCarloAnalysis) component, location);
    }

    @Override
    public void notifyClosed() {
        Hms.hmsDialogManager().removeDialog(this);
    }

}
