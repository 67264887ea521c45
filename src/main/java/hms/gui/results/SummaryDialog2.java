/*
 * Results dialog whose build defers all setup to a SummaryDialogInitializer posted to the Swing
 * event queue, passing itself as both owner and refreshable parent.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

import hms.model.project.AbstractSnapshot;

public class SummaryDialog2 extends ResultsDialog {

	public SummaryDialog2( AbstractSnapshot project, String title ) {
		super( project, title );
	}

	public SummaryDialog2( AbstractSnapshot project, String basename, String forecastName ) {
		super( project, basename, forecastName);
	}

	public void build() {
		SwingUtilities.invokeLater( new SummaryDialogInitializer( this, this ) );
	}

}
