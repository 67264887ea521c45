package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.montecarlo.MonteCarloAnalysis;

/**
 * Opens the editor of the named uncertainty analysis. It does nothing when no project is open or
 * nothing has the name.
 */
class MonteCarloUncertaintyEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    MonteCarloUncertaintyEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(name);
        if (analysis == null) return;
        Hms.hmsDialogManager().showUncertaintyEditor(analysis, null);
    }
}
