/*
 * Builds the graph window for one optimizer trial on the event thread. It titles the window with
 * the trial's name, replaces the content with a ResultsPanel for the frame's trial and index, and
 * shows the window at a fixed size.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Lay out the graph in the optimizer result window.
 */
class OptimizerResultGraphLayoutTask implements Runnable {

    final OptimizerResultGraphFrame frame;

    private final hms.gui.Refreshable parent;

    OptimizerResultGraphLayoutTask(final OptimizerResultGraphFrame frame,
	    final hms.gui.Refreshable parent) {

	this.frame = frame;
	this.parent = parent;
    }

    @Override
    public void run() {

	String titleFormat = Messages.getString("OptResultGraph_Title");
        Object[] titleArgs = { frame.optimizer.getName() };

        String title = MessageFormat.format(titleFormat, titleArgs);
        frame.setTitle(title); 

        // Get the layout container.
        Container frameContainer = frame.getContentPane();
        frameContainer.removeAll();
	
	// Stored back in frame.graph so that the frame's dismiss can release it later. The frame's
	// optimizer must still be set here, since refresh sets it to null.
	frame.graph = new ResultsPanel(parent, frame.optimizer, frame.index);
	frameContainer.add(frame.graph);

	// The window gets a fixed 600 by 500 pixels before it is made visible.
	frame.setSize(600, 500);
	frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
