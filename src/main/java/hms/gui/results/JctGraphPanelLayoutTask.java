/*
 * Fills a JctGraphPanelFrame with a single ElementGraph on the event thread. It sets a localized
 * title, empties the content pane and picks the graph's source, then sizes the frame to its
 * parent, updates the graph and shows the frame. Unlike the JctGraphFrame layout, it adds no
 * toolbar.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class JctGraphPanelLayoutTask implements Runnable {

    final JctGraphPanelFrame frame;

    private final hms.gui.Refreshable parent;

    JctGraphPanelLayoutTask(final JctGraphPanelFrame frame,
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
        frameContainer.removeAll();

        // The depth-area label wins over the forecast label. With both labels empty, the graph
        // uses only the project and the title.
        if (frame.depthAreaLabel.length() > 0) {
            frame.view = new ElementGraph(parent, frame.project, frame.depthAreaLabel, frame.title);
        }
        else if (frame.forecastLabel.length() > 0) {
            frame.view = new ElementGraph(parent, frame.project, frame.forecastLabel, frame.title);
        }
        else {
            frame.view = new ElementGraph(parent, frame.project, frame.title);
        }

        // With the view alone in CENTER, the graph fills the whole pane.
        frameContainer.setLayout(new BorderLayout());

        frameContainer.add(frame.view, BorderLayout.CENTER);

        frame.sizeToParent();

        frame.view.updateGraph();

        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
