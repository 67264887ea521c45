package hms.util.task;

import hms.Hms;
import hms.gui.OptimizationProgressDialog;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Point;

/**
 * Swing processing for a BasinOptimizer dialog.
 */
class ShowBasinOptimizerDialog implements Runnable {

	final CascadeDialogsTask owner;
	/**
	 * The name of the optimizer.
	 */
	private final String name;

	/**
	 * The location of the GUI.
	 */
	private final Point location;

	/**
	 * Indicates which column this is within the row.
	 */
	private final int columnOffset;

	/**
	 * Indicates which row this is within the set.
	 */
	private final int rowOffset;

	/**
	 * Indicates that this is the end of the set.
	 */
	private final boolean last;

	/**
	 * Constructor
	 * @param name The name of the optimizer.
	 * @param location The location of the GUI.
	 * @param column Indicates which column this is within the row.
	 * @param row Indicates which row this is within the set.
	 * @param isLast Indicates that this is the end of the set.
	 */
	ShowBasinOptimizerDialog(CascadeDialogsTask owner, String name, Point location, int column, int row, boolean isLast) {

		this.owner = owner;
		this.name = name;
		this.location = location;
		this.columnOffset = column;
		this.rowOffset = row;
		this.last = isLast;
	}

	/**
	 * run
	 */
	@Override
	public void run() {

		// The name must resolve to an optimizer, since a null result makes the constructor calls
		// below throw on the event thread.
		OptimizerTrial optimizer = DataManager.getProject().basinOptimizerManager()
				.findTrialByName(name);

		OptimizationProgressDialog op;
		if (Hms.hmsFrame() != null) {
			op = new OptimizationProgressDialog(Hms.hmsFrame(), optimizer.getTrialName(), optimizer
					.getBasinName(), optimizer.getMetName(), Hms.hmsFrame());
		} else {
			op = new OptimizationProgressDialog(optimizer.getTrialName(), optimizer
					.getBasinName(), optimizer.getMetName());
		}
		// The column offset shifts right only, and the row offset shifts both right and down. For
		// example, frame (100,100), column 25 and row 50 give (225,200).
		op.setLocation(location.x + 50 + columnOffset + rowOffset, location.y + 50 + rowOffset);

		// Earlier dialogs get no close delay and no beep; only the last keeps the dialog's
		// defaults.
		if (!last) {
			op.setCloseDelay(0);
			op.setBeepOnDone(false);
		}
		op.start();
	}
}
