package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.met.MetProxy;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.Window;

/**
 * Opens the meteorologic model editor of the named uncertainty analysis. It does nothing when no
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
        MetProxy met = project.getMetProxy(analysis.getMetName());
        if (met != null) Hms.hmsDialogManager().openMetEditor((Window) null, met);
    }
}
