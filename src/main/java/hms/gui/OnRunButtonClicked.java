package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tool index 0 goes to the map frame when it is selected, else to whichever results view is
 * selected. Otherwise nothing happens.
 */
class OnRunButtonClicked implements ActionListener {

	final MainFrame frame;

	OnRunButtonClicked(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Apply the action to the map frame when it is selected.
		if (this.frame.isMapFrameSelected()) {
			this.frame.setMapTool(0);
		}

		// Otherwise, apply it to the selected results view.
		else if (this.frame.isGraphFrameSelected()) {
			this.frame.updateResultsView(0);
		}

		else if (this.frame.isResultsSelected()) {
			this.frame.updateResultsView(0);
		}
	}

}
