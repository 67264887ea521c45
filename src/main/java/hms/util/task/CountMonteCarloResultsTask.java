package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloManager;

import java.util.concurrent.Callable;

public class CountMonteCarloResultsTask implements Callable {

	/**
	 * The name of the analysis.
	 */
	private String monteCarloName;

	/**
	 * Constructor
	 * @param monteCarloName The name of the analysis.
	 */
	public CountMonteCarloResultsTask(String monteCarloName) {

		this.monteCarloName = monteCarloName;
	}

	/**
	 * countMonteCarloResults
	 * @return The object that is returned from countMonteCarloResults.
	 * @throws Exception if countMonteCarloResults fails.
	 */
	public Integer countMonteCarloResults() throws Exception {

		try {
			MonteCarloManager monteCarloManager = DataManager.getProject()
					.getMonteCarloManager();
			// Must come before the count, which reads the current analysis. This changes the
			// manager's current selection for every other reader too.
			monteCarloManager.setCurrentByName(monteCarloName);
			int results = monteCarloManager.getCurrentAnalysis().runSimulation();
			// Any error is reported and yields -1 in place of a count.
			return new Integer(results);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that countMonteCarloResults() computes.
	 * @throws Exception if countMonteCarloResults fails.
	 */
	@Override
	public Object call() throws Exception {

		return countMonteCarloResults();
	}
}
