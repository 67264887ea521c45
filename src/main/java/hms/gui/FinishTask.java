package hms.gui;

import hms.Messages;

/**
 * Switches a ForecastFrame into its finished state: the bar shows 100, and the window closes at
 * once when auto-close is on, or else its cancel button becomes a close button.
 */
class FinishTask implements Runnable {

    final ForecastFrame frame;

    FinishTask(ForecastFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.succeeded = !frame.cancelled;
        if (frame.succeeded) {
            frame.progressBar.setValue(100);
        }
        if (frame.succeeded && frame.autoClose) {
            frame.closeDialog();
            return;
        }
        frame.cancelButton.setActionCommand("close");
        frame.cancelButton.setText(Messages.getString("CP_Close_L"));
        frame.cancelButton.setEnabled(true);
    }
}
