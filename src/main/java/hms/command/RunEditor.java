package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.project.Run;

/**
 * Opens the simulation run editor of the named run. It does nothing when no project is open or
 * nothing has the name.
 */
class RunEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    RunEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        Run run = project.getRunManager().findRun(name);
        if (run == null) return;
        Hms.hmsDialogManager().showRunDialog(run.getName());
    }
}
