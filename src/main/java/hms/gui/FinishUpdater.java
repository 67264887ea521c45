package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

/**
 * Runnable that switches a RunFrame into its finished state; it touches Swing components, so it is
 * meant to run on the event dispatch thread.
 */
class FinishUpdater
implements Runnable {
    final RunFrame dialog;

    FinishUpdater(RunFrame dialog2) {
        this.dialog = dialog2;
    }

    @Override
    public void run() {
        this.dialog.closeButton.setActionCommand("close");
        this.dialog.closeButton.setText(Messages.a("CP_Close_L"));
        this.dialog.closeButton.setEnabled(true);
        // A stopped run keeps its progress bar where it halted, and a failed run keeps its
        // existing title and bar; only a clean finish forces the bar to 100.
        if (this.dialog.stopped) {
            this.dialog.setTitle(String.valueOf(Messages.a("CP_ComputingStop_L")) + " \"" + this.dialog.title + "\"");
        } else if (!this.dialog.failed) {
            this.dialog.setTitle(String.valueOf(Messages.a("CP_ComputingDone_L")) + " \"" + this.dialog.title + "\"");
            this.dialog.progressBar.setValue(100);
        }
        if (this.dialog.beepOnFinish) {
            Toolkit.getDefaultToolkit().beep();
        }
        this.dialog.running = false;
        // Auto-close with a positive delay shows the finished state first, then closes later; with
        // auto-close and no delay the window closes at once; otherwise it stays open.
        if (!this.dialog.stopped && !this.dialog.failed && DataManager.getPreferences().isAutoCloseProgress() && this.dialog.closeDelay > 0) {
            this.dialog.showFinished();
            SwingUtilities.invokeLater(new DelayedClose(this));
        } else if (!this.dialog.stopped && !this.dialog.failed && DataManager.getPreferences().isAutoCloseProgress()) {
            this.dialog.closeWindow();
        } else {
            this.dialog.showFinished();
        }
    }
}
