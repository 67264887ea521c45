/*
 * Sets grid drawing on or off for a BasinMapFrame's map panel and its viewport.
 */
package hms.map;

import hec.map.MapCanvas;

class DrawGridsTask implements Runnable {
	final BasinMapFrame frame;
	private final boolean draw;


	/**
	 * Task to update grids.
	 */
	DrawGridsTask(BasinMapFrame window, boolean d){
		this.frame = window;
		this.draw = d;
	}


	public void run() {
		try{
			MapCanvas vport = frame.getMapPanel().viewport();
			// A null viewport is skipped, and the panel flag is still set.
			if(vport != null) { vport.setDrawGrids(draw); }
			frame.getMapPanel().setGridVisible(draw);
		}
		catch(NullPointerException npe) {}
	}
}
