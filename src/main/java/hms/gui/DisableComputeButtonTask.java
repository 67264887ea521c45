/*
 * Disables the dialog's Compute button; it is queued with invokeLater so the change runs on the
 * event thread.
 */
package hms.gui;

class DisableComputeButtonTask implements Runnable {

    final MultiComputeDialog dialog;

    DisableComputeButtonTask(MultiComputeDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.computeButton.setEnabled(false);
    }
}
