package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.project.Run;

import java.awt.Window;

/**
 * Opens the meteorologic model dialog of the named simulation run. It does nothing when no project
 * is open or nothing has the name.
 */
class RunMetEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    RunMetEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        Run run = project.getRunManager().findRun(name);
        if (run == null) return;
        if (project.getMetProxy(run.getMetName()) != null) {
            Hms.hmsDialogManager().openMeteorologyDialog((Window) null);
        }
    }
}
