/*
 * Fills a TimeSeriesFrameAlt on the Swing event thread. It titles the window from its label,
 * replaces the content with a TimeSeriesTablePanel keyed by the depth-area name, the forecast name
 * or neither, and sizes the frame to its parent before showing it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class TimeSeriesFrameAltUpdater implements Runnable {
    final TimeSeriesFrameAlt frame;

    private final Refreshable owner;

    TimeSeriesFrameAltUpdater(TimeSeriesFrameAlt frame,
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
        // Clearing first means a refresh replaces the previous table instead of adding another.
        contentPane.removeAll();

        if (frame.depthAreaName.length() > 0) {
            // The depth-area name is checked first, so it wins when both names are set; both must
            // be non-null.
            frame.view= new TimeSeriesTablePanel(owner, frame.project, frame.depthAreaName, frame.label);
        } else if (frame.forecastName.length() > 0) {
            frame.view = new TimeSeriesTablePanel(owner, frame.project, frame.forecastName, frame.label);
        } else {
            frame.view = new TimeSeriesTablePanel(owner, frame.project, frame.label);
        }
        contentPane.add(frame.view);
        frame.sizeToParent();

        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }

}
