package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.BasinOptimizerManager;

import java.util.concurrent.Callable;

/**
 * Runs a check simulation for a named optimizer and reduces the outcome to 0 or -1.
 */
public class CheckBasinOptimizerTask implements Callable {

	/**
	 * The name of the optimizer.
	 */
	private String basinName;

	/**
	 * Constructor
	 * @param basinName The name of the optimizer.
	 */
	public CheckBasinOptimizerTask(String basinName) {

		this.basinName = basinName;
	}

	/**
	 * checkBasin
	 * @return The object that results form checkBasin.
	 * @throws Exception if checkBasin fails.
	 */
	public Integer checkBasin() throws Exception {

		try {
			// Errors found count as failure just like a thrown error; none gives 0.
			BasinOptimizerManager manager = DataManager.getProject().basinOptimizerManager();
			if (manager.checkTrial(manager.findTrialByName(basinName)) != 0) {
				return new Integer(-1);
			}
			return new Integer(0);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that checkBasin() computes.
	 * @throws Exception if checkBasin fails.
	 */
	@Override
	public Object call() throws Exception {

		return checkBasin();
	}
}
