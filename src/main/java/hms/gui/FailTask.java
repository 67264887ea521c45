package hms.gui;

import hms.Messages;

/**
 * Switches a ForecastFrame into its failed state: the bar stays where the forecast stopped and
 * the cancel button becomes a close button, so the messages can be read before closing.
 */
class FailTask implements Runnable {

    final ForecastFrame frame;

    FailTask(ForecastFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        frame.succeeded = false;
        frame.cancelButton.setActionCommand("close");
        frame.cancelButton.setText(Messages.getString("CP_Close_L"));
        frame.cancelButton.setEnabled(true);
    }
}
