/*
 * Results frame whose build defers all setup to a SummaryFrameInitializer posted to the Swing
 * event queue, passing itself as both owner and refreshable parent.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

import hms.model.project.AbstractSnapshot;

public class SummaryFrame2 extends ResultsFrame5 {

	public SummaryFrame2( AbstractSnapshot project, String title ) {
		super( project, title );
	}

	public SummaryFrame2( AbstractSnapshot project, String title, String forecastTitle ) {
		super( project, title, forecastTitle );
	}

	public void build() {
		SwingUtilities.invokeLater( new SummaryFrameInitializer( this, this ) );
	}

}
