/*
 * Queued on the Swing event thread by GlobalSummaryFrame.refreshDisplay to retitle the frame with
 * its project name, replace its panel with a new GlobalSummaryPanel over its items, and show it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class GlobalSummaryFrameInit
    implements Runnable
{
    final GlobalSummaryFrame frame;
    private final Refreshable owner;

    GlobalSummaryFrameInit(GlobalSummaryFrame frame, Refreshable owner)
    {
        this.frame=frame;
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
	String title = Messages.getString("GlobalSum_Title");
	Object[] param = new Object [1];
	// frame.project must still be set; refresh() sets it to null, so running after refresh throws
	// NullPointerException.
	param [0] = frame.project.getName();
	frame.setTitle(MessageFormat.format (title, param));
	Container cp = frame.getContentPane();
	cp.removeAll();
	frame.summaryPanel = new GlobalSummaryPanel(owner, frame.project, frame.items);
	cp.add(frame.summaryPanel);						
	// The size is reset to 650 by 400 pixels on every rebuild.
	frame.setSize(650, 400);
	frame.setVisible(true);				
	frame.getContentPane().setVisible(true);	
    }
}
