/*
 * Action listener that puts each G2dComponent directly inside its GraphWindow3's graph panel into
 * zoom mode.
 */
package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomModeAction implements ActionListener {
	final GraphWindow3 frame;

	ZoomModeAction(GraphWindow3 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.frame.graphPanel.setZoomMode();
	}
}
