package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects map tool 1, and only while the map frame is selected.
 */
class OnComputeAction implements ActionListener {

	final MainFrame frame;

	OnComputeAction(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Only applies when the map frame is selected.
		if (this.frame.isMapFrameSelected()) {
			this.frame.setMapTool(1);
		}
	}

}
