/*
 * When an analysis frame's window is closing, asks its worker for an update if the frame is shown,
 * or if the basin progress bar has not reached its maximum. In both cases the frame is then
 * closed.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class WindowCloseHandler extends WindowAdapter {
    final AnalysisFrame analysisFrame;

    WindowCloseHandler(AnalysisFrame anlysisframe1) {
        super();
        this.analysisFrame = anlysisframe1;
    }

    @Override
    public void windowClosing(WindowEvent windowevent) {
        if (analysisFrame.shown) {
            try {
                // A NullPointerException, for example from a null worker, is swallowed so the
                // close below still runs.
                analysisFrame.worker.requestUpdate();
            } catch (NullPointerException e) {
            }
        } else {
            BoundedRangeModel boundedrangemodel = analysisFrame.basinBar.getModel();
            // For example, value 40 of maximum 100 requests an update, while 100 of 100 skips it.
            if (boundedrangemodel.getValue() < boundedrangemodel.getMaximum())
                try {
                    analysisFrame.worker.requestUpdate();
                } catch (NullPointerException e) {
                }
        }
        analysisFrame.close();
    }
}
