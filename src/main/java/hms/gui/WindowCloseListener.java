package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/**
 * On window closing it stops the worker when needed, then always closes the dialog.
 */
class WindowCloseListener extends WindowAdapter {
    final ProgressDialog dialog;

    WindowCloseListener(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A finished dialog always stops the worker; an unfinished one stops it only while
        // progress is below the maximum.
        if (dialog.finished==true) {
            try {
                // A NullPointerException, such as from a missing worker, is ignored so that close
                // still runs.
                dialog.worker.stop();
            } catch (NullPointerException ex) {}
        } else {
            BoundedRangeModel model = dialog.progressBar.getModel();
            if (model.getValue()<model.getMaximum()) {
                try {
                    dialog.worker.stop();
                } catch (NullPointerException ex) {}
            }
        }
        dialog.close();
    }
}
