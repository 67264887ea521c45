/*
 * Queued on the Swing event thread by DivisionSeriesFrame.refreshContent to rebuild the frame: it
 * sets the title from the label, swaps in a fresh DivisionSeriesPanel, sizes the frame to its
 * parent and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class DivisionSeriesFrameInit
    implements Runnable
{
    final DivisionSeriesFrame frame;
    private final Refreshable owner;

    DivisionSeriesFrameInit(DivisionSeriesFrame frame, Refreshable owner)
    {
        this.frame=frame;
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
	String title = Messages.getString("DivTS_Title");
	Object[] param = new Object [1];
	param [0] = frame.label;
	frame.setTitle(MessageFormat.format (title, param));
	Container cp = frame.getContentPane();
	// Emptying the content pane first keeps repeated refreshes from stacking panels.
	cp.removeAll();
	// The depth-area name is tried first, then the forecast name, then the label alone; both names
	// must be non-null because length() is called on each.
	if (frame.depthAreaName.length() > 0) 
	{
		frame.view = new DivisionSeriesPanel(owner, frame.project, frame.depthAreaName, frame.label);
	}
	else if (frame.forecastName.length() > 0)
	{
		frame.view = new DivisionSeriesPanel(owner, frame.project, frame.forecastName, frame.label);
	}
	else
	{
		frame.view = new DivisionSeriesPanel(owner, frame.project, frame.label);
	}
	cp.add(frame.view);			
	frame.sizeToParent();
	frame.setVisible(true);
	frame.getContentPane().setVisible(true);	
    }
}
