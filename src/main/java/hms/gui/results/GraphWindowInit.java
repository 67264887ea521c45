/*
 * Runnable that fills a ResultsFrame3 with a diversion graph. It sets the frame title, clears the
 * content pane and builds a GraphPanel for the depth-area, forecast or plain case. The panel goes
 * in the center with the frame's side panel on the west; then the runnable finishes the frame,
 * draws the graph and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class GraphWindowInit implements Runnable {

	final ResultsFrame3 frame;
	private final Refreshable host;

	GraphWindowInit(ResultsFrame3 frame, Refreshable host) {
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
        // The depth-area name is checked first, so it wins when both names are non-empty. Both are
        // read through length(), so neither may be null.
        if (frame.depthAreaName.length() > 0)
            frame.view = new GraphPanel(host, frame.project, frame.depthAreaName, frame.title);
        else if (frame.forecastName.length() > 0)
            frame.view = new GraphPanel(host, frame.project, frame.forecastName, frame.title);
        else
            frame.view = new GraphPanel(host, frame.project, frame.title);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(frame.view, BorderLayout.CENTER);
        contentPanel.add(frame.createSidePanel(), BorderLayout.WEST);
        frame.completeFrame();
        // This must come after the view is added, because updateGraph sizes its plot from the
        // parent container.
        frame.view.updateGraph();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
	}
}
