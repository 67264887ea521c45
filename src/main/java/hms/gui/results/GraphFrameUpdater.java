/*
 * Rebuilds a GraphFrame2's window on the Swing event thread. It formats the title from the frame's
 * title, clears the content pane and creates a new ElementGraphPanel2 as the frame's view. It then
 * places the view beside the toolbar, sizes the frame, fills the graph and shows the window.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

/**
 * Completes the initialization of a GraphFrame2 and lays out the content pane.
 */
class GraphFrameUpdater implements Runnable
{
	final GraphFrame2 frame;

	GraphFrameUpdater(GraphFrame2 o, Refreshable owner) { frame = o; this.owner = owner; }				

	@Override
	public void run()
	{
		String title = Messages.getString("SnkGraph_Title");
		Object [] arg = new Object [] {frame.title};
		frame.setTitle(MessageFormat.format(title, arg));			
		Container content = frame.getContentPane();
		// Clearing first keeps a repeated run from stacking a second view on top of the old one.
		content.removeAll();
		
		// A non-empty depth area name wins over a forecast name; both must be non-null because
		// length() is called on them.
		if(frame.depthAreaName.length()>0)
			frame.view =  new ElementGraphPanel2(owner, frame.project, frame.depthAreaName, frame.title);
		else if(frame.forecastName.length()>0)
			frame.view =  new ElementGraphPanel2(owner, frame.project, frame.forecastName, frame.title);
		else
			frame.view =  new ElementGraphPanel2(owner, frame.project, frame.title);
		
		content.setLayout(new BorderLayout());
		content.add(frame.view, BorderLayout.CENTER);
		content.add(frame.createToolBar(), BorderLayout.WEST);		
		frame.setDefaultSize();
		frame.view.updateGraph();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
	private final Refreshable owner;		

}
