/*
 * Action listener that redraws the owner's graph view by calling updateGraph on every action
 * event.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowResultsListener implements ActionListener {

	final ResultsFrame2 owner;

	ShowResultsListener( final ResultsFrame2 owner ) {
		this.owner = owner;
	}

	public void actionPerformed( final ActionEvent e ) {
		owner.view.updateGraph();
	}

}
