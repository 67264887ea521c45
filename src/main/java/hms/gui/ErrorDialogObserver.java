/*
 * Calls showFailure on a RunFrame for each reported error, ignoring the error text. Once
 * releaseReferences clears the frame, later reports hit null and the caught exception makes them
 * do nothing.
 */
package hms.gui;

import hms.ErrorObserver;

class ErrorDialogObserver
extends ErrorObserver {
    final RunFrame window;
    private RunFrame dialog;

    public ErrorDialogObserver(RunFrame window, RunFrame dialog2) {
        this.window = window;
        this.dialog = dialog2;
    }

    @Override
    public void releaseReferences() {
        super.releaseReferences();
        this.dialog = null;
    }

    @Override
    public void observeError(String text) {
        try {
            this.dialog.showFailure();
        }
        catch (NullPointerException e) {
            // empty catch block
        }
    }
}
