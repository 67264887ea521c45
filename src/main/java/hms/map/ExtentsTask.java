/*
 * Zooms a BasinMapFrame's map panel to a fixed world rectangle when run; a NullPointerException
 * during the zoom is caught and ignored.
 */
package hms.map;

import hec.map.WorldRect;

class ExtentsTask implements Runnable {
	final BasinMapFrame frame;
	private final WorldRect extent;


	/**
	 * Task to update extents.
	 */
	ExtentsTask(BasinMapFrame window, WorldRect extents){
		this.frame = window;
		this.extent = extents;
	}


	public void run() {
		try{ frame.getMapPanel().zoomToRect(extent); }
		catch(NullPointerException npe) {}
	}
}
