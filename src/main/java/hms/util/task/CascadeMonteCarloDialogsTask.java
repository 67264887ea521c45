/*
 * Shows a cascaded progress dialog for each named Monte Carlo analysis, one at a time. For each
 * name, a launch task runs on the serial executor, then the dialog is built on the Swing thread
 * through invokeAndWait, then a results task runs; each future is awaited before moving on.
 */
package hms.util.task;

import hms.Hms;
import hms.util.EngineExecutors;

import java.awt.Point;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public class CascadeMonteCarloDialogsTask implements Callable {

	private List items;

	/**
	 * Constructor
	 */
	public CascadeMonteCarloDialogsTask(List items) {

		this.items = items;
	}

	/**
	 * openDialogs
	 * @return The object that results form openDialogs.
	 * @throws Exception if openDialogs fails.
	 */
	public Integer openDialogs() throws Exception {

		// With no main frame, dialogs are placed relative to 250,250.
		int x = 250;
		int y = 250;

		if (Hms.hmsFrame() != null) {
			Point p = Hms.hmsFrame().getLocation();
			x = p.x;
			y = p.y;
		}

		Point p = new Point(x, y);
		for (int i = 0; i < items.size(); i++) {
			String item = (String) items.get(i);
			Future close = EngineExecutors.submitSerial(new MonteCarloLaunchTask(item));
			try {
				// Interrupts and task failures are dropped so later items still run.
				close.get();
			} catch (InterruptedException | ExecutionException e) {
			}

			// Offsets repeat every ten items: i=0 gives vertical 25, i=9 gives 250, and i=10 gives
			// 25 again plus horizontal 25.
			double d = (double) (i + 1) / 10.0;
			while (d > 1.0) {
				d -= 1.0;
			}
			int vertical = (int) (250.0 * d);
			int horizontal = 25 * (i / 10);

			boolean finalFlag = false;
			if (i == items.size() - 1) {
				finalFlag = true;
			}
			SwingUtilities.invokeAndWait(new ShowMonteCarloDialog(this, item, p,
					horizontal, vertical, finalFlag));

			Future open = EngineExecutors.submitSerial(new CountMonteCarloResultsTask(
					item));
			try {
				open.get();
			} catch (InterruptedException | ExecutionException e) {
			}
		}
		return new Integer(0);
	}

	/**
	 * call
	 * @return The object that openDialogs() computes.
	 * @throws Exception if openDialogs fails.
	 */
	@Override
	public Object call() throws Exception {

		return openDialogs();
	}
}
