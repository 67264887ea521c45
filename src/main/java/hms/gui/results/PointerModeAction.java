package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toolbar handler that switches the graph to pointer mode.
 */
class PointerModeAction implements ActionListener {
	final ResultsFrame3 frame;

	PointerModeAction(ResultsFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.frame.panel.setPointerMode();
	}
}
