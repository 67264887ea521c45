/*
 * Shows a cascaded progress dialog for each named optimizer trial, one at a time. For each name, a
 * close task runs on the serial executor, then the dialog is built on the Swing thread, then an
 * open task runs; each step is awaited before the next.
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

public class CascadeDialogsTask implements Callable {

	private List items;

	/**
	 * Constructor
	 */
	public CascadeDialogsTask(List items) {

		this.items = items;
	}

	/**
	 * openDialogs
	 * @return The object that results form openDialogs.
	 * @throws Exception if openDialogs fails.
	 */
	public Integer openDialogs() throws Exception {

		// Without a main frame the cascade starts at 250,250.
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
			Future close = EngineExecutors.submitSerial(new BasinOptimizerCloseTask(
					item));
			try {
				// Failures and interrupts are ignored and the loop goes on.
				close.get();
			} catch (InterruptedException | ExecutionException e) {
			}

			// i=0 gives vertical 25, i=9 gives 250, and i=10 wraps to 25 with horizontal 25.
			double d = (double) (i + 1) / 10.0;
			while (d > 1.0) {
				d -= 1.0;
			}
			int vertical = (int) (250.0 * d);
			int horizontal = 25 * (i / 10);

			boolean finalFlag = false;
			// Only the last dialog keeps its close delay and beep.
			if (i == items.size() - 1) {
				finalFlag = true;
			}
			SwingUtilities.invokeAndWait(new ShowBasinOptimizerDialog(this, item, p,
					horizontal, vertical, finalFlag));

			Future open = EngineExecutors.submitSerial(new BasinOptimizerOpenTask(
					item, false));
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
