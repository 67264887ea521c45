package hms.map;

import java.io.IOException;
import java.util.List;

import hms.ErrorProcessor;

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
			// If addMaps fails, the old maps are already gone and the error is reported.
			frame.mapPanel.removeMaps();
			frame.mapPanel.addMaps(maps);
			frame.mapPanel.paintMap();
		}
		catch(IOException | NullPointerException ioe){
			ErrorProcessor.notifyError(ioe);
		}
	}
}
