/*
 * Enables the dialog's Compute button; it is queued with invokeLater so the change runs on the
 * event thread.
 */
package hms.gui;

class EnableComputeButtonTask implements Runnable {

    final MultiComputeDialog dialog;

    EnableComputeButtonTask(MultiComputeDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.computeButton.setEnabled(true);
    }
}
