/*
 * Runs on the event thread after showFrame queues it. It titles a SummaryFrame, replaces any
 * earlier content with a new SampleResultsPanel, then sizes and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryFrameSetup implements Runnable
{
	final SummaryFrame frame;
	private final Refreshable owner;

	SummaryFrameSetup(SummaryFrame n, Refreshable owner)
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
		int w = 600;
		try
		{
			// The size is 65% of the parent's width and 85% of its height, so 1000 by 800 gives
			// 650 by 680. With no parent, the caught exception leaves 600 by 600.
			w = (int)((new Double(0.65).doubleValue()) * frame.getParent().getWidth());
		}
		catch (NullPointerException ex)
		{
		}
		int h = 600;
		try
		{
			h = (int)((new Double(0.85).doubleValue()) * frame.getParent().getHeight());
		}
		catch (NullPointerException ex)
		{
		}
		frame.setSize(w, h);
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}

}
