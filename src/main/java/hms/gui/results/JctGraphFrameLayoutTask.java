/*
 * Rebuilds a JctGraphFrame's contents on the event thread. It sets a localized title built from
 * the frame's title, empties the content pane and builds a new ElementGraph. The graph goes in the
 * centre of a BorderLayout with the frame's toolbar on the west, and the frame is then sized, the
 * graph updated and the frame shown.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class JctGraphFrameLayoutTask implements Runnable {

    final JctGraphFrame frame;

    private final hms.gui.Refreshable parent;

    JctGraphFrameLayoutTask(final JctGraphFrame frame,
	    final hms.gui.Refreshable parent) {

	this.frame = frame;
	this.parent = parent;
    }

    @Override
    public void run() {

	String titleFormat = Messages.getString("JctGraph_Title");
        Object[] titleArgs = { frame.title };

        String title = MessageFormat.format(titleFormat, titleArgs);

        frame.setTitle(title);

        // Get the layout container.
        Container frameContainer = frame.getContentPane();
        // Clearing the pane first lets this task run again on each refresh without stacking a
        // second graph and toolbar.
        frameContainer.removeAll();

        // A non-empty depth-area name takes precedence over the forecast name. With both names
        // empty, the graph is built from the project and title alone.
        if (frame.depthAreaName.length() > 0) {
            frame.view = new ElementGraph(parent, frame.project, frame.depthAreaName, frame.title);
        }
        else if (frame.forecastName.length() > 0) {
            frame.view = new ElementGraph(parent, frame.project, frame.forecastName, frame.title);
        }
        else {
            frame.view = new ElementGraph(parent, frame.project, frame.title);
        }

        frameContainer.setLayout(new BorderLayout());

        frameContainer.add(frame.view, BorderLayout.CENTER);
        frameContainer.add(frame.createToolBar(), BorderLayout.WEST);

        frame.setDefaultSize();

        // The graph is updated only after it is in the pane and the frame has been sized.
        frame.view.updateGraph();

        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
