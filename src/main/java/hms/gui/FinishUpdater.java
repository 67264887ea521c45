/*
 * Puts a RunFrame into its finished state: the cancel button becomes an enabled Close button, the
 * title reports stopped or done, and running is cleared. Then, only for a run that was neither
 * cancelled nor failed with auto-close on, it closes the dialog, after pollInterval milliseconds
 * through DelayedClose when that is positive, or at once otherwise.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

class FinishUpdater
implements Runnable {
    final RunFrame dialog;

    FinishUpdater(RunFrame dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void run() {
        this.dialog.cancelButton.setActionCommand("close");
        this.dialog.cancelButton.setText(Messages.a("CP_Close_L"));
        this.dialog.cancelButton.setEnabled(true);
        // A failed run keeps its title and bar as they were; only a completed run gets the done
        // title and a bar at 100.
        if (this.dialog.cancelled) {
            this.dialog.setTitle(String.valueOf(Messages.a("CP_ComputingStop_L")) + " \"" + this.dialog.runName + "\"");
        } else if (!this.dialog.failed) {
            this.dialog.setTitle(String.valueOf(Messages.a("CP_ComputingDone_L")) + " \"" + this.dialog.runName + "\"");
            this.dialog.progressBar.setValue(100);
        }
        if (this.dialog.closeOnFinish) {
            Toolkit.getDefaultToolkit().beep();
        }
        this.dialog.running = false;
        if (!this.dialog.cancelled && !this.dialog.failed && DataManager.getModel().isAutoCloseProgress() && this.dialog.pollInterval > 0) {
            this.dialog.releaseWorkers();
            SwingUtilities.invokeLater(new DelayedClose(this));
        } else if (!this.dialog.cancelled && !this.dialog.failed && DataManager.getModel().isAutoCloseProgress()) {
            this.dialog.close();
        } else {
            this.dialog.releaseWorkers();
        }
    }
}
