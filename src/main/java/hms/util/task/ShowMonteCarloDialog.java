package hms.util.task;

import hms.Hms;
import hms.gui.AnalysisProgressDialog;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.Point;

/**
 * Swing processing for a MonteCarlo dialog.
 */
class ShowMonteCarloDialog implements Runnable {

	final CascadeMonteCarloDialogsTask owner;
	/**
	 * The name of the monte carlo analysis.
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
	 * @param name The name of the monte carlo analysis.
	 * @param location The location of the GUI.
	 * @param column Indicates which column this is within the row.
	 * @param row Indicates which row this is within the set.
	 * @param isLast Indicates that this is the end of the set.
	 */
	ShowMonteCarloDialog(CascadeMonteCarloDialogsTask owner, String name, Point location, int column, int row, boolean isLast) {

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

		// The name must resolve to an analysis, since a null result makes the constructor calls
		// below throw on the event thread.
		MonteCarloAnalysis analysis = DataManager.getProject().getMonteCarloManager()
				.findAnalysis(name);

		AnalysisProgressDialog np;
		if (Hms.hmsFrame() != null) {
			np = new AnalysisProgressDialog(Hms.hmsFrame(), analysis.getName(), analysis
					.getBasinName(), analysis.getMetName(), Hms.hmsFrame());
		} else {
			np = new AnalysisProgressDialog(analysis.getName(), analysis
					.getBasinName(), analysis.getMetName());
		}
		// The row offset moves the dialog right and down, while the column offset moves it right
		// only. For example, frame (100,100), column 25 and row 50 give (225,200).
		np.setLocation(location.x + 50 + columnOffset + rowOffset, location.y + 50 + rowOffset);

		// Only the final dialog keeps its default close delay and beep; the others close at once
		// and stay silent.
		if (!last) {
			np.setCloseDelay(0);
			np.setBeepOnDone(false);
		}
		np.start();
	}
}
