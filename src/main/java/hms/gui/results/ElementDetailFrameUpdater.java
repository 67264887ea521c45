/*
 * Rebuilds an ElementDetailFrame when run: sets the title from the element label, empties the
 * content pane, installs a new ResultsTablePanel in frame.view, then applies the default size and
 * shows the frame. It reads the frame's project and name fields, so they must be set before the
 * frame posts this task.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Builds the junction time-series content of an ElementDetailFrame.
 */
class ElementDetailFrameUpdater implements Runnable {
    final ElementDetailFrame frame;
    private final Refreshable owner;

    ElementDetailFrameUpdater(ElementDetailFrame elementDetailFrame, Refreshable updaterOwner) {
        frame = elementDetailFrame;
        owner = updaterOwner;
    }

    @Override
    public void run() {
        String titleFormat = Messages.getString("JctTS_Title");
        final Object[] args = new Object[]{frame.label};
        frame.setTitle(MessageFormat.format(titleFormat, args));

        Container content = frame.getContentPane();
        content.removeAll();

        // A non-empty depth-area name wins over a forecast name, and with neither the label-only
        // constructor is used. Both names must be non-null because length() is called on each.
        if (frame.depthAreaName.length() > 0) {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.depthAreaName, frame.label);
        } else if (frame.forecastName.length() > 0) {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.forecastName, frame.label);
        } else {
            frame.view = new ResultsTablePanel(owner, frame.project, frame.label);
        }
        content.add(frame.view);

        frame.applyDefaultSize();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
