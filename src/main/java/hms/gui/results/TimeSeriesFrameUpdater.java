/*
 * Fills a TimeSeriesFrame2 on the Swing event thread. It titles the window from its label,
 * replaces the content with a TimeSeriesTablePanel chosen by the depth-area name, the forecast
 * name or neither, and applies the frame's default size before showing it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class TimeSeriesFrameUpdater implements Runnable {
    final TimeSeriesFrame2 frame;
    private final Refreshable owner;

    TimeSeriesFrameUpdater(TimeSeriesFrame2 frame,
                           Refreshable owner) {
        this.frame = frame;
        this.owner = owner;
    }

    @Override
    public void run() {
        String frameMsg = Messages.getString("SrcTS_Title");
        Object frameMsgArgs[] = { frame.label };
        frameMsg = MessageFormat.format(frameMsg, frameMsgArgs);
        frame.setTitle(frameMsg);

        Container contentPane = frame.getContentPane();
        // Clearing first means each update replaces the previous table instead of adding another.
        contentPane.removeAll();

        if (frame.depthAreaName.length() > 0) {
            // The depth-area name is checked before the forecast name, so it wins when both are
            // set; both must be non-null.
            frame.view= new TimeSeriesTablePanel(owner, frame.project, frame.depthAreaName, frame.label);
        } else if (frame.forecastName.length() > 0) {
            frame.view= new TimeSeriesTablePanel(owner, frame.project, frame.forecastName, frame.label);
        } else {
            frame.view= new TimeSeriesTablePanel(owner, frame.project, frame.label);
        }
        contentPane.add(frame.view);
        frame.applyDefaultSize();

        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }

}
