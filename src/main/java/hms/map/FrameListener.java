package hms.map;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameListener extends InternalFrameAdapter {
	final BasinMapFrame frame;


	FrameListener(BasinMapFrame window) { this.frame = window; }


	/**
	 * Refits the map when restored from an icon.
	 */
	public void internalFrameDeiconified(InternalFrameEvent e) { frame.fitMap(); }


	public void internalFrameClosing(InternalFrameEvent e) {
		// Nothing to do here: MainFrame listens to its internal frames and resets its controls in
		// internalFrameClosed once the map frame is gone.
	}


	public void internalFrameOpened(InternalFrameEvent e) { frame.fitMap(); }
}
