/*
 * Fills a JunctionTableFrame when run: titles it from the element label, empties the content pane,
 * installs a ResultsTablePanel in frame.view, then sizes the frame to its parent and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Runnable that initializes content of a JunctionTableFrame.
 */
class ResultsFrameInitializer implements Runnable {
    final JunctionTableFrame frame;
    private final Refreshable owner;

    ResultsFrameInitializer(JunctionTableFrame resultsFrame, Refreshable refreshable) {
        frame = resultsFrame;
        owner = refreshable;
    }

    @Override
    public void run() {
        String titleFormat = Messages.getString("JctTS_Title");
        final Object[] args = new Object[]{frame.label};
        frame.setTitle(MessageFormat.format(titleFormat, args));

        Container content = frame.getContentPane();
        content.removeAll();

        // A non-empty depth-area name is checked before a forecast name; with neither, only the
        // label is passed. Both names must be non-null.
        if (frame.depthAreaName.length() > 0) {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.depthAreaName, frame.label);
        } else if (frame.forecastName.length() > 0) {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.forecastName, frame.label);
        } else {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.label);
        }
        content.add(frame.view);

        // This sizes the frame from its parent, where ElementDetailFrameUpdater applies a default
        // size.
        frame.sizeToParent();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
