/*
 * Repaints a BasinMapFrame's map when the frame is resized; when it is shown, resizes the viewport
 * and resets scrollbars first.
 */
package hms.map;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class BoundsListener extends ComponentAdapter {
	final BasinMapFrame frame;


	BoundsListener(BasinMapFrame window) {this.frame = window;}


	public void componentResized(ComponentEvent e) {
		// A NullPointerException from any step is caught and ignored, skipping the rest.
		try{ frame.mapPanel.paintMap(); }
		catch(NullPointerException npe) {}
	}


	public void componentShown(ComponentEvent e) {
		try{
			frame.mapPanel.viewport().setSize(frame.getViewportSize());
			frame.mapPanel.resetScrollbars();
			frame.mapPanel.paintMap();
		}
		catch(NullPointerException npe) {}
	}
}
