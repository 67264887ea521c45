package hms.map;

import hms.Hms;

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
		// Closing only flags the controller; no cleanup happens here.
		Hms.hmsFrame().getMapController().setMapClosed(true);
	}


	public void internalFrameOpened(InternalFrameEvent e) { frame.fitMap(); }
}
