/*
 * Does the same rebuild for a ResultsFrame8, whose build method queues it with invokeLater. It
 * sets the formatted title, empties the content pane and adds a fresh PeakSummaryPanel.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class FrameUpdater implements Runnable
{
	final ResultsFrame8 frame;
	private final Refreshable app;
	
	FrameUpdater(ResultsFrame8 frame, Refreshable app)
	{
		this.frame = frame;
		this.app = app;
	}

	@Override
	public void run()
	{
		String text = Messages.getString("ResSum_Title");
		Object[] arguments = { frame.title };
		frame.setTitle(MessageFormat.format(text, arguments));

		Container contentPane = frame.getContentPane();
		contentPane.removeAll();

		// The depth title takes precedence over the forecast title; the keyless constructor is
		// used only when both are empty strings.
		if (frame.depthTitle.length() > 0)
		{
			frame.presenter = new PeakSummaryPanel(app, frame.project, frame.depthTitle,
				frame.title);
		}
		else if (frame.forecastTitle.length() > 0)
		{
			frame.presenter = new PeakSummaryPanel(app, frame.project, frame.forecastTitle,
				frame.title);
		}
		else
		{
			frame.presenter = new PeakSummaryPanel(app, frame.project, frame.title);
		}

		contentPane.add(frame.presenter);

		frame.sizeToFit();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
