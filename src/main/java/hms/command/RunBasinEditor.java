package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.project.Run;

import java.awt.Window;

/**
 * Opens the basin model editor of the named simulation run. It does nothing when no project is
 * open or nothing has the name.
 */
class RunBasinEditor implements Runnable {

    final WatCommandHandler handler;
    private final String name;

    RunBasinEditor(WatCommandHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        Project project = Hms.hmsEngine().project();
        if (project == null) return;
        Run run = project.getRunManager().findRun(name);
        if (run == null) return;
        Basin2 basin = project.getBasinProxy(run.getBasinName());
        if (basin != null) {
            Hms.hmsDialogManager().openBasinEditor((Window) null, basin);
        }
    }
}
