/*
 * Runnable that fills a SummaryWindow with a DivisionSummaryPanel. It sets the window title,
 * clears the content pane, builds the panel for the depth-area, forecast or plain case, adds it,
 * calls completeFrame and shows the window. Unlike the graph setup, no separate update call
 * follows adding the view.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryWindowInit implements Runnable {

	final SummaryWindow frame;
	private final Refreshable host;

	SummaryWindowInit(SummaryWindow frame, Refreshable host) {
		this.frame = frame;
		this.host = host;
	}

	@Override
	public void run() {
        // update the window label
        frame.setTitle(MessageFormat.format(Messages.getString("DivSum_Title"), frame.title));
        // create the summary panel        
        Container contentPanel = frame.getContentPane();
        contentPanel.removeAll();
        // The depth-area name takes precedence over the forecast name when both are non-empty.
        if (frame.depthAreaName.length() > 0)
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.depthAreaName, frame.title);
        else if (frame.forecastName.length() > 0)
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.forecastName, frame.title);
        else
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.title);
        contentPanel.add(frame.view);
        frame.completeFrame();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
	}
}
