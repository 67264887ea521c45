package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizationRun2;

import java.util.concurrent.Callable;

/**
 * Runs a given number of iterations for one named optimizer.
 */
public class RunBasinOptimizerTask implements Callable {

	/**
	 * The name of the optimizer.
	 */
	private String basinName;

	/**
	 * The iterations to run.
	 */
	private int iterations;

	/**
	 * Constructor
	 * @param basinName The name of the optimizer.
	 */
	public RunBasinOptimizerTask(String basinName, int iterations) {

		this.basinName = basinName;
		this.iterations = iterations;
	}

	/**
	 * runOptimizer
	 * @return The object that results form runOptimizer.
	 * @throws Exception if runOptimizer fails.
	 */
	public Integer runOptimizer() throws Exception {

		try {
			OptimizationRun2 simulation = DataManager.getProject().basinOptimizerManager().findTrialByName(basinName)
					.getSimulation(true);
			simulation.getMethod().setMaxIterations(String.valueOf(iterations));
			int retVal = simulation.optimize(false);
			return new Integer(retVal);
		} catch (Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
	}

	/**
	 * call
	 * @return The object that runOptimizer() computes.
	 * @throws Exception if runOptimizer fails.
	 */
	@Override
	public Object call() throws Exception {

		return runOptimizer();
	}
}
