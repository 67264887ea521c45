/*
 * Forwards a component's first-stage compute progress to a RunFrame, updating its progress and
 * reporting failure and completion there. Once detach drops the frame, each callback hits a null
 * reference, and the caught NullPointerException turns it into a no-op.
 */
package hms.gui;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

class ComputeListener
extends ProgressListener {
    protected RunFrame dialog;

    public ComputeListener(ComponentSettings component, RunFrame dialog2) {
        super(component);
        this.dialog = dialog2;
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the frame is what makes callbacks that arrive after detaching do nothing,
        // through the catch blocks below.
        this.dialog = null;
    }

    @Override
    public void onFirstStageProgress(int portion) {
        try {
            this.dialog.updateProgress(portion);
        }
        catch (NullPointerException e) {
            // empty catch block
        }
    }

    @Override
    public void onFirstStageActive(boolean success) {
        try {
            // On failure the frame shows the failure first; the completion notice is sent whether
            // or not the stage succeeded.
            if (!success) {
                this.dialog.showFailure();
            }
            this.dialog.onComputeComplete();
        }
        catch (NullPointerException e) {
            // empty catch block
        }
    }
}
