/*
 * Queued by showWindow, it runs on the event thread to title a SummaryWindow2 with its analysis
 * name. It then replaces the content with a new SampleResultsPanel and shows the window at a fixed
 * 600 by 800.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryWindowSetup implements Runnable
{
	final SummaryWindow2 frame;
	private final Refreshable owner;

	SummaryWindowSetup(SummaryWindow2 n, Refreshable owner)
	{
		frame = n;
		this.owner = owner;
	}

	@Override
	public void run()
	{
		String title = Messages.getString("UncertParamSample_Title");
		Object args[] = new Object[1];
		args[0] = frame.analysis.getName();
		frame.setTitle(MessageFormat.format(title, args));

		Container pane = frame.getContentPane();
		pane.removeAll();
		frame.resultsPanel = new SampleResultsPanel(owner, frame.analysis, frame.element);
		pane.add(frame.resultsPanel);
		frame.setSize(600, 800);
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}

}
