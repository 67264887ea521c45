/*
 * Runnable that fills the owner dialog. It sets the localized title with the owner's title
 * inserted, clears the content pane, adds a new ComputedSummaryPanel2, then sizes and shows the
 * dialog.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.Messages;
import hms.gui.Refreshable;

class SummaryDialogInitializer implements Runnable {

	final SummaryDialog2 owner;
	private final Refreshable parent;
	
	SummaryDialogInitializer( final SummaryDialog2 owner, final Refreshable parent ) {
		this.owner = owner;
		this.parent = parent;
	}

    public void run() {
		String base_title = Messages.getString( "SnkSum_Title" );
		owner.setTitle( MessageFormat.format( base_title, new Object[]{ owner.title } ) );
		Container c = owner.getContentPane();
		c.removeAll();

		// A non-empty depth title takes precedence over a forecast title, and either goes in the
		// same constructor position. With both empty, the three-argument constructor is used.
		if( owner.depthTitle.length() > 0 )
			owner.presenter = new ComputedSummaryPanel2( parent, owner.project, owner.depthTitle, owner.title );
		else if( owner.forecastTitle.length() > 0 )
			owner.presenter = new ComputedSummaryPanel2( parent, owner.project, owner.forecastTitle, owner.title );
		else
			owner.presenter = new ComputedSummaryPanel2( parent, owner.project, owner.title );

		c.add( owner.presenter );
		owner.sizeToFit();
		owner.setVisible( true );
		owner.getContentPane().setVisible( true );
    }
}
