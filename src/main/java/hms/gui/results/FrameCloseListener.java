/*
 * Forwards a closing request on an internal results frame to that frame's closeIfVisible, which
 * hides, releases and disposes it.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameCloseListener extends InternalFrameAdapter {
	final ResultsFrame frame;

	FrameCloseListener(ResultsFrame frame) {
		this.frame = frame;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		frame.closeIfVisible();
	}
}
