/*
 * Rebuilds a ResultsFrame9's window on the Swing event thread. It formats the title from the
 * frame's label, clears the content pane, creates a TimeSeriesTablePanel2 as the frame's view,
 * adds it, applies the default size and shows the frame.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Completes the initialization of a ResultsFrame9 and lays out the content pane.
 */
class ResultsFrameUpdater implements Runnable
{
	final ResultsFrame9 frame;

	ResultsFrameUpdater(ResultsFrame9 o, Refreshable owner) { frame = o; this.owner = owner; }				

	@Override
	public void run()
	{
		String title = Messages.getString("ResTS_Title");
		Object [] arg = new Object [] {frame.label};
		frame.setTitle(MessageFormat.format(title, arg));			
		Container content = frame.getContentPane();
		// Clearing first keeps a repeated run from stacking a second view on the old one.
		content.removeAll();
			
		// Depth area name takes precedence over forecast name; neither may be null, since length()
		// is called.
		if(frame.depthAreaName.length()>0)
			frame.view =  new TimeSeriesTablePanel2(owner, frame.project, frame.depthAreaName, frame.label);
		else if(frame.forecastName.length()>0)
			frame.view =  new TimeSeriesTablePanel2(owner, frame.project, frame.forecastName, frame.label);
		else
			frame.view =  new TimeSeriesTablePanel2(owner, frame.project, frame.label);

		content.add(frame.view);		
		frame.applyDefaultSize();		
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
	private final Refreshable owner;		
}
