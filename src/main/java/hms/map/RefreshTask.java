/*
 * Repaints a BasinMapFrame's map panel when run, ignoring any NullPointerException raised while
 * doing so.
 */
package hms.map;

class RefreshTask implements Runnable {
	final BasinMapFrame frame;


	/**
	 * Task to repaint the map.
	 */
	RefreshTask(BasinMapFrame window){
		this.frame = window;
	}


	public void run() {
		try{ frame.mapPanel.paintMap(); }
		catch(NullPointerException npe) {}
	}
}
