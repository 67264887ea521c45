package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Same as SummaryWindowInit, but it fills a ResultsDialog and finishes it with sizeToFit.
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
        if (frame.depthTitle.length() > 0)
            frame.presenter = new DivisionSummaryPanel(host, frame.project, frame.depthTitle, frame.title);
        else if (frame.forecastTitle.length() > 0)
            frame.presenter = new DivisionSummaryPanel(host, frame.project, frame.forecastTitle, frame.title);
        else
            frame.presenter = new DivisionSummaryPanel(host, frame.project, frame.title);
        contentPanel.add(frame.presenter);
        // The view is added before sizeToFit so the dialog is arranged around its contents.
        frame.sizeToFit();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
	}
}
