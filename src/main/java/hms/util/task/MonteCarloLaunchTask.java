package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Hands the named analysis to DataManager's Monte Carlo settings, tagged with this class.
 */
public class MonteCarloLaunchTask implements Callable {

	/**
	 * The name of the analysis.
	 */
	private String monteCarloName;

	/**
	 * Constructor
	 * @param name The name of the analysis.
	 */
	public MonteCarloLaunchTask(String name) {

		this.monteCarloName = name;
	}

	/**
	 * removeMonteCarlo
	 * @return The object that results form removeMonteCarlo.
	 * @throws Exception if removeMonteCarlo fails.
	 */
	public Integer removeMonteCarlo() throws Exception {

		try {
			// Gives 0 once the settings call returns, and -1 after reporting anything thrown
			// during lookup or the call.
			DataManager.setProjectSettings(DataManager.getProject()
					.getMonteCarloManager().findAnalysis(monteCarloName),
					MonteCarloLaunchTask.class);
			return new Integer(0);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that removeMonteCarlo() computes.
	 * @throws Exception if removeMonteCarlo fails.
	 */
	@Override
	public Object call() throws Exception {

		return removeMonteCarlo();
	}
}
