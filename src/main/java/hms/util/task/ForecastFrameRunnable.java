package hms.util.task;

import hms.Hms;
import hms.gui.ForecastFrame;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;

import java.awt.Point;

/**
 * Helper class used to show and update an forecast frame.
 */
class ForecastFrameRunnable implements Runnable {

	// parent
	final OpenForecastsTask owner;

	private final String name;
	private final Point location;
	private final int offsetX;
	private final int offsetY;
	private final boolean hideOnOpen;

	/**
	 * Create an open forecast runnable.
	 * 
	 * @param owner parent task
	 * @param name frame to update
	 * @param location location in screen space
	 * @param offsetX optional X offset
	 * @param offsetY optional Y offset
	 * @param hideOnOpen skip page and visibility setup if true
	 */
	ForecastFrameRunnable(final OpenForecastsTask owner, String name, Point location, int offsetX, int offsetY, boolean hideOnOpen) {
		this.owner = owner;
		this.name = name;
		this.location = location;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.hideOnOpen = hideOnOpen;
	}

	/** 
     * {@inheritDoc} 
     */
	@Override
	public void run() {
		// A null lookup makes the getName call throw on the event thread, and that error reaches
		// invokeAndWait as an exception.
		Forecast forecast = DataManager.getProject().getForecastManager().getForecastByName(name);
		ForecastFrame frame;
		if(Hms.hmsFrame() != null) {
			frame = new ForecastFrame(Hms.hmsFrame(), forecast.getName(), forecast.getBasinModelName(), forecast.getMetModelName(), Hms.hmsFrame());
		}
		else {
			frame = new ForecastFrame(forecast.getName(), forecast.getBasinModelName(), forecast.getMetModelName());
		}
		// offsetY is added to both axes. For example, offsetX=25 and offsetY=250 give a shift of
		// 325 right and 300 down.
		frame.setLocation(location.x + 50 + offsetX + offsetY, location.y + 50 + offsetY);
		// With hideOnOpen set, only start is called and the visibility is left as it was.
		if(!hideOnOpen) {
			frame.setVisible(true);
		}
		frame.start();
	}
}
