package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Same steps as GraphWindowInit, but with no side panel. The frame is finished through
 * sizeToParent instead of completeFrame.
 */
class GraphWindowInitNoWest implements Runnable {

	final GraphWindow frame;
	private final Refreshable host;

	GraphWindowInitNoWest(GraphWindow frame, Refreshable host) {
		this.frame = frame;
		this.host = host;
	}

	@Override
	public void run() {
        // update the window label
        frame.setTitle(MessageFormat.format(Messages.getString("DivGraph_Title"), frame.title));
        // create the graphics panel        
        Container contentPanel = frame.getContentPane();
        contentPanel.removeAll();
        // A depth-area name wins over a forecast name. If both are empty, the panel gets no
        // analysis name.
        if (frame.depthAreaLabel.length() > 0)
            frame.view = new GraphPanel(host, frame.project, frame.depthAreaLabel, frame.title);
        else if (frame.forecastLabel.length() > 0)
            frame.view = new GraphPanel(host, frame.project, frame.forecastLabel, frame.title);
        else
            frame.view = new GraphPanel(host, frame.project, frame.title);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(frame.view, BorderLayout.CENTER);
        frame.sizeToParent();
        // The view is already in the content pane here, so updateGraph can read its parent's width
        // and height.
        frame.view.updateGraph();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
	}
}
