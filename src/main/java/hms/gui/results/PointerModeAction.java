/*
 * Action listener that switches each G2dComponent inside its GraphWindow3's graph panel back to
 * the pointer mouse adapter.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PointerModeAction implements ActionListener {
	final GraphWindow3 frame;

	PointerModeAction(GraphWindow3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.frame.graphPanel.setPointerMode();
	}
}
