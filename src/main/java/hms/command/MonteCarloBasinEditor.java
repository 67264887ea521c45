package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.Window;

/**
 * Opens the basin model editor of the named uncertainty analysis. It does nothing when no project
 * is open or nothing has the name.
 */
class MonteCarloBasinEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    MonteCarloBasinEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(name);
        if (analysis == null) return;
        Basin2 basin = project.getBasinProxy(analysis.getBasinName());
        if (basin != null) {
            Hms.hmsDialogManager().openBasinEditor((Window) null, basin);
        }
    }
}
