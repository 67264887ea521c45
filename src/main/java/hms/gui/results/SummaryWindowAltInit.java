package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Same as SummaryWindowInit, but it fills a ResultsDialog and finishes it with arrangeView.
 */
class SummaryWindowAltInit implements Runnable {

	final SummaryWindowAlt frame;
	private final Refreshable host;

	SummaryWindowAltInit(SummaryWindowAlt frame, Refreshable host) {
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
        // A depth-area name is checked before a forecast name. If both are empty, the panel is
        // built without an analysis name.
        if (frame.depthAreaName.length() > 0)
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.depthAreaName, frame.title);
        else if (frame.forecastName.length() > 0)
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.forecastName, frame.title);
        else
            frame.view = new DivisionSummaryPanel(host, frame.project, frame.title);
        contentPanel.add(frame.view);
        // The view is added before arrangeView so the dialog is arranged around its contents.
        frame.arrangeView();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
	}
}
