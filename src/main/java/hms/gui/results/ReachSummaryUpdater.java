/*
 * Fills a ReachSummaryFrame on the Swing event thread. It uses the same title message and the same
 * ElementSummaryPanel content as the element summary updater: it clears the pane, picks the panel
 * variant by depth-area title, then forecast title, then neither, and then sizes and shows the
 * frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class ReachSummaryUpdater implements Runnable {
    final ReachSummaryFrame frame;
    private final Refreshable owner;

    ReachSummaryUpdater(ReachSummaryFrame frame,
                        Refreshable owner) {
        this.frame = frame;
        this.owner = owner;
    }

    @Override
    public void run() {
        String frameMsg = Messages.getString("SrcSum_Title");
        Object frameMsgArgs[] = { frame.title };
        frameMsg = MessageFormat.format(frameMsg, frameMsgArgs);
        frame.setTitle(frameMsg);

        Container contentPane = frame.getContentPane();
        // Clearing first means a repeated build replaces the old presenter instead of adding a
        // second one.
        contentPane.removeAll();

        // Create the Computed Summary panel:
        if (frame.depthTitle.length() > 0) {
            // The depth-area title takes precedence over the forecast title; both fields must be
            // non-null for the length checks.
            frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.depthTitle,
                frame.title);
        } else if (frame.forecastTitle.length() > 0) {
            frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.forecastTitle,
                frame.title);
        } else {
            frame.presenter = new ElementSummaryPanel(owner, frame.project, frame.title);
        }
        contentPane.add(frame.presenter);

        // Adjust the frame size to its contents:
        frame.sizeToFit();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }

}
