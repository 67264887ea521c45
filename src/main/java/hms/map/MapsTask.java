package hms.map;

import java.io.IOException;
import java.util.List;

class MapsTask implements Runnable {
	final BasinMapFrame frame;
	private final List maps;


	/**
	 * Task to replace the maps.
	 */
	MapsTask(BasinMapFrame window, List maps){
		this.frame = window;
		this.maps = maps;
	}


	public void run() {
		try{
			// If addMaps fails, the old maps are already gone and the error is swallowed.
			frame.mapPanel.removeMaps();
			frame.mapPanel.addMaps(maps);
			frame.mapPanel.paintMap();
		}
		catch(IOException | NullPointerException ioe){}
	}
}
