package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Removes the variable at the given index from the named analysis.
 */
public class ValidateMonteCarloTask implements Callable {

	/**
	 * The name of the monte carlo analysis.
	 */
	private String monteCarloName;

	/**
	 * The index of item to be removed.
	 */
	private int index;

	/**
	 * Constructor
	 * @param monteCarloName The name of the monte carlo analysis.
	 */
	public ValidateMonteCarloTask(String monteCarloName, int index) {

		this.monteCarloName = monteCarloName;
		this.index = index;
	}

	/**
	 * validateMonteCarlo
	 * @return The object that results form validateMonteCarlo.
	 * @throws Exception if validateMonteCarlo fails.
	 */
	public Integer validateMonteCarlo() throws Exception {

		try {
			if (DataManager.getProject().getMonteCarloManager()
					.findAnalysis(monteCarloName).removeVariableAt(index)) {
				return new Integer(0);
			} else {
				return new Integer(-1);
			}
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that validateMonteCarlo() computes.
	 * @throws Exception if validateMonteCarlo fails.
	 */
	@Override
	public Object call() throws Exception {

		return validateMonteCarlo();
	}
}
