package hms.util.task;

import hms.Hms;
import hms.util.EngineExecutors;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * 
 * The class can be run as a separate task to open forecasts.
 * 
 */
public class OpenForecastsTask implements Callable {

	private List forecasts;

	/**
	 * Create an open forecast task.
	 * 
	 * @param forecasts forecasts to open
	 */
	public OpenForecastsTask(List forecasts) {
		this.forecasts = forecasts;
	}
	
	/**
	 * Execute the task
	 * 
	 * @return operation status
	 * @throws Exception exception opening forecasts
	 */
	public Integer openAll() throws Exception {
		int x;
		int y;
		if(Hms.hmsFrame() != null) {
			Point corner = Hms.hmsFrame().getLocation();
			x = corner.x;
			y = corner.y;
		}
		else {
			x = 250;
			y = 250;
		}			
		Point eLocation = new Point(x, y);
		for(int i=0; i<forecasts.size(); i++) {
			final String name = (String)forecasts.get(i);
			// Each forecast is released first, then the frame is shown, then the forecast is
			// loaded without overwrite, one at a time.
			Future future = EngineExecutors.submitSerial(new ForecastRemoveTask(name));
			try {
				future.get();	// synchronize
			}
			catch(java.lang.InterruptedException e) {}
			catch(java.util.concurrent.ExecutionException e) {}
			// The horizontal offset runs 25 to 250 and repeats every 10 forecasts. For example,
			// i=10 gives 25.
			double expand = (i+1)/10.;
			while(expand > 1) {
				expand -= 1;
			}
			
			int extraW = (int)(250*expand);
			// The vertical offset grows 25 pixels for each full group of 10.
			int extraH = 25 * (i/10);
			boolean hide = false;
			// Only the last forecast gets hide set.
			if(i == forecasts.size() - 1) {
				hide = true;
			}
			// The offsets are passed swapped into the runnable's X and Y parameters. The call
			// blocks until the frame is built on the event thread.
			SwingUtilities.invokeAndWait(new ForecastFrameRunnable(this, name, eLocation, extraH, extraW, hide));
			future = EngineExecutors.submitSerial(new ForecastLoadTask(name, false));
			try {
				future.get();	// synchronize
			}
			catch(java.lang.InterruptedException e) {}
			catch(java.util.concurrent.ExecutionException e) {}
		}
		
		return new Integer(0);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return openAll();
	}

}
