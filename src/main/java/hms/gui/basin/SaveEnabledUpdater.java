/*
 * Runnable queued by setFieldsEnabled(false) that enables the K, X and step editors when the
 * captured permission is true, and disables all three otherwise.
 */
package hms.gui.basin;

class SaveEnabledUpdater implements Runnable {
    SaveEnabledUpdater(BasinEditPanel basinEditPanel, boolean flag) {
        panel = basinEditPanel;
        // The permission is captured when the runnable is queued and is not re-read when it runs.
        enabled = flag;
    }

    final BasinEditPanel panel;
    private final boolean enabled;

    public void run() {
        if (enabled) {
            panel.upstreamField.setEnabled(true);
            panel.downstreamField.setEnabled(true);
            panel.subreachSpinner.setEnabled(true);
        } else {
            panel.upstreamField.setEnabled(false);
            panel.downstreamField.setEnabled(false);
            panel.subreachSpinner.setEnabled(false);
        }
    }
}
