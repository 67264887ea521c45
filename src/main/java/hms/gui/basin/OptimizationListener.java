package hms.gui.basin;

import hms.ParameterValue;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.TrialAdapter;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;

/**
 * An OptimizationRunListener which listens for events from the optimization run in
 * order to update missing-flow, method, start, and end.
 */

class OptimizationListener extends TrialAdapter
{
	/**
	 * Cleared by release; the handlers below then hit a null panel and swallow the exception.
	 */
	private BasinOptimizerPanel panel;

//
// Public Constructors
//

	/**
	 * Constructs an OptimizationListener from a BasinOptimizerPanel and an OptimizationRun2.
	 *
	 * @param panel BasinOptimizerPanel to be refreshed.
	 * @param run OptimizationRun2 to listen for events from.
	 */

	public OptimizationListener(BasinOptimizerPanel owner, BasinOptimizerPanel panel,
								OptimizationRun2 run)
	{
		super(run);
		this.panel = panel;
	}
	
	/**
	 * Releases resources used by the receiver.
	 */
	
	@Override
	public void detach()
	{
		// The base class is released before the panel reference is dropped.
		super.detach();
		panel = null;
	}

//
// OptimizationRunListener Methods
//

	/**
	 * Method called when the run starts.
	 */
	
	@Override
	public void onNotice(ParameterValue missFlow)
	{
		// A NullPointerException after release is ignored, so late events do nothing.
		try
		{
			panel.refreshMissFlow();
		}
		catch (NullPointerException e) {}
	}

	/**
	 * Refreshes the method box when the objective changes; the new type is read from the panel's
	 * own state, not this argument.
	 */
	@Override
	public void onObjectiveChanged(ObjectiveFunctionType type)
	{
		try
		{
			panel.refreshMethod(false);
		}
		catch (NullPointerException e) {}
	}
	
	/**
	 * Method called when the run has finished.
	 */
	
	@Override
	public void onComplete()
	{
		try
		{
			// Start is refreshed before end; both are skipped if the panel was released.
			panel.refreshStart();
			panel.refreshEnd();
		}
		catch (NullPointerException e) {}
	}
}
