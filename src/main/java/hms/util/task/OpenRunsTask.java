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
 * The class can be run as a separate task to open runs.
 * 
 */
public class OpenRunsTask implements Callable {

	private List runs;

	/**
	 * Create an open run task.
	 * 
	 * @param runs runs to open
	 */
	public OpenRunsTask(List runs) {
		this.runs = runs;
	}
	
	/**
	 * Execute the task
	 * 
	 * @return operation status
	 * @throws Exception exception opening runs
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
		for(int i=0; i<runs.size(); i++) {
			final String name = (String)runs.get(i);
			// Each run is launched, then its frame is shown, then it is loaded without overwrite.
			// Each step waits, and failures are ignored.
			Future future = EngineExecutors.submitSerial(new RunLaunchTask(name));
			try {
				future.get();	// synchronize
			}
			catch(java.lang.InterruptedException e) {}
			catch(java.util.concurrent.ExecutionException e) {}
			// The horizontal offset cycles 25 to 250 every 10 runs. For example, i=4 gives 125.
			double expand = (i+1)/10.;
			while(expand > 1) {
				expand -= 1;
			}
			
			int extraW = (int)(250*expand);
			// The vertical offset increases 25 per full group of 10 runs.
			int extraH = 25 * (i/10);
			boolean hide = false;
			if(i == runs.size() - 1) {
				hide = true;
			}
			// The last run is opened with hide set. The offsets arrive swapped in the runnable
			// parameters.
			SwingUtilities.invokeAndWait(new RunFrameRunnable(this, name, eLocation, extraH, extraW, hide));
			future = EngineExecutors.submitSerial(new RunLoadTask(name, false));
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
