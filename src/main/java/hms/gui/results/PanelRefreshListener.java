/*
 * Action listener that redraws a ResultsFrame2's view on any action event. It reads owner.view
 * when the event fires, so a replaced view is still the one updated.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRefreshListener implements ActionListener {

    final ResultsFrame2 owner;

    PanelRefreshListener(final ResultsFrame2 owner) {
	this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
	owner.view.updateGraph();
    }
}
