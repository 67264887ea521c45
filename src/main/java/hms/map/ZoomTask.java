package hms.map;

import hec.map.WorldRect;

class ZoomTask implements Runnable {
	final BasinMapFrame frame;
	private final WorldRect extent;


	/**
	 * Task to set the maximum extents of the map.
	 */
	ZoomTask(BasinMapFrame window, WorldRect i){
		this.frame = window;
		this.extent = i;
	}


	public void run() {
		// A missing basin panel is ignored and the extents stay unchanged.
		try{ frame.getMapPanel().setMaxExtents(extent); }
		catch(NullPointerException npe) {}
	}
}
