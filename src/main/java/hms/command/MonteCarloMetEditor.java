package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.Window;

/**
 * Opens the meteorologic model dialog of the named uncertainty analysis. It does nothing when no
 * project is open or nothing has the name.
 */
class MonteCarloMetEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    MonteCarloMetEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(name);
        if (analysis == null) return;
        if (project.getMetProxy(analysis.getMetName()) != null) {
            Hms.hmsDialogManager().openMeteorologyDialog((Window) null);
        }
    }
}
