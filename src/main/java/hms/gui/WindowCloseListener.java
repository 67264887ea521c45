package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/**
 * On window closing it cancels the worker when needed, then always closes the dialog.
 */
class WindowCloseListener extends WindowAdapter {
    final AnalysisFrame dialog;

    WindowCloseListener(AnalysisFrame dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // A finished dialog always cancels the worker; an unfinished one cancels it only while
        // progress is below the maximum.
        if (dialog.finished==true) {
            try {
                // A NullPointerException, such as from a missing worker, is ignored so that close
                // still runs.
                dialog.worker.requestUpdate();
            } catch (NullPointerException ex) {}
        } else {
            // The second stage bar is the last to fill.
            BoundedRangeModel model = dialog.metBar.getModel();
            if (model.getValue()<model.getMaximum()) {
                try {
                    dialog.worker.requestUpdate();
                } catch (NullPointerException ex) {}
            }
        }
        dialog.close();
    }
}
