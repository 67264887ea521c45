/*
 * Fills a ReachFrame on the Swing event thread. It sets the title from the reach summary message,
 * replaces the content with a ComputedSummaryPanel keyed by the depth-area title, the forecast
 * title or neither, and then sizes and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ReachFrameUpdater implements Runnable {
    final ReachFrame frame;
    private final Refreshable owner;

    ReachFrameUpdater(ReachFrame frame,
                      Refreshable owner) {
        this.frame = frame;
        this.owner = owner;
    }


    @Override
    public void run() {
        String frameMsg = Messages.getString("RchSum_Title");
        Object frameMsgArgs[] = { frame.title };
        frameMsg = MessageFormat.format(frameMsg, frameMsgArgs);
        frame.setTitle(frameMsg);

        Container contentPane = frame.getContentPane();
        // Clearing first means a repeated build replaces the old presenter instead of adding a
        // second one.
        contentPane.removeAll();

        if (frame.depthTitle.length() > 0) {
            // The depth-area title is checked before the forecast title, so it wins when both are
            // non-empty; both must be non-null.
            frame.presenter = new ComputedSummaryPanel(owner, frame.project, frame.depthTitle,
                frame.title);
        } else if (frame.forecastTitle.length() > 0) {
            frame.presenter = new ComputedSummaryPanel(owner, frame.project, frame.forecastTitle,
                frame.title);
        } else {
            frame.presenter = new ComputedSummaryPanel(owner, frame.project, frame.title);
        }
        contentPane.add(frame.presenter);

        // Adjust the frame size to its contents:
        frame.sizeToFit();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }

}
