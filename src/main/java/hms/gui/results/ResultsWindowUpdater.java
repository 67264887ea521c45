/*
 * Rebuilds a ResultsWindow2's window on the Swing event thread. It formats the title from the
 * frame's label, clears the content pane and creates a TimeSeriesTablePanel2 as the view. It then
 * adds the view, sizes the frame to its parent and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Completes the initialization of a ResultsWindow2 and lays out the content pane.
 */
class ResultsWindowUpdater implements Runnable
{
	final ResultsWindow2 frame;

	ResultsWindowUpdater(ResultsWindow2 o, Refreshable owner) { frame = o; this.owner = owner; }				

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
		frame.sizeToParent();		
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
	private final Refreshable owner;		
}
