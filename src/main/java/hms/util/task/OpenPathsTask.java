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
 * The class can be run as a separate task to open analyses.
 * 
 */
public class OpenPathsTask implements Callable {

	private List paths;

	/**
	 * Create an open analysis task.
	 * 
	 * @param paths names of analyses to open
	 */
	public OpenPathsTask(List paths) {
		this.paths = paths;
	}
	
	/**
	 * Execute the task
	 * 
	 * @return operation status
	 * @throws Exception exception opening analysis
	 */
	public Integer openAll() throws Exception {
		int x;
		int y;
		// New frames are placed relative to the main frame. Without one, 250,250 is used.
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
		for(int i=0; i<paths.size(); i++) {
			final String name = (String)paths.get(i);
			Future future = EngineExecutors.submitSerial(new ReleaseAnalysisTask(name));
			try {
				// Each step waits for the serial executor to finish. Interruption and task failure
				// are ignored, and the loop goes on.
				future.get();	// synchronize
			}
			catch(java.lang.InterruptedException e) {}
			catch(java.util.concurrent.ExecutionException e) {}
			// The horizontal offset cycles every 10 items. For example, i=0 gives 25, i=9 gives
			// 250, and i=10 gives 25 again.
			double expand = (i+1)/10.;
			while(expand > 1) {
				expand -= 1;
			}
			
			int extraW = (int)(250*expand);
			// The vertical offset steps 25 pixels per group of 10, so i=10 gives 25.
			int extraH = 25 * (i/10);
			boolean hide = false;
			// The last path opens with hide set, so its page and visibility setup are skipped.
			if(i == paths.size() - 1) {
				hide = true;
			}
			// extraH is passed as offsetX and extraW as offsetY. Frame creation has to run on the
			// event thread, and this waits for it to finish.
			SwingUtilities.invokeAndWait(new AnalysisFrameRunnable(this, name, eLocation, extraH, extraW, hide));
			future = EngineExecutors.submitSerial(new AnalysisQueryTask(name, false));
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
