/*
 * Runnable that fills the owner results frame with an element graph. It sets the localized title
 * with the owner's title inserted and clears the content pane. It then creates an
 * ElementGraphPanel2 keyed by the depth-area label, else by the forecast label, else by neither,
 * and shows the frame.
 */
package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import hms.Messages;
import hms.gui.Refreshable;

class GraphFrameInitializer2 implements Runnable {

	final TitledResultsFrame owner;
	private final Refreshable parent;
	
	GraphFrameInitializer2( final TitledResultsFrame owner, final Refreshable parent ) {
		this.owner = owner;
		this.parent = parent;
	}

    public void run() {
		String base_title = Messages.getString( "SnkGraph_Title" );
		owner.setTitle( MessageFormat.format( base_title, new Object[]{ owner.title } ) );
		Container c = owner.getContentPane();
		c.removeAll();

		if( owner.depthAreaLabel.length() > 0 )
			owner.view = new ElementGraphPanel2( parent, owner.project, owner.depthAreaLabel, owner.title );
		else if( owner.forecastLabel.length() > 0 )
			owner.view = new ElementGraphPanel2( parent, owner.project, owner.forecastLabel, owner.title );
		else
			owner.view = new ElementGraphPanel2( parent, owner.project, owner.title );
		c.setLayout( new BorderLayout() );
		c.add( owner.view, BorderLayout.CENTER );

		// The view is added before updateGraph runs, since updateGraph sizes its graph to the
		// parent container.
		owner.sizeToParent();
		owner.view.updateGraph();
		owner.setVisible( true );
		owner.getContentPane().setVisible( true );
    }
}
