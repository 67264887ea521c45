package hms.model.project.optimizer;

import hms.ParameterValue;

/**
 * Register for events that occur during model optimization.
 */
public class OptimizerObserver {
	/**
	 * Null until the observer is attached, and set back to null by detach.
	 */
	protected ListenerRegistry registry;

	/**
	 * Safe to call twice or before attaching: a null registry throws and the exception is
	 * swallowed, so nothing happens.
	 */
	public void detach() {
		try {
			registry.removeListener(this);
			registry = null;
		} catch (NullPointerException ignore) {
		}
	}

	/**
	 * This is called for the start of a Simulation.
	 */
	public void onSimulationStart(ParameterValue parameterValue){}

	/**
	 * This is called for the end of a Simulation.
	 */
	public void onSimulationEnd(ParameterValue parameterValue){}

	/**
	 * This is called for each time step in a Simulation.
	 */
	public void onTimeStep(ParameterValue parameterValue){}

	/**
	 * If this is called during simulation then there was a warning (error) during the simulation.
	 *
	 * @param parameterValue A parameterValue object that contains the information about the simulation.
	 */
	public void onWarning(ParameterValue parameterValue) {}

	/**
	 * If this is called after a simulation has ended then a simulation result is available.
	 *
	 * @param parameterValue A parameterValue object that contains the result of the last simulation.
	 */
	public void onResult(ParameterValue parameterValue) {}

	/**
	 * If this is called after a simulation has ended then the simulation is complete.
	 *
	 * @param anyErrors true if there were any errors and false if there were no errors.
	 */
	public void onCompleted(boolean anyErrors){}
}
